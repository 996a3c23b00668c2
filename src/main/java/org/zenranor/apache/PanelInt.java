package org.zenranor.apache;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Maneja un panel de la pantalla que consta de un TextView mensajeok y un control EditText, con datos enteros
 * En un panel tipo editText, se mostrará cuando se pulsa un control ImageButton, y se oculta y se ofrece como TextView
 * el resultado cuando se pulsa el  TextView o se aprieta el botón atrás
 *
 * Se heredan los datos de la clase ClasePanel
 */
public class PanelInt extends ClasePanel {

    // constructor
    public PanelInt(EditText edittext, TextView mensajeok, ImageButton botonextremos) {
        this.edittext = edittext;
        this.mensajeok = mensajeok;
        this.botonextremos = botonextremos;
    }

    /**
     * modo 0 is editing, with the field and button shown and the message hidden; ponModoOK
     * reverses this with modo 1.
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
     * Empty, decimal or non-numeric text gives -1; e.g. "12.5" gives -1 and "12" gives 12.
     */
    public int dimeDatoIntroducido() {
        int resp;
        try {
            resp = Integer.parseInt(edittext.getText().toString());
        }  catch (Exception e)  {
            resp = -1;
        }
        return resp;
    }

    // -2 si se pasa a OK, y el dato introducido (-1 si no es válido) si se pasa a edittext
    public int cambiaModo() {
        if (modo==MODO_EDICION) {      // si está en modo editable, lo pasa a OK
            ponModoOK();
            return -2;      // no hay dato que devolver
        } else {            // Si pulsa en OK, pasa el referido objeto a modo edittext para entrar datos
            ponModoEditText();
            // This reads the text left in the field from the previous edit, since it is not
            // cleared.
            return dimeDatoIntroducido();
        }
    }
}
