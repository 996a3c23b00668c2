/*
 * Drives each screen the main form opens for one value: mean pressure from systolic and diastolic,
 * the min/max comparers, oxygenation, acid-base, Glasgow, chronic health and birth date. Each
 * screen is opened with a button, given input and closed with aceptar or back, and then the form's
 * points line and breakdown are checked, while the screen's own text shows the points as input
 * goes in. What a screen keeps, such as altitude or the Glasgow score, is checked on reopening.
 */
package org.zenranor.apache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PantallasTest extends PruebaApp {

	@Test
	public void tensionesDaLaPamDePasYPad() {
		((ClaseGlobal) org.robolectric.RuntimeEnvironment.getApplication()).ponUsaTam(false);
		arranca();
		pulsa(principal, R.id.resTension);
		ActivityController<Tensiones> t = abre(Tensiones.class);
		// Systolic alone is not enough; back then returns RESULT_CANCELED, and the form keeps its
		// hint and an unscored term.
		escribe(t.get(), R.id.editTextTAS, "200");
		assertEquals(principal.getString(R.string.faltandatos), texto(t.get(), R.id.puntostotal));
		t.get().onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(t.get()).getResultCode());
		vuelve(t);
		assertEquals(principal.getString(R.string.tamescerohint), texto(R.id.resTension));
		assertEquals("?", desglose(2));

		pulsa(principal, R.id.resTension);
		t = abre(Tensiones.class);
		escribe(t.get(), R.id.editTextTAS, "120");
		escribe(t.get(), R.id.editTextTAD, "80");
		// 120 and 80 score 0, and the stored mean is 93, matching (120 + 2 × 80) / 3 = 93.3 kept
		// as an integer.
		assertEquals("Eso son 0 puntos", texto(t.get(), R.id.puntostotal));
		pulsa(t.get(), R.id.aceptar);
		vuelve(t);
		assertEquals("OK", texto(R.id.resTension));
		assertEquals("0", desglose(2));
		assertEquals(93, ((ClaseGlobal) principal.getApplication()).dimeFicha().dimePam());
	}

	@Test
	public void maximoYMinimoGuardanElPeor() {
		arranca();
		Object[][] casos = {
				// campo, botón, pantalla, valor en la ficha, caja rellenada con él, la otra caja, valor, puntos, campo después
				{R.id.editTextTAM, R.id.botonTestTAM, Comparatam.class, "60", R.id.editTextMinTAM, "60", R.id.editTextMaxTAM, "165", 4, "165"},
				{R.id.editTextTemp, R.id.botonTestTemp, Comparatemp.class, "35", R.id.editTextMinTemp, "35.0", R.id.editTextMaxTemp, "104", 3, "40.0"},
				{R.id.editTextFrec, R.id.botonTestFrec, Comparafc.class, "50", R.id.editTextMinFC, "50", R.id.editTextMaxFC, "185", 4, "185"},
				{R.id.editTextResp, R.id.botonTestResp, Comparafr.class, "8", R.id.editTextMinFR, "8", R.id.editTextMaxFR, "36", 3, "36"},
				{R.id.editTextSodio, R.id.botonTestSodio, Comparasodio.class, "125", R.id.editTextMinSodio, "125", R.id.editTextMaxSodio, "161", 3, "161"},
				{R.id.editTextPotasio, R.id.botonTestPotasio, Comparapotasio.class, "3.0", R.id.editTextMinPotasio, "3.0", R.id.editTextMaxPotasio, "6.5", 3, "6.5"},
				{R.id.editTextCreatinina, R.id.botonTestCreatinina, Comparacreatinina.class, "0.4", R.id.editTextMinCreatinina, "0.4", R.id.editTextMaxCreatinina, "3.6", 4, "3.6"},
				{R.id.editTextHematocrito, R.id.botonTestHematocrito, Comparahematocrito.class, "25", R.id.editTextMinHematocrito, "25.0", R.id.editTextMaxHematocrito, "61", 4, "61.0"},
				{R.id.editTextLeucocitos, R.id.botonTestLeucocitos, Comparaleucocitos.class, "2", R.id.editTextMinLeucocitos, "2.0", R.id.editTextMaxLeucocitos, "41", 4, "41.0"}};
		// Each comparer keeps the worse of its two values. Temperature: 35 scores 1, and 104 in
		// the max box comes back as 40.0, which is (104 − 32) × 5 / 9 and scores 3, so 3 points
		// and 40.0 return to the form. Creatinine: 0.4 scores 2 and 3.6 scores 4, so 3.6 wins.
		for (Object[] c : casos) {
			escribe(principal, (int) c[0], (String) c[3]);
			pulsa(principal, (int) c[1]);
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> p = abre((Class<? extends Activity>) c[2]);
			// The min box opens holding the form's value, shown with a decimal for the double
			// fields, so 35 appears as 35.0.
			assertEquals(c[2].toString(), c[5], texto(p.get(), (int) c[4]));
			escribe(p.get(), (int) c[6], (String) c[7]);
			assertEquals(c[2].toString(), "Eso son " + c[8] + " puntos", texto(p.get(), R.id.puntostotal));
			pulsa(p.get(), R.id.aceptar);
			vuelve(p);
			// The form field takes the chosen value, and the points line ends with that value's
			// points.
			assertEquals(c[2].toString(), c[9], texto((int) c[0]));
			assertTrue(c[2].toString(), texto(R.id.puntosactual).endsWith("=" + c[8]));
		}

		// Sin valores, nada cambia
		pulsa(principal, R.id.botonTestFrec);
		// With the max box emptied the screen has no score; back cancels, and the heart rate set
		// in the loop, 185, stays.
		ActivityController<Comparafc> fc = abre(Comparafc.class);
		escribe(fc.get(), R.id.editTextMaxFC, "");
		assertEquals(principal.getString(R.string.faltandatos), texto(fc.get(), R.id.puntostotal));
		fc.get().onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(fc.get()).getResultCode());
		vuelve(fc);
		assertEquals("185", texto(R.id.editTextFrec));
	}

	@Test
	public void oxigenacionPuntuaPo2OGradienteYRecuerdaLaAltitud() {
		arranca();
		pulsa(principal, R.id.resOxigeno);
		ActivityController<Oxigenacion> o = abre(Oxigenacion.class);
		escribe(o.get(), R.id.editTextFio2, "40");
		escribe(o.get(), R.id.editTextPo2, "58");
		escribe(o.get(), R.id.editTextElevacion, "1000");
		// With FiO2 40 the PaO2 is scored: 58 is in the 55 to 60 band, worth 3.
		assertEquals("Eso son 3 puntos", texto(o.get(), R.id.puntostotal));
		pulsa(o.get(), R.id.aceptar);
		vuelve(o);
		assertEquals("OK", texto(R.id.resOxigeno));
		assertEquals("Puntos por oxigenación=3", texto(R.id.puntosactual));
		assertEquals("3", desglose(5));

		pulsa(principal, R.id.resOxigeno);
		o = abre(Oxigenacion.class);
		// Altitude is kept from the previous visit.
		assertEquals("1000", texto(o.get(), R.id.editTextElevacion));
		// a 1000 m: 0.9 * (674 - 47) - 40 / 0.8 - 60 = 454, 3 puntos (a nivel del mar serían 4)
		escribe(o.get(), R.id.editTextFio2, "90");
		escribe(o.get(), R.id.editTextPo2, "60");
		escribe(o.get(), R.id.editTextPco2, "40");
		// 454 is in the gradient band that starts at 350, hence 3.
		assertEquals("Eso son 3 puntos", texto(o.get(), R.id.puntostotal));
		escribe(o.get(), R.id.editTextElevacion, "");
		// Empty altitude means sea level: 0.9 × (760 − 47) − 50 − 60 = 531.7, which is at least
		// 500, so 4.
		assertEquals("Eso son 4 puntos", texto(o.get(), R.id.puntostotal));
		escribe(o.get(), R.id.editTextElevacion, "1000");
		// Back with 1000 restored leaves the form at 3 points for oxygenation.
		o.get().onBackPressed();
		vuelve(o);
		assertEquals("Puntos por oxigenación=3", texto(R.id.puntosactual));
		assertEquals("3", desglose(5));
	}

	@Test
	public void acidoBasePuntuaElPhYSiNoElBicarbonato() {
		arranca();
		rellenaFicha();
		pulsa(principal, R.id.resEab);
		ActivityController<Eab> e = abre(Eab.class);
		escribe(e.get(), R.id.editTextHco3, "20");
		// Bicarbonate 20 alone scores 2; pH 7.20, in the band that starts at 7.15, then gives 3
		// and takes over.
		assertEquals("Eso son 2 puntos", texto(e.get(), R.id.puntostotal));
		escribe(e.get(), R.id.editTextPh, "7.20");
		assertEquals("Eso son 3 puntos", texto(e.get(), R.id.puntostotal));
		pulsa(e.get(), R.id.aceptar);
		vuelve(e);
		assertEquals("OK", texto(R.id.resEab));
		assertEquals("Puntos por ácido-base=3", texto(R.id.puntosactual));
		assertEquals("3", desglose(6));

		pulsa(principal, R.id.resEab);
		e = abre(Eab.class);
		// Clearing the pH and leaving with back brings the form to the bicarbonate's 2.
		escribe(e.get(), R.id.editTextPh, "");
		e.get().onBackPressed();
		vuelve(e);
		assertEquals("Puntos por ácido-base=2", texto(R.id.puntosactual));
		assertEquals("2", desglose(6));

		// vaciar ambos deja la ficha sin puntuar
		pulsa(principal, R.id.resEab);
		e = abre(Eab.class);
		escribe(e.get(), R.id.editTextHco3, "");
		pulsa(e.get(), R.id.aceptar);
		// With both cleared, aceptar returns RESULT_CANCELED, yet the form loses its total and
		// shows infovacia.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(e.get()).getResultCode());
		vuelve(e);
		assertEquals("", texto(R.id.puntostotal));
		assertEquals(principal.getString(R.string.infovacia), texto(R.id.info));
	}

	@Test
	public void glasgowSumaLasRespuestasOTomaElEscrito() {
		arranca();
		pulsa(principal, R.id.resCGS);
		ActivityController<Cgs> g = abre(Cgs.class);
		escribe(g.get(), R.id.editTextCgs, "2");                                // fuera de 3 a 15
		((Spinner) g.get().findViewById(R.id.abreOjos)).setSelection(2);        // al dolor, 2
		((Spinner) g.get().findViewById(R.id.respuestaVerbal)).setSelection(1); // confusa, 4
		((Spinner) g.get().findViewById(R.id.respuestaMotora)).setSelection(1); // localiza, 5
		// The spinners sum to 2 + 4 + 5 = 11, and that total, not the typed 2, reaches the toast
		// and the form; 15 − 11 gives 4 points.
		pulsa(g.get(), R.id.aceptar);
		assertEquals("GCS=11", ShadowToast.getTextOfLatestToast());
		vuelve(g);
		assertEquals("OK", texto(R.id.resCGS));
		assertEquals("Puntos por Glasgow=4", texto(R.id.puntosactual));
		assertEquals("4", desglose(12));

		pulsa(principal, R.id.resCGS);
		g = abre(Cgs.class);
		assertEquals("11", texto(g.get(), R.id.editTextCgs));
		// A typed 7 left with back scores 15 − 7 = 8.
		escribe(g.get(), R.id.editTextCgs, "7");
		g.get().onBackPressed();
		vuelve(g);
		assertEquals("Puntos por Glasgow=8", texto(R.id.puntosactual));
	}

	@Test
	public void saludCronicaSegunLaCirugia() {
		arranca();
		// Each row holds the insufficiency, urgent non-surgical and elective boxes, then the
		// points: 5 with urgent or no surgery, 2 with elective surgery, 0 without insufficiency.
		int[][] respuestas = {{1, 1, 0, 5}, {1, 0, 1, 2}, {0, 0, 1, 0}};
		// Holds the previous round's boxes so that each reopening can be checked for keeping them.
		boolean[] antes = {false, false, false};
		for (int[] r : respuestas) {
			pulsa(principal, R.id.resCron);
			ActivityController<Cronica> c = abre(Cronica.class);
			int[] ids = {R.id.tieneinsuficiencia, R.id.curgente_noq, R.id.celectiva};
			for (int i = 0; i < 3; i++) {
				CheckBox caja = c.get().findViewById(ids[i]);
				assertEquals(antes[i], caja.isChecked());
				caja.setChecked(r[i] == 1);
				antes[i] = r[i] == 1;
			}
			pulsa(c.get(), R.id.aceptar);
			vuelve(c);
			assertEquals("OK", texto(R.id.resCron));
			assertEquals("Puntos por salud crónica=" + r[3], texto(R.id.puntosactual));
			assertEquals("" + r[3], desglose(13));
		}
	}

	@Test
	public void laFechaDeNacimientoDaLaEdad() {
		arranca();
		// Going six months further back than 76 years keeps the age at 76 whatever the date of the
		// run.
		LocalDate nacimiento = LocalDate.now().minusYears(76).minusMonths(6);
		pulsa(principal, R.id.botonEdadCalc);
		ActivityController<CalculaEdad> c = abre(CalculaEdad.class);
		((DatePicker) c.get().findViewById(R.id.introduceFecha)).updateDate(
				nacimiento.getYear(), nacimiento.getMonthValue() - 1, nacimiento.getDayOfMonth());
		pulsa(c.get(), R.id.aceptar);
		vuelve(c);
		// 76 is in the age band that starts at 75, worth 6.
		assertEquals("76", texto(R.id.editTextEdad));
		assertEquals("Puntos por edad=6", texto(R.id.puntosactual));

		pulsa(principal, R.id.botonEdadCalc);
		c = abre(CalculaEdad.class);
		DatePicker fecha = c.get().findViewById(R.id.introduceFecha);
		// Reopening shows the stored birth date again.
		assertEquals(nacimiento.getYear(), fecha.getYear());
		assertEquals(nacimiento.getMonthValue() - 1, fecha.getMonth());
		assertEquals(nacimiento.getDayOfMonth(), fecha.getDayOfMonth());
	}
}
