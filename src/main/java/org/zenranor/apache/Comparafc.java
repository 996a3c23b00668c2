/*
 * Takes a highest and a lowest FC value as whole numbers, shows the points of the worse one after
 * each edit, and stores that worse value with ficha.ponFC when the screen is left. Each text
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

public class Comparafc extends Activity {
	private int fcmetida,maxfc,minfc,peorfc;
	FichaApache ficha;
	EditText txtMinFC;
	EditText txtMaxFC;
	TextView txtResultado;
	ClaseGlobal global;  // Shared data among Activities

	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comparafc);
        global = (ClaseGlobal)getApplication();
        ficha = global.dimeFicha();
		txtResultado = findViewById(R.id.puntostotal);
		txtMaxFC = findViewById(R.id.editTextMaxFC);
		txtMinFC = findViewById(R.id.editTextMinFC);
        Intent intentmetido = getIntent(); 
        // Por omisión coge -1
        fcmetida = intentmetido.getIntExtra("valormetidohastaahora",-1);
        // -1 marks that no value was passed.
        if (fcmetida != -1) {
        	lanzarPonFC();
        }
		txtMaxFC.addTextChangedListener(new TextChangedListener<EditText>(txtMaxFC) {
			@Override public void onTextChanged(EditText target, Editable s) {
				leeDatos();
				interpretaDatos();
			}
		});
        
		txtMinFC.addTextChangedListener(new TextChangedListener<EditText>(txtMinFC) {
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
		int peorfc=0;
		boolean ok = false;
		Intent mIntent = new Intent();
		
		// When both fields are empty or zero, the record is left unchanged and the caller gets
		// RESULT_CANCELED with NOP.
		if ((maxfc>0)||(minfc>0)) {
			Frecuencia f=new Frecuencia(maxfc,minfc);
			ok = true;
			peorfc = f.peor();
	  		ficha.ponFC(peorfc);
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
	 * Compares two values by the points from FichaApache.calculaPuntosPorFC; a value of 0 stands
	 * for an empty field.
	 */
	static class Frecuencia {

		int max,min;
		int puntosmax,puntosmin;
		
		Frecuencia(int max, int min) {
			this.max=max;
			this.min=min;
			puntosmax = FichaApache.calculaPuntosPorFC(this.max);
			puntosmin = FichaApache.calculaPuntosPorFC(this.min);
		}
		/**
		 * If both are zero, it returns -1. If only one is zero, it returns the other value.
		 * Otherwise the value with more points wins, and a tie returns max. For example, if max
		 * scored 2 and min scored 3, min is returned.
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
        cadena += txtMaxFC.getText().toString();
        // Empty text or a lone decimal point reads as 0 instead of being parsed.
        if (cadena.equals("")||cadena.equals(".")) {
        	maxfc=0;
        } else {
        	maxfc= Integer.parseInt(cadena);
        }
        cadena="";
        cadena += txtMinFC.getText().toString();
        if (cadena.equals("")||cadena.equals(".")) {
        	minfc=0;
        } else {
        	minfc= Integer.parseInt(cadena);
        }
			
	}
	
	
	void interpretaDatos() {

		String esoson = getString(R.string.esoson);
		String puntos = getString(R.string.puntos);
		String faltandatos = getString(R.string.faltandatos);
		String s="";
		Frecuencia f;
		if ((maxfc<=0)&&(minfc<=0)) {
			// No hay ningún valor válido escrito
			txtResultado.setText(faltandatos);
		} else {
			f = new Frecuencia(maxfc,minfc);
			peorfc = f.peor();

			s = esoson+" "+f.peorpuntuacion()+" "+puntos;
			txtResultado.setText(s);
		}
	}


	private void lanzarPonFC() {
		String cadena=Integer.toString(fcmetida);
		// Below 70 the value fills the min field and above 109 the max field; a value from 70 to
		// 109 inclusive fills neither.
		if (fcmetida<70)
			txtMinFC.setText(cadena);
		else if (fcmetida>109)
			txtMaxFC.setText(cadena);
  }
}
