/*
 * Abstract base holding a panel's widgets and display mode; a subclass must assign edittext before
 * ponTexto is called.
 */
package org.zenranor.apache;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public abstract class ClasePanel {
		EditText edittext;
		TextView mensajeok;
		ImageButton botonextremos;
		ImageButton botonpantallaadicional;
		final int MODO_EDICION=0;
		final int MODO_OK=1;
		final int MODO_ND=2;
		/**
		 * Not assigned here, so it starts at 0, which equals MODO_EDICION.
		 */
		int modo;


	public ClasePanel() {
		
	}

	public void ponTexto(String t) {
		edittext.setText(t);
	} 
	
	public int dimeModo() {
		return modo;
	}
}
