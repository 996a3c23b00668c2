/*
 * Collects a highest and a lowest reading, scores each with FichaApache.calculaPuntosPorLeucocitos
 * inside the nested Hemograma class, and keeps txtResultado showing the worse score while the user
 * types. Leaving through the accept button or Back calls vuelveConInfo, which puts the worse
 * reading into the shared FichaApache via ponLeucocitos and ponFicha and reports OK or NOP as the
 * result. An intent extra can prefill one of the boxes.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Comparaleucocitos extends Activity {
    TextView txtResultado;
    EditText txtMaxleucocitos, txtMinleucocitos;

    /**
     * leeDatos sets these on each edit and again before saving; an empty box or one holding just
     * "." leaves 0 here.
     */
    double maxleucocitos, minleucocitos, peorleucocitos;
    double leucosmetidos;

    // Permite el acceso a variables globales
    ClaseGlobal global;
    FichaApache ficha;

    @Override
    public void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comparaleucocitos);

        global = (ClaseGlobal) getApplication();
        ficha = global.dimeFicha();
        txtResultado = (TextView) findViewById(R.id.puntostotal);
        txtMaxleucocitos = (EditText) findViewById(R.id.editTextMaxLeucocitos);
        txtMinleucocitos = (EditText) findViewById(R.id.editTextMinLeucocitos);

        Intent leucosqueviene = getIntent();
        // A missing extra yields -1, which the check below reads as "opened without a value".
        leucosmetidos = leucosqueviene.getDoubleExtra("valormetidohastaahora",-1);

        if ( leucosmetidos != -1){
            // Si se ha iniciado esta actividad desde la interface principal
            // el valor '-1' no se habrá debido cambiar
            lanzarPonLeucos();
        }

        // Gestión de las caja de texto
        txtMaxleucocitos.addTextChangedListener(new TextChangedListener<EditText>(txtMaxleucocitos) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                // Each edit rereads both boxes, not just the changed one, because the score
                // depends on both.
                leeDatos();
                interpretaDatos();
            }
        });
        txtMinleucocitos.addTextChangedListener(new TextChangedListener<EditText>(txtMinleucocitos) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });

        Button btnGuardar = (Button) findViewById(R.id.aceptar);
        // Saving happens before finish, so the result and the updated record are in place when the
        // activity closes.
        btnGuardar.setOnClickListener(v -> {
            // gestionar la interacción con usuario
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
        Intent i = new Intent();
        // Either box above 0 is enough to save; the other may stay empty.
        if (maxleucocitos > 0. || minleucocitos > 0.) {
            Hemograma leu = new Hemograma(maxleucocitos, minleucocitos);
            ficha.ponLeucocitos(leu.peor());
            global.ponFicha(ficha);
            i.putExtra("Mensaje", "OK");
            setResult(Activity.RESULT_OK, i);
        } else {
            i.putExtra("Mensaje", "NOP");
            setResult(Activity.RESULT_CANCELED, i);
        }
    }


    void leeDatos() {
        String maxleu = "", minleu = "";

        maxleu += txtMaxleucocitos.getText().toString();
        // These texts count as no value, so a half-typed "." does not reach Double.parseDouble.
        if (maxleu.equals("") || maxleu.equals(".") )
            maxleucocitos = 0;
        else
            maxleucocitos = Double.parseDouble(maxleu);

        minleu += txtMinleucocitos.getText().toString();
        if (minleu.equals("") || minleu.equals("."))
            minleucocitos = 0;
        else
            minleucocitos = Double.parseDouble(minleu);
    }


    void interpretaDatos(){
        String esoson = getString(R.string.esoson);
        String puntos = getString(R.string.puntos);
        String faltandatos = getString(R.string.faltandatos);

        // faltandatos is shown only while both values are 0.
        if ( maxleucocitos > 0. || minleucocitos > 0. ){
            Hemograma leu = new Hemograma(maxleucocitos, minleucocitos);
            peorleucocitos = leu.peor();
            String resultado = esoson + " " + leu.peorpuntuacion() + " " + puntos;
            txtResultado.setText( resultado );
        } else {
            txtResultado.setText( faltandatos );
        }
    }

    private void lanzarPonLeucos() {
        String stringdouble = Double.toString(leucosmetidos);
        // Values under 3 go to the lowest box and values over 15 to the highest. For example, 18
        // shows as "18.0" in txtMaxleucocitos, while 8 fills nothing.
        if ( leucosmetidos < 3.){
            txtMinleucocitos.setText(stringdouble);
        } else if ( leucosmetidos > 15.){
            txtMaxleucocitos.setText(stringdouble);
        }
    }


    static class  Hemograma {
        double min, max;
        int puntosmin, puntosmax;

        Hemograma(double max, double min){
            this.max = max;
            this.min = min;
            puntosmax = FichaApache.calculaPuntosPorLeucocitos(max);
            puntosmin = FichaApache.calculaPuntosPorLeucocitos(this.min);
        }

        /**
         * Both at 0 gives -1; with one at 0, Math.max gives the other value when it is positive.
         */
        double peor(){
            if ( max == 0. && min == 0. )
                return -1;
            else if ( max == 0. || min == 0. )
                return Math.max(max, min);
            else {
                // Higher points decide, and equal points fall back to max, so when both readings
                // score the same the highest reading is stored.
                if ( puntosmax > puntosmin )
                    return max;
                else if ( puntosmax < puntosmin )
                    return min;
                else
                    return max;
            }
        }

        /**
         * Returns -1 when both are 0; otherwise it gives the points of the value peor would
         * choose, so puntosmax 4 and puntosmin 1 gives 4.
         */
        int peorpuntuacion(){
            if ( max == 0. && min == 0. )
                return -1;
            else if ( max == 0. || min == 0. )
                return (max > min ? puntosmax : puntosmin);
            else
                return Math.max(puntosmax, puntosmin);

        }
    }
}
