package org.zenranor.apache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Esta clase va a gestionar la comunicación con la base de datos
 * a nivel local
 * 
 */
public class ApacheBD {

	private final Context contexto;													//Contexto de la aplicación
	private SQLiteDatabase db;														//Objeto para la base de datos
	private final int version;														//Versión de la BD
	
	/**
	 * Recibe el contexto de la aplicación
	 * @param contexto
	 */
	public ApacheBD(Context contexto)  {
		this.contexto=contexto;
		ClaseGlobal global=(ClaseGlobal) contexto.getApplicationContext();			//Acceso a las variables globales
		version=global.dimeVersionDB();												//Se lee la versión de la BD
	}
	
	/**
	 * Abre los datos para lectura
	 */
	public void abreDatosLectura() {
		// A new helper is built on every open. The version read from ClaseGlobal decides the
		// schema: a higher value makes the helper drop and recreate the table, which erases every
		// stored record.
		db=new ApacheSQLiteHelper(contexto, "DBApache", null, version).getReadableDatabase();
	}
	
	/**
	 * Abre los datos para escritura, y se crea la BD si no estaba creada
	 */
	public void abreDatosEscritura() {
		db=new ApacheSQLiteHelper(contexto, "DBApache", null, version).getWritableDatabase();
	}

	/**
	 * Graba una ficha nueva en la base de datos
	 * @param ficha Ficha a grabar en BD
	 * @return código de la última ficha grabada o -1 si no hay ninguna
	 */
	public int grabaDatos(FichaApache ficha) {
		Calendar fecha=Calendar.getInstance();
		// Locale.US keeps the digits ASCII. With the fixed "yyyy-MM-dd HH:mm" layout, text order
		// equals time order, which every "ORDER BY fecha" query depends on. The resolution is one
		// minute, so records saved in the same minute tie in that ordering.
		SimpleDateFormat formato_fecha=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		String fecha_cadena=formato_fecha.format(fecha.getTime());
		
		ContentValues nuevo=new ContentValues();

		nuevo.put("fecha", fecha_cadena);
		nuevo.put("identidad",ficha.dimeIdentidad());
		nuevo.put("edad",ficha.dimeEdad());
		nuevo.put("temperatura",ficha.dimeTemp());
		nuevo.put("pas",ficha.dimePas());
		nuevo.put("pad",ficha.dimePad());
		nuevo.put("pam",ficha.dimePam());
		// Flags are stored as the text "true" or "false", even though the columns are declared
		// INTEGER. The readers turn them back with Boolean.parseBoolean, which gives false for
		// null or any other text.
		nuevo.put("cambiadopam",Boolean.toString(ficha.dimeSiCambiadoPam()));
		nuevo.put("fc",ficha.dimeFc());
		nuevo.put("fr",ficha.dimeFr());
		nuevo.put("fio2",ficha.dimeFio2());
		nuevo.put("oxigeno",ficha.dimePo2());
		nuevo.put("pco2",ficha.dimePco2());
		nuevo.put("metros",ficha.dimeMetros());
		nuevo.put("tempgases",ficha.dimeTempgases());
		nuevo.put("cambiadooxigenacion",Boolean.toString(ficha.dimeSiCambiadoOxigenacion()));
		nuevo.put("ph",ficha.dimePh());
		nuevo.put("hco3",ficha.dimeHco3());
		nuevo.put("cambiadoeab",Boolean.toString(ficha.dimeSiCambiadoEab()));
		nuevo.put("sodio",ficha.dimeSodio());
		nuevo.put("potasio",ficha.dimePotasio());
		nuevo.put("creatinina",ficha.dimeCreatinina());
		nuevo.put("fra",Boolean.toString(ficha.dimeSiFalloRenal()));
		nuevo.put("hematocrito",ficha.dimeHematocrito());
		nuevo.put("leucos",ficha.dimeLeucos());
		nuevo.put("cgs",ficha.dimeGcs());
		nuevo.put("cgs_cubierto",Boolean.toString(ficha.dimeSiGcsCubierto()));
		nuevo.put("cronico",Boolean.toString(ficha.dimeSiCronico()));
		nuevo.put("cronico_cu_noc",Boolean.toString(ficha.dimeSiCu()));
		nuevo.put("cronico_ce",Boolean.toString(ficha.dimeSiCe()));
		nuevo.put("cronico_cubierto",Boolean.toString(ficha.dimeSiCronicoCubierto()));
		nuevo.put("completo",Boolean.toString(ficha.dimeCompleto()));
		nuevo.put("pasadoapachedirecto",Boolean.toString(ficha.dimeSiApacheDirecto()));
		nuevo.put("puntosedad",ficha.dimePuntosporEdad());
		nuevo.put("puntostemp",ficha.dimePuntosporTemp());
		nuevo.put("puntospam",ficha.dimePuntosporPam());
		nuevo.put("puntosfc",ficha.dimePuntosporFc());
		nuevo.put("puntosfr",ficha.dimePuntosporFr());
		nuevo.put("puntospo2",ficha.dimePuntosporPo2()); 
		nuevo.put("puntosgaao2",ficha.dimePuntosporgAao2());
		nuevo.put("resultadogaao2",ficha.dimeGAao2());
		nuevo.put("puntosph",ficha.dimePuntosporPh());
		nuevo.put("puntoshco3",ficha.dimePuntosporHco3());
		nuevo.put("puntossodio",ficha.dimePuntosporSodio());
		nuevo.put("puntospotasio",ficha.dimePuntosporPotasio());
		nuevo.put("puntoscreatinina",ficha.dimePuntosporCreatinina());
		nuevo.put("puntosleucocitos",ficha.dimePuntosporLeucocitos());
		nuevo.put("puntoshematocrito",ficha.dimePuntosporHematocrito());
		nuevo.put("puntoscgs",ficha.dimePuntosporCgs());
		nuevo.put("puntoscu",ficha.dimePuntosporCu());
		nuevo.put("puntosce",ficha.dimePuntosporCe());
		
		// The result of insert is not checked. The code is read back below instead.
		db.insert("Apache", null, nuevo);
		// With AUTOINCREMENT the row just inserted has the highest codigo. If the insert adds
		// nothing, this returns the previous highest code, or -1 when the table is empty.
		Cursor c = db.rawQuery("select codigo from Apache order by codigo desc limit 1", null);
		int id=-1;
		if (c.moveToFirst())
			id=c.getInt(0);
		c.close();
		return id;
	}

