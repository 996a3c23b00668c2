package org.zenranor.apache;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Maneja el panel de la pantalla llamado botón, y que consta de un TextView mensajeok
 * En un panel tipo botón, se mostrará solo en Pantalla una respuesta "OK", cuando ya se ha
 * realizado la acción del botón
 */

public class PanelBoton extends ClasePanel {

    // constructor
    public PanelBoton(TextView mensajeok) {
        // This panel has only the message text, with no edit field or button.
        this.edittext =  null;
        this.mensajeok = mensajeok;
        this.botonextremos=null;
    }


    /**
     * modo 1 shows a green OK; modo 2 shows the grey "(tablas)" notice.
     */
    public void ponModoOK(boolean laCondicionesOK) {
        // si se cumple la condición muestra "OK"; si no, el aviso "(tablas)"
        if (laCondicionesOK) {
            modo=MODO_OK;
            ponModoOK();
        } else {
            modo=MODO_ND;
            ponModoND("(tablas)");
        }
    }

    public void ponModoOK() {
        modo=MODO_OK;
        mensajeok.setTextColor(Color.parseColor("#009900"));     // green
        mensajeok.setText("OK");
    }

    public void ponModoND(String mensaje) {
        modo=MODO_ND;
        mensajeok.setTextColor(Color.parseColor("#bbbbbb"));
        mensajeok.setText(mensaje);
    }

    /**
     * Swaps between the two modes; mens is used only when going to modo 2. Returns -1 on leaving
     * OK and -2 on reaching it.
     */
    public int cambiaModo(String mens) {	//hay 2 modos en total; deja el otro modo
        if (modo==MODO_OK) {
            ponModoND(mens);
            return -1;
        } else {
            ponModoOK();
            return -2;
        }
    }
}
