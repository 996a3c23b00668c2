/*
 * Covers saved records: the form is written to the DBApache database when the main activity pauses
 * or a new record starts, an incomplete record comes back when its identity is typed again, and
 * the Apache activity lists, filters, loads and deletes records before returning to the form. The
 * tests also reach the Disclaimer details screen and PideId. Most steps run on `principal` from
 * PruebaApp, and bd() reads the database directly to check what was stored.
 */
package org.zenranor.apache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FichasTest extends PruebaApp {

	/**
	 * Builds a new helper over the same database name and version on each call and returns a
	 * writable handle, so tests can query rows or rewrite them outside the app.
	 */
	private SQLiteDatabase bd() {
		return new ApacheSQLiteHelper(principal, "DBApache", null, 1).getWritableDatabase();
	}

	/** The search runs in its own thread: waits until its rows reach the list. */
	private ListView lista(Activity a, int filas) throws InterruptedException {
		// Tries up to 250 times with 20 ms sleeps, about five seconds, calling espera() each
		// round; the final assert turns a timeout into a row-count failure rather than a hang.
		ListView l = a.findViewById(R.id.listview);
		for (int i = 0; i < 250 && (l.getAdapter() == null || l.getAdapter().getCount() != filas); i++) {
			Thread.sleep(20);
			espera();
		}
		assertEquals(filas, l.getAdapter().getCount());
		return l;
	}

	/**
	 * Asking the adapter with no view to reuse builds a fresh row for position i, whose texts can
	 * be read without laying the list out.
	 */
	private static View fila(ListView l, int i) {
		return l.getAdapter().getView(i, null, l);
	}

	/** A complete record for Anabel, saved by starting a new one, and dated 2020. */
	private void guardaAnabel() {
		rellenaFicha();
		escribe(principal, R.id.editTextIdentidad, "Anabel");
		pulsa(principal, R.id.botonflotante);
		// The stored date is overwritten with a fixed value so that the list row's date can be
		// compared exactly later.
		bd().execSQL("UPDATE Apache SET fecha=? WHERE identidad=?", new Object[] {"2020-01-01 10:00", "Anabel"});
	}

	/** Anabel's record saved, then Ana's opened on the records screen from the central panel. */
	private ActivityController<Apache> abreFichas() {
		arranca();
		guardaAnabel();
		escribe(principal, R.id.editTextIdentidad, "Ana");
		escribe(principal, R.id.editTextEdad, "70");
		// The second identity has only an age, so the records screen opens on an incomplete
		// current record.
		pulsa(principal, R.id.panel);
		return abre(Apache.class);
	}

	@Test
	public void alSalirSeGuardaYLuegoSeSustituye() {
		arranca();
		escribe(principal, R.id.editTextIdentidad, "Ana");
		escribe(principal, R.id.editTextEdad, "70");
		escribe(principal, R.id.editTextResp, "30");
		// Pausing stores the record: 30 breaths per minute is in the band that starts at 25, hence
		// 1 point in puntosfr.
		control.pause();
		Cursor c = bd().rawQuery("SELECT puntosfr FROM Apache WHERE identidad='Ana'", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();
		control.resume();
		// 150 is in the heart-rate band that starts at 140, worth 3.
		escribe(principal, R.id.editTextFrec, "150");
		control.pause();
		c = bd().rawQuery("SELECT edad, fc, puntosfc, puntosfr FROM Apache WHERE identidad='Ana'", null);
		// Only one row: the second pause replaced the row for that identity and kept the age and
		// respiratory points stored before.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(70, c.getInt(0));
		assertEquals(150, c.getInt(1));
		assertEquals(3, c.getInt(2));
		assertEquals(1, c.getInt(3));
		c.close();
	}

	@Test
	public void laIdentidadRecuperaUnaFichaIncompleta() {
		arranca();
		guardaAnabel();
		escribe(principal, R.id.editTextIdentidad, "Ana");
		escribe(principal, R.id.editTextEdad, "70");
		// The floating button stores this age-only record and empties the form, as PrincipalTest
		// shows.
		pulsa(principal, R.id.botonflotante);

		// The identity is typed with focus on its field and focus then moves on; only after that
		// change and espera() are the stored age 70 and its 5 points expected back.
		principal.findViewById(R.id.editTextIdentidad).requestFocus();
		escribe(principal, R.id.editTextIdentidad, "Ana");
		principal.findViewById(R.id.editTextTemp).requestFocus();
		espera();
		assertEquals("70", texto(R.id.editTextEdad));
		assertEquals("5", desglose(0));

		// The same steps with the complete saved record's identity leave the age typed afterwards,
		// 40, in place and temperature unscored, so a complete record is not brought back this
		// way.
		pulsa(principal, R.id.botonflotante);
		principal.findViewById(R.id.editTextIdentidad).requestFocus();
		escribe(principal, R.id.editTextIdentidad, "Anabel");
		escribe(principal, R.id.editTextEdad, "40");
		principal.findViewById(R.id.editTextTemp).requestFocus();
		espera();
		assertEquals("40", texto(R.id.editTextEdad));
		assertEquals("?", desglose(1));
	}

	@Test
	public void laPantallaDeFichasBuscaCargaYVuelve() throws Exception {
		ActivityController<Apache> a = abreFichas();
		// The current record lacks data, so the result shows faltandatos, and the search box
		// starts with the current identity.
		assertEquals(principal.getString(R.string.faltandatos), texto(a.get(), R.id.resultado));
		assertEquals("Ana", texto(a.get(), R.id.busqueda));
		// The search text matches both identities because one contains the other; the incomplete
		// current record comes first with nd as its score and the saved one second with 17.
		ListView l = lista(a.get(), 2);
		assertEquals("Ana", texto(fila(l, 0), R.id.LiIdentidad));
		assertEquals("nd", texto(fila(l, 0), R.id.LiApache));
		assertEquals("Anabel", texto(fila(l, 1), R.id.LiIdentidad));
		assertEquals("17", texto(fila(l, 1), R.id.LiApache));
		assertEquals("2020-01-01 10:00", texto(fila(l, 1), R.id.LiFecha));

		// A substring found only in the longer identity narrows the list to one row.
		escribe(a.get(), R.id.busqueda, "bel");
		l = lista(a.get(), 1);
		fila(l, 0).findViewById(R.id.LiCarga).performClick();
		// Recreating the screen after loading checks that the loaded score 17 and its mortality
		// survive; 26.2 is the same figure the main form shows for 17.
		a.recreate();
		assertEquals("17", texto(a.get(), R.id.resultado));
		assertEquals(" 26.2", texto(a.get(), R.id.mortalidadRes));

		// Copy puts a three-line summary, GCS included, on the clipboard and toasts copiahecha.
		pulsa(a.get(), R.id.botonCopia);
		ClipboardManager cm = (ClipboardManager) principal.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Calculadora APACHE\nAPACHE II=17\nGCS=15", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(principal.getString(R.string.copiahecha), ShadowToast.getTextOfLatestToast());
		pulsa(a.get(), R.id.botonDetalles);
		assertEquals(Disclaimer.class.getName(), shadowOf(a.get()).getNextStartedActivity().getComponent().getClassName());

		// Back returns RESULT_OK, and the form now holds the loaded record's identity and its 17
		// points.
		a.get().onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(a.get()).getResultCode());
		vuelve(a);
		assertEquals("Anabel", texto(R.id.editTextIdentidad));
		assertEquals("17", texto(R.id.puntostotal));
		// A search message that comes after the screen is gone is dropped.
		new Apache.MiHandler(null).handleMessage(Message.obtain(null, Apache.BARRA_OCULTA));
	}

	@Test
	public void listarOtrasFichasNoCambiaLaActual() throws Exception {
		arranca();
		guardaAnabel();
		rellenaFicha();
		escribe(principal, R.id.editTextIdentidad, "Ana");
		pulsa(principal, R.id.resCron);
		// Chronic insufficiency with the urgent, non-surgical box adds 5, lifting the filled form
		// from 17 to 22.
		ActivityController<Cronica> c = abre(Cronica.class);
		((CheckBox) c.get().findViewById(R.id.tieneinsuficiencia)).setChecked(true);
		((CheckBox) c.get().findViewById(R.id.curgente_noq)).setChecked(true);
		pulsa(c.get(), R.id.aceptar);
		vuelve(c);
		assertEquals("22", texto(R.id.puntostotal));
		pulsa(principal, R.id.panel);
		ActivityController<Apache> a = abre(Apache.class);
		// The current record, 22, is listed first and the saved one, 17, second; back leaves the
		// form at 22, so listing the records loaded none of them.
		ListView l = lista(a.get(), 2);
		assertEquals("22", texto(fila(l, 0), R.id.LiApache));
		assertEquals("17", texto(fila(l, 1), R.id.LiApache));
		a.get().onBackPressed();
		vuelve(a);
		assertEquals("22", texto(R.id.puntostotal));
	}

	@Test
	public void borrarPreguntaAntes() throws Exception {
		ActivityController<Apache> a = abreFichas();
		ListView l = lista(a.get(), 2);

		// Delete asks first, and the negative button leaves both rows in the table.
		fila(l, 1).findViewById(R.id.LiCancela).performClick();
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(principal.getString(R.string.vasaborrar), shadowOf(dialogo).getMessage().toString());
		assertEquals(principal.getString(R.string.accionborrar), shadowOf(dialogo).getTitle().toString());
		dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		espera();
		assertEquals(2, bd().rawQuery("SELECT codigo FROM Apache", null).getCount());

		fila(l, 0).findViewById(R.id.LiCancela).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming on the current record's row deletes it, toasts sehaborrado and leaves one
		// row, the complete saved record.
		espera();
		assertEquals(principal.getString(R.string.sehaborrado), ShadowToast.getTextOfLatestToast());
		l = lista(a.get(), 1);
		assertEquals("Anabel", texto(fila(l, 0), R.id.LiIdentidad));
		assertEquals(0, bd().rawQuery("SELECT codigo FROM Apache WHERE identidad='Ana'", null).getCount());
	}

	@Test
	public void detallesMuestraLosPuntosSoloConFichaCompleta() {
		arranca();
		escribe(principal, R.id.editTextEdad, "70");
		// With only an age the record is incomplete, so Disclaimer hides its extra text and both
		// tables, and its copy button only toasts copianohecha.
		pulsa(principal, R.id.botonDetalles);
		ActivityController<Disclaimer> d = abre(Disclaimer.class);
		assertEquals(View.GONE, d.get().findViewById(R.id.disclaimer2).getVisibility());
		assertEquals(View.GONE, d.get().findViewById(R.id.tablaPuntos).getVisibility());
		assertEquals(View.GONE, d.get().findViewById(R.id.tablaCalculos).getVisibility());
		pulsa(d.get(), R.id.botonCopia);
		assertEquals(principal.getString(R.string.copianohecha), ShadowToast.getTextOfLatestToast());
		// The back button there finishes the screen.
		pulsa(d.get(), R.id.botonVolver);
		assertTrue(d.get().isFinishing());
		vuelve(d);

		rellenaFicha();
		// The filled form scores 17 with acid-base at 0; bicarbonate 20 adds 2, hence 19 in the
		// table.
		pulsa(principal, R.id.resEab);
		ActivityController<Eab> e = abre(Eab.class);
		escribe(e.get(), R.id.editTextHco3, "20");
		pulsa(e.get(), R.id.aceptar);
		vuelve(e);
		pulsa(principal, R.id.botonDetalles);
		d = abre(Disclaimer.class);
		assertEquals(View.VISIBLE, d.get().findViewById(R.id.tablaPuntos).getVisibility());
		assertEquals("5", texto(d.get(), R.id.editTextEdad));
		assertEquals("2", texto(d.get(), R.id.editTextEab));
		assertEquals("19", texto(d.get(), R.id.editTextApache));
		assertEquals("93", texto(d.get(), R.id.editTextPamRes));
		assertEquals("nd", texto(d.get(), R.id.editTextgAao2));
		assertEquals("15", texto(d.get(), R.id.editTextCgs));

		// With a complete record, copy sends an ACTION_SEND plain-text intent with
		// registroactividad as its subject instead of using the clipboard.
		pulsa(d.get(), R.id.botonCopia);
		Intent envio = shadowOf(d.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("text/plain", envio.getType());
		assertEquals(principal.getString(R.string.registroactividad), envio.getStringExtra(Intent.EXTRA_SUBJECT));
		String enviado = envio.getStringExtra(Intent.EXTRA_TEXT);
		// Each expected line must be followed by a newline, so every field is checked as a whole
		// line and not as the start of a longer value.
		for (String linea : new String[] {"Edad: 70", "Frecuencia cardiaca: 150", "Puntos por edad: 5",
				"Puntos por frecuencia respiratoria: 1", "Puntos por ácido-base: 2", "APACHE II obtenido: 19", "PAM calculada: 93"})
			assertTrue(linea, enviado.contains(linea + "\n"));
	}

	@Test
	public void pideIdDevuelveLaIdentidadEscrita() {
		// The identity arrives as the identidad extra and fills the box; the typed one goes back
		// under the same extra with RESULT_OK.
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PideId.class).putExtra("identidad", "Ana");
		PideId p = Robolectric.buildActivity(PideId.class, i).setup().get();
		assertEquals("Ana", texto(p, R.id.editTextId));
		escribe(p, R.id.editTextId, "Bea");
		pulsa(p, R.id.botonId);
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertEquals("Bea", shadowOf(p).getResultIntent().getStringExtra("identidad"));

		// A second instance from the same intent shows that cancel finishes with RESULT_CANCELED.
		p = Robolectric.buildActivity(PideId.class, i).setup().get();
		pulsa(p, R.id.botonCancela);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
		assertTrue(p.isFinishing());
	}
}
