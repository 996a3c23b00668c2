package org.zenranor.apache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here, where Robolectric is its host: resolves the launcher activity from the
 * manifest, brings it up with ClaseGlobal as the application and prints the texts the first
 * screen shows. Kept out of the test run; started by: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arranca() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		Activity pantalla = Robolectric.buildActivity(clase, lanzador).setup().get();
		System.out.println(app.getClass().getSimpleName() + " -> " + clase.getSimpleName());
		muestra(pantalla.getWindow().getDecorView());
	}

	private static void muestra(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof EditText) System.out.println("[" + ((EditText) v).getHint() + "] " + ((EditText) v).getText());
		else if (v instanceof TextView && ((TextView) v).length() > 0) System.out.println(((TextView) v).getText());
		else if (v.getContentDescription() != null) System.out.println("<" + v.getContentDescription() + ">");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) muestra(((ViewGroup) v).getChildAt(i));
	}
}
