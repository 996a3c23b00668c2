package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**  Clase que maneja la pantalla de datos para el equilibrio acido base
 */
public class Eab extends Activity {
/**
 * 0.0 in ph or hco3 means the value was not entered; any positive value counts as data.
 */
double ph, hco3 ;
boolean completoeab=false;
ClaseGlobal global;
FichaApache ficha;
TextView txtResultado;
EditText txtPh, txtHco3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acidobase);
        global = ((ClaseGlobal)getApplication());
        ficha = global.dimeFicha();
        ph = ficha.dimePh();
        hco3 = ficha.dimeHco3();
        completoeab = ficha.dimeSiCambiadoEab();
        // This runs before txtPh and txtHco3 are assigned and before the listeners exist, so it
        // looks up the views itself, and filling them does not trigger a recalculation.
        escribePantalla();
        txtResultado = (TextView) findViewById(R.id.puntostotal);
        /* poner un textwatcher para en caso de que el usuario rellene un dato, actualize el resto */
        txtPh = (EditText) findViewById(R.id.editTextPh);
        txtHco3 = (EditText) findViewById(R.id.editTextHco3);
        txtPh.addTextChangedListener(new TextChangedListener<EditText>(txtPh) {
            public void onTextChanged(EditText target, Editable s) {
            	leeDatos();
            	interpretaDatos();
            }
        });
        txtHco3.addTextChangedListener(new TextChangedListener<EditText>(txtHco3) {
            public void onTextChanged(EditText target, Editable s) {
            	leeDatos();
             	interpretaDatos();
           }
        });
        final Button btnAceptar = (Button) findViewById(R.id.aceptar);
        btnAceptar.setOnClickListener(v -> {
            vuelveConInfo();
            finish();
        });
    }


    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed() finishes the activity.
        vuelveConInfo();
        super.onBackPressed();      // si no, vuelve atrás y se pierden los datos
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// This also runs right after onCreate, so the score for the stored values is shown on
    	// opening.
    	leeDatos();
    	interpretaDatos();
    }

    
    public void vuelveConInfo() {
        leeDatos() ;
        // The flag follows the fields: clearing both returns RESULT_CANCELED.
        completoeab = ph>0 || hco3>0;
        ficha.ponPh(ph);
        ficha.ponBicarbonato(hco3);
        ficha.ponCambiadoEab(completoeab);
        global.ponFicha(ficha);
        Intent i = new Intent();
        if (completoeab) {
        	setResult(RESULT_OK, i);
        } else {
        	setResult(RESULT_CANCELED, i);
        }
        
}
    
    void escribePantalla() {
    	EditText editTextPh = (EditText) findViewById(R.id.editTextPh);
    	EditText editTextHco3 = (EditText) findViewById(R.id.editTextHco3);
    	if (ph>0) {
    		editTextPh.setText(convierteCadena(ph));
    	} else {
    		editTextPh.setText("");
    	}
    	if (hco3>0) {
    		editTextHco3.setText(convierteCadena(hco3));
    	} else {
    		editTextHco3.setText("");
    	}
    }
    
    /**
     * lee los datos introducidos y los guarda en sus respectivas variables
     * los datos que no se introducen se asignan al valor 0.0 que es el que se usa para objeto no rellenado
     */
    void leeDatos() {
    	String cadena="";
        cadena = ""+txtPh.getText().toString();
        // A lone point, typed when starting a decimal, counts as empty; "7." already parses to
        // 7.0.
        if (cadena.equals("") || cadena.equals(".")) {
        	ph=0.0;
        } else {
        	ph = Double.parseDouble(cadena);
        }
        cadena = ""+txtHco3.getText().toString();
        if (cadena.equals("") || cadena.equals(".")) {
        	hco3 = 0.0;
        } else {
        	hco3 = Double.parseDouble(cadena);
        }
    }


    /**
     * interpreta los datos según si tiene pH, HCO3 o ambos, e imprime el resultado en la pantalla
     */
    void interpretaDatos() {
    	String esoson= getString(R.string.esoson) ;
    	String puntos= getString(R.string.puntos);
    	String faltandatos= getString(R.string.faltandatos) ;
    	String s;
    	if ((ph>0) || (hco3>0)) {
    		s = esoson+" "+puntosph(ph,hco3)+" "+puntos;
    		txtResultado.setText(s);
    	} else {
    		txtResultado.setText(faltandatos);
    	}
    }
    

    private String convierteCadena(Double numero) {
        return Double.toString(numero);
    }



    //
    // La puntuación puede ser por el pH o por la HCO3 ; primero trata el pH y si este no se ha rellenado,
    // lo hace por la HCO3
    //
    int puntosph(double pH, double hco3)  {
        // pH wins when both are given, and -1 is returned only if neither is positive. Examples:
        // pH 7.40 gives 0, pH 7.20 gives 3, pH 7.10 gives 4; with pH empty, HCO3 20 gives 2.
        int puntos=-1;
        int puntos1 = -1;
        if (pH>0.0) {                   // si tiene pH, calcula puntos por pH
            if      (pH>=7.7)           puntos1=4;
            else if (pH>=7.6 && pH<7.7) puntos1=3;
            else if (pH>=7.5 && pH<7.6) puntos1=1;
            else if (pH>=7.33 && pH<7.5)   puntos1=0;
            else if (pH>=7.25 && pH<7.33) puntos1=2;
            else if (pH>=7.15 && pH<7.25) puntos1=3;
            else                  puntos1=4;

        } else if (hco3>0.0) {          // Si no tiene pH, pero si tien HCO3, calcula puntos por ella
            if(hco3>=52.0)        puntos=4;
            else if(hco3>=41.0 && hco3<52.0)      puntos=3;
            else if(hco3>=32.0 && hco3<41.0)      puntos=1;
            else if(hco3>=22.0 && hco3<32.0)      puntos=0;
            else if(hco3>=18.0 && hco3<22.0)      puntos=2;
            else if(hco3>=15.0 && hco3<18.0)      puntos=3;
            else                  puntos=4;
        }
        // puntos1 stays -1 unless pH was scored, so HCO3 points are kept only when pH is missing.
        if (puntos1>=0) puntos=puntos1;
        return puntos;
   }

}
