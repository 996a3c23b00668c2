package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Tensiones extends Activity {
	// Presenta la ventana para la entrada de los datos relativos a las tensiones.
	// Almacena los resultados en la Ficha si hay resultado.
	// Devuelve RESULT_OK si hay resultado o RESULT_CANCELED en el otro caso.
	
	FichaApache ficha;
	ClaseGlobal global;
	int TensionSistolica, TensionDiastolica ;
	String cabeceraTAM, cadenapuntos;
	TextView txtResultado;
	EditText txtTAS, txtTAD;
	
	boolean CambiadoTAM;
	
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.tension);
		
		global =(ClaseGlobal) getApplication();
		ficha = global.dimeFicha();

		txtResultado = (TextView)findViewById(R.id.puntostotal);
		txtTAS = (EditText)findViewById((R.id.editTextTAS));
		txtTAD = (EditText)findViewById((R.id.editTextTAD));

		recuperaDatos ();

		escribePantalla();
		
		cabeceraTAM = this.getString(R.string.pames);
		cadenapuntos = this.getString(R.string.puntos);
		
		// Listeners are attached after escribePantalla, so filling the fields on start does not
		// recalculate the result.
		txtTAS.addTextChangedListener(new TextChangedListener<EditText>(txtTAS){
			  public void onTextChanged(EditText target, Editable s) {
				    int resultado =leeDatos();
			    	interpretaDatos(resultado);
			  }
			  });
		txtTAD.addTextChangedListener(new TextChangedListener<EditText>(txtTAD){
			  public void onTextChanged(EditText target, Editable s) {
				  	int resultado =leeDatos();
				  	interpretaDatos(resultado);
			  }
			  });

		final Button button = (Button) findViewById(R.id.aceptar);
		button.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
				   	// The result is set before finish() so it reaches the caller.
				   	vuelveConInfo();
				   	finish();
	         }
	     });

	}


	@Override
	public void onBackPressed() {
  		// The result must be set before super finishes the activity, or the caller won't receive
  		// it.
  		vuelveConInfo();
  		super.onBackPressed();
	}

	public void vuelveConInfo() {
		// Guarda los datos en la ficha y devuelve el resultado al que le haya llamado
		int resultado =leeDatos();
	   	Intent returnIntent = new Intent();
		// A mean of 0, for example with both values at 0, is treated the same as missing data. The
		// ficha is then left unchanged and the result is cancelled.
		if (resultado > 0) {
		   	Tension miTension = new Tension(TensionSistolica, TensionDiastolica);
		  	ficha.ponPas(TensionSistolica);
		   	ficha.ponPad(TensionDiastolica);
		   	ficha.ponCambiadoPam(CambiadoTAM);
		   	ficha.ponPam(miTension.media());
		   	global.ponFicha(ficha);

			returnIntent.putExtra("Mensaje", "OK");
			setResult(RESULT_OK,returnIntent);     
		} else {
			returnIntent.putExtra("Mensaje", "NOP");
			setResult(RESULT_CANCELED,returnIntent);     
		} 
  	}

	void recuperaDatos() {
		TensionSistolica = ficha.dimePas();
		TensionDiastolica = ficha.dimePad() ; 
	}
	
	void escribePantalla() {
	   	// A negative stored value means no data and shows an empty field.
	   	if (TensionSistolica >= 0 ) {
	   		txtTAS.setText(convierteInteger(TensionSistolica));
     	} else {
     		txtTAS.setText("");
	   	}

	   	if (TensionDiastolica >= 0) {
	   		txtTAD.setText(convierteInteger(TensionDiastolica));
        } else {
        	txtTAD.setText("");
        }
	}
	
	/**
	 * Returns the mean pressure, or 0 when either field is empty. Empty fields leave the stored
	 * pressures untouched and clear CambiadoTAM.
	 */
	int leeDatos() {
		int media = 0;
		 
		String datos = "" + txtTAS.getText().toString() ;
			
		String datosDia = "" + txtTAD.getText().toString() ;
		
		if (datos.contentEquals("") || datosDia.equals("")) {
			CambiadoTAM = false;
			
		} else {
			int SisHasta = Integer.parseInt(txtTAS.getText().toString());
			int DiaHasta = Integer.parseInt(txtTAD.getText().toString());
			
			TensionSistolica = SisHasta;
			TensionDiastolica = DiaHasta;
			
		   	Tension miTensionActual = new Tension(TensionSistolica, TensionDiastolica);
			media = miTensionActual.media();
			CambiadoTAM = true;
		}
		
		return media;
	}
		
	void interpretaDatos(int media) {
		String esoson = this.getString(R.string.esoson);
		String puntos = this.getString(R.string.puntos);
		String faltandatos = this.getString(R.string.faltandatos);
		String mensaje ;
		if ( media > 0) {
			
			mensaje = esoson+ " " + puntosTAM(media)+ " "+ puntos ;
			txtResultado.setText(mensaje);
			
		} else {
			txtResultado.setText(faltandatos);
		}
	}

	private String convierteInteger(int resultado) {
		return Integer.toString(resultado);
	}
	
	int puntosTAM(int TensionArterialMedia) {
		// Traducción de puntuación de la media entre Sistólica y Diastólica
		// a puntos Apache II
		// Los límites se pegan a la izquierda:
		// Los mayores o iguales que 160 darían 4 puntos
		// Los mayores o iguales que 130 darían 3 puntos.
		// Los mayores o iguales que 110 darían 2 puntos.
		// Los mayores o iguales que 70 darían 0 puntos.
		// Los mayores o iguales que 50 darían 2 puntos.
		// Los menores de 50 darían 4 puntos.
		
		int puntos;
		// The checks must stay in descending order because each lower bound is inclusive: 110
		// gives 2 points, 109 gives 0.
		if (TensionArterialMedia >=   160) {
			puntos = 4;
		} else if (TensionArterialMedia >= 130) {
			puntos = 3;
		} else if (TensionArterialMedia >= 110) {
			puntos = 2;
		} else if (TensionArterialMedia >= 70) {
			puntos = 0;
		} else if (TensionArterialMedia >= 50) {
			puntos = 2;
		} else {
			puntos = 4;
		}
			
		return puntos;
	}	

	static class Tension {
		int tas, tad, tam;
		Tension(int tas0, int tad0) {
			tas = tas0;
			tad = tad0;
			// Each term is truncated on its own by integer division: 120/80 gives 40 + 53 = 93.
			tam = (tas *1/3) + ( 2 * tad * 1 / 3 ); 
		}
		int media() {
			return tam;
		}
	}
}