	/**
	 * Sustituye los datos de la base por los que hay en ficha
	 * @param ficha Ficha a grabar en BD
	 */
	public void sustituyeDatos(FichaApache ficha) {
		Calendar fecha=Calendar.getInstance();
		SimpleDateFormat formato_fecha=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		String fecha_cadena=formato_fecha.format(fecha.getTime());
	
		ContentValues nuevo=new ContentValues();

		nuevo.put("fecha", fecha_cadena);
		nuevo.put("identidad",ficha.dimeIdentidad());
		nuevo.put("edad",ficha.dimeEdad());
		nuevo.put("temperatura",ficha.dimeTemp());
		nuevo.put("pas",ficha.dimePas());
		nuevo.put("pad",ficha.dimePad());
		nuevo.put("pam",ficha.dimePam());
		nuevo.put("cambiadopam",Boolean.toString(ficha.dimeSiCambiadoPam()));
		nuevo.put("fc",ficha.dimeFc());
		nuevo.put("fr",ficha.dimeFr());
		nuevo.put("fio2",ficha.dimeFio2());
		nuevo.put("oxigeno",ficha.dimePo2());
		nuevo.put("pco2",ficha.dimePco2());
		nuevo.put("metros",ficha.dimeMetros());
		nuevo.put("tempgases",ficha.dimeTempgases());
		nuevo.put("cambiadooxigenacion",Boolean.toString(ficha.dimeSiCambiadoOxigenacion()));
		nuevo.put("ph",ficha.dimePh());
		nuevo.put("hco3",ficha.dimeHco3());
		nuevo.put("cambiadoeab",Boolean.toString(ficha.dimeSiCambiadoEab()));
		nuevo.put("sodio",ficha.dimeSodio());
		nuevo.put("potasio",ficha.dimePotasio());
		nuevo.put("creatinina",ficha.dimeCreatinina());
		nuevo.put("fra",Boolean.toString(ficha.dimeSiFalloRenal()));
		nuevo.put("hematocrito",ficha.dimeHematocrito());
		nuevo.put("leucos",ficha.dimeLeucos());
		nuevo.put("cgs",ficha.dimeGcs());
		nuevo.put("cgs_cubierto",Boolean.toString(ficha.dimeSiGcsCubierto()));
		nuevo.put("cronico",Boolean.toString(ficha.dimeSiCronico()));
		nuevo.put("cronico_cu_noc",Boolean.toString(ficha.dimeSiCu()));
		nuevo.put("cronico_ce",Boolean.toString(ficha.dimeSiCe()));
		nuevo.put("cronico_cubierto",Boolean.toString(ficha.dimeSiCronicoCubierto()));
		nuevo.put("completo",Boolean.toString(ficha.dimeCompleto()));
		nuevo.put("pasadoapachedirecto",Boolean.toString(ficha.dimeSiApacheDirecto()));
		nuevo.put("puntosedad",ficha.dimePuntosporEdad());
		nuevo.put("puntostemp",ficha.dimePuntosporTemp());
		nuevo.put("puntospam",ficha.dimePuntosporPam());
		nuevo.put("puntosfc",ficha.dimePuntosporFc());
		nuevo.put("puntosfr",ficha.dimePuntosporFr());
		nuevo.put("puntospo2",ficha.dimePuntosporPo2()); 
		nuevo.put("puntosgaao2",ficha.dimePuntosporgAao2());
		nuevo.put("resultadogaao2",ficha.dimeGAao2());
		nuevo.put("puntosph",ficha.dimePuntosporPh());
		nuevo.put("puntoshco3",ficha.dimePuntosporHco3());
		nuevo.put("puntossodio",ficha.dimePuntosporSodio());
		nuevo.put("puntospotasio",ficha.dimePuntosporPotasio());
		nuevo.put("puntoscreatinina",ficha.dimePuntosporCreatinina());
		nuevo.put("puntosleucocitos",ficha.dimePuntosporLeucocitos());
		nuevo.put("puntoshematocrito",ficha.dimePuntosporHematocrito());
		nuevo.put("puntoscgs",ficha.dimePuntosporCgs());
		nuevo.put("puntoscu",ficha.dimePuntosporCu());
		nuevo.put("puntosce",ficha.dimePuntosporCe());		
		
		String whereClause = "codigo=?";
		String[] whereArgs = {Integer.toString(ficha.dimeCodigo())};  
		db.update("Apache", nuevo, whereClause, whereArgs);
	}

