/*
 * Takes a highest and a lowest FR value as whole numbers, shows the points of the worse one after
 * each edit, and stores that worse value with ficha.ponFR when the screen is left. Each text
 * change runs leeDatos, then interpretaDatos. The accept button and the back key both run
 * vuelveConInfo before the activity ends, so its result is set in time. A value passed by the
 * caller is placed in one field before the listeners are attached, so it does not update the
 * result line by itself.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Comparafr extends Activity {
	private int frmetida,maxfr,minfr,peorfr;
	FichaApache ficha;
	EditText txtMinFR;
	EditText txtMaxFR;
	TextView txtResultado;
	ClaseGlobal global;  // Shared data among Activities

	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comparafr);
        global = (ClaseGlobal)getApplication();
        ficha = global.dimeFicha();
		txtResultado = findViewById(R.id.puntostotal);
		txtMaxFR = findViewById(R.id.editTextMaxFR);
		txtMinFR = findViewById(R.id.editTextMinFR);
        Intent intentmetido = getIntent(); 
        // Por omisión coge -1
        frmetida = intentmetido.getIntExtra("valormetidohastaahora",-1);
        // -1 marks that no value was passed.
        if (frmetida != -1) {
        	lanzarPonFR();
        }
		txtMaxFR.addTextChangedListener(new TextChangedListener<EditText>(txtMaxFR) {
			@Override public void onTextChanged(EditText target, Editable s) {
				leeDatos();
				interpretaDatos();
			}
		});
        
		txtMinFR.addTextChangedListener(new TextChangedListener<EditText>(txtMinFR) {
			@Override public void onTextChanged(EditText target, Editable s) {
				leeDatos();
				interpretaDatos();
			}
		});
        
		final Button button_Aceptar = (Button) findViewById(R.id.aceptar);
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
		leeDatos();
		// SólO vuelve sin HACER NADA SI NO SE HA HECHO ANTES
		// NINGUNA INTRODUCCIÓN
		int peorfr=0;
		boolean ok = false;
		Intent mIntent = new Intent();
		
		// When both fields are empty or zero, the record is left unchanged and the caller gets
		// RESULT_CANCELED with NOP.
		if ((maxfr>0)||(minfr>0)) {
			Frecuencia f=new Frecuencia(maxfr,minfr);
			ok = true;
			peorfr = f.peor();
	  		ficha.ponFR(peorfr);
	  		global.ponFicha(ficha);
			
		} else {
			mIntent.putExtra("Mensaje","NOP");
			setResult(Activity.RESULT_CANCELED,mIntent);
		}
        
		if (ok) {
			mIntent.putExtra("Mensaje","OK");
			setResult(Activity.RESULT_OK,mIntent);
		}
	}
	
	/**
	 * Compares two values by the points from FichaApache.calculaPuntosPorFR; a value of 0 stands
	 * for an empty field.
	 */
	static class Frecuencia {

		int max,min;
		int puntosmax,puntosmin;
		
		Frecuencia(int max, int min) {
			this.max=max;
			this.min=min;
			puntosmax = FichaApache.calculaPuntosPorFR(this.max);
			puntosmin = FichaApache.calculaPuntosPorFR(this.min);
		}
		/**
		 * If both are zero, it returns -1. If only one is zero, it returns the other value.
		 * Otherwise the value with more points wins, and a tie returns max. For example, if max
		 * scored 3 and min scored 1, max is returned.
		 */
		int peor(){
			if ((max == 0) && (min == 0)) {
				return -1;
			}
			if ((max == 0) || (min == 0)) {
				// Lo que no sea cero
				return Math.max(max,min);
			}
			if (puntosmax > puntosmin) {
				return max;
			} 
			
			if (puntosmax < puntosmin) {
				return min;
			}
			// Iguales
			return max;
		}
		
		/**
		 * Returns points instead of a value: the points of the non-zero value, or the higher point
		 * count when both are set.
		 */
		int peorpuntuacion(){
			if ((max == 0) && (min == 0)) {
				return -1;
			}
			if ((max == 0) || (min == 0)) {
				// Lo que no sea cero
				if (max>min)
					return puntosmax;
				else
					return puntosmin;
			}
			// POR AQUI SOLO LLEGA SI MAX y MIN son diferentes de 0 
			return Math.max(puntosmax,puntosmin);
		}
		
	}
	
	void leeDatos() {
		String cadena="";
        cadena += txtMaxFR.getText().toString();
        // Empty text or a lone decimal point reads as 0 instead of being parsed.
        if (cadena.equals("")||cadena.equals(".")) {
        	maxfr=0;
        } else {
        	maxfr= Integer.parseInt(cadena);
        }
        cadena="";
        cadena += txtMinFR.getText().toString();
        if (cadena.equals("")||cadena.equals(".")) {
        	minfr=0;
        } else {
        	minfr= Integer.parseInt(cadena);
        }
			
	}
	
	
	void interpretaDatos() {

		String esoson = getString(R.string.esoson);
		String puntos = getString(R.string.puntos);
		String faltandatos = getString(R.string.faltandatos);
		String s="";
		Frecuencia f;
		if ((maxfr<=0)&&(minfr<=0)) {
			// No hay ningún valor válido escrito
			txtResultado.setText(faltandatos);
		} else {
			f = new Frecuencia(maxfr,minfr);
			peorfr = f.peor();

			s = esoson+" "+f.peorpuntuacion()+" "+puntos;
			txtResultado.setText(s);
		}
	}


	private void lanzarPonFR() {
		String cadena=Integer.toString(frmetida);
		// Below 12 the value fills the min field and above 24 the max field; a value from 12 to 24
		// inclusive fills neither.
		if (frmetida<12)
			txtMinFR.setText(cadena);
		else if (frmetida>24)
			txtMaxFR.setText(cadena);
  }
}
