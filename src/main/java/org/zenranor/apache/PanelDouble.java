package org.zenranor.apache;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Maneja un panel de la pantalla que consta de un TextView mensajeok y un control EditText
 * Se heredan los datos de la clase ClasePanel
 *
 * En un panel tipo editText, se mostrará cuando se pulsa un control ImageButton, y se oculta y se ofrece como TextView
 * el resultado cuando se pulsa el  TextView o se aprieta el botón atrás
 */

public class PanelDouble extends ClasePanel {
    // constructor
    public PanelDouble(EditText edittext, TextView mensajeok, ImageButton botonextremos) {
        this.edittext = edittext;
        this.mensajeok = mensajeok;
        this.botonextremos = botonextremos;
    }

    /**
     * modo 0 is editing, with the field and button shown; ponModoOK reverses this with modo 1.
     */
    public void ponModoEditText() {
        edittext.setVisibility(View.VISIBLE);
        mensajeok.setVisibility(View.INVISIBLE);
        botonextremos.setVisibility(View.VISIBLE);
        modo=MODO_EDICION;
    }

    public void ponModoOK() {
        edittext.setVisibility(View.INVISIBLE);
        mensajeok.setVisibility(View.VISIBLE);
        botonextremos.setVisibility(View.INVISIBLE);
        modo=MODO_OK;
    }


    /**
     * Empty or non-numeric text gives -1, which cannot be told apart from a typed -1.
     */
    public double dimeDatoIntroducido() {
        double resp;
        try {
            resp = Double.parseDouble(edittext.getText().toString());
        }  catch (Exception e)  {
            resp = -1D;
        }
        return resp;
    }

    /**
     * Going to OK returns -2; going to editing returns the value already in the field.
     */
    public double cambiaModo() {
        if (modo==MODO_EDICION) {
            ponModoOK();
            return -2;
        } else {
            ponModoEditText();
            return dimeDatoIntroducido();
        }
    }
}
