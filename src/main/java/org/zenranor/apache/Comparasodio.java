/*
 * Handles a highest and a lowest whole-number reading: the nested Natremia class scores each with
 * FichaApache.calculaPuntosPorSodio, and the worse score is shown after each edit. vuelveConInfo,
 * reached from the accept button or Back, stores the worse reading with ponSodio in the
 * FichaApache taken from ClaseGlobal and sets the result. Values stay ints throughout, read with
 * Integer.parseInt and passed in with getIntExtra.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Comparasodio extends Activity {
    TextView txtResultado;
    EditText txtMaxsodio, txtMinsodio;

    /**
     * These are ints rather than doubles, so each box must hold a whole number for
     * Integer.parseInt.
     */
    int maxsodio, minsodio, peorsodio;
    int sodiometido;

    // Permite el acceso a variables globales
    ClaseGlobal global;
    FichaApache ficha;

    @Override
    public void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comparasodio);

        global = (ClaseGlobal) getApplication();
        ficha = global.dimeFicha();
        txtResultado = (TextView) findViewById(R.id.puntostotal);
        txtMaxsodio = (EditText) findViewById(R.id.editTextMaxSodio);
        txtMinsodio = (EditText) findViewById(R.id.editTextMinSodio);

        Intent sodioqueviene = getIntent();
        // getIntExtra returns -1 when no int is stored under this key, and -1 marks that no value
        // was given.
        sodiometido = sodioqueviene.getIntExtra("valormetidohastaahora",-1);

        // Prefill happens before the listeners exist, so no score is shown until the user edits a
        // box.
        if ( sodiometido != -1){
            // Si se ha iniciado esta actividad desde la interface principal
            // el valor '-1' no se habrá debido cambiar
            lanzarPonSodio();
        }

        // Gestión de las caja de texto
        txtMaxsodio.addTextChangedListener(new TextChangedListener<EditText>(txtMaxsodio) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                leeDatos();
                interpretaDatos();
            }
        });
        txtMinsodio.addTextChangedListener(new TextChangedListener<EditText>(txtMinsodio) {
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
        // This saves through vuelveConInfo before the default Back handling closes the screen.
        vuelveConInfo();
        super.onBackPressed();
    }

    public void vuelveConInfo(){
        leeDatos();
        Intent i = new Intent();
        // Both at 0 counts as nothing entered: the caller gets RESULT_CANCELED with "NOP" and the
        // record does not change.
        if (maxsodio > 0 || minsodio > 0) {
            Natremia na = new Natremia(maxsodio, minsodio);
            ficha.ponSodio(na.peor());
            global.ponFicha(ficha);
            i.putExtra("Mensaje", "OK");
            setResult(Activity.RESULT_OK, i);
        } else {
            i.putExtra("Mensaje", "NOP");
            setResult(Activity.RESULT_CANCELED, i);
        }
    }


    void leeDatos() {
        String maxna = "", minna = "";

        maxna += txtMaxsodio.getText().toString();
        // The "." check applies here too, so a lone dot reads as 0 instead of reaching
        // Integer.parseInt.
        if (maxna.equals("") || maxna.equals(".") )
            maxsodio = 0;
        else
            maxsodio = Integer.parseInt(maxna);

        minna += txtMinsodio.getText().toString();
        if (minna.equals("") || minna.equals("."))
            minsodio = 0;
        else
            minsodio = Integer.parseInt(minna);
    }


    void interpretaDatos(){
        String esoson = getString(R.string.esoson);
        String puntos = getString(R.string.puntos);
        String faltandatos = getString(R.string.faltandatos);

        // The label switches between faltandatos and the score of the worse reading.
        if ( maxsodio > 0 || minsodio > 0 ){
            Natremia na = new Natremia(maxsodio, minsodio);
            peorsodio = na.peor();
            String resultado = esoson + " " + na.peorpuntuacion() + " " + puntos;
            txtResultado.setText( resultado );
        } else {
            txtResultado.setText( faltandatos );
        }
    }

    private void lanzarPonSodio() {
        // Below 130 fills the lowest box, above 149 the highest, and 130 to 149 neither. For
        // example, 125 appears as "125", since Integer.toString adds no decimals.
        String stringdouble = Integer.toString(sodiometido);
        if ( sodiometido < 130){
            txtMinsodio.setText(stringdouble);
        } else if ( sodiometido > 149){
            txtMaxsodio.setText(stringdouble);
        }
    }


    static class  Natremia {
        int min, max;
        int puntosmin, puntosmax;

        /**
         * Constructor order is (max, min), so callers pass maxsodio first.
         */
        Natremia(int max, int min){
            this.max = max;
            this.min = min;
            puntosmax = FichaApache.calculaPuntosPorSodio(max);
            puntosmin = FichaApache.calculaPuntosPorSodio(this.min);
        }

        int peor(){
            // Returns -1 when both are 0; with one at 0, Math.max returns the other reading when
            // it is positive.
            if ( max == 0 && min == 0 )
                return -1;
            else if ( max == 0 || min == 0 )
                return Math.max(max, min);
            else {
                // When both exist, the reading with more points is the worse one. If both score
                // the same, for example max 150 and min 128, then 150 is returned.
                if ( puntosmax > puntosmin )
                    return max;
                else if ( puntosmax < puntosmin )
                    return min;
                else
                    return max;
            }
        }

        /**
         * Agrees with peor for non-zero input: one 0 yields the points of the larger reading, and
         * two readings yield the higher score.
         */
        int peorpuntuacion(){
            if ( max == 0 && min == 0 )
                return -1;
            else if ( max == 0 || min == 0 )
                return (max > min ? puntosmax : puntosmin);
            else
                return Math.max(puntosmax, puntosmin);

        }
    }
}
