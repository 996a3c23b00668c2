/*
 * Shows three checkboxes filled from flags in the shared record held by ClaseGlobal. On accept or
 * back it writes the checked states back into that record and marks this section as covered. The
 * activity result is then OK or CANCELED, chosen by reading the covered flag back from the record.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class Cronica extends Activity {

    FichaApache ficha;
    ClaseGlobal global;
    boolean tienedeficiencia;
    boolean curgente_noq;
    boolean celectiva;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cronica);
        global=(ClaseGlobal)getApplication();
        ficha=global.dimeFicha();
        // The screen starts from the record's current flags, so earlier answers show up ticked.
        tienedeficiencia=ficha.dimeSiCronico();
        curgente_noq=ficha.dimeSiCu();
        celectiva=ficha.dimeSiCe();

        Button aceptar=findViewById(R.id.aceptar);
        aceptar.setOnClickListener((View v) -> {
            vuelveConInfo();
            finish();
        });
        escribePantalla();

    }
    @Override
    public void onBackPressed() {
        vuelveConInfo();
        super.onBackPressed();
    }
    public void vuelveConInfo(){
        // Checkbox states are read only when the activity closes; changes are not tracked while
        // the user taps.
        tienedeficiencia=((CheckBox)findViewById(R.id.tieneinsuficiencia)).isChecked();
        curgente_noq =((CheckBox)findViewById(R.id.curgente_noq)).isChecked();
        celectiva=((CheckBox)findViewById(R.id.celectiva)).isChecked();
        ficha.ponCronico(tienedeficiencia);
        ficha.ponCuNc(curgente_noq);
        ficha.ponCe(celectiva);
        // This is set to true on every exit, even with all boxes unticked, so leaving the screen
        // counts as having answered it.
        ficha.ponCronicoCubierto(true);

        Intent i=new Intent();
        if (ficha.dimeSiCronicoCubierto()) {
            i.putExtra("Mensaje", "OK");
            setResult(RESULT_OK,i);
        } else {
            i.putExtra("Mensaje", "NOP");
            setResult(RESULT_CANCELED,i);
        }
    }

    void escribePantalla(){
        ((CheckBox)findViewById(R.id.tieneinsuficiencia)).setChecked(tienedeficiencia);
        ((CheckBox)findViewById(R.id.curgente_noq)).setChecked(curgente_noq);
        ((CheckBox)findViewById(R.id.celectiva)).setChecked(celectiva);
    }

}
