/*
 * Creates the SQLite table that ApacheBD reads and writes, under the name and version it passes
 * in. SQLiteOpenHelper calls onCreate when the database has no schema yet, and onUpgrade when the
 * requested version is higher than the stored one.
 */
package org.zenranor.apache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Esta clase se va a encargar de crear la base de datos en SQLite
 * Al cambiar la versión se borra la tabla y se vuelve a crear
 * 
 */
public class ApacheSQLiteHelper extends SQLiteOpenHelper{
	
	/**
	 * ApacheBD reads rows by column position (0 is codigo, 2 identidad, 33 pasadoapachedirecto),
	 * so adding or moving a column here shifts those indexes. The INTEGER flag columns receive the
	 * strings "true" or "false" from ApacheBD.
	 */
	String sqlCreate="CREATE TABLE Apache (" +
			"codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"fecha TEXT, identidad TEXT, " +
			"edad INTEGER, " +
			"temperatura REAL, pas INTEGER, pad INTEGER, pam INTEGER, cambiadopam INTEGER, " +
			"fc INTEGER, fr INTEGER, " +
			"fio2 REAL, oxigeno REAL, pco2 REAL, metros INTEGER, tempgases REAL, cambiadooxigenacion INTEGER, " +
			"ph REAL, hco3 REAL, cambiadoeab INTEGER, " +
			"sodio INTEGER, potasio REAL, creatinina REAL, fra INTEGER, "+
			"hematocrito REAL, leucos REAL, " +
			"cgs INTEGER, cgs_cubierto INTEGER, " +
			"cronico INTEGER, cronico_cu_noc INTEGER, cronico_ce INTEGER, cronico_cubierto INTEGER, " +
			"completo INTEGER, pasadoapachedirecto INTEGER," +
			"puntosapache INTEGER, " +
			"puntosedad INTEGER, puntostemp INTEGER, puntospam INTEGER, puntosfc INTEGER, puntosfr INTEGER," +
			"puntospo2 INTEGER, puntosgaao2 INTEGER, resultadogaao2 REAL, puntosph INTEGER, puntoshco3 INTEGER, "+
			"puntossodio INTEGER," +
			"puntospotasio INTEGER, puntoscreatinina INTEGER, puntosleucocitos INTEGER, puntoshematocrito INTEGER, " +
			"puntoscgs INTEGER," +
			"puntoscu INTEGER, puntosce INTEGER)" ;
	
	public ApacheSQLiteHelper(Context contexto, String nombre,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(contexto, nombre, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sqlCreate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
		// Every saved record is lost on upgrade; the drop must come first because CREATE TABLE
		// fails if the table already exists.
		db.execSQL("DROP TABLE IF EXISTS Apache");
        db.execSQL(sqlCreate);
	}
}
