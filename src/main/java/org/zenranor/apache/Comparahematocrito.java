/*
 * Lets the user type a highest and a lowest reading, scores both with
 * FichaApache.calculaPuntosPorHematocrito through the nested Hematocrito class, and shows the
 * worse score after every edit. Accept or Back runs vuelveConInfo, which stores the worse reading
 * in the FichaApache held by ClaseGlobal and sets the activity result. A value in the launching
 * intent may prefill one box.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Comparahematocrito extends Activity {
    TextView txtResultado;
    EditText txtMaxhematocrito, txtMinhematocrito;

    /**
     * 0 means an empty box or a lone dot. interpretaDatos refreshes peorhematocrito, but
     * vuelveConInfo recomputes the reading instead of using it.
     */
    double maxhematocrito, minhematocrito, peorhematocrito;
    double hctometido;

    // Permite el acceso a variables globales
    ClaseGlobal global;
    FichaApache ficha;

    @Override
    public void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comparahematocrito);

        global = (ClaseGlobal) getApplication();
        ficha = global.dimeFicha();
        txtResultado = (TextView) findViewById(R.id.puntostotal);
        txtMaxhematocrito = (EditText) findViewById(R.id.editTextMaxHematocrito);
        txtMinhematocrito = (EditText) findViewById(R.id.editTextMinHematocrito);

        Intent hctoqueviene = getIntent();
        // -1 is both the default when the extra is absent and the "nothing passed" marker tested
        // below.
        hctometido = hctoqueviene.getDoubleExtra("valormetidohastaahora",-1);

        // This runs before the listeners are attached, so the prefilled text does not refresh
        // txtResultado.
        if ( hctometido != -1){
            // Si se ha iniciado esta actividad desde la interface principal
            // el valor '-1' no se habrá debido cambiar
            lanzarPonHcto();
        }

        // Gestión de las caja de texto
        txtMaxhematocrito.addTextChangedListener(new TextChangedListener<EditText>(txtMaxhematocrito) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                // Order matters: interpretaDatos only reads the fields that leeDatos has just set.
                leeDatos();
                interpretaDatos();
            }
        });
        txtMinhematocrito.addTextChangedListener(new TextChangedListener<EditText>(txtMinhematocrito) {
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
        // setResult must happen before super.onBackPressed finishes the activity, or the caller
        // would not get it.
        vuelveConInfo();
        super.onBackPressed();
    }

    public void vuelveConInfo(){
        leeDatos();
        Intent i = new Intent();
        // With both boxes at 0 the record is left untouched and the caller gets RESULT_CANCELED
        // with "NOP".
        if (maxhematocrito > 0. || minhematocrito > 0.) {
            Hematocrito hto = new Hematocrito(maxhematocrito, minhematocrito);
            ficha.ponHematocrito(hto.peor());
            global.ponFicha(ficha);
            i.putExtra("Mensaje", "OK");
            setResult(Activity.RESULT_OK, i);
        } else {
            i.putExtra("Mensaje", "NOP");
            setResult(Activity.RESULT_CANCELED, i);
        }
    }


    void leeDatos() {
        String maxhto = "", minhto = "";

        maxhto += txtMaxhematocrito.getText().toString();
        // Only these two texts map to 0; anything else goes straight to Double.parseDouble.
        if (maxhto.equals("") || maxhto.equals(".") )
            maxhematocrito = 0;
        else
            maxhematocrito = Double.parseDouble(maxhto);

        minhto += txtMinhematocrito.getText().toString();
        if (minhto.equals("") || minhto.equals("."))
            minhematocrito = 0;
        else
            minhematocrito = Double.parseDouble(minhto);
    }


    void interpretaDatos(){
        String esoson = getString(R.string.esoson);
        String puntos = getString(R.string.puntos);
        String faltandatos = getString(R.string.faltandatos);

        if ( maxhematocrito > 0. || minhematocrito > 0. ){
            Hematocrito hto = new Hematocrito(maxhematocrito, minhematocrito);
            peorhematocrito = hto.peor();
            String resultado = esoson + " " + hto.peorpuntuacion() + " " + puntos;
            txtResultado.setText( resultado );
        } else {
            txtResultado.setText( faltandatos );
        }
    }

    private void lanzarPonHcto() {
        String stringdouble = Double.toString(hctometido);
        // Only one box is filled: below 30 the lowest, above 46 the highest, and from 30 to 46
        // neither. For example, 25 appears as "25.0" in txtMinhematocrito.
        if ( hctometido < 30.){
            txtMinhematocrito.setText(stringdouble);
        } else if ( hctometido > 46.){
            txtMaxhematocrito.setText(stringdouble);
        }
    }


    static class  Hematocrito {
        double min, max;
        int puntosmin, puntosmax;

        /**
         * Takes (max, min) and scores each once, so peor and peorpuntuacion only compare stored
         * points.
         */
        Hematocrito(double max, double min){
            this.max = max;
            this.min = min;
            puntosmax = FichaApache.calculaPuntosPorHematocrito(max);
            puntosmin = FichaApache.calculaPuntosPorHematocrito(this.min);
        }

        double peor(){
            if ( max == 0. && min == 0. )
                return -1;
            else if ( max == 0. || min == 0. )
                return Math.max(max, min);
            else {
                // When both are present, the reading with more points wins and a tie goes to max,
                // so puntosmax 1 against puntosmin 3 returns min.
                if ( puntosmax > puntosmin )
                    return max;
                else if ( puntosmax < puntosmin )
                    return min;
                else
                    return max;
            }
        }

        /**
         * With one reading at 0 it gives the larger value's points, otherwise the higher score, so
         * for non-zero input it matches the points of the reading peor returns.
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
