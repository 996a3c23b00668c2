/*
 * Asks for a patient identifier on a small screen. The field is prefilled from the "identidad"
 * extra of the launching Intent. Accept sends the edited text back under the same key with
 * RESULT_OK, while cancel returns RESULT_CANCELED with no extra; both buttons then finish the
 * activity.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;

/** Opción para pedir el nombre o iniciales del paciente
 */

public class PideId extends Activity {

    String IdentidadNueva;
    EditText txtId ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pideid);
        txtId = (EditText) findViewById(R.id.editTextId);
        // Selecting everything on focus lets new typing replace the prefilled identifier instead
        // of appending to it.
        txtId.setSelectAllOnFocus(true);
        final ImageButton btnId = (ImageButton) findViewById(R.id.botonId);
        btnId.setOnClickListener(v -> {
            lanzarAcepta();
        });
        final ImageButton btnIgnora = (ImageButton) findViewById(R.id.botonCancela);
        btnIgnora.setOnClickListener(v -> {
            lanzarCancela();
        });

        Bundle extras = getIntent().getExtras();
        // Without extras, IdentidadNueva keeps its default null before being shown.
        if(extras != null)  {IdentidadNueva=extras.getString("identidad"); }
        txtId.setText(IdentidadNueva);
    }

    public void lanzarAcepta() {	// devuelve la identidad escrita
        // Whatever is in the field is returned, so a cleared field yields an empty string.
        IdentidadNueva= ""+txtId.getText().toString();
        Intent i = new Intent();
        i.putExtra("identidad", IdentidadNueva);
        setResult(RESULT_OK, i);
        finish();
    }

    public void lanzarCancela() {
        Intent i = new Intent();
        setResult(RESULT_CANCELED, i);
        finish();
    }
}
