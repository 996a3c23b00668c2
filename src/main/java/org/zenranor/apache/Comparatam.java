/*
 * Lets the user type a highest and a lowest whole-number reading, shows the score of the worse one
 * after every edit, and on accept or back saves that worse reading into the shared record kept by
 * the ClaseGlobal application object. onCreate takes the record from the application, may prefill
 * one field from an intent extra, and then attaches the listeners. leeDatos must run before
 * interpretaDatos or vuelveConInfo, because both work only from the int fields it fills. The
 * nested TAM class compares the two readings by their FichaApache.calculaPuntosPorPAM scores.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Comparatam extends Activity {

    EditText txtMaxTAM;
    EditText txtMinTAM;
    TextView txtResultado;
    int maxtam;
    int mintam;
    int metidatam;
    int peortam;
    ClaseGlobal global;
    FichaApache ficha;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comparatam);
        global=(ClaseGlobal)getApplication();
        ficha=global.dimeFicha();
        txtResultado=findViewById(R.id.puntostotal);
        txtMaxTAM =findViewById(R.id.editTextMaxTAM);
        txtMinTAM =findViewById(R.id.editTextMinTAM);
        // When the extra is missing the default -1 comes back, so -1 means there is no earlier
        // value and nothing is prefilled.
        metidatam=getIntent().getIntExtra("valormetidohastaahora",-1); // sin valor=-1
        // This runs before the listeners are attached, so the prefill does not trigger leeDatos or
        // interpretaDatos and the result text stays empty until the next edit.
        if (metidatam!=-1) lanzarPonTension();
        txtMaxTAM.addTextChangedListener(new TextChangedListener<EditText>(txtMaxTAM) {
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });
        txtMinTAM.addTextChangedListener(new TextChangedListener<EditText>(txtMinTAM) {
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });
        Button aceptar=findViewById(R.id.aceptar);
        // Accept and back both go through vuelveConInfo, so the result is set before the activity
        // closes.
        aceptar.setOnClickListener((View v) -> {
            vuelveConInfo();
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        vuelveConInfo();
        super.onBackPressed();
    }

    /**
     * Reads the fields again. If both are zero or lower it returns RESULT_CANCELED with "NOP";
     * otherwise it stores the worse reading with ponPam, hands the record back to the application
     * and returns RESULT_OK with "OK".
     */
    public void vuelveConInfo(){
        leeDatos();
        Intent i=new Intent();
        if (maxtam<=0 && mintam<=0) {
            i.putExtra("Mensaje", "NOP");
            setResult(RESULT_CANCELED,i);
        } else {
            TAM tam=new TAM(maxtam, mintam);
            int varpam=tam.peor();

            ficha.ponPam(varpam);
            global.ponFicha(ficha);
            i.putExtra("Mensaje", "OK");
            setResult(RESULT_OK,i);

        }
    }
    void leeDatos(){
        String maxtamw=""+txtMaxTAM.getText().toString();
        // An empty field or a lone "." counts as 0, meaning not entered. Any text parseInt
        // rejects, such as "12.5" or a number past int range, also becomes 0.
        if (maxtamw.equals("")||maxtamw.equals(".")) maxtam=0;
        else {
            try {
                maxtam=Integer.parseInt(maxtamw);
            } catch (Exception ex){
                maxtam=0;
            }
        }
        String mintamw=""+txtMinTAM.getText().toString();
        if (mintamw.equals("")||mintamw.equals(".")) mintam=0;
        else {
            try {
                mintam=Integer.parseInt(mintamw);
            } catch (Exception ex){
                mintam=0;
            }
        }

    }


    void interpretaDatos(){
        String esoson=getString(R.string.esoson);
        String puntos=getString(R.string.puntos);
        String faltandatos=getString(R.string.faltandatos);
        // One positive reading is enough for a score; the message asking for data shows only when
        // neither is positive.
        if (maxtam<=0 && mintam<=0) txtResultado.setText(faltandatos);
        else {
            String texto=esoson;
            TAM tam=new TAM(maxtam, mintam);
            peortam=tam.peor();
            texto=texto+" "+tam.peorpuntuacion()+" "+puntos;

            txtResultado.setText(texto);
        }
    }

    /**
     * A value below 70 goes into the min field and one above 109 into the max field. For example
     * 65 fills min, 120 fills max, and 90 fills neither.
     */
    private void lanzarPonTension() {
        String cadena=Integer.toString(metidatam);
        if (metidatam<70) {
            txtMinTAM.setText(cadena);
        } else if (metidatam>109){
            txtMaxTAM.setText(cadena);
        }

    }
    /**
     * Holds a pair of readings with their scores, which are computed once in the constructor.
     */
    static class TAM{
        int min;
        int max;
        int puntosmin;
        int puntosmax;
        TAM(int mx, int mn){
            max=mx;
            min=mn;
            puntosmax=puntos(mx);
            puntosmin=puntos(min);
        }
        int puntos(int t){
            return FichaApache.calculaPuntosPorPAM(t);

        }
        /**
         * Devuelve la TAM peor
         */
        int peor(){
            if (max==0 && min==0) {
                return -1;
            }
            // With one reading at 0, Math.max returns the other one; for example (0, 60) gives 60.
            if (max==0 || min==0) return Math.max(max, min);
            // When both readings are given, the one with the higher score wins and a tie returns
            // max. For example, scores 2 for max and 3 for min return min.
            if (puntosmax>puntosmin) return max;
            if (puntosmax<puntosmin) return min;
            else return max;
        }
        /**
         * Devuelve la puntuación de la TAM peor
         */
        int peorpuntuacion(){
            if (max==0 && min==0) return -1;
            // With one reading at 0, the score of the larger reading is used: (0, 60) gives
            // puntosmin. With both given it is the higher score, which belongs to the reading peor
            // returns.
            if (max==0 || min==0){
                if (max>min) return puntosmax; else return puntosmin;
            } else return Math.max(puntosmax, puntosmin);
        }
    }
}
