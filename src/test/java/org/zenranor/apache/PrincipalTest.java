/*
 * Checks the main form, Principal, as the launcher brings it up. It covers the points line and
 * breakdown term for each value, label taps that mark a value normal, and the APACHE II score and
 * mortality of a full record. It also covers acute renal failure, the help panel, copy, new
 * record, rotation, process restart, the about screen, settings and the tables. PruebaApp supplies
 * principal, control and the helpers, and ClaseGlobal holds the settings and the current record
 * across activities.
 */
package org.zenranor.apache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PrincipalTest extends PruebaApp {

	/**
	 * True only when the view itself is VISIBLE; the parents' visibility is not checked.
	 */
	private boolean visible(int id) {
		return principal.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void elLanzadorMuestraElFormulario() {
		arranca();
		for (int id : new int[] {R.id.editTextIdentidad, R.id.edad, R.id.temperatura, R.id.tension, R.id.gcs,
				R.id.cronica, R.id.panelayuda, R.id.ayuda, R.id.panel})
			assertTrue(visible(id));
		assertEquals("Edad", texto(R.id.edad));
		assertEquals(principal.getString(R.string.textoayuda), texto(R.id.ayuda));
		assertEquals(principal.getString(R.string.infovacia), texto(R.id.info));
	}

	@Test
	public void cadaCampoMuestraSusPuntos() throws Exception {
		arranca();
		// Each row holds the field, the value, the label string, the points and the breakdown
		// position; for example, temperature 39.5 is in the band that starts at 39, worth 3, and
		// leukocytes 45 in the one that starts at 40, worth 4.
		Object[][] casos = {
				{R.id.editTextEdad, "70", R.string.puntosxedad, 5, 0},
				{R.id.editTextTemp, "39.5", R.string.puntosxtemp, 3, 1},
				{R.id.editTextTAM, "45", R.string.puntosxpam, 4, 2},
				{R.id.editTextFrec, "150", R.string.puntosxfc, 3, 3},
				{R.id.editTextResp, "8", R.string.puntosxfr, 2, 4},
				{R.id.editTextSodio, "155", R.string.puntosxsodio, 2, 7},
				{R.id.editTextPotasio, "5.7", R.string.puntosxpotasio, 1, 8},
				{R.id.editTextCreatinina, "1.7", R.string.puntosxcreatinina, 2, 9},
				{R.id.editTextHematocrito, "47", R.string.puntosxhematocrito, 1, 10},
				{R.id.editTextLeucocitos, "45", R.string.puntosxleucocitos, 4, 11}};
		for (Object[] c : casos) {
			escribe(principal, (int) c[0], (String) c[1]);
			assertEquals(principal.getString((int) c[2]) + "=" + c[3], texto(R.id.puntosactual));
			assertEquals("" + c[3], desglose((int) c[4]));
			// Clearing the field empties the points line and puts "?" back in that term.
			escribe(principal, (int) c[0], "");
			assertEquals("", texto(R.id.puntosactual));
			assertEquals("?", desglose((int) c[4]));
		}
		// The points timer fires after the form has been left and collected: nothing fails.
		escribe(principal, R.id.editTextEdad, "70");
		principal.finish();
		control.pause().stop().destroy();
		// Dropping both references lets System.gc collect the activity before espera() runs what
		// is still queued.
		control = null;
		principal = null;
		// Just over five seconds, so the work started by the last entry is due.
		Thread.sleep(5100);
		System.gc();
		espera();
	}

	@Test
	public void tocarLaEtiquetaAlternaElDato() {
		arranca();
		// Age 80 scores 6; the first label tap shows OK and a normal age of 0 points, and the
		// second restores the typed 80 with its 6.
		escribe(principal, R.id.editTextEdad, "80");
		pulsa(principal, R.id.edad);
		assertTrue(visible(R.id.resNormalEdad));
		assertFalse(visible(R.id.editTextEdad));
		assertEquals("OK", texto(R.id.resNormalEdad));
		assertEquals("Edad normal = 0", texto(R.id.puntosactual));
		assertEquals("0", desglose(0));
		pulsa(principal, R.id.edad);
		assertTrue(visible(R.id.editTextEdad));
		assertEquals("6", desglose(0));

		// Oxygenation has no field on the form, so its label switches between the hint, unscored,
		// and OK at 0 points.
		String pista = principal.getString(R.string.oxigenacionescerohint);
		assertEquals(pista, texto(R.id.resOxigeno));
		pulsa(principal, R.id.oxigenacion);
		assertEquals("OK", texto(R.id.resOxigeno));
		assertEquals("0", desglose(5));
		pulsa(principal, R.id.oxigenacion);
		assertEquals(pista, texto(R.id.resOxigeno));
		assertEquals("?", desglose(5));

		// PAM directa: como un dato numérico
		pulsa(principal, R.id.tension);
		assertEquals("OK", texto(R.id.resTension));
		assertFalse(visible(R.id.editTextTAM));
		assertEquals("0", desglose(2));
		pulsa(principal, R.id.tension);
		assertTrue(visible(R.id.editTextTAM));
		assertEquals("?", desglose(2));

		// Sin PAM directa: entre OK y la pista de PAS y PAD
		((ClaseGlobal) principal.getApplication()).ponUsaTam(false);
		arranca();
		String pistaTam = principal.getString(R.string.tamescerohint);
		assertEquals(pistaTam, texto(R.id.resTension));
		assertFalse(visible(R.id.editTextTAM));
		pulsa(principal, R.id.tension);
		assertEquals("OK", texto(R.id.resTension));
		assertEquals("0", desglose(2));
		pulsa(principal, R.id.tension);
		assertEquals(pistaTam, texto(R.id.resTension));
		assertFalse(visible(R.id.editTextTAM));
		assertEquals("?", desglose(2));
	}

	@Test
	public void unaFichaCompletaDaElApacheYLaMortalidad() {
		arranca();
		rellenaFicha();
		// 5 + 3 + 0 + 3 + 1 + 0 + 0 + 0 + 1 + 3 + 0 + 1 + 0 + 0 = 17.
		assertEquals("5+3+0+3+1+0+0+0+1+3+0+1+0+0 = APACHE II", texto(R.id.puntosdesglose));
		assertEquals("17", texto(R.id.puntostotal));
		// -3.517 + 0.146 * 17 = -1.035; e^x / (1 + e^x) = 26.2 %
		assertEquals(principal.getString(R.string.info1) + " 26.2% " + principal.getString(R.string.info2), texto(R.id.info));
		assertTrue(visible(R.id.botonCopia));
		assertTrue(visible(R.id.botonDetalles));

		// Emptying one field makes the record incomplete: no total, the empty text, and the copy
		// and details buttons hidden.
		escribe(principal, R.id.editTextSodio, "");
		assertEquals("", texto(R.id.puntostotal));
		assertEquals(principal.getString(R.string.infovacia), texto(R.id.info));
		assertFalse(visible(R.id.botonCopia));
		assertFalse(visible(R.id.botonDetalles));
	}

	@Test
	public void elFracasoRenalDoblaLaCreatinina() {
		arranca();
		// 2.5 is in the creatinine band that starts at 2, worth 3; checking acute renal failure
		// doubles it to 6, and unchecking restores 3.
		escribe(principal, R.id.editTextCreatinina, "2.5");
		assertEquals("Puntos por creatinina=3", texto(R.id.puntosactual));
		pulsa(principal, R.id.checkFra);
		assertEquals("Puntos por creatinina=6", texto(R.id.puntosactual));
		assertEquals("6", desglose(9));
		pulsa(principal, R.id.checkFra);
		assertEquals("Puntos por creatinina=3", texto(R.id.puntosactual));
		assertEquals("3", desglose(9));
	}

	@Test
	public void laAyudaAcabaAlSegundoToqueYNoVuelve() {
		int[] etiquetas = {R.id.edad, R.id.temperatura, R.id.tension, R.id.fc, R.id.fr, R.id.oxigenacion, R.id.eab,
				R.id.sodio, R.id.potasio, R.id.creatinina, R.id.hematocrito, R.id.leucocitos, R.id.gcs, R.id.cronica};
		arranca();
		// While help is on, every label is drawn blue.
		assertTrue(visible(R.id.panelayuda));
		for (int id : etiquetas)
			assertEquals(Color.BLUE, ((TextView) principal.findViewById(id)).getCurrentTextColor());
		// The first tap shows the reprise text; the second closes help, toasts textoayudaok and
		// turns the labels black.
		pulsa(principal, R.id.temperatura);
		assertEquals(principal.getString(R.string.textoayudareprise), texto(R.id.ayuda));
		assertTrue(visible(R.id.panelayuda));
		pulsa(principal, R.id.temperatura);
		assertFalse(visible(R.id.panelayuda));
		assertEquals(principal.getString(R.string.textoayudaok), ShadowToast.getTextOfLatestToast());
		for (int id : etiquetas)
			assertEquals(Color.BLACK, ((TextView) principal.findViewById(id)).getCurrentTextColor());
		// A restarted form still has no help, so the choice is stored beyond the activity.
		arranca();
		assertFalse(visible(R.id.panelayuda));
	}

	@Test
	public void entendidoAcabaLaAyudaDeUnaVez() {
		arranca();
		pulsa(principal, R.id.comprendoayuda);
		assertFalse(visible(R.id.panelayuda));
		assertEquals(principal.getString(R.string.textoayudaok), ShadowToast.getTextOfLatestToast());
		arranca();
		assertFalse(visible(R.id.panelayuda));
	}

	@Test
	public void copiarLlevaElApacheAlPortapapelesYEmpiezaOtraFicha() {
		arranca();
		// Without a complete record, copy only toasts copianohecha.
		pulsa(principal, R.id.botonCopia);
		assertEquals(principal.getString(R.string.copianohecha), ShadowToast.getTextOfLatestToast());
		rellenaFicha();
		// With a complete record the summary goes to the clipboard and a new empty record starts,
		// with age and total cleared.
		pulsa(principal, R.id.botonCopia);
		ClipboardManager cm = (ClipboardManager) principal.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Calculadora APACHE\nAPACHE II=17\nGCS=15", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(principal.getString(R.string.copiahecha), ShadowToast.getTextOfLatestToast());
		assertEquals("", texto(R.id.editTextEdad));
		assertEquals("", texto(R.id.puntostotal));
	}

	@Test
	public void nuevaFichaVaciaElFormularioTrasGuardarLaAnterior() {
		arranca();
		escribe(principal, R.id.editTextIdentidad, "Ana");
		escribe(principal, R.id.editTextEdad, "70");
		// The floating button clears the form while the record it held is stored, and ApacheBD
		// reads it back by identity with age 70.
		pulsa(principal, R.id.botonflotante);
		assertEquals("", texto(R.id.editTextIdentidad));
		assertEquals("", texto(R.id.editTextEdad));
		assertEquals("?", desglose(0));
		ApacheBD bd = new ApacheBD(principal);
		bd.abreDatosLectura();
		assertEquals(70, bd.dimeFichaGrabada("Ana").dimeEdad());
		bd.cierraDatos();
	}

	@Test
	public void alGirarSeConservaLaFicha() {
		arranca();
		escribe(principal, R.id.editTextIdentidad, "Ana");
		escribe(principal, R.id.editTextEdad, "70");
		// Temperature is marked normal, oxygenation OK and acute renal failure checked, so
		// recreation must restore these toggles as well as the texts.
		pulsa(principal, R.id.temperatura);
		pulsa(principal, R.id.oxigenacion);
		pulsa(principal, R.id.checkFra);
		String antes = texto(R.id.puntosdesglose);
		control.recreate();
		principal = control.get();
		espera();
		assertEquals("Ana", texto(R.id.editTextIdentidad));
		assertEquals("70", texto(R.id.editTextEdad));
		assertTrue(visible(R.id.resNormalTemp));
		assertFalse(visible(R.id.editTextTemp));
		assertEquals("OK", texto(R.id.resOxigeno));
		assertTrue(((CheckBox) principal.findViewById(R.id.checkFra)).isChecked());
		assertEquals(antes, texto(R.id.puntosdesglose));

		// The process is killed in the background: the new one starts with an empty record.
		Bundle estado = new Bundle();
		// The state is saved to a Bundle and the record in ClaseGlobal is replaced with an empty
		// one, as when the process dies; the new activity must rebuild age and breakdown from the
		// Bundle alone.
		control.pause().saveInstanceState(estado).stop().destroy();
		((ClaseGlobal) principal.getApplication()).ponFicha(new FichaApache(principal));
		control = Robolectric.buildActivity(Principal.class).setup(estado);
		principal = control.get();
		espera();
		assertEquals("70", texto(R.id.editTextEdad));
		assertEquals(antes, texto(R.id.puntosdesglose));
	}

	@Test
	public void acercaDeMuestraLaVersion() {
		arranca();
		// About, opened from the menu, shows the software name, its version and the about text.
		shadowOf(principal).clickMenuItem(R.id.acercade);
		ActivityController<AcercaDe> acerca = abre(AcercaDe.class);
		assertEquals(principal.getString(R.string.software) + " v4.0.1 " + principal.getString(R.string.acercade),
				texto(acerca.get(), R.id.TextView01));
	}

	@Test
	public void ajustesYTablas() {
		arranca();
		pulsa(principal, R.id.botonSetup);
		ActivityController<Setup> setup = abre(Setup.class);
		// The Setup box with id checkFra is the direct-MAP setting, as the global flag checked
		// below shows.
		CheckBox tam = setup.get().findViewById(R.id.checkFra);
		CheckBox ayuda = setup.get().findViewById(R.id.checkMostrarAyuda);
		assertTrue(tam.isChecked());
		assertTrue(ayuda.isChecked());
		// The clicks change ClaseGlobal at once, before Setup is left.
		tam.performClick();
		ayuda.performClick();
		ClaseGlobal global = (ClaseGlobal) RuntimeEnvironment.getApplication();
		assertFalse(global.dimeUsaTam());
		assertFalse(global.dimeMostrarAyuda());
		setup.get().onBackPressed();
		vuelve(setup);
		// Back on the form, the MAP field is hidden and the systolic and diastolic hint is shown.
		assertFalse(visible(R.id.editTextTAM));
		assertEquals(principal.getString(R.string.tamescerohint), texto(R.id.resTension));

		pulsa(principal, R.id.botonAyuda);
		ActivityController<Tablas> tablas = abre(Tablas.class);
		ArrayList<View> vistas = new ArrayList<>();
		// The tables screen holds exactly one view with the Glasgow rule text.
		tablas.get().getWindow().getDecorView().findViewsWithText(vistas, "Glasgow: 15 menos el Glasgow", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, vistas.size());
	}
}
