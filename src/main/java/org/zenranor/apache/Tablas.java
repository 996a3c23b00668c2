package org.zenranor.apache;

import android.app.Activity;
import android.os.Bundle;

/**
 * Clase para mostrar la información sobre las tablas usadas por este programa
 */

public class Tablas extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Static screen that only inflates the layout and keeps no state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablas);
    }
}
