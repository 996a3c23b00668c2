/*
 * Application object that holds the one FichaApache shared by the activities, and reads and writes
 * two boolean settings, each kept in its own private preference file.
 */
package org.zenranor.apache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class ClaseGlobal extends Application {
	private FichaApache ficha;
	
    public int dimeVersionDB() {
    	return 1;
    }
    
    public void ponFicha(FichaApache f) {
        ficha = f;
    }

    public void ponUsaTam(boolean pantallaTam) {
        SharedPreferences sp = getSharedPreferences("Apache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("quierotam", pantallaTam);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        editor.apply();
    }

    public void ponMostrarAyuda(boolean ayudaactivada) {
        SharedPreferences sp = getSharedPreferences("Ayuda", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("mostrarayuda", ayudaactivada);
        editor.apply();
    }
    
    
    /**
     * Creates the record on first use, so callers never get null and all of them share the same
     * instance until ponFicha replaces it.
     */
    public FichaApache dimeFicha() {
		if (ficha==null) {
			ficha = new FichaApache(this);
		}
    	return ficha;
    }
    public boolean dimeUsaTam() {
        SharedPreferences sp = getSharedPreferences("Apache", Context.MODE_PRIVATE);
        // El segundo parámetro define el valor por defecto
        return sp.getBoolean("quierotam", true);
    }
    public boolean dimeMostrarAyuda() {
        SharedPreferences sp = getSharedPreferences("Ayuda", Context.MODE_PRIVATE);
        // El segundo parámetro define el valor por defecto
        return sp.getBoolean("mostrarayuda", true);
    }

}
