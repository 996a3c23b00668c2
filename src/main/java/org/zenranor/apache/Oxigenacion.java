package org.zenranor.apache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Clase que maneja el activity en el que se pide la información relativa a la oxigenación
 *
 * La información se guarda en el objeto global ClaseGlobal
 * El objeto ficha es la ficha que hay en el objeto global
 *
 */
public class Oxigenacion extends Activity {
    /**
     * 0.0 marks a value not entered, except tempgases, which falls back to 37.0 when empty. FiO2
     * is a percentage.
     */
    double fio2, po2, pco2, tempgases;
    int elevacion;
    ClaseGlobal global;
    FichaApache ficha;
    TextView txtResultado;
    EditText txtFio2, txtPo2, txtPco2, txtTempgases, txtAltura;

    boolean CambiadoOxigenacion = false;

    /* Actividad que recoge los datos de Fio2, P02, PCO2, y Altura e interpreta sus efectos
    *  en la puntuación de Apache II
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxigenacion);

        // Views are looked up first because escribePantalla writes through these fields.
        txtResultado = findViewById(R.id.puntostotal);                  // control Total
        txtFio2 = findViewById(R.id.editTextFio2);
        txtPo2 = findViewById(R.id.editTextPo2);
        txtPco2 = findViewById(R.id.editTextPco2);
        txtTempgases = findViewById(R.id.editTextTempgases);
        txtAltura = findViewById(R.id.editTextElevacion);

        global = ((ClaseGlobal) getApplication());
        ficha = global.dimeFicha();
        fio2 = ficha.dimeFio2();
        po2  = ficha.dimePo2();
        pco2 = ficha.dimePco2();
        tempgases = ficha.dimeTempgases();
        elevacion = ficha.dimeMetros();                     // la elevación sobre el nivel del mar
        CambiadoOxigenacion = ficha.dimeSiCambiadoOxigenacion();
        // Called before the listeners are attached, so filling the fields does not recalculate or
        // touch the preferences. Elevation is not written here; its field is filled only from the
        // preferences below.
        escribePantalla();

        SharedPreferences prefs = getSharedPreferences("Preferencias" ,Context.MODE_PRIVATE);
        int metros = prefs.getInt("elevacion", -1);         // en las preferencias compartidas, se guardó la última entrada del
        if (metros !=-1) txtAltura.setText(convierteCadena(metros));    // usuario en "Elevación", y aqu solo la escribimos en la pantalla

        // This overwrites the values read from the ficha with what is on screen, so elevation now
        // comes from the preference-filled field, or 0 if none was saved.
        leeDatos();                                         // Se lee lo guardado en el sistema global (el que está en la pantalla)
        interpretaDatos();                                  // se calculan e imprimen puntos en pantalla

                                            // ponemos un textWatcher a cada control, para actualizar datos y calculos al
                                            // cambiar cualquiera de ellos
        txtFio2.addTextChangedListener(new TextChangedListener<EditText>(txtFio2) {
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });
        txtPo2.addTextChangedListener(new TextChangedListener<EditText>(txtPo2) {
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });
        txtPco2.addTextChangedListener(new TextChangedListener<EditText>(txtPco2) {
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });
        txtTempgases.addTextChangedListener(new TextChangedListener<EditText>(txtTempgases) {
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });
        txtAltura.addTextChangedListener(new TextChangedListener<EditText>(txtAltura) {
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });
        final Button btnAceptar = findViewById(R.id.aceptar);
        btnAceptar.setOnClickListener(v -> {
            vuelveConInfo();
            finish();
        });
    }

    
    /**
     * si se apreta el boton de hacia atrás, salva los datos a la ficha y vuelve conla información
     */
    @Override
    public void onBackPressed() {
        vuelveConInfo();
        super.onBackPressed();      // si no, vuelve atrás y se pierden los datos
    }

    
    /* Salva los datos introducidos en la ficha, y los ofrece de vuelta al llamador
    *
    * Se lee la información de la pantalla y se prueba si hay algún dato válido
    * Si hay algún dato válido, se sustituyen los guardados por la pantalla en la ficha
    *
    */
    public void vuelveConInfo() {
        // This also stores the elevation preference. Below 50 FiO2 only PO2 is needed; at 50 or
        // more PCO2 and temperature are needed too, and an empty temperature reads as 37, so it
        // only fails if 0 is typed.
        leeDatos();
        /* marca el cambio si en la pantalla hay valores válidos */
        if ( (fio2>0 && fio2<50 && po2>0) ||
                (fio2>0 && fio2>=50 && po2>0 && pco2>0 && tempgases>0) ) {
            CambiadoOxigenacion =true;
        }
        Intent i = new Intent();
        // CambiadoOxigenacion starts from the ficha, so once set, later exits save the screen
        // values even when they are incomplete.
        if (CambiadoOxigenacion) {  // Cambia valores si hay datos válidos
            ficha.ponOxigenacion(fio2, po2, pco2, elevacion, tempgases);
            ficha.ponCambiadoOxigenacion(CambiadoOxigenacion);
            global.ponFicha(ficha);
            setResult(RESULT_OK, i);
        } else {
            setResult(RESULT_CANCELED, i);
        }
    }

