/*
 * Settings screen with two checkboxes backed by ClaseGlobal: whether TAM is used and whether help
 * is shown. Each box starts from the value held in the global object, and every toggle is written
 * back at once, so no result or save step is needed.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

/**
 * Clase para elegir si se usa la TAM y si se muestra la ayuda o no
 *
 */

public class Setup extends Activity {

    ClaseGlobal global;
    boolean usatam, muestraayuda;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);
        global = ((ClaseGlobal)getApplication());
        usatam = global.dimeUsaTam();       // lee lo guardado como default
        muestraayuda = global.dimeMostrarAyuda();

        final CheckBox checkTam = (CheckBox) findViewById(R.id.checkFra);
        checkTam.setChecked(global.dimeUsaTam());

        final CheckBox checkAyuda = (CheckBox) findViewById(R.id.checkMostrarAyuda);
        checkAyuda.setChecked(global.dimeMostrarAyuda());

        // Writing on each change means leaving the screen by any route keeps the last state.
        checkTam.setOnCheckedChangeListener((button, checked) -> {
            global.ponUsaTam(checkTam.isChecked());
        });

        checkAyuda.setOnCheckedChangeListener((button, checked) -> {
            global.ponMostrarAyuda(checkAyuda.isChecked()) ;
        });
    }
}