	/**
	 * Cierra el acceso a los datos
	 */
	public void cierraDatos() {
		// Requires a prior abreDatosLectura or abreDatosEscritura, because db stays null until one
		// of them runs. Close any cursors obtained from dimeItem or dimeFicha first.
		db.close();
	}

	/**
	 * Busca algún item que contenga la cadena pasada (% automático a ambos lados)
	 *
	 * @param idbuscado	identidad buscada
	 * @return Cursor con elementos de la búsqueda
	 */
	public Cursor dimeItem(String idbuscado) {
		// Any % or _ inside idbuscado also acts as a wildcard. An empty idbuscado matches every
		// non-null identity. SQLite LIKE ignores case only for ASCII letters.
		String []argumentos={"%"+idbuscado+"%"};
		// The caller owns the returned cursor and must close it.
		return db.rawQuery("SELECT codigo, fecha, identidad from Apache WHERE identidad LIKE ? ORDER BY fecha DESC", argumentos);
	}
	
	/**
	 * Busca las fichas grabadas con esa identidad, de la más reciente a la más antigua
	 *
	 * @param idbuscado	identidad buscada
	 * @return Cursor con elementos de la búsqueda
	 */
	public Cursor dimeFicha(String idbuscado) {
		String []argumentos={idbuscado};
		// The caller owns the returned cursor and must close it.
		return db.rawQuery("SELECT * from Apache WHERE identidad=? ORDER BY fecha DESC", argumentos);
	}
	