    /**
     * lee los datos introducidos y los guarda en sus respectivas variables
     * los datos que no se introducen se asignan al valor 0.0 que es el que se usa para objeto no rellenado
     * Así se consigue imponer la referencia de 37ºC si no se da la temperatura de los gases
     * comprueba lo guardado en las preferencias, y la altura leida en los datos, para cambiar preferencias si procede
     */
    void leeDatos() {
    	String cadena="";
        cadena = ""+txtFio2.getText().toString();
        if (cadena.equals("") ) {
        	fio2 = 0.0;
        } else {
        	fio2 = Double.parseDouble(cadena);
        }
        cadena = ""+txtPo2.getText().toString();
        if (cadena.equals("") ) {
        	po2 =0.0;
        } else {
        	po2 = Double.parseDouble(cadena);
        }
        cadena = ""+txtPco2.getText().toString();
        if (cadena.equals("") ) {
        	pco2 = 0.0;
        } else {
        	pco2 = Double.parseDouble(cadena);
        }
        cadena = ""+txtTempgases.getText().toString();
        if (cadena.equals("") || cadena.equals(".") ) {
        	// A missing temperature uses the 37 °C reference; a lone point also counts as empty
        	// here.
        	tempgases = 37.0;
        } else {
        	tempgases = Double.parseDouble(cadena);
        }
                                        /* elevación guardada en la memoria interna aparte */
        cadena = ""+txtAltura.getText().toString();
        if (cadena.equals("")) {
        	// An empty altitude is taken as sea level.
        	elevacion = 0;
        } else {
        	elevacion = Integer.parseInt(cadena);
        }
        SharedPreferences pref = getSharedPreferences("Preferencias" ,Context.MODE_PRIVATE);
        int metros = pref.getInt("elevacion",-1);
        SharedPreferences.Editor editor = pref.edit();
        // -1 means nothing saved yet, and the first value is stored only if the field is
        // non-empty. Once a value is saved, any different value is stored, so clearing the field
        // stores 0.
        if (metros==-1) {
            if (elevacion>=0 && !cadena.equals("")) {
                editor.putInt("elevacion", elevacion);              // guarda este dato como el último escrito por el usuario
                editor.apply();
            }
        } else {
            if (elevacion != metros) {                              // solo guarda en las preferencia si la altura
                editor.putInt("elevacion", elevacion);              // es distinta de la guardada
            }
            editor.apply();
        }
    }


    /**
     * interpreta los datos según la FiO2 y los gases, e imprime el resultado en la pantalla
     */
    void interpretaDatos() {
    	String esoson= getString(R.string.esoson) ;
    	String puntos= getString(R.string.puntos);
    	String faltandatos= getString(R.string.faltandatos) ;
    	String s;
    	// At FiO2 under 50 the score uses PO2 alone; at 50 or more it needs PCO2 for the gradient.
    	// Temperature is not checked here.
    	if ((fio2>0 && fio2<50) && (po2>0) ) {
            s = esoson+" "+ puntosBajafio2(po2) +" "+puntos;
            txtResultado.setText(s);
    	} else if ((fio2>0 && fio2>=50) && (po2>0) && (pco2>0) ) {
    		s = esoson+" "+puntosAltafio2(fio2, po2, pco2, elevacion)+" "+puntos;
    		txtResultado.setText(s);
    	} else {
    		txtResultado.setText(faltandatos);
    	}
    }
    
    
    void escribePantalla() {
        if (fio2>0 ) {
    		// Whole values are shown without decimals, e.g. 40; a stored FiO2 of 40.5 is shown as 40.5.
    		txtFio2.setText(convierteCadena(fio2));
    	} else {
    		txtFio2.setText("");
    	}
    	if (po2>0 ) {
    		txtPo2.setText(convierteCadena(po2));
    	} else {
    		txtPo2.setText("");
    	}
    	if (pco2>0 ) {
    		txtPco2.setText(convierteCadena(pco2));
    	} else {
    		txtPco2.setText("");
    	}
    	if (tempgases>0 ) {
    		// Temperature keeps its decimals, e.g. 37.0.
    		txtTempgases.setText(Double.toString(tempgases));
    	} else {
    		txtTempgases.setText("");
    	}
    }

    private String convierteCadena(double numero) {
        return (numero == (int) numero) ? Integer.toString((int) numero) : Double.toString(numero);
    }



    /**
     * Puntuación relativa a Gradiente de Oxígeno Alveolar , calculado según presión barométrica y altura
     * @param fio2    fracción de oxígeno de dato
     * @param po2     cifra de po2 de dato
     * @param pco2    cifra de pco2 de dato
     * @param altura  metros sobre el nivel del mar
     * @return puntos de malo a peor
     */
    int puntosAltafio2(double fio2, double po2, double pco2, int altura)  {
       // b is barometric pressure in mmHg: 760 at sea level, about 674 at 1000 m.
       final double l = 22.557*Math.pow(10.0, -6.0);       // coeficiente de la fórmula barométrica por metro
       double b = 760.0*Math.pow((1.0-l*altura), 5.256);
       // This is the alveolar-arterial gradient, using 47 mmHg water vapour pressure and a 0.8
       // respiratory quotient. At sea level with FiO2 60, PCO2 40 and PO2 100: 0.6*713 - 50 - 100
       // = 277.8, giving 2 points. Gradients below 200 score 0.
       double aa = ((fio2/100.0)*(b-47.0)) - (pco2/0.8) - po2;
       int p=0;
       if (aa>=500)           p=4;
       else if (aa>=350)    p=3;
       else if (aa>=200)    p=2;
       return p;
    }


// La puntuación del Apache II por PO2 en ambiente no alta fio2
    int puntosBajafio2(double po2)  {
        // Example: PO2 65 gives 1, PO2 58 gives 3, PO2 50 gives 4.
        int p=0;
        if (po2>70)    p=0;
        else if (po2>60 && po2<=70) p=1;
        else if (po2>=55 && po2 <=60) p=3;
        else p=4;
        return p;
    }
}
