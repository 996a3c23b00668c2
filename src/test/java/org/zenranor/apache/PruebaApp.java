package org.zenranor.apache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives the app as a user does: starts it through its launcher, types, taps, opens the screen
 * that a tap started and brings its result back to the main form.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {
	ActivityController<Principal> control;
	Principal principal;
	private ShadowActivity.IntentForResult pedido;

	void arranca() {
		Context app = RuntimeEnvironment.getApplication();
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		control = Robolectric.buildActivity(Principal.class, lanzador).setup();
		principal = control.get();
	}

	/** Each points message starts a 5 s timer thread; none may clear a later test's screen. */
	@After
	public void paraTemporizadores() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().endsWith("Principal$BorraPuntos")) t.interrupt();
	}

	static void espera() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void escribe(Activity a, int id, String texto) {
		((TextView) a.findViewById(id)).setText(texto);
		espera();
	}

	static void pulsa(Activity a, int id) {
		a.findViewById(id).performClick();
		espera();
	}

	static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	String texto(int id) {
		return texto(principal, id);
	}

	/** The item's points in the breakdown, in the form's order starting at 0. */
	String desglose(int item) {
		return texto(R.id.puntosdesglose).split("\\+| ")[item];
	}

	/** Brings up the screen that the main form has just started, as the system would. */
	<T extends Activity> ActivityController<T> abre(Class<T> clase) {
		pedido = shadowOf(principal).getNextStartedActivityForResult();
		assertEquals(clase.getName(), pedido.intent.getComponent().getClassName());
		control.pause();
		ActivityController<T> hijo = Robolectric.buildActivity(clase, pedido.intent).setup();
		control.stop();
		return hijo;
	}

	/** The started screen has finished: the main form comes back with its result. */
	void vuelve(ActivityController<? extends Activity> hijo) {
		ShadowActivity sombra = shadowOf(hijo.get());
		control.restart();
		if (pedido.requestCode >= 0)
			shadowOf(principal).receiveResult(pedido.intent, sombra.getResultCode(), sombra.getResultIntent());
		control.resume();
		hijo.pause().stop().destroy();
		espera();
	}

	/** Every item given: 5+3+0+3+1+0+0+0+1+3+0+1+0+0 = 17. */
	void rellenaFicha() {
		escribe(principal, R.id.editTextEdad, "70");
		escribe(principal, R.id.editTextTemp, "39.5");
		escribe(principal, R.id.editTextTAM, "93");
		escribe(principal, R.id.editTextFrec, "150");
		escribe(principal, R.id.editTextResp, "30");
		pulsa(principal, R.id.oxigenacion);
		pulsa(principal, R.id.eab);
		escribe(principal, R.id.editTextSodio, "140");
		escribe(principal, R.id.editTextPotasio, "3.2");
		escribe(principal, R.id.editTextCreatinina, "2.5");
		escribe(principal, R.id.editTextHematocrito, "40");
		escribe(principal, R.id.editTextLeucocitos, "16");
		pulsa(principal, R.id.gcs);
		pulsa(principal, R.id.cronica);
	}
}