	/**
	 * Lee la ficha más reciente grabada con esa identidad
	 * @param idbuscado Identidad de la ficha a leer
	 * @return FichaApache con la ficha leída
	 */
	public FichaApache dimeFichaGrabada(String idbuscado) {
		String []argumentos={idbuscado};	

		// The numeric indices below follow the column order of the CREATE TABLE in
		// ApacheSQLiteHelper (0 codigo, 1 fecha, 2 identidad, 3 edad, ...). Adding or reordering
		// columns there shifts every index.
		Cursor cursor=db.rawQuery("SELECT * from Apache WHERE identidad=? ORDER BY fecha DESC limit 1", argumentos);

		// If no row matches, this fresh ficha is returned unchanged. The caller cannot tell it
		// apart from a loaded one except by its contents.
		FichaApache ficha=new FichaApache(contexto);
		
		if (cursor.moveToFirst()) {
			do {
				ficha.ponCodigo(cursor.getInt(0));
				ficha.ponIdentidad(cursor.getString(2));
				ficha.ponEdad(cursor.getInt(3));
				ficha.ponTemp(cursor.getDouble(4));
				ficha.ponPas(cursor.getInt(5));
				ficha.ponPad(cursor.getInt(6));
				ficha.ponPam(cursor.getInt(7));
				ficha.ponCambiadoPam(Boolean.parseBoolean(cursor.getString(8)));
				ficha.ponFC(cursor.getInt(9));
				ficha.ponFR(cursor.getInt(10));
				// Columns 11 to 15 are fio2, oxigeno, pco2, metros and tempgases, in the argument
				// order of ponOxigenacion.
				ficha.ponOxigenacion(cursor.getDouble(11), cursor.getDouble(12),cursor.getDouble(13),cursor.getInt(14),cursor.getDouble(15));
				ficha.ponCambiadoOxigenacion(Boolean.parseBoolean(cursor.getString(16)));
				ficha.ponPh(cursor.getDouble(17));
				ficha.ponBicarbonato(cursor.getDouble(18));
				ficha.ponCambiadoEab(Boolean.parseBoolean(cursor.getString(19)));
				ficha.ponSodio(cursor.getInt(20));
				ficha.ponPotasio(cursor.getDouble(21));
				ficha.ponCreatinina(cursor.getDouble(22));
				ficha.ponFra(Boolean.parseBoolean(cursor.getString(23)));
				ficha.ponHematocrito(cursor.getDouble(24));
				ficha.ponLeucocitos(cursor.getDouble(25));
				ficha.ponCgs(cursor.getInt(26));
				ficha.ponGcsCubierto(Boolean.parseBoolean(cursor.getString(27)));
				ficha.ponCronico(Boolean.parseBoolean(cursor.getString(28)));
				ficha.ponCuNc(Boolean.parseBoolean(cursor.getString(29)));
				ficha.ponCe(Boolean.parseBoolean(cursor.getString(30)));
				ficha.ponCronicoCubierto(Boolean.parseBoolean(cursor.getString(31)));
				ficha.ponApacheDirecto(Boolean.parseBoolean(cursor.getString(33)));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return ficha;
	}	

	/**
	 * Lee los datos de una ficha buscada directamente
	 * @param codigo Código de la ficha
	 * @return FichaApache con la ficha leída
	 */
	public FichaApache dimeFichaGrabada(int codigo) {
		String []argumentos={Integer.toString(codigo)};

		// codigo is the primary key, so the loop below runs at most once.
		Cursor cursor=db.rawQuery("SELECT * from Apache WHERE codigo=?", argumentos);

		FichaApache ficha=new FichaApache(contexto);
		
		if (cursor.moveToFirst()) {
			do {
				ficha.ponCodigo(cursor.getInt(0));
				ficha.ponIdentidad(cursor.getString(2));
				ficha.ponEdad(cursor.getInt(3));
				ficha.ponTemp(cursor.getDouble(4));
				ficha.ponPas(cursor.getInt(5));
				ficha.ponPad(cursor.getInt(6));
				ficha.ponPam(cursor.getInt(7));
				ficha.ponCambiadoPam(Boolean.parseBoolean(cursor.getString(8)));
				ficha.ponFC(cursor.getInt(9));
				ficha.ponFR(cursor.getInt(10));
				ficha.ponOxigenacion(cursor.getDouble(11), cursor.getDouble(12),cursor.getDouble(13),cursor.getInt(14),cursor.getDouble(15));
				ficha.ponCambiadoOxigenacion(Boolean.parseBoolean(cursor.getString(16)));
				ficha.ponPh(cursor.getDouble(17));
				ficha.ponBicarbonato(cursor.getDouble(18));
				ficha.ponCambiadoEab(Boolean.parseBoolean(cursor.getString(19)));
				ficha.ponSodio(cursor.getInt(20));
				ficha.ponPotasio(cursor.getDouble(21));
				ficha.ponCreatinina(cursor.getDouble(22));
				ficha.ponFra(Boolean.parseBoolean(cursor.getString(23)));
				ficha.ponHematocrito(cursor.getDouble(24));
				ficha.ponLeucocitos(cursor.getDouble(25));
				ficha.ponCgs(cursor.getInt(26));
				ficha.ponGcsCubierto(Boolean.parseBoolean(cursor.getString(27)));
				ficha.ponCronico(Boolean.parseBoolean(cursor.getString(28)));
				ficha.ponCuNc(Boolean.parseBoolean(cursor.getString(29)));
				ficha.ponCe(Boolean.parseBoolean(cursor.getString(30)));
				ficha.ponCronicoCubierto(Boolean.parseBoolean(cursor.getString(31)));
				ficha.ponApacheDirecto(Boolean.parseBoolean(cursor.getString(33)));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return ficha;
	}	
	
	
	/**
	 * Devuelve si hay o no ficha grabada para esa identidad
	 * @param identidad Identidad a chequear
	 * @param consulta Si se quiere consultar
	 * @return -1 si no se consulta, o el número de fichas encontradas (0 o 1)
	 */
	public int dimeFichaGrabada(String identidad, boolean consulta) {
		// Because of "limit 1", the count is only ever 0 or 1.
		if (consulta) {
			String []argumentos={identidad};
			Cursor cursor=db.rawQuery("SELECT * from Apache WHERE identidad=? "+"ORDER BY fecha DESC limit 1", argumentos);
			int encontradas=cursor.getCount();
			cursor.close();
			return encontradas;
		}
		else
			return -1;
	}
	
	/**
	 * Se borra la ficha indicada
	 * 
	 * @param codigoficha	Código de la ficha a borrar
	 */
	public void borraFicha(String codigoficha) {
		// The code arrives as text. SQLite applies the INTEGER affinity of codigo to it before
		// comparing, so "5" matches row 5. An unknown code deletes nothing.
		db.execSQL("DELETE FROM"+" Apache WHERE codigo=?", new Object[]{codigoficha});
	}

}
