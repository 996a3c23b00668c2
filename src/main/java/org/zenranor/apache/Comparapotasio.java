/*
 * Takes a highest and a lowest reading, has the nested Caliemia class score both with
 * FichaApache.calculaPuntosPorPotasio, and displays the worse score as either box changes.
 * vuelveConInfo, run by the accept button and by Back, rereads the boxes, writes the worse reading
 * into the FichaApache from ClaseGlobal through ponPotasio, and sets RESULT_OK or RESULT_CANCELED.
 * An optional intent extra may prefill one box.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Comparapotasio extends Activity {
    TextView txtResultado;
    EditText txtMaxpotasio, txtMinpotasio;

    /**
     * potasiometido keeps the launching value only for prefilling; the other three are
     * recalculated from the boxes.
     */
    double maxpotasio, minpotasio, peorpotasio;
    double potasiometido;

    // Permite el acceso a variables globales
    ClaseGlobal global;
    FichaApache ficha;

    @Override
    public void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comparapotasio);

        global = (ClaseGlobal) getApplication();
        // The record is fetched once here; vuelveConInfo modifies it in place and then passes it
        // back with ponFicha.
        ficha = global.dimeFicha();
        txtResultado = (TextView) findViewById(R.id.puntostotal);
        txtMaxpotasio = (EditText) findViewById(R.id.editTextMaxPotasio);
        txtMinpotasio = (EditText) findViewById(R.id.editTextMinPotasio);

        Intent potasioqueviene = getIntent();
        potasiometido = potasioqueviene.getDoubleExtra("valormetidohastaahora",-1);

        // An extra that really is -1 cannot be told apart from no extra, and is ignored.
        if ( potasiometido != -1){
            // Si se ha iniciado esta actividad desde la interface principal
            // el valor '-1' no se habrá debido cambiar
            lanzarPonPotasio();
        }

        // Gestión de las caja de texto
        txtMaxpotasio.addTextChangedListener(new TextChangedListener<EditText>(txtMaxpotasio) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });
        txtMinpotasio.addTextChangedListener(new TextChangedListener<EditText>(txtMinpotasio) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });

        Button btnGuardar = (Button) findViewById(R.id.aceptar);
        btnGuardar.setOnClickListener(v -> {
            // gestionar la interacción con usuario
            vuelveConInfo();
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves the same way as the accept button, so an entered value is saved either way.
        vuelveConInfo();
        super.onBackPressed();
    }

    public void vuelveConInfo(){
        leeDatos();
        Intent i = new Intent();
        // Zero in both boxes means nothing was entered, so the record keeps its previous value and
        // RESULT_CANCELED is returned.
        if (maxpotasio > 0. || minpotasio > 0.) {
            Caliemia pot = new Caliemia(maxpotasio, minpotasio);
            ficha.ponPotasio(pot.peor());
            global.ponFicha(ficha);
            i.putExtra("Mensaje", "OK");
            setResult(Activity.RESULT_OK, i);
        } else {
            i.putExtra("Mensaje", "NOP");
            setResult(Activity.RESULT_CANCELED, i);
        }
    }


    void leeDatos() {
        String maxpota = "", minpota = "";

        maxpota += txtMaxpotasio.getText().toString();
        // An empty or lone-dot box reads as 0, which the rest of the class treats as absent.
        if (maxpota.equals("") || maxpota.equals(".") )
            maxpotasio = 0;
        else
            maxpotasio = Double.parseDouble(maxpota);

        minpota += txtMinpotasio.getText().toString();
        if (minpota.equals("") || minpota.equals("."))
            minpotasio = 0;
        else
            minpotasio = Double.parseDouble(minpota);
    }


    void interpretaDatos(){
        String esoson = getString(R.string.esoson);
        String puntos = getString(R.string.puntos);
        String faltandatos = getString(R.string.faltandatos);

        if ( maxpotasio > 0. || minpotasio > 0. ){
            Caliemia pot = new Caliemia(maxpotasio, minpotasio);
            // peorpotasio holds the reading from the latest edit; the shown text uses
            // peorpuntuacion, not this value.
            peorpotasio = pot.peor();
            String resultado = esoson + " " + pot.peorpuntuacion() + " " + puntos;
            txtResultado.setText( resultado );
        } else {
            txtResultado.setText( faltandatos );
        }
    }

    private void lanzarPonPotasio() {
        String stringdouble = Double.toString(potasiometido);
        // Low values (under 3.5) go to the lowest box and high ones (over 5.4) to the highest. For
        // example, 4.2 fills neither, and 6 shows as "6.0" in the highest box.
        if ( potasiometido < 3.5){
            txtMinpotasio.setText(stringdouble);
        } else if ( potasiometido > 5.4){
            txtMaxpotasio.setText(stringdouble);
        }
    }


    static class  Caliemia {
        double min, max;
        int puntosmin, puntosmax;

        /**
         * Arguments are (max, min), and points are computed at construction, so the object
         * reflects the readings at that moment only.
         */
        Caliemia(double max, double min){
            this.max = max;
            this.min = min;
            puntosmax = FichaApache.calculaPuntosPorPotasio(max);
            puntosmin = FichaApache.calculaPuntosPorPotasio(this.min);
        }

        double peor(){
            if ( max == 0. && min == 0. )
                return -1;
            else if ( max == 0. || min == 0. )
                return Math.max(max, min);
            else {
                // This compares scores, not readings: if puntosmin exceeds puntosmax, the lowest
                // reading is returned even though it is smaller; ties return max.
                if ( puntosmax > puntosmin )
                    return max;
                else if ( puntosmax < puntosmin )
                    return min;
                else
                    return max;
            }
        }

        /**
         * Both at 0 gives -1; with one at 0 it gives the larger reading's points; otherwise it
         * gives the larger of the two scores.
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
