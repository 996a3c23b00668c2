/*
 * Lets the user set the Glasgow coma score in the shared FichaApache, either by typing a total or
 * by choosing eye, verbal and motor responses in three spinners. onCreate loads the stored score
 * into the text field and fills each spinner from a resource array. The accept button and the back
 * key both run vuelveConInfo before the activity ends, so the score is written to the record and
 * RESULT_OK is set each time the screen is left.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class Cgs extends Activity {
	private Spinner sOjos, sVerbal, sMotor;
	ClaseGlobal global;  // Shared data among Activities
	FichaApache ficha;
	/**
	 * Holds the score read from the record on entry, and is overwritten in vuelveConInfo with the
	 * value that is saved.
	 */
	int cgs;
	String ojosVal, verbalVal, motorVal;


	@Override
		  public void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.cgs);
		        global = (ClaseGlobal)getApplication();
		        ficha = global.dimeFicha();
				cgs=ficha.dimeGcs();

				
				// Must come after setContentView, because escribePantalla looks up the text field
				// in the inflated layout.
				escribePantalla();

				sOjos = (Spinner)findViewById(R.id.abreOjos);
			    ArrayAdapter<CharSequence> adapterOjos = ArrayAdapter.createFromResource(
						this, R.array.abreojos,
						android.R.layout.simple_spinner_item);
				adapterOjos
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sOjos.setAdapter(adapterOjos);

				sVerbal = (Spinner)findViewById(R.id.respuestaVerbal);
			    ArrayAdapter<CharSequence> adapterVerbal = ArrayAdapter.createFromResource(
						this, R.array.verbal,
						android.R.layout.simple_spinner_item);
				adapterVerbal
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sVerbal.setAdapter(adapterVerbal);

				sMotor = (Spinner)findViewById(R.id.respuestaMotora);
			    ArrayAdapter<CharSequence> adapterMotor = ArrayAdapter.createFromResource(
						this, R.array.motor,
						android.R.layout.simple_spinner_item);
				adapterMotor
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sMotor.setAdapter(adapterMotor);
				
				final Button button_Aceptar = (Button) findViewById(R.id.aceptar);
				// vuelveConInfo runs before finish so that setResult takes effect before the
				// activity closes.
				button_Aceptar.setOnClickListener(v -> {
                    vuelveConInfo();
                    finish();
                });
	}

	@Override
	public void onBackPressed() {
		vuelveConInfo();
		super.onBackPressed(); //finaliza la actividad
	}
	
	public void vuelveConInfo() {
		// Each spinner position indexes the matching values array, so every display array and its
		// values array must have the same order and length. The constructor also stores the chosen
		// strings in the activity fields ojosVal, verbalVal and motorVal. If the chosen entries
		// held 4, 5 and 6, cgs would be 15.
		class Glasgow {
			
			final int ojos;
			final int verbal;
			final int motor;
			final int cgs;

			Glasgow() {
				int pO= sOjos.getSelectedItemPosition();	
				int pV= sVerbal.getSelectedItemPosition();	
				int pM= sMotor.getSelectedItemPosition();	
				ojosVal = getResources().getStringArray(R.array.abreojosValores)[pO];
				verbalVal = getResources().getStringArray(R.array.verbalValores)[pV];
				motorVal = getResources().getStringArray(R.array.motorValores)[pM];
				ojos =  Integer.parseInt(ojosVal);
				verbal =  Integer.parseInt(verbalVal);
				motor =  Integer.parseInt(motorVal);
				cgs = ojos+verbal+motor;
			}
			
			int resultado() {
				return cgs;
			}
		}

		// Built on every call, even when a typed value is kept, so the spinner values are always
		// read and parsed.
		Glasgow g = new Glasgow();
	    
	    
	    String cadena="";
        cadena += ((EditText)findViewById(R.id.editTextCgs)).getText().toString();
        int valor;
        // An empty field becomes 0, which is out of range and so falls back to the spinner sum.
        if (cadena.equals("")) {
            valor = 0;
        } else {
            valor = Integer.parseInt(cadena);
        }
        // Only a typed value from 3 to 15 is kept. For example, 15 is kept, while 16 or 2 is
        // replaced by the spinner sum, which is then shown in a toast.
        if ((valor>2)&&(valor<16))
        	cgs = valor;
        else {
    		cgs = g.resultado();
    		Toast toast = Toast.makeText(getApplicationContext(),  "GCS=" + cgs, Toast.LENGTH_SHORT);
    		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    		toast.show();
        }

		
    	// Saving the score also marks the score as covered in the record.
    	ficha.ponCgs(cgs);
    	ficha.ponGcsCubierto(true);
		Intent mIntent = new Intent();
		mIntent.putExtra("Mensaje", "OK");
		setResult(Activity.RESULT_OK, mIntent);
	}	
	
	
	void escribePantalla() {

        // A stored score of 0 or less leaves the field empty.
        if (cgs>0)
        	((EditText)findViewById(R.id.editTextCgs)).setText(Integer.toString(cgs));
        
        
		
	}
}
