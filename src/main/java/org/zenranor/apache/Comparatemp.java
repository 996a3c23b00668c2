/*
 * Lets the user type a highest and a lowest decimal reading, shows the score of the worse one
 * after every edit, and on accept or back saves it into the shared record held by ClaseGlobal with
 * ponTemp. onCreate takes the record, may prefill one field from an intent extra, and then
 * attaches the listeners. leeDatos fills the double fields that interpretaDatos and vuelveConInfo
 * read, so it always runs first. The nested Temperatura class turns any reading above 70 to
 * Celsius before scoring both with FichaApache.calculaPuntosPorTemperatura and picking the worse.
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

public class Comparatemp extends Activity {

    EditText txtMaxtemp;
    EditText txtMintemp;
    TextView txtResultado;
    double maxtemp;
    double mintemp;
    double tempmetida;
    double peortemp;
    FichaApache ficha;
    ClaseGlobal global;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comparatemp);
        global=(ClaseGlobal)getApplication();
        ficha=global.dimeFicha();
        txtResultado=findViewById(R.id.puntostotal);
        txtMaxtemp=findViewById(R.id.editTextMaxTemp);
        txtMintemp=findViewById(R.id.editTextMinTemp);
        // The default -1 marks a missing extra, and in that case nothing is prefilled.
        tempmetida=getIntent().getDoubleExtra("valormetidohastaahora",-1); // notemp=-1
        // This runs before the listeners are attached, so the prefilled value is not scored until
        // the user edits a field.
        if (tempmetida!=-1) lanzarPonTemp();
        txtMaxtemp.addTextChangedListener(new TextChangedListener<EditText>(txtMaxtemp) {
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });
        txtMintemp.addTextChangedListener(new TextChangedListener<EditText>(txtMintemp) {
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });
        Button aceptar=findViewById(R.id.aceptar);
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

    public void vuelveConInfo(){
        leeDatos();
        Intent i=new Intent();
        // The !(x > 0) test counts zero, negative values and NaN as not entered. If either reading
        // is positive, the worse one is saved and RESULT_OK with "OK" is returned.
        if (!(maxtemp>0) && !(mintemp>0)) {
            i.putExtra("Mensaje", "NOP");
            setResult(RESULT_CANCELED,i);
        } else {
            Temperatura temp=new Temperatura(maxtemp, mintemp);
            double varptemp=temp.peor();

            ficha.ponTemp(varptemp);
            global.ponFicha(ficha);
            i.putExtra("Mensaje", "OK");
            setResult(RESULT_OK,i);

        }
    }
    void leeDatos(){
        String maxtempw=""+txtMaxtemp.getText().toString();
        // An empty field or a lone "." counts as 0, the same as not entered.
        if (maxtempw.equals("")||maxtempw.equals(".")) maxtemp=0;
        else maxtemp=Double.parseDouble(maxtempw);
        String mintempw=""+txtMintemp.getText().toString();
        if (mintempw.equals("")||mintempw.equals(".")) mintemp=0;
        else mintemp=Double.parseDouble(mintempw);

    }


    void interpretaDatos(){
        String esoson=getString(R.string.esoson);
        String puntos=getString(R.string.puntos);
        String faltandatos=getString(R.string.faltandatos);
        // The score line appears as soon as one reading is positive.
        if (!(maxtemp>0) && !(mintemp>0)) txtResultado.setText(faltandatos);
        else {
            String texto=esoson;
            Temperatura temp=new Temperatura(maxtemp, mintemp);
            peortemp=temp.peor();
            texto=texto+" "+temp.peorpuntuacion()+" "+puntos;

            txtResultado.setText(texto);
        }
    }

    private void lanzarPonTemp() {
        String temp=Double.toString(tempmetida);
        // Below 36 goes into the min field and above 38.5 into the max field. A value from 36 to
        // 38.5 fills neither field.
        if (tempmetida<36) {
            txtMintemp.setText(temp);
        } else if (tempmetida>38.5){
            txtMaxtemp.setText(temp);
        }

    }
    static class Temperatura {
        double min;
        double max;
        int puntosmin;
        int puntosmax;
        Temperatura(double mx, double mn){
            max=mx;
            min=mn;
            // A reading above 70 is taken as Fahrenheit, converted with (F-32)*5/9 and rounded to
            // one decimal. For example 101 gives 38.333…, and rint(383.33)/10 gives 38.3.
            if (max>70) {
                max=(max-32)*5/9;
                max=Math.rint(max*10)/10;
            }
            if (min>70) {
                min=(min-32)*5/9;
                min=Math.rint(min*10)/10;
            }
            // Scoring happens after the conversion, so both readings are scored on the same scale.
            puntosmax= FichaApache.calculaPuntosPorTemperatura(max);
            puntosmin=FichaApache.calculaPuntosPorTemperatura(min);
        }
        /**
         * Devuelve la temperatura peor
         */
        double peor(){
            if (max==0 && min==0) {
                return -1;
            }
            // If one reading is 0 the other is returned; otherwise the higher-scoring reading wins
            // and a tie returns max.
            if (max==0 || min==0) return Math.max(max, min);
            if (puntosmax>puntosmin) return max;
            if (puntosmax<puntosmin) return min;
            else return max;
        }
        /**
         * Gives the score of the worse reading by the same rules as peor. With one reading at 0
         * the larger reading's score is used, otherwise the higher of the two scores.
         */
        int peorpuntuacion(){
            if (max==0 && min==0) return -1;
            if (max==0 || min==0){
                if (max>min) return puntosmax; else return puntosmin;
            } else return Math.max(puntosmax, puntosmin);
        }
    }
}
