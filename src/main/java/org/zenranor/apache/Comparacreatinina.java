/*
 * Takes a highest and a lowest creatinine value, shows the points of the worse one after each
 * edit, and stores that worse value in the shared FichaApache when the screen is left. leeDatos
 * parses both fields into maxcreatinina and mincreatinina, and interpretaDatos and vuelveConInfo
 * each build a Creatinina from them to pick the worse value. The accept button and the back key
 * both run vuelveConInfo before the activity ends, so the result is set in time.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Comparacreatinina extends Activity {
	private double creatininametida,maxcreatinina,mincreatinina,peorcreatinina;
	FichaApache ficha;
	EditText txtMincreatinina;
	EditText txtMaxcreatinina;
	TextView txtResultado;
	ClaseGlobal global;  // Shared data among Activities

	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comparacreatinina);
        global = (ClaseGlobal)getApplication();
        ficha = global.dimeFicha();
		txtResultado = findViewById(R.id.puntostotal);
		txtMaxcreatinina = findViewById(R.id.editTextMaxCreatinina);
		txtMincreatinina = findViewById(R.id.editTextMinCreatinina);
        Intent intentmetido = getIntent(); 
        // Por omisión coge -1
        creatininametida = intentmetido.getDoubleExtra("valormetidohastaahora",-1.0);
        // -1.0 marks that no value was passed. This runs before the listeners below are attached,
        // so the prefilled text does not update the result line until the user edits a field.
        if (creatininametida != -1.0) {
        	lanzarPonCrea();
        }
		txtMaxcreatinina.addTextChangedListener(new TextChangedListener<EditText>(txtMaxcreatinina) {
			@Override public void onTextChanged(EditText target, Editable s) {
				leeDatos();
				interpretaDatos();
			}
		});
        
		txtMincreatinina.addTextChangedListener(new TextChangedListener<EditText>(txtMincreatinina) {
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
		double peorcrea=0;
		boolean ok = false;
		Intent mIntent = new Intent();
		
		// When both fields are empty or zero, the record is left unchanged and the caller gets
		// RESULT_CANCELED with NOP.
		if ((maxcreatinina>0)||(mincreatinina>0)) {
			Creatinina c=new Creatinina(maxcreatinina,mincreatinina);
			ok = true;
			peorcrea = c.peor();
	  		ficha.ponCreatinina(peorcrea);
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
	 * Compares two values by the points from FichaApache.calculaPuntosPorCreatinina; a value of 0
	 * stands for an empty field.
	 */
	static class Creatinina {

		double max,min;
		int puntosmax,puntosmin;
		
		Creatinina(double max, double min) {
			this.max=max;
			this.min=min;
			puntosmax = FichaApache.calculaPuntosPorCreatinina(this.max,false);
			puntosmin = FichaApache.calculaPuntosPorCreatinina(this.min,false);
		}
		/**
		 * If both are zero, it returns -1. If only one is zero, it returns the other value.
		 * Otherwise the value with more points wins, and a tie returns max. For example, if max
		 * scored 4 and min scored 2, max is returned.
		 */
		double peor(){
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
		 * Same cases as peor, but it returns points: those of the non-zero value, or the higher
		 * point count when both are set.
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
        cadena += txtMaxcreatinina.getText().toString();
        // Empty text or a lone decimal point reads as 0, so a half-typed number never reaches
        // parseDouble.
        if (cadena.equals("")||cadena.equals(".")) {
        	maxcreatinina=0;
        } else {
        	maxcreatinina= Double.parseDouble(cadena);
        }
        cadena="";
        cadena += txtMincreatinina.getText().toString();
        if (cadena.equals("")||cadena.equals(".")) {
        	mincreatinina=0;
        } else {
        	mincreatinina= Double.parseDouble(cadena);
        }
			
	}
	
	
	void interpretaDatos() {

		String esoson = getString(R.string.esoson);
		String puntos = getString(R.string.puntos);
		String faltandatos = getString(R.string.faltandatos);
		String s="";
		Creatinina c;
		if (!(maxcreatinina>0)&&!(mincreatinina>0)) {
			// No hay ningún valor válido escrito
			txtResultado.setText(faltandatos);
		} else {
			c = new Creatinina(maxcreatinina,mincreatinina);
			peorcreatinina = c.peor();

			s = esoson+" "+c.peorpuntuacion()+" "+puntos;
			txtResultado.setText(s);
		}
	}
	
	private void lanzarPonCrea() {
		String cadena=Double.toString(creatininametida);
		// Below 0.6 the value fills the min field and above 1.4 the max field; a value from 0.6 to
		// 1.4 inclusive fills neither.
		if (creatininametida<0.6)
			txtMincreatinina.setText(cadena);
		else if (creatininametida>1.4)
			txtMaxcreatinina.setText(cadena);
  }


}
