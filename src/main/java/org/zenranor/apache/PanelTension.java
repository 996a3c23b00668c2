package org.zenranor.apache;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Maneja un panel de la pantalla que consta de un TextView mensajeok y un control EditText
 * En un panel tipo editText, se mostrará cuando se pulsa un control ImageButton, y se oculta y se ofrece como TextView
 * el resultado cuando se pulsa el  TextView o se aprieta el botón atrás
 * se utiliza para la introducción de dato si el objeto es TAM o numérico, y la respuesta si es no TAM, tiene 3 modos
 */

public class PanelTension extends ClasePanel {
    /**
     * modoTAM decides whether the button shows while editing and whether a value can be read;
     * cadenatamescerohint is the text shown in modo 2.
     */
    boolean modoTAM;            // si es true es TAM y false no es TAM
    String cadenatamescerohint;

    // constructor
    public PanelTension(EditText edittext, TextView mensajeok, ImageButton botonextremos, boolean modoTAM) {
        this.edittext = edittext;
        this.mensajeok = mensajeok;
        this.botonextremos=botonextremos;
        this.modoTAM= modoTAM;
    }

    /**
     * Until this is called the hint is null, so ponModoND would show no text.
     */
    public void ponModoTAM(boolean modoTAM, String h) {
        this.modoTAM=modoTAM;
        this.cadenatamescerohint=h;
    }

    public void ponModoEditText() {
        edittext.setVisibility(View.VISIBLE);
        mensajeok.setVisibility(View.INVISIBLE);
        if (modoTAM)  {
            botonextremos.setVisibility(View.VISIBLE);
        } else {
            botonextremos.setVisibility(View.INVISIBLE);
        }
        modo=MODO_EDICION;
    }

    /**
     * false leads to modo 2, the not-available notice, not to an edit mode.
     */
    public void ponModoOK(boolean laCondicionesOK) {
        // si se cumple la condición muestra "OK"; si no, el mensaje de no disponible
        if (laCondicionesOK) {
            ponModoOK();
        } else {
            ponModoND();
        }
    }

    /**
     * The button is hidden in both branches; modo 1 shows a green OK.
     */
    public void ponModoOK() {
        edittext.setVisibility(View.INVISIBLE);
        mensajeok.setVisibility(View.VISIBLE);
        ponRespuestaOK();
        if (modoTAM)  {
            botonextremos.setVisibility(View.INVISIBLE);
        } else {
            botonextremos.setVisibility(View.INVISIBLE);
        }
        modo=MODO_OK;
    }

    // pone la ventana de entrada como dato en "No disponible" o debe introducir la tension manualmente
    public void ponModoND() {
        edittext.setVisibility(View.INVISIBLE);
        mensajeok.setVisibility(View.VISIBLE);
        ponRespuestaND();
        if (modoTAM)  {
            botonextremos.setVisibility(View.INVISIBLE);
        } else {
            botonextremos.setVisibility(View.INVISIBLE);
        }
        modo=MODO_ND;
    }

    /**
     * Outside TAM mode this is always -1; in TAM mode -1 also marks empty or non-numeric text.
     */
    public int dimeDatoIntroducido() {
        int resp;
        if (modoTAM) {
            try {
                resp = Integer.parseInt(edittext.getText().toString());
            }  catch (Exception e)  {
                resp = -1;
            }
            return resp;
        } else {
            return -1;
        }

    }

    // -2 si se pasa a OK, y el dato introducido (-1 si no es válido o no es TAM) en otro caso
    public int cambiaModo() {
        // Modes 0 (editing) and 2 (not available) both go to OK with -2. From OK, TAM goes to
        // editing and non-TAM to modo 2, so non-TAM only cycles between OK and not available.
        if (modo==MODO_EDICION) {      // si está en modo editable, lo pasa a OK
            ponModoOK();
            return -2;      // no hay dato que devolver
        } else if (modo==MODO_ND) { // Estás no disponible, lo pasa a OK
            ponModoOK();
            return -2;
        } else {            // Si pulsa en OK, pasa a modo edittext si es TAM, o a no disponible si no
            if (modoTAM) {
                ponModoEditText();
            } else {
                ponModoND();
            }
            return dimeDatoIntroducido();
        }
    }

    public void ponRespuestaND() {
        mensajeok.setTextColor(Color.parseColor("#bbbbbb"));
        mensajeok.setText(cadenatamescerohint);
    }

    public void ponRespuestaOK() {
        mensajeok.setTextColor(Color.parseColor("#009900"));     // green
        mensajeok.setText("OK");
    }
}
