/*
 * Main data-entry screen of an APACHE II calculator, built around one FichaApache record held in
 * ficha. Each edit box, label tap and returning sub-screen writes a value into that record, sends
 * a short points message that clears itself, and redraws the breakdown, the total and the
 * mortality text. All view updates go through the static MiHandler as messages whose what codes
 * are the PON_, BORRA_ and RESET constants, and BorraPuntos threads post the delayed clear. The
 * record is published to ClaseGlobal in onPause and taken back in onResume. When it has data and
 * an identity it is also written to ApacheBD. ponNuevaPantalla refills every panel from the record
 * with the listeners muted, and ClaseAyuda runs a help mode that counts label taps.
 */
package org.zenranor.apache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;

/**
 * Activity whose lifecycle decides where the record lives. onCreate binds views and listeners and
 * creates a blank record. onPause saves it and hands it to global. onResume replaces ficha with
 * global's copy and redraws it. onActivityResult refreshes the single panel whose sub-screen
 * returned.
 */
public class Principal extends Activity
{
	// ##### Variables generales

	boolean desactivanotificaciones;

	// Valores que lanzan pantallas especificas
	private final static int PANTALLA_EDAD = 0;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. PANTALLA_EDAD above
	 * is 0. Every code in use must stay distinct, because the switch picks its branch by value
	 * alone.
	 */
	private final static int PANTALLA_TEMP = 1;
	private final static int PANTALLA_TENSIONES = 2;
	private final static int PANTALLA_TAM = 3;
	private final static int PANTALLA_FC = 4;
	private final static int PANTALLA_FR = 5;
	private final static int PANTALLA_OXIGENACION = 6;
	private final static int PANTALLA_EAB = 7;
	private final static int PANTALLA_SODIO = 8;
	private final static int PANTALLA_POTASIO = 9;
	private final static int PANTALLA_CREATININA = 10;
	private final static int PANTALLA_HEMATOCRITO = 11;
	private final static int PANTALLA_LEUCOCITOS = 12;
	private final static int PANTALLA_GCS = 13;
	private final static int PANTALLA_CRONICO = 14;
	private final static int PANTALLA_APACHE = 20;

	/**
	 * What codes for the messages MiHandler.handleMessage understands. Only their distinctness
	 * matters, not their order. BORRA_PUNTOS_ACTUAL is the one posted from the background
	 * BorraPuntos threads.
	 */
	private final static int PON_PUNTOS_ACTUAL = 1;
	private final static int PON_DESGLOSE = 3;
	private final static int PON_RESULTADO = 4;
	private final static int RESET = 5;
	private final static int BORRA_PUNTOS_ACTUAL= 2;

	// Panel Ayuda
	ClaseAyuda manejaAyuda;
	/**
	 * Copy of the help preference read from ClaseGlobal. Each label tap checks it before counting
	 * a step in ClaseAyuda, and ClaseAyuda rewrites it when help is turned on or off.
	 */
	boolean globalmostraayuda; // Show help mode ?
	LinearLayout panelayuda;
	TextView textoAyuda,mostrarAyuda;

	// ##### Variables principales
	EditText txtIdentidad,
	txtEdad,
	txtTemp,
	txtPam,
	txtFrec,
	txtResp,
	txtSodio,
	txtPotasio,
	txtCreatinina,
	txtHematocrito,
	txtLeucocitos;

	/**
	 * When true, the mean pressure is typed straight into the tension box. When false, the tension
	 * panel only shows OK or ND, and the value is left to the Tensiones screen opened from the
	 * status label. Read from ClaseGlobal in onCreate, in onRestart and, when global is missing,
	 * in onResume.
	 */
	boolean quierotampura; // use TAM ?

	TextView info;

	/**
	 * Each panel pairs an edit box with its status label and test button (see asignaElementos).
	 * The listeners read typed values through dimeDatoIntroducido and toggle modes through
	 * cambiaModo, whose returned value goes straight into the record.
	 */
	PanelInt panelEdad, panelFC, panelFR, panelSodio;
	PanelDouble panelTemperatura,panelPotasio,panelCrea,panelHcto,panelLeucos;
	PanelTension panelTension; // El panel de TAS Y TAD se maneja desde fuera!
	/**
	 * Panels for the items that are entered only on their own screens. They show OK, or ND with
	 * one of the hint texts kept below.
	 */
	PanelBoton panelOxigeno, panelEAB,panelGCS,panelCronico;

	private CheckBox cFra;

	// Texto que se muestra
	// cuando no hay estado "ok"

	String textoOxigenacionCero;
	String textoABCero;
	String textoGCSCero;
	String textoECCero;

	// Variables de fecha de nacimiento
	int AnioNacimiento, MesNacimiento, DiaNacimiento;
	/**
	 * Birth date last returned by the age calculator. lanzarEdadCalc sends it back so that screen
	 * reopens with it. Before the first result the three ints are 0 and this flag is false.
	 */
	boolean PuestaFechaNacimiento;
	boolean lanzadoDesdeSegPac = false;

	/**
	 * Pending clear for the points line. enviaPuntos interrupts it and starts a new one on every
	 * message, so only the timer of the most recent message survives.
	 */
	BorraPuntos borrapuntos;
	FloatingActionButton botonflotante;

	ImageButton bEdad;
	ImageButton bCopia, bDetalles, bSetup, bAyuda;
	ImageButton bTestFC, bTestFR, bTestTemp, bTestSodio, bTestPotasio,
		bTestCreatinina, bTestHematocrito, bTestLeucocitos;
	ImageButton bAcidoBase, bCgs, bCronica;

	ImageButton testTAM; // TAM comparison button

	/**
	 * Views that MiHandler writes to. panelpuntos receives the per-item points message,
	 * paneldesglose the breakdown and panelresultado the total.
	 */
	TextView panelpuntos, paneldesglose, panelresultado;

	LinearLayout panel;
	TextView edadok, tempok, taok, fcok, frok, naok, kok, creaok,hctook,
		leucosok, o2ok, eabok, cgsok, cronok;
	TextView introEdad, introTemp, introTAM, introFC, introFR, introO2,
		introEAB, introSodio, introPotasio, introCrea, introHcto,
		introLeucos, introGCS, introCronica;

	// data structures
	FichaApache ficha;
	/**
	 * Application-wide holder of the settings and of the current record. Its record is the
	 * hand-off point between this screen's lifecycle steps.
	 */
	ClaseGlobal global;

	boolean edadEsNormal, tempEsNormal, tensionEsNormal, fcEsNormal,
		frEsNormal, oxigenoEsNormal, eabEsNormal, sodioEsNormal,
		potasioEsNormal, creaEsNormal, hctoEsNormal, leucosEsNormal,
		gcsEsNormal,cronicaEsNormal;

	/**
	 * Static so that the static borraInfoPuntos, running on BorraPuntos threads, can reach it; it
	 * still holds the screen only through a weak reference. onResume replaces it with a handler
	 * for the current instance and onRestart creates one if missing, but onCreate does not, so
	 * every sender wraps sendMessage in a try that only logs.
	 */
	static private MiHandler manejador;

	/**
	 * Sets up the screen in a fixed order: settings, views, help, then listeners. asignaElementos
	 * must run before the registrations because they dereference the fields it fills. The
	 * listeners use the ficha field rather than a captured object, so they write into whatever
	 * record the field holds when they fire, starting with the blank one created at the end.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Log.d("Kal LOG: ","Hemos entrado en onCreate");
		// Asignamos el borrador de mensajes flotantes
		if (borrapuntos == null)
			borrapuntos = new BorraPuntos();

		// The cast only succeeds when the application object is a ClaseGlobal.
		global = (ClaseGlobal) getApplication();
		quierotampura = global.dimeUsaTam();
		globalmostraayuda = global.dimeMostrarAyuda();

		// Hint texts reused by ponNuevaPantalla and onActivityResult whenever a button panel has
		// to show ND.
		textoOxigenacionCero=getString(R.string.oxigenacionescerohint);
		textoABCero=getString(R.string.phescerohint);
		textoGCSCero=getString(R.string.gcsescerohint);
		textoECCero=getString(R.string.ecescerohint);

		boolean usatam = global.dimeUsaTam();
		asignaElementos(usatam);

		// Help panel
		manejaAyuda = new ClaseAyuda(globalmostraayuda);

		// Ajuste de clicks

		// el boton flotante crea una ficha nueva
		botonflotante.setOnClickListener(v -> lanzarNuevo());

		// Pressing the understood text ends help at once, however many counted taps remain.
		mostrarAyuda.setOnClickListener(v -> manejaAyuda.clickLoEntiendo());

		// ---- Escuchadores de texto

		txtIdentidad.setOnFocusChangeListener((v, hasFocus) ->
		{
			// Runs when focus leaves the identity box. If the database holds a record under that
			// identity and that record is not complete, it replaces the current one and the whole
			// screen is refilled. An empty box, an unknown identity or a complete saved record
			// leaves the screen untouched.
			if (!hasFocus)
			{
				String identidad = txtIdentidad.getText().toString();
				if (!identidad.isEmpty())
				{
					ApacheBD BaseDatos = new ApacheBD(getApplicationContext());
					BaseDatos.abreDatosLectura();
					// The two-argument lookup is only used as a count here: any positive result
					// means a stored record exists, and the one-argument form then loads it.
					int num = BaseDatos.dimeFichaGrabada(identidad, true);
					if (num > 0)
					{
						FichaApache aux = BaseDatos
								.dimeFichaGrabada(identidad);
						if (!aux.dimeCompleto())
						{
							// The field is assigned before the redraw because the listeners, the
							// later saves and onPause all use the field, not aux.
							ficha = aux;
							ponNuevaPantalla(ficha);
							muestraDesglose();
						}
					}
					// Closed on every path that opened the database, including when no record was
					// found or the stored one was complete.
					BaseDatos.cierraDatos();
				}
			}
		});

		// Age is taken from the panel's parsed value rather than the raw text. A result of -1
		// means nothing usable was typed, so the points line is cleared instead of being filled,
		// but the breakdown is still refreshed.
		txtEdad.addTextChangedListener(new TextChangedListener<EditText>(txtEdad)
		{
			@Override
			public void onTextChanged(EditText target, Editable editable)
			{
				if (!desactivanotificaciones)
				{
					// The value is stored even when it is -1, so clearing the box also clears the
					// age in the record.
					int textoedad = panelEdad.dimeDatoIntroducido();
					ficha.ponEdad(textoedad);
					if (textoedad != -1) {
						String mensaje = getString(R.string.puntosxedad)
							+ "="
							+ FichaApache
							.calculaPuntosPorEdad(textoedad);
						enviaPuntos(mensaje);
					}
					else{
						try {
							borraInfoPuntos();
						}
						catch(Exception e)
						{e.printStackTrace();}
					}
					// muestra completamente actualizado
					muestraDesglose();

				}
			}
		});

		// Same pattern as every decimal box below. Empty text stores -1 and clears the points line
		// at once. Otherwise the parsed value is stored and its points are shown, as read back
		// from the record.
		txtTemp.addTextChangedListener(new TextChangedListener<EditText>(txtTemp)
		{
			@Override
			public void onTextChanged(EditText target, Editable editable)
			{
				if (!desactivanotificaciones)
				{
					String temp = ""+editable.toString();
					if (temp.equals("")) {
						ficha.ponTemp(-1);
						borraInfoPuntos();
					}
					else {
						// Text such as a lone "." or "-" makes parseDouble throw. The temperature
						// then falls back to -1 and an empty message is sent, which blanks the
						// line but still restarts the five-second clear timer.
						try {
							ficha.ponTemp(Double.parseDouble(temp));
							String mensaje = getResources().getString(
									R.string.puntosxtemp)
									+ "="
									+ ficha.dimePuntosporTemp();
							enviaPuntos(mensaje);
						} catch (NumberFormatException nfe) {
							ficha.ponTemp(-1);
							enviaPuntos("");
						}
					}
					// muestra completamente actualizado
					muestraDesglose();

				}
			}
		});

		// Integer version of the same pattern for the mean pressure. The typed text is read with
		// parseInt, and the points shown come from the record after the value has been stored.
		txtPam.addTextChangedListener(new TextChangedListener<EditText>(txtPam)
		{
			@Override
			public void onTextChanged(EditText target, Editable editable)
			{
				if (!desactivanotificaciones)
				{
					String pam = ""+editable.toString();
					if (pam.equals("")) {
						ficha.ponPam(-1);
						borraInfoPuntos();
					}
					else {
						ficha.ponPam(Integer.parseInt(pam));
						String mensaje = getResources().getString(
								R.string.puntosxpam)
								+ "=" + ficha.dimePuntosporPam();
						enviaPuntos(mensaje);
					}
					// muestra completamente actualizado
					muestraDesglose();

				}
			}
		});

		// Heart rate follows the integer pattern: empty gives -1 and a cleared line, otherwise the
		// value and its points.
		txtFrec.addTextChangedListener(new TextChangedListener<EditText>(txtFrec)
		{
			@Override
			public void onTextChanged(EditText target, Editable editable)
			{
				if (!desactivanotificaciones)
				{
					String fc = ""+editable.toString();
					if (fc.equals("")) {
						ficha.ponFC(-1);
						borraInfoPuntos();
					}
					else {
						ficha.ponFC(Integer.parseInt(fc));
						String mensaje = getResources().getString(
								R.string.puntosxfc)
								+ "=" + ficha.dimePuntosporFc();
						enviaPuntos(mensaje);
					}
					// muestra completamente actualizado
					muestraDesglose();
				}
			}
		});

		// Respiratory rate, same integer pattern as the heart rate.
		txtResp.addTextChangedListener(new TextChangedListener<EditText>(txtResp)
		{
			@Override
			public void onTextChanged(EditText target, Editable editable)
			{
				if (!desactivanotificaciones)
				{
					String fr = ""+editable.toString();
					if (fr.equals("")) {
						ficha.ponFR(-1);
						borraInfoPuntos();
					}
					else {
						ficha.ponFR(Integer.parseInt(fr));
						String mensaje = getResources().getString(
								R.string.puntosxfr)
								+ "=" + ficha.dimePuntosporFr();
						enviaPuntos(mensaje);
					}
					// muestra completamente actualizado
					muestraDesglose();
				}
			}
		});

		// Sodium, same integer pattern.
		txtSodio.addTextChangedListener(new TextChangedListener<EditText>(txtSodio)
		{
			@Override
			public void onTextChanged(EditText target, Editable editable) {
				if (!desactivanotificaciones) {
					String sodio = "" + editable.toString();
					if (sodio.equals("")) {
						ficha.ponSodio(-1);
						borraInfoPuntos();
					}
					else {
						ficha.ponSodio(Integer.parseInt(sodio));
						String mensaje = getResources().getString(
								R.string.puntosxsodio)
								+ "=" + ficha.dimePuntosporSodio();
						enviaPuntos(mensaje);
					}
					// muestra completamente actualizado
					muestraDesglose();
				}
			}
		});

		// Potassium, same decimal pattern with a parse fallback to -1.
		txtPotasio.addTextChangedListener(new TextChangedListener<EditText>(txtPotasio)
		{
			@Override
			public void onTextChanged(EditText target, Editable editable)
			{

				if (!desactivanotificaciones)
				{
					String potasio = ""+editable.toString();

					if (potasio.equals("")) {
						ficha.ponPotasio(-1);
						borraInfoPuntos();
					}
					else {
						try {
							ficha.ponPotasio(Double.parseDouble(potasio));
							String mensaje = getResources().getString(
									R.string.puntosxpotasio)
									+ "="
									+ ficha.dimePuntosporPotasio();
							enviaPuntos(mensaje);
						} catch (NumberFormatException nfe) {
							ficha.ponPotasio(-1);
							enviaPuntos("");
						}
					}
					// muestra completamente actualizado
					muestraDesglose();

				}
			}
		});

		// Creatinine points are read from the record rather than from a static helper, because
		// they also depend on the renal-failure flag kept in the record.
		txtCreatinina.addTextChangedListener(new TextChangedListener<EditText>(txtCreatinina)
		{
			@Override
			public void onTextChanged(EditText target, Editable editable)
			{

				if (!desactivanotificaciones)
				{
					String crea = ""+editable.toString();

					if (crea.equals("")) {
						ficha.ponCreatinina(-1);
						borraInfoPuntos();
					}
					else {
						try {
							ficha.ponCreatinina(Double.parseDouble(crea));
							String mensaje = getResources().getString(
									R.string.puntosxcreatinina)
									+ "="
									+ ficha.dimePuntosporCreatinina();
							enviaPuntos(mensaje);
						} catch (NumberFormatException nfe) {
							ficha.ponCreatinina(-1);
							enviaPuntos("");
						}
					}
					// muestra completamente actualizado
					muestraDesglose();

				}
			}
		});


		// A click listener, not a checked-change one, so only user taps reach it. The setChecked
		// call in ponNuevaPantalla redraws the box without firing this code.
		cFra.setOnClickListener(v ->
		{
			if (!desactivanotificaciones)
			{
				// Both branches differ only in the flag passed to ponFra. The points are read
				// after the flag changes, because the flag changes how creatinine is scored.
				if (((CompoundButton) v).isChecked())
				{
					ficha.ponFra(true);
					String mensaje = getResources().getString(
							R.string.puntosxcreatinina) + "="+ ficha.dimePuntosporCreatinina();
					if(ficha.dimePuntosporCreatinina()>-1) // Si no se considera
						// no se notifica el cambio
						enviaPuntos(mensaje);
				}
				else
				{
					ficha.ponFra(false);
					String mensaje = getResources().getString(
							R.string.puntosxcreatinina) + "=" + ficha.dimePuntosporCreatinina();
					if(ficha.dimePuntosporCreatinina()>-1) // Si no se considera
					// no se notifica el cambio
					enviaPuntos(mensaje);
				}
				// muestra completamente actualizado
				muestraDesglose();
			}
		});


		txtHematocrito.addTextChangedListener(new TextChangedListener<EditText>(txtHematocrito)
		{
			@Override
			public void onTextChanged(EditText target, Editable editable)
			{
				if (!desactivanotificaciones)
				{
					String hcto = ""+editable.toString();
					if (hcto.equals("")) {
						ficha.ponHematocrito(-1);
						borraInfoPuntos();
					}
					else {
						try {
							ficha.ponHematocrito(Double.parseDouble(hcto));
							String mensaje = getResources().getString(
									R.string.puntosxhematocrito)
									+ "="
									+ ficha.dimePuntosporHematocrito();
							enviaPuntos(mensaje);
						} catch (NumberFormatException nfe) {
							ficha.ponHematocrito(-1);
							enviaPuntos("");
						}
					}
					// muestra completamente actualizado
					muestraDesglose();
				}
			}
		});


		txtLeucocitos.addTextChangedListener(new TextChangedListener<EditText>(txtLeucocitos)
		{
			@Override
			public void onTextChanged(EditText target, Editable editable)
			{
				if (!desactivanotificaciones)
				{
					String leuc = ""+editable.toString();
					if (leuc.equals(""))
					{
						ficha.ponLeucocitos(-1);
						borraInfoPuntos();
					} else
					{
						try {
							ficha.ponLeucocitos(Double.parseDouble(leuc));
							String mensaje = getResources().getString(
									R.string.puntosxleucocitos)
									+ "="
									+ ficha.dimePuntosporLeucocitos();
							enviaPuntos(mensaje);
						} catch (NumberFormatException nfe) {
							ficha.ponLeucocitos(-1);
							enviaPuntos("");
						}
					}
					// muestra completamente actualizado
					muestraDesglose();

				}
			}
		});

		// ---- Fin de los escuchadores de texto
		// ****************************
		// -------- Scriptlets para botones

		panel.setOnClickListener(v -> lanzarPantallaApache());

		bCopia.setOnClickListener(v -> lanzarCopia());

		bDetalles.setOnClickListener(v -> lanzarDetalles());

		bSetup.setOnClickListener(v -> lanzarSetup());

		bAyuda.setOnClickListener(v -> lanzarAyuda());


		bEdad.setOnClickListener(v -> lanzarEdadCalc());

		taok.setOnClickListener(v -> lanzarTensiones());

		testTAM.setOnClickListener(v -> lanzarTensionMedia());

		bTestFC.setOnClickListener(v -> lanzarTestFC());

		bTestFR.setOnClickListener(v -> lanzarTestFR());

		bTestTemp.setOnClickListener(v -> lanzarTestTemp());

		bTestSodio.setOnClickListener(v -> lanzarTestSodio());

		bTestPotasio.setOnClickListener(v -> lanzarTestPotasio());

		bTestCreatinina.setOnClickListener(v -> lanzarTestCreatinina());

		bTestHematocrito.setOnClickListener(v -> lanzarTestHematocrito());

		bTestLeucocitos.setOnClickListener(v -> lanzarTestLeucocitos());


		o2ok.setOnClickListener(v -> lanzarOxigenacion());

		eabok.setOnClickListener(v -> lanzarEab());

		cgsok.setOnClickListener(v -> lanzarCgs());

		cronok.setOnClickListener(v -> lanzarCron());

		// Tapping the age label flips the panel's mode through cambiaModo and stores the returned
		// value. A return of -2 still shows points, computed by calculaPuntosPorEdad(-2). A return
		// of -1 sends an empty message.
		introEdad.setOnClickListener(v -> {
			// While help is on, each label tap counts as one correct step in ClaseAyuda.
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();

			int nuevovalor=panelEdad.cambiaModo();
			ficha.ponEdad(nuevovalor);
			//muestra info
			String contenido = getString(R.string.edadescero) + " = " +
				FichaApache.calculaPuntosPorEdad(nuevovalor);
			// Integer labels test "negative but not -2" to blank the line; the decimal labels
			// below test the mirror condition, "0 or more, or exactly -2", to show it.
			if(nuevovalor < 0  && nuevovalor != -2 )
				enviaPuntos("");
			else {
				enviaPuntos(contenido);
			}

			muestraDesglose();
		});


		// Temperature label: same toggle, with the decimal form of the show condition. For example
		// 37.0 and -2 both show points, while -1 empties the line.
		introTemp.setOnClickListener(v -> {
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();

			double nuevovalor=panelTemperatura.cambiaModo();
			ficha.ponTemp(nuevovalor);
			//muestra info
			String contenido = getString(R.string.tempescero) +
				" = "+FichaApache.calculaPuntosPorTemperatura(nuevovalor);
			if(nuevovalor >= 0  || nuevovalor == -2 )
			{
				enviaPuntos(contenido);
			}
			else {
				enviaPuntos("");
			}
			muestraDesglose();
		});

		// With direct TAM entry, the tap behaves like the other numeric labels. Without it, only
		// the ignore value -2 is kept and shown as OK. Any other result is discarded to -1 and the
		// panel is marked ND, leaving the pressure to the Tensiones screen.
		introTAM.setOnClickListener(v -> {
			// manejaAyuda
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();

			int nuevovalor = panelTension.cambiaModo();
			String contenido = getString(R.string.tamescero);
			if (quierotampura)
			{
				ficha.ponPam(nuevovalor);
				//muestra info
				contenido = contenido +" = "+FichaApache.calculaPuntosPorPAM(nuevovalor);

				if (nuevovalor < 0 && nuevovalor != -2)
					// -1=sin valor, -2=ignorar
				{
					enviaPuntos("");
				} else {
					enviaPuntos(contenido);
				}
			}
			else
			{
				if(nuevovalor==-2)
				{
					ficha.ponPam(nuevovalor);
					panelTension.ponRespuestaOK();
					contenido = contenido + " = " + FichaApache.calculaPuntosPorPAM(nuevovalor);
					enviaPuntos(contenido);
				}
				else {
					ficha.ponPam(-1);
					enviaPuntos("");
					panelTension.ponRespuestaND();
				}
			}
			//muestra completamente actualizado
			muestraDesglose();

		});

		// Heart-rate label, same toggle pattern as age.
		introFC.setOnClickListener(v -> {
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();

			int nuevovalor = panelFC.cambiaModo();
			ficha.ponFC(nuevovalor);
			String contenido = getString(R.string.fcescero) + " = " +
							   FichaApache.calculaPuntosPorFC(nuevovalor);

			if(nuevovalor < 0 && nuevovalor !=-2)
				enviaPuntos("");
			else {
				enviaPuntos(contenido);
			}

			muestraDesglose();

		});


		// Respiratory-rate label, same toggle pattern as age.
		introFR.setOnClickListener(v -> {
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();

			int nuevovalor=panelFR.cambiaModo();
			ficha.ponFR(nuevovalor);

			String contenido = getString(R.string.frescero) + " = " +
				   FichaApache.calculaPuntosPorFR(nuevovalor);

			if(nuevovalor < 0 && nuevovalor != -2)
				enviaPuntos("");
			else {
				enviaPuntos(contenido);
			}

			muestraDesglose();

		});

		// The panel value is written into all five oxygenation fields at once. Anything but -1
		// marks oxygenation as changed, so -2 counts as covered. The points text scores that same
		// value as a PO2.
		introO2.setOnClickListener(v -> {
			String contenido = getString(R.string.oxigenacionescerohint);
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();
			int nuevovalor=panelOxigeno.cambiaModo(contenido);
			ficha.ponOxigenacion(nuevovalor,nuevovalor,nuevovalor,nuevovalor,nuevovalor);
			if(nuevovalor==-1) {
				ficha.ponCambiadoOxigenacion(false);
			}
			else
			{
				ficha.ponCambiadoOxigenacion(true);
			}
			contenido =	getString(R.string.oxigenacionescero) + " = " +
				FichaApache.calculaPuntosPorPO2((double) nuevovalor);

			if(nuevovalor < 0  && nuevovalor != -2 )
			{
				enviaPuntos("");
			}
			else {
				enviaPuntos(contenido);
			}
			muestraDesglose();
		});

		// Only pH receives the panel value; bicarbonate keeps whatever the record already held.
		// Any value other than -1 marks the acid-base item as changed.
		introEAB.setOnClickListener(v -> {
			String contenido = getString(R.string.phescerohint);
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();
			double nuevovalor = panelEAB.cambiaModo(contenido);
			ficha.ponPh(nuevovalor);
			if(nuevovalor!=-1)
				ficha.ponCambiadoEab(true);
			else
				ficha.ponCambiadoEab(false);

			contenido = getString(R.string.phescero) + " = "+
				FichaApache.calculaPuntosPorPh(nuevovalor);

			if(nuevovalor >= 0  || nuevovalor == -2 )
			{
				enviaPuntos(contenido);

			}
			else {
				enviaPuntos("");

			}
			muestraDesglose();
		});

		// Sodium label, same integer toggle pattern as age.
		introSodio.setOnClickListener(v -> {
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();
			int nuevovalor=panelSodio.cambiaModo();
			ficha.ponSodio(nuevovalor);

			String contenido = getString(R.string.sodioescero) +
				" = "+FichaApache.calculaPuntosPorSodio(nuevovalor);

			if(nuevovalor < 0 && nuevovalor != -2 )
			{
				enviaPuntos("");

			} else {
				enviaPuntos(contenido);

			}
			muestraDesglose();
		});

		// Potassium label, same decimal toggle pattern as temperature.
		introPotasio.setOnClickListener(v -> {
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();
			double nuevovalor=panelPotasio.cambiaModo();
			ficha.ponPotasio(nuevovalor);

			String contenido = getString(R.string.potasioescero) +
				" = "+FichaApache.calculaPuntosPorPotasio(nuevovalor);

			if(nuevovalor >= 0  || nuevovalor == -2 )
			{
				enviaPuntos(contenido);

			}
			else {
				enviaPuntos("");
			}
			//muestra completamente actualizado

			muestraDesglose();
		});

		// Creatinine label. Its points also take the stored renal-failure flag, so ticking the
		// checkbox changes what a later toggle reports.
		introCrea.setOnClickListener(v ->
		{
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();
			double nuevovalor = panelCrea.cambiaModo();
			ficha.ponCreatinina(nuevovalor);

			String contenido = getString(R.string.creatininaescero) +
				" = " + FichaApache.calculaPuntosPorCreatinina(
				nuevovalor,ficha.dimeSiFalloRenal());

			if (nuevovalor >= 0 || nuevovalor == -2 )
			{
				enviaPuntos(contenido);

			} else
			{
				enviaPuntos("");
			}

			// muestra completamente actualizado
			muestraDesglose();
		});

		// Hematocrit label, same decimal toggle pattern as temperature.
		introHcto.setOnClickListener(v ->
		{
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();
			double nuevovalor = panelHcto.cambiaModo();
			ficha.ponHematocrito(nuevovalor);

			String contenido = getString(R.string.hematocritoescero) +" = "
				   + FichaApache.calculaPuntosPorHematocrito(nuevovalor);

			if (nuevovalor >= 0 || nuevovalor == -2 )
			{
				enviaPuntos(contenido);

			} else
			{
				enviaPuntos("");
			}

			// muestra completamente actualizado
			muestraDesglose();
		});

		// Leukocyte label, same decimal toggle pattern as temperature.
		introLeucos.setOnClickListener(v ->
		{
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();
			double nuevovalor = panelLeucos.cambiaModo();
			ficha.ponLeucocitos(nuevovalor);

			String contenido = getString(R.string.leucosescero) + " = "
			   + FichaApache.calculaPuntosPorLeucocitos(nuevovalor);

			if (nuevovalor >= 0 || nuevovalor == -2)
			{
				enviaPuntos(contenido);

			} else
			{
				enviaPuntos("");
			}

			// muestra completamente actualizado
			muestraDesglose();
		});

		// Glasgow label. The item counts as covered only for -2 or a score from 0 to 15. For
		// example 14 is covered and shown, while -1 or 16 leaves it uncovered and empties the
		// line.
		introGCS.setOnClickListener(v -> {
			String contenido = getString(R.string.gcsescerohint);
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();
			int nuevovalor=panelGCS.cambiaModo(contenido);
			ficha.ponCgs(nuevovalor);
			contenido = getString(R.string.gcsescero) +
				" = " + FichaApache.calculaPuntosPorGCS(nuevovalor);
			if(nuevovalor == -2 || (nuevovalor >= 0  && nuevovalor <=15))
			{
				ficha.ponGcsCubierto(true);
				enviaPuntos(contenido);
			}
			else {
				ficha.ponGcsCubierto(false);
				enviaPuntos("");
			}

			muestraDesglose();

		});
		introCronica.setOnClickListener(v -> {
			// Al cambiar de modo se desmarca el cronico y solo queda
			// cubierto si el panel no vuelve a -1
			String contenido = getString(R.string.ecescerohint);
			//manejaAyuda con
			if(globalmostraayuda)
				manejaAyuda.clickCorrecto();
			int nuevovalor=panelCronico.cambiaModo(contenido);
			// The points text is built after this reset, so it is computed with the chronic flag
			// already cleared.
			ficha.ponCronico(false);
			contenido = getString(R.string.ecescero) +
				" = " + ficha.calculaPuntosPorCronico(nuevovalor, ficha.dimeSiCronicoCubierto());
			if(nuevovalor != -1)
			{
				ficha.ponCronicoCubierto(true);
				enviaPuntos(contenido);
			}
			else
			{
				// Returning to -1 also clears both chronic sub-flags, so a later redraw does not
				// report points left over from the Cronica screen.
				ficha.ponCronicoCubierto(false);
				ficha.ponCe(false);
				ficha.ponCuNc(false);
				enviaPuntos("");
			}
			// muestra el desglose actualizado
			muestraDesglose();
		});

		// ficha inicial vacia
		ficha = new FichaApache(Principal.this);
	}

	/**
	 * Runs on every pause, including when a sub-screen opens over this one. The record is
	 * therefore saved and published to global before the sub-screen starts, and onResume reads it
	 * back from there.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		grabaPantalla();
		// Actualizaremos global para que conozca SIEMPRE el estado de la ficha
		global.ponFicha(ficha);
	}

	/**
	 * Runs when coming back from the stopped state, before onResume. It rereads settings that may
	 * differ from those read in onCreate, and recreates the handler and the clear thread if
	 * missing. Help is rebuilt only when the stored preference says it is on.
	 */
	@Override
	public void onRestart()
	{
		super.onRestart();
		if(global==null)
		global = (ClaseGlobal) getApplication();

		globalmostraayuda = global.dimeMostrarAyuda();

		// Actualiza tambien el modo ayuda
		if (globalmostraayuda)
			manejaAyuda = new ClaseAyuda(true);

		if (manejador == null)
			manejador = new MiHandler(Principal.this);

		// Asignamos el borrador de mensajes flotantes
		if (borrapuntos == null)
			borrapuntos = new BorraPuntos();

		quierotampura = global.dimeUsaTam();

	}

	/**
	 * Always replaces ficha with global's record, so the screen shows whatever was last stored
	 * there: by onPause, onRestoreInstanceState or lanzarNuevo. The fresh unstarted BorraPuntos
	 * gives enviaPuntos a thread to interrupt; interrupting one that never started has no effect.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		borrapuntos=new BorraPuntos();
		Log.d("Kal LOG: ","Hemos entrado en onResume");
		if(global==null)
		{
			global=(ClaseGlobal) getApplication();
			globalmostraayuda = global.dimeMostrarAyuda();
			quierotampura = global.dimeUsaTam();

			if (globalmostraayuda)
				manejaAyuda = new ClaseAyuda(true);
		}

		// Recogemos la ficha de la global
		ficha = global.dimeFicha();
		// A new handler bound to this instance replaces the previous one. The messages sent below
		// are handled after onResume returns, on the main thread's loop.
		manejador = new MiHandler(Principal.this);
		Message m = Message.obtain();
		m.what = PON_DESGLOSE;
		m.obj = ficha.dimeDesglose();
		manejador.sendMessage(m);

		m = Message.obtain();
		m.what = PON_RESULTADO;

		// Same result logic as muestraDesglose. dimeMortalidad is shown as a percentage between
		// the two resource texts, and an incomplete record gets the empty-info text and an empty
		// total.
		if (ficha.dimeCompleto())
		{
			m.obj = ficha.dimeApache();
			manejador.sendMessage(m);

			String info1 = getResources().getString(R.string.info1);
			String info2 = getResources().getString(R.string.info2);
			String mostrar = info1 + " "+ ficha.dimeMortalidad() + "% " + info2;
			info.setText(mostrar);
		} else
		{
			m.obj = "";
			manejador.sendMessage(m);
			String mostrar = getResources().getString(R.string.infovacia);
			info.setText(mostrar);
		}

		// The TAM mode is reapplied before the refill so the tension panel is drawn under the
		// current setting.
		panelTension.ponModoTAM(quierotampura, getString(R.string.tamescerohint));
		ponNuevaPantalla(ficha);
	}

	/**
	 * Writes every record field under its own key; onRestoreInstanceState must read back with the
	 * same keys and types. Derived point values and the per-item flags are saved too.
	 */
	@Override
	protected void onSaveInstanceState(Bundle salvaestado)
	{
		super.onSaveInstanceState(salvaestado);

		// Within this class, the identity box only reaches the record here, in grabaPantalla and
		// in lanzarNuevo, so it is copied before saving.
		ficha.ponIdentidad(txtIdentidad.getText().toString());

		salvaestado.putString("identidad", ficha.dimeIdentidad());
		salvaestado.putInt("codigo", ficha.dimeCodigo());
		salvaestado.putInt("edad", ficha.dimeEdad());
		salvaestado.putDouble("temperatura", ficha.dimeTemp());
		salvaestado.putInt("pas", ficha.dimePas());
		salvaestado.putInt("pad", ficha.dimePad());
		salvaestado.putInt("pam", ficha.dimePam());
		salvaestado.putInt("fc", ficha.dimeFc());
		salvaestado.putInt("fr", ficha.dimeFr());
		salvaestado.putDouble("fio2", ficha.dimeFio2());
		salvaestado.putDouble("po2", ficha.dimePo2());
		salvaestado.putDouble("pco2", ficha.dimePco2());
		salvaestado.putInt("metros", ficha.dimeMetros());
		salvaestado.putDouble("tempgases", ficha.dimeTempgases());
		salvaestado.putDouble("gaao2", ficha.dimeGAao2());
		salvaestado.putDouble("ph", ficha.dimePh());
		salvaestado.putDouble("hco3", ficha.dimeHco3());
		salvaestado.putInt("sodio", ficha.dimeSodio());
		salvaestado.putDouble("potasio", ficha.dimePotasio());
		salvaestado.putDouble("creatinina", ficha.dimeCreatinina());
		salvaestado.putBoolean("ira", ficha.dimeSiFalloRenal());
		salvaestado.putDouble("hematocrito", ficha.dimeHematocrito());
		salvaestado.putDouble("leucocitos", ficha.dimeLeucos());
		salvaestado.putInt("gcs", ficha.dimeGcs());
		salvaestado.putBoolean("cronico", ficha.dimeSiCronico());
		salvaestado.putBoolean("cronico_cu_noc", ficha.dimeSiCu());
		salvaestado.putBoolean("cronico_ce", ficha.dimeSiCe());
		salvaestado.putBoolean("cronico_cubierto", ficha.dimeSiCronicoCubierto());
		salvaestado.putBoolean("pam_cubierto", ficha.dimeSiCambiadoPam());
		salvaestado.putBoolean("oxigenacion_cubierto", ficha.dimeSiCambiadoOxigenacion());
		salvaestado.putBoolean("eab_cubierto", ficha.dimeSiCambiadoEab());
		salvaestado.putBoolean("gcs_cubierto", ficha.dimeSiGcsCubierto());
		salvaestado.putInt("puntos_edad", ficha.dimePuntosporEdad());
		salvaestado.putInt("puntos_temperatura", ficha.dimePuntosporTemp());
		salvaestado.putInt("puntos_pam", ficha.dimePuntosporPam());
		salvaestado.putInt("puntos_fc", ficha.dimePuntosporFc());
		salvaestado.putInt("puntos_fr", ficha.dimePuntosporFr());
		salvaestado.putInt("puntos_o2", ficha.dimePuntosporPo2());
		salvaestado.putInt("puntos_gaao2", ficha.dimePuntosporgAao2());
		salvaestado.putInt("puntos_ph", ficha.dimePuntosporPh());
		salvaestado.putInt("puntos_hco3", ficha.dimePuntosporHco3());
		salvaestado.putInt("puntos_sodio", ficha.dimePuntosporSodio());
		salvaestado.putInt("puntos_potasio", ficha.dimePuntosporPotasio());
		salvaestado.putInt("puntos_creatinina", ficha.dimePuntosporCreatinina());
		salvaestado.putInt("puntos_leucocitos", ficha.dimePuntosporLeucocitos());
		salvaestado.putInt("puntos_hematocrito", ficha.dimePuntosporHematocrito());
		salvaestado.putInt("puntos_gcs", ficha.dimePuntosporCgs());
		salvaestado.putInt("puntos_cu", ficha.dimePuntosporCu());
		salvaestado.putInt("puntos_ce", ficha.dimePuntosporCe());

		salvaestado.putBoolean("edadEsNormal", edadEsNormal);
		salvaestado.putBoolean("tempEsNormal", tempEsNormal);
		salvaestado.putBoolean("tensionEsNormal", tensionEsNormal);
		salvaestado.putBoolean("fcEsNormal", fcEsNormal);
		salvaestado.putBoolean("frEsNormal", frEsNormal);
		salvaestado.putBoolean("oxigenoEsNormal", oxigenoEsNormal);
		salvaestado.putBoolean("eabEsNormal", eabEsNormal);
		salvaestado.putBoolean("sodioEsNormal", sodioEsNormal);
		salvaestado.putBoolean("potasioEsNormal", potasioEsNormal);
		salvaestado.putBoolean("creaEsNormal", creaEsNormal);
		salvaestado.putBoolean("hctoEsNormal", hctoEsNormal);
		salvaestado.putBoolean("leucosEsNormal", leucosEsNormal);
		salvaestado.putBoolean("gcsEsNormal", gcsEsNormal);
		salvaestado.putBoolean("cronicaEsNormal", cronicaEsNormal);
	}

	/**
	 * Runs only when a saved state exists, between onStart and onResume. It builds a fresh record
	 * key by key and then sets the button panels from the restored coverage flags.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle recobraestado)
	{
		super.onRestoreInstanceState(recobraestado);

		ficha=new FichaApache(Principal.this);
		ficha.ponIdentidad(recobraestado.getString("identidad"));

		ficha.ponCodigo(recobraestado.getInt("codigo"));

		ficha.ponEdad(recobraestado.getInt("edad"));

		ficha.ponTemp(recobraestado.getDouble("temperatura"));

		ficha.ponPas(recobraestado.getInt("pas"));

		ficha.ponPad(recobraestado.getInt("pad"));

		ficha.ponPam(recobraestado.getInt("pam"));

		ficha.ponFC(recobraestado.getInt("fc"));

		ficha.ponFR(recobraestado.getInt("fr"));

		// The five oxygenation values are restored in one call, in the order FiO2, PO2, PCO2,
		// metres and gas temperature.
		ficha.ponOxigenacion(recobraestado.getDouble("fio2"),
			recobraestado.getDouble("po2"),recobraestado.getDouble("pco2"),
			recobraestado.getInt("metros"),recobraestado.getDouble("tempgases"));

		ficha.ponPh(recobraestado.getDouble("ph"));

		ficha.ponBicarbonato(recobraestado.getDouble("hco3"));

		ficha.ponSodio(recobraestado.getInt("sodio"));

		ficha.ponPotasio(recobraestado.getDouble("potasio"));

		ficha.ponCreatinina(recobraestado.getDouble("creatinina"));

		ficha.ponFra(recobraestado.getBoolean("ira"));

		ficha.ponHematocrito(recobraestado.getDouble("hematocrito"));

		ficha.ponLeucocitos(recobraestado.getDouble("leucocitos"));

		ficha.ponCgs(recobraestado.getInt("gcs"));

		ficha.ponCronico(recobraestado.getBoolean("cronico"));

		ficha.ponCuNc(recobraestado.getBoolean("cronico_cu_noc"));

		ficha.ponCe(recobraestado.getBoolean("cronico_ce"));

		ficha.ponCronicoCubierto(recobraestado.getBoolean("cronico_cubierto"));

		ficha.ponCambiadoPam(recobraestado.getBoolean("pam_cubierto"));

		ficha.ponCambiadoOxigenacion(recobraestado.getBoolean("oxigenacion_cubierto"));

		ficha.ponCambiadoEab(recobraestado.getBoolean("eab_cubierto"));

		ficha.ponGcsCubierto(recobraestado.getBoolean("gcs_cubierto"));
		// onResume reads the record from global, so the rebuilt one is published there.
		global.ponFicha(ficha);

		// The per-item booleans are restored as they were saved.
		edadEsNormal=recobraestado.getBoolean("edadEsNormal");

		tempEsNormal=recobraestado.getBoolean("tempEsNormal");

		tensionEsNormal=recobraestado.getBoolean("tensionEsNormal");

		fcEsNormal=recobraestado.getBoolean("fcEsNormal");

		frEsNormal=recobraestado.getBoolean("frEsNormal");

		oxigenoEsNormal=recobraestado.getBoolean("oxigenoEsNormal");

		eabEsNormal=recobraestado.getBoolean("eabEsNormal");

		sodioEsNormal=recobraestado.getBoolean("sodioEsNormal");

		potasioEsNormal=recobraestado.getBoolean("potasioEsNormal");

		creaEsNormal=recobraestado.getBoolean("creaEsNormal");

		hctoEsNormal=recobraestado.getBoolean("hctoEsNormal");

		leucosEsNormal=recobraestado.getBoolean("leucosEsNormal");

		gcsEsNormal=recobraestado.getBoolean("gcsEsNormal");

		cronicaEsNormal=recobraestado.getBoolean("cronicaEsNormal");

		// Only the ND/OK form of the tension panel depends on the PAM flag. In direct-entry mode,
		// the refill in onResume sets the panel from the value itself.
		if(!quierotampura)
			panelTension.ponModoOK(ficha.dimeSiCambiadoPam());

		panelOxigeno.ponModoOK(ficha.dimeSiCambiadoOxigenacion());
		panelEAB.ponModoOK(ficha.dimeSiCambiadoEab());
		panelGCS.ponModoOK(ficha.dimeSiGcsCubierto());
		panelCronico.ponModoOK(ficha.dimeSiCronicoCubierto());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return(true);
	}

	/**
	 * Only the about entry is handled; any other item falls through.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
		case R.id.acercade:
			lanzarAcercaDe();
		}
		return(false);
	}

	/**
	 * Every case acts only on RESULT_OK, so a cancelled sub-screen changes nothing here. Most
	 * cases only refresh one panel from the current record, and onResume then runs and redraws
	 * everything from global.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		case PANTALLA_EDAD:
			// actualizar el panelEdad
			if (resultCode == RESULT_OK)
			{
				// The -1 defaults apply when the calculator leaves an extra out.
				AnioNacimiento = data.getIntExtra("anionacimiento", -1);
				MesNacimiento = data.getIntExtra("mesnacimiento", -1);
				DiaNacimiento = data.getIntExtra("dianacimiento", -1);
				PuestaFechaNacimiento = data.getBooleanExtra(
					"puestafechanacimiento", false);

				// The age itself is read from the record in global, not from the returned intent.
				ficha = global.dimeFicha();

				panelEdad.ponTexto(convierteCadena(ficha.dimeEdad()));
			}
			break;

		// The tension screen reports through the record's PAM flag. OK and ND are chosen from that
		// flag before the value is written into the box.
		case PANTALLA_TENSIONES:
			if (resultCode == RESULT_OK)
			{
				// vuelve de tensiones: decide si el panel
				// queda en OK o en ND
				if(ficha.dimeSiCambiadoPam())
					panelTension.ponModoOK();
				else
					panelTension.ponModoND();
				panelTension.ponTexto(convierteCadena(ficha.dimePam()));
			}
			break;

		case PANTALLA_TAM:
			// vuelve tras comparar la TAM
			if (resultCode == RESULT_OK)
			{
				panelTension.ponTexto(convierteCadena(ficha.dimePam()));
			}
			break;

		case PANTALLA_FC:
			// actualizar el panel de Frecuencia
			if (resultCode == RESULT_OK)
			{
				panelFC.ponTexto(convierteCadena(ficha.dimeFc()));
			}
			break;

		case PANTALLA_FR:
			// actualizar el panel de Frecuencia respiratoria
			if (resultCode == RESULT_OK)
			{
				panelFR.ponTexto(convierteCadena(ficha.dimeFr()));
			}
			break;

		// The panel is set from the oxygenation flag, and the points come from the record, not
		// from the intent.
		case PANTALLA_OXIGENACION:
			if (resultCode == RESULT_OK)
			{
				// actualizar el panel Oxigeno
				String motivo = getResources().getString(
					R.string.puntosxoxigenacion)
					+ "=";
				if(ficha.dimeSiCambiadoOxigenacion())
					panelOxigeno.ponModoOK();
				else
					panelOxigeno.ponModoND(textoOxigenacionCero);
				// The item is scored on PO2 when FiO2 is below 50, otherwise on the A-a gradient.
				// For example FiO2 40 sends the PO2 points and FiO2 60 the gradient points.
				int valor = ficha.dimeFio2() < 50 ? ficha
					.dimePuntosporPo2() : ficha.dimePuntosporgAao2();
				enviaPuntos(motivo + valor);
			}
			break;

		case PANTALLA_EAB:
			// actualizar el panel EAB
			if (resultCode == RESULT_OK)
			{
				String motivo = getResources().getString(R.string.puntosxeab)+ "=";
				// ponModoOK receives the flag itself and chooses between OK and ND.
				panelEAB.ponModoOK(ficha.dimeSiCambiadoEab());
				int valor = -1;
				// valor stays -1 when pH and bicarbonate are both -1, or both 0. Otherwise a
				// positive pH decides: pH 7.3 sends pH points, while pH 0 with bicarbonate 22
				// sends the bicarbonate points.
				if ((ficha.dimePh() != -1)||(ficha.dimeHco3()!=-1))
				{
					if ((ficha.dimePh() != 0)||(ficha.dimeHco3()!=0))
					{
						valor = ficha.dimePh() > 0 ? ficha.dimePuntosporPh()
								: ficha.dimePuntosporHco3();
					}
				}
				enviaPuntos(motivo + valor);
			}
			break;

		case PANTALLA_SODIO:
			// actualizar el panel Sodio
			if (resultCode == RESULT_OK)
			{
				panelSodio.ponTexto(convierteCadena(ficha.dimeSodio()));
			}
			break;

		case PANTALLA_POTASIO:
			// actualizar el panel Potasio
			if (resultCode == RESULT_OK)
			{
				panelPotasio.ponTexto(convierteDouble(ficha.dimePotasio()));
			}
			break;

		case PANTALLA_CREATININA:
			// actualizar el panel Creatinina
			if (resultCode == RESULT_OK)
			{
				panelCrea.ponTexto(convierteDouble(ficha.dimeCreatinina()));
			}
			break;

		case PANTALLA_HEMATOCRITO:
			// actualizar el panel HCTO
			if (resultCode == RESULT_OK)
			{
				panelHcto.ponTexto(convierteDouble(ficha.dimeHematocrito()));
			}
			break;

		case PANTALLA_LEUCOCITOS:
			// actualizar el panel Leucocitos
			if (resultCode == RESULT_OK)
			{
				panelLeucos.ponTexto(convierteDouble(ficha.dimeLeucos()));
			}
			break;

		case PANTALLA_TEMP:
			// actualizar el panelTemp
			if (resultCode == RESULT_OK)
			{
				panelTemperatura.ponTexto(convierteDouble(ficha.dimeTemp()));
			}
			break;

		case PANTALLA_GCS:
			// actualizar la casilla de la tabla de glasgow
			if (resultCode == RESULT_OK)
			{
				panelGCS.ponModoOK(ficha.dimeSiGcsCubierto());
				String motivo = getResources().getString(R.string.puntosxcgs)
					+ "=";
				enviaPuntos(motivo + ficha.dimePuntosporCgs());
			}
			break;

		// The chronic message shows the sum of the two chronic point parts.
		case PANTALLA_CRONICO:
			// actualizar la casilla de las enfermedades cronicas
			if (resultCode == RESULT_OK)
			{
				panelCronico.ponModoOK(ficha.dimeSiCronicoCubierto());

				String motivo = getResources().getString(R.string.puntosxcronico)
				+ "=";

				enviaPuntos(motivo + (ficha.dimePuntosporCe() +
					ficha.dimePuntosporCu()));
			}
			break;
		// After the full APACHE screen, the whole record is reloaded from global and the screen is
		// refilled.
		case PANTALLA_APACHE:
			// actualizar la ficha de apache con todos los valores
			if (resultCode == RESULT_OK)
			{
				ficha = global.dimeFicha();
				ponNuevaPantalla(ficha);
				muestraDesglose();

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Copies a three-line summary (heading, APACHE II total and Glasgow) only when the record is
	 * complete. It then starts a new record, which first saves the current one through
	 * grabaPantalla. An incomplete record only gets the error toast.
	 */
	public void lanzarCopia()
	{
		// Copia la informacion en el portapapeles

		String mensajeOk = getString(R.string.copiahecha);
		String mensajeError = getString(R.string.copianohecha);

		if(ficha.dimeCompleto())
		{
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// copiar a esta ubicacion
			String contenidoCopia = "Calculadora APACHE\n";
			contenidoCopia += "APACHE II=" + ficha.dimeApache() + "\n";
			contenidoCopia += "GCS=" + ficha.dimeGcs();
			cm.setText(contenidoCopia);

			// Tras copiar se empieza una ficha nueva
			lanzarNuevo();

			// The toast is shown after the new record has been started.
			Toast.makeText(getApplicationContext(), mensajeOk,
				Toast.LENGTH_SHORT).show();
		}
		else {

			Toast.makeText(getApplicationContext(), mensajeError,
				Toast.LENGTH_SHORT).show();

		}

	}

	public void lanzarDetalles()
	{
		Intent i = new Intent(this, Disclaimer.class);
		startActivity(i);
	}

	private void lanzarSetup()
	{
		Intent i = new Intent(this, Setup.class);
		startActivity(i);
	}

	private void lanzarAyuda()
	{
		Intent i = new Intent(this, Tablas.class);
		startActivity(i);
	}


	private void lanzarAcercaDe()
	{
		Intent i = new Intent(this, AcercaDe.class);
		startActivity(i);
	}

	// ------------- Modulos nuevos de interfaz

	public void lanzarEdadCalc()
	{
		// Sends back the last birth date so the calculator reopens with it. The result arrives
		// under the PANTALLA_EDAD case.
		Intent i = new Intent(getApplicationContext(), CalculaEdad.class);
		i.putExtra("anionacimiento", AnioNacimiento);
		i.putExtra("mesnacimiento", MesNacimiento);
		i.putExtra("dianacimiento", DiaNacimiento);
		i.putExtra("puestafechanacimiento", PuestaFechaNacimiento);
		startActivityForResult(i, PANTALLA_EDAD);
	}

	private void lanzarTensiones()
	{

		Intent i = new Intent(this, Tensiones.class);

		startActivityForResult(i, PANTALLA_TENSIONES);
	}

	/**
	 * Each comparison screen receives the current panel value under the same extra key. Its result
	 * is read back from the record in onActivityResult, not from the returned intent.
	 */
	private void lanzarTensionMedia()
	{
		int tam=panelTension.dimeDatoIntroducido();
		Intent i = new Intent(this, Comparatam.class);
		i.putExtra("valormetidohastaahora",tam);
		startActivityForResult(i,PANTALLA_TAM);
	}

	private void lanzarTestFC()
	{
		int fc=panelFC.dimeDatoIntroducido();
		Intent i = new Intent(this, Comparafc.class);
		i.putExtra("valormetidohastaahora",fc);
		startActivityForResult(i,PANTALLA_FC);
	}

	private void lanzarTestFR()
	{
		int fr = panelFR.dimeDatoIntroducido();
		Intent i = new Intent(this, Comparafr.class);
		i.putExtra("valormetidohastaahora", fr);
		startActivityForResult(i, PANTALLA_FR);
	}

	private void lanzarTestTemp()
	{
		double temp = panelTemperatura.dimeDatoIntroducido();
		Intent i = new Intent(this, Comparatemp.class);
		i.putExtra("valormetidohastaahora", temp);
		startActivityForResult(i, PANTALLA_TEMP);
	}

	private void lanzarOxigenacion()
	{
		Intent i = new Intent(this, Oxigenacion.class);
		startActivityForResult(i, PANTALLA_OXIGENACION);
	}

	private void lanzarTestSodio()
	{
		int sodio = panelSodio.dimeDatoIntroducido();
		Intent i = new Intent(this, Comparasodio.class);
		i.putExtra("valormetidohastaahora", sodio);
		startActivityForResult(i, PANTALLA_SODIO);
	}

	private void lanzarTestPotasio()
	{
		double potasio = panelPotasio.dimeDatoIntroducido();
		Intent i = new Intent(this, Comparapotasio.class);
		i.putExtra("valormetidohastaahora", potasio);
		startActivityForResult(i, PANTALLA_POTASIO);
	}

	private void lanzarTestCreatinina()
	{
		double creatinina = panelCrea.dimeDatoIntroducido();
		Intent i = new Intent(this, Comparacreatinina.class);
		i.putExtra("valormetidohastaahora", creatinina);
		startActivityForResult(i, PANTALLA_CREATININA);
	}

	private void lanzarTestHematocrito()
	{
		double hematocrito = panelHcto.dimeDatoIntroducido();
		Intent i = new Intent(this, Comparahematocrito.class);
		i.putExtra("valormetidohastaahora", hematocrito);
		startActivityForResult(i, PANTALLA_HEMATOCRITO);
	}

	private void lanzarTestLeucocitos()
	{
		double leucocitos = panelLeucos.dimeDatoIntroducido();
		Intent i = new Intent(this, Comparaleucocitos.class);
		i.putExtra("valormetidohastaahora", leucocitos);
		startActivityForResult(i, PANTALLA_LEUCOCITOS);
	}

	private void lanzarEab()
	{
		Intent i = new Intent(this, Eab.class);
		startActivityForResult(i, PANTALLA_EAB);
	}

	private void lanzarCgs()
	{
		Intent i = new Intent(this, Cgs.class);
		startActivityForResult(i, PANTALLA_GCS);
	}

	private void lanzarCron()
	{
		Intent i = new Intent(this, Cronica.class);
		startActivityForResult(i, PANTALLA_CRONICO);
	}

	private void lanzarNuevo()
	{
		lanzarNuevo(null, -1);
	}

	/**
	 * With a null identity and an age of -1, neither is applied and the record stays blank.
	 * grabaPantalla runs first, so the old record is written to the database when it has data and
	 * an identity. The new record is published to global so onResume draws it too.
	 */
	private void lanzarNuevo(String identidad, int edad)
	{
		grabaPantalla();
		// Aqui va a entrar una ficha nueva SIEMPRE
		ficha = new FichaApache(this);

		if (identidad != null)
			ficha.ponIdentidad(identidad);
		if (edad != -1)
			ficha.ponEdad(edad);

		global.ponFicha(ficha);
		ponNuevaPantalla(ficha);
		// Recalculamos y actualizamos la malla
		muestraDesglose();
	}

	// ***************************************************
	// ---------- Post activity
	private void ponNuevaPantalla(FichaApache ficha)
	{
		// The listeners are muted while the boxes are refilled. Otherwise each setText would write
		// the same value back, send a points message and redraw the breakdown once per field.
		desactivanotificaciones = true;

		// --Identidad
		txtIdentidad.setText(ficha.dimeIdentidad());

		// --Edad
		if (ficha.dimeEdad() == -1)
		{
			// Each numeric field uses three states. -1 gives an empty edit box, -2 puts the panel
			// in OK mode without touching its text, and any other value gives an edit box holding
			// that value. For example an age of 65 shows "65".
			panelEdad.ponModoEditText();
			panelEdad.ponTexto("");
		} else if (ficha.dimeEdad() == -2)
		{
			panelEdad.ponModoOK();
		} else
		{
			panelEdad.ponModoEditText();
			panelEdad.ponTexto(convierteCadena(ficha.dimeEdad()));
		}

		// --Temp
		if (ficha.dimeTemp() == -1)
		{
			panelTemperatura.ponModoEditText();
			panelTemperatura.ponTexto("");
		} else if (ficha.dimeTemp() == -2)
		{
			panelTemperatura.ponModoOK();
		} else
		{
			panelTemperatura.ponModoEditText();
			panelTemperatura.ponTexto(convierteDouble(ficha.dimeTemp()));
		}

		// --PAM
		// Presión arterial media
		// Si quiere Tampura

		if (quierotampura)
		{
			// Direct TAM entry uses the same three states as the other numeric fields.
			if (ficha.dimePam() == -1)
			{
				panelTension.ponModoEditText();
				panelTension.ponTexto("");
			} else if (ficha.dimePam() == -2)
			{
				panelTension.ponModoOK();
			} else
			{

				panelTension.ponModoEditText();
				panelTension.ponTexto(convierteCadena(ficha.dimePam()));
			}
		} else
		{  // Si no quiere tampura
			 // entonces...
			panelTension.ponModoOK();

			// Without direct entry, the panel ends ND for -1 and OK otherwise. The PAM block near
			// the end of this method then sets it again from the record's changed flag.
			if (ficha.dimePam() == -1)
			{
				panelTension.ponModoND();
			} else if (ficha.dimePam() == -2)
			{
				panelTension.ponModoOK();
			} else
			{
				panelTension.ponModoOK();
			}
		}

		// --FC
		if (ficha.dimeFc() == -1)
		{
			panelFC.ponModoEditText();
			panelFC.ponTexto("");

		} else if (ficha.dimeFc() == -2)
		{
			panelFC.ponModoOK();
		} else
		{
			panelFC.ponModoEditText();
			panelFC.ponTexto(convierteCadena(ficha.dimeFc()));
		}

		// --FR
		if (ficha.dimeFr() == -1)
		{
			panelFR.ponModoEditText();
			panelFR.ponTexto("");

		} else if (ficha.dimeFr() == -2)
		{
			panelFR.ponModoOK();
		} else
		{

			panelFR.ponModoEditText();
			panelFR.ponTexto(convierteCadena(ficha.dimeFr()));
		}

		// --Sodio
		if (ficha.dimeSodio() == -1)
		{
			panelSodio.ponModoEditText();
			panelSodio.ponTexto("");

		} else if (ficha.dimeSodio() == -2)
		{
			panelSodio.ponModoOK();
		} else
		{
			panelSodio.ponModoEditText();
			panelSodio.ponTexto(convierteCadena(ficha.dimeSodio()));
		}

		// --Potasio
		if (ficha.dimePotasio() == -1)
		{
			panelPotasio.ponModoEditText();
			panelPotasio.ponTexto("");

		} else if (ficha.dimePotasio() == -2)
		{
			panelPotasio.ponModoOK();
		} else
		{
			panelPotasio.ponModoEditText();
			panelPotasio.ponTexto(convierteDouble(ficha.dimePotasio()));
		}

		// --Creatinina
		if (ficha.dimeCreatinina() == -1)
		{
			panelCrea.ponModoEditText();
			panelCrea.ponTexto("");

		} else if (ficha.dimeCreatinina() == -2)
		{
			panelCrea.ponModoOK();
		} else
		{
			panelCrea.ponModoEditText();
			panelCrea.ponTexto(convierteDouble(ficha.dimeCreatinina()));
		}

		// --IRA

		cFra.setChecked(ficha.dimeSiFalloRenal());

		// --Hematocrito
		if (ficha.dimeHematocrito() == -1)
		{
			panelHcto.ponModoEditText();
			panelHcto.ponTexto("");

		} else if (ficha.dimeHematocrito() == -2)
		{
			panelHcto.ponModoOK();
		} else
		{
			panelHcto.ponModoEditText();
			panelHcto.ponTexto(convierteDouble(ficha.dimeHematocrito()));

		}

		// --Leucocitos
		if (ficha.dimeLeucos() == -1)
		{
			panelLeucos.ponModoEditText();
			panelLeucos.ponTexto("");

		} else if (ficha.dimeLeucos() == -2)
		{
			panelLeucos.ponModoOK();
		} else
		{
			panelLeucos.ponModoEditText();
			panelLeucos.ponTexto(convierteDouble(ficha.dimeLeucos()));
		}

		// --Actualizar el PAM...
		if (!quierotampura)
		{
			// This second pass decides the final ND/OK state: the changed flag wins over the value
			// checked above.
			if (ficha.dimeSiCambiadoPam())
			{
				panelTension.ponModoOK();
			} else
			{
				panelTension.ponModoND();
			}
		}

		// --Oxigenacion
		if (ficha.dimeSiCambiadoOxigenacion())
		{
			// The button panels follow only their coverage flags, never a stored value.
			panelOxigeno.ponModoOK();
		} else
		{
			panelOxigeno.ponModoND(textoOxigenacionCero);
		}

		// --Eab
		if (ficha.dimeSiCambiadoEab())
		{
			panelEAB.ponModoOK();
		} else
		{
			panelEAB.ponModoND(textoABCero);

		}

		// --CGS
		if (ficha.dimeSiGcsCubierto())
		{
			panelGCS.ponModoOK();
		} else
		{
			panelGCS.ponModoND(textoGCSCero);
		}

		// --Cronico
		if (ficha.dimeSiCronicoCubierto())
		{
			panelCronico.ponModoOK();
		} else
		{
			panelCronico.ponModoND(textoECCero);
		}

		// The listeners resume only after every panel has been filled.
		desactivanotificaciones = false;

	}

	// ----------- Lanzamiento de Pantallas ------------
	private void lanzarPantallaApache()
	{
		// Saved before launching, so the database copy is up to date. The record comes back from
		// global under the PANTALLA_APACHE case.
		grabaPantalla();
		Intent i = new Intent(this, Apache.class);
		startActivityForResult(i, PANTALLA_APACHE);
	}

	/**
	 * Sends the points text, with null treated as empty, then restarts the clear timer. An empty
	 * text blanks the line at once and still restarts the timer.
	 */
	void enviaPuntos(String texto)
	{
		try
		{
			Message m = Message.obtain();
			m.what = PON_PUNTOS_ACTUAL;
			if(texto!=null)
				m.obj = texto;
			else
			m.obj = "";
			manejador.sendMessage(m);
		}
		catch(Exception e)
		{e.printStackTrace();}

		// Interrupting the old thread wakes its sleep with an exception, so its clear is skipped;
		// the new thread starts its own five-second wait. For example, messages at 0 s and 3 s
		// keep the line until 8 s.
		borrapuntos.interrupt();
		// Lanza un mensaje que borra al rato el contenido

		borrapuntos = new BorraPuntos();
		borrapuntos.start();
	}

	/**
	 * Sends the breakdown, then the total when the record is complete, or an empty total
	 * otherwise. The mortality or empty-info text is set directly, because this runs on the main
	 * thread.
	 */
	void muestraDesglose()
	{
		// Pide el desglose
		try
		{
			Message m = Message.obtain();
			m.what = PON_DESGLOSE;
			m.obj = ficha.dimeDesglose();
			manejador.sendMessage(m);
		}
		catch(Exception e)
		{e.printStackTrace();}
		// Mostrando el resultado
		Message m = Message.obtain();
		if (ficha.dimeCompleto())
		{
			m.what = PON_RESULTADO;
			m.obj = ficha.dimeApache();
			manejador.sendMessage(m);

			String info1 = getResources().getString(R.string.info1);
			String info2 = getResources().getString(R.string.info2);
			String mostrar = info1 + " "+ ficha.dimeMortalidad() + "% " + info2;
			info.setText(mostrar);

		} else
		{
			try
			{
			m.what = PON_RESULTADO;
			m.obj = "";
			manejador.sendMessage(m);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// muestra el contenido por defecto de la info
			String mostrar = getResources().getString(R.string.infovacia);
			info.setText(mostrar);
		}

	}

	/**
	 * Writes to the database only when the record has data and the identity box is not empty. A
	 * new identity is inserted and the generated code is kept. A known identity with a code
	 * replaces the stored record. A repeated identity without a code is inserted again and gets
	 * its own code.
	 */
	private void grabaPantalla()
	{

		// Solo graba en base de datos si tiene datos
		// y la identidad esta rellena
		String nombre = txtIdentidad.getText().toString();

		if (!(ficha.dimeVacio()) && (!nombre.isEmpty()))
		{
			ficha.ponIdentidad(nombre);

			ApacheBD BaseDatos = new ApacheBD(this);
			BaseDatos.abreDatosEscritura();
			// The lookup with true returns a count; 0 means no record is stored under this
			// identity.
			int numero = BaseDatos.dimeFichaGrabada(ficha.dimeIdentidad(),true);
			if (numero == 0)
			{
				// No existia, se crean los datos
				// y se graba el identificador generado
				int codigo= BaseDatos.grabaDatos(ficha);
				ficha.ponCodigo(codigo);
			}

			// Si existe algun dato ya:
			else
			{
				if (ficha.dimeCodigo() != -1)
				{
					// Hay codigo, hay que sustituir todo
					BaseDatos.sustituyeDatos(ficha);
				} else
				{
					// Hay nombre (esta repetido)
					// y No hay codigo, eso quiere decir que hay
					// que grabar a mano
					int codigo=BaseDatos.grabaDatos(ficha);
					ficha.ponCodigo(codigo);
				}
			}

			// Closed only inside the branch that opened it.
			BaseDatos.cierraDatos();
		}

	}

	/**
	 * Static so that BorraPuntos threads can call it. sendMessage can be called from any thread,
	 * and the clear itself runs on the handler's main-thread loop.
	 */
	private static void borraInfoPuntos()
	{
		try
		{
			Message m = Message.obtain();
			m.what = BORRA_PUNTOS_ACTUAL;
			m.obj = "";
			manejador.sendMessage(m);
		}
		catch(Exception e) {e.printStackTrace();}
	}

	// ***************************************************
	// ************************************************
	// --------- Controlador de vista inicial
	private void asignaElementos(boolean usatam)
	{

		// Elementos Panel de ayuda
		panelayuda = (LinearLayout) findViewById(R.id.panelayuda);
		// The help panel views must exist before ClaseAyuda is built, because its constructor
		// already sets their visibility.
		textoAyuda = (TextView) findViewById(R.id.ayuda);
		mostrarAyuda = (TextView) findViewById(R.id.comprendoayuda);

		// Elementos edittext
		txtIdentidad = (EditText) findViewById(R.id.editTextIdentidad);
		txtEdad = (EditText) findViewById(R.id.editTextEdad);
		txtTemp = (EditText) findViewById(R.id.editTextTemp);
		txtPam = (EditText) findViewById(R.id.editTextTAM);
		txtFrec = (EditText) findViewById(R.id.editTextFrec);
		txtResp = (EditText) findViewById(R.id.editTextResp);
		txtSodio = (EditText) findViewById(R.id.editTextSodio);
		txtPotasio = (EditText) findViewById(R.id.editTextPotasio);
		txtCreatinina = (EditText) findViewById(R.id.editTextCreatinina);
		cFra = (CheckBox) findViewById(R.id.checkFra);
		txtHematocrito = (EditText) findViewById(R.id.editTextHematocrito);
		txtLeucocitos = (EditText) findViewById(R.id.editTextLeucocitos);

		// TA compound button
		taok = (TextView) findViewById(R.id.resTension);

		// Boton TamVsPulso
		testTAM = (ImageButton) findViewById(R.id.botonTestTAM);

		// programacion del boton flotante
		botonflotante = (FloatingActionButton) findViewById(R.id.botonflotante);

		// Compound buttons
		edadok = (TextView) findViewById(R.id.resNormalEdad);

		tempok = (TextView) findViewById(R.id.resNormalTemp);

		fcok = (TextView) findViewById(R.id.resNormalFC);

		frok = (TextView) findViewById(R.id.resNormalFR);

		naok = (TextView) findViewById(R.id.resNormalSodio);

		kok = (TextView) findViewById(R.id.resNormalPotasio);

		creaok = (TextView) findViewById(R.id.resNormalCrea);

		hctook = (TextView) findViewById(R.id.resNormalHcto);

		leucosok = (TextView) findViewById(R.id.resNormalLeucos);

		// Toggle Buttons de panel
		introEdad = (TextView) findViewById(R.id.edad);
		introTemp = (TextView) findViewById(R.id.temperatura);
		introTAM = (TextView) findViewById(R.id.tension);
		introFC = (TextView) findViewById(R.id.fc);
		introFR = (TextView) findViewById(R.id.fr);
		introO2 = (TextView) findViewById(R.id.oxigenacion);
		introEAB = (TextView) findViewById(R.id.eab);
		introSodio = (TextView) findViewById(R.id.sodio);
		introPotasio = (TextView) findViewById(R.id.potasio);
		introCrea = (TextView) findViewById(R.id.creatinina);
		introHcto = (TextView) findViewById(R.id.hematocrito);
		introLeucos = (TextView) findViewById(R.id.leucocitos);
		introGCS = (TextView) findViewById(R.id.gcs);
		introCronica = (TextView) findViewById(R.id.cronica);


		o2ok = (TextView) findViewById(R.id.resOxigeno);

		eabok = (TextView) findViewById(R.id.resEab);

		cgsok = (TextView) findViewById(R.id.resCGS);

		cronok = (TextView) findViewById(R.id.resCron);

		// Paneles de puntos
		panelpuntos = (TextView) findViewById(R.id.puntosactual);
		paneldesglose = (TextView) findViewById(R.id.puntosdesglose);
		panelresultado = (TextView) findViewById(R.id.puntostotal);
		info = (TextView) findViewById(R.id.info);
		// Panel central de datos
		panel = (LinearLayout) findViewById(R.id.panel);

		// Botones de la esquina
		bCopia = (ImageButton) findViewById(R.id.botonCopia);
		bDetalles = (ImageButton) findViewById(R.id.botonDetalles);
		bSetup = (ImageButton) findViewById(R.id.botonSetup);
		bAyuda = (ImageButton) findViewById(R.id.botonAyuda);

		// Calculadora de edad
		bEdad = (ImageButton) findViewById(R.id.botonEdadCalc);

		bTestFC = (ImageButton) findViewById(R.id.botonTestFrec);
		bTestFR = (ImageButton) findViewById(R.id.botonTestResp);
		bTestTemp = (ImageButton) findViewById(R.id.botonTestTemp);
		bTestSodio = (ImageButton) findViewById(R.id.botonTestSodio);
		bTestPotasio = (ImageButton) findViewById(R.id.botonTestPotasio);
		bTestCreatinina = (ImageButton) findViewById(R.id.botonTestCreatinina);
		bTestHematocrito = (ImageButton) findViewById(R.id.botonTestHematocrito);
		bTestLeucocitos = (ImageButton) findViewById(R.id.botonTestLeucocitos);

		// Paneles de los edittext
		panelEdad = new PanelInt(txtEdad, edadok, bEdad);
		// Each panel wraps its edit box, status label and test button, so all mode changes go
		// through the panel rather than the raw views.
		panelTemperatura = new PanelDouble(txtTemp, tempok, bTestTemp);
		// Only the tension panel is given the TAM setting; the ponModoTAM call below applies it
		// together with the hint text.
		panelTension = new PanelTension(txtPam, taok, testTAM,usatam);
		panelFC = new PanelInt(txtFrec, fcok, bTestFC);
		panelFR = new PanelInt(txtResp, frok, bTestFR);
		panelSodio = new PanelInt(txtSodio, naok, bTestSodio);
		panelPotasio = new PanelDouble(txtPotasio, kok, bTestPotasio);
		panelCrea = new PanelDouble(txtCreatinina, creaok, bTestCreatinina);

		panelHcto = new PanelDouble(txtHematocrito, hctook, bTestHematocrito);
		panelLeucos = new PanelDouble(txtLeucocitos, leucosok, bTestLeucocitos);

		// Paneles boton

		panelOxigeno = new PanelBoton(o2ok);
		// Button panels only wrap a status label; their values come from their own screens.
		panelEAB = new PanelBoton(eabok);
		panelGCS = new PanelBoton(cgsok);
		panelCronico = new PanelBoton(cronok);

		// --Actualizar el PAM... con la global
		panelTension.ponModoTAM(usatam,getString(R.string.tamescerohint));

	}

	// funcion auxiliar
	// que convierte un entero
	// en una cadena, vacia si
	// es un numero negativo

	private String convierteCadena(int num)
	{
		// Any negative value, including the -1 and -2 markers, becomes an empty box. 0 becomes
		// "0".
		if (num > -1)
			return (Integer.toString(num));
		else
			return ("");
	}

	private String convierteDouble(Double num)
	{
		// Unboxes num. -1.0 and -2.0 give an empty string, 37.5 gives "37.5", and a whole 38.0
		// keeps its ".0".
		if (num > -1)
			return (Double.toString(num));
		else
			return ("");

	}

	// Clase Borrador de puntos
	private static class BorraPuntos extends Thread
	{
		protected BorraPuntos()
		{
		}

		/**
		 * Sleeps five seconds and then posts the clear. An interrupt during the sleep lands in the
		 * empty catch, so a superseded timer clears nothing.
		 */
		public void run()
		{
			try
			{
				sleep(5000);// 5000 ms=5seg
				borraInfoPuntos();
			}
			catch (Exception e){}
		}

	}

	/**
	 * Counts label taps while help is shown. It starts at 2 when enabled. The first counted tap
	 * drops it to 1, keeps help on and shows the second text. The next tap drops it to 0 and ends
	 * help through clickLoEntiendo. Built with help off, it starts at 0.
	 */
	private class ClaseAyuda
	{
		boolean modoayuda;
		int contador; // intentos de completar con clicks
		// en paneles

		public ClaseAyuda(boolean activado)
		{
			modoayuda = activado;

			// The intro text is only set when help starts enabled; the visibility of the panel is
			// set below in both cases.
			if (modoayuda)
			{
				contador=2;
				muestraTextoModoAyuda();

			}
			else
				contador = 0;

			// activando ayuda
			ponModoAyuda(activado);
		}

		/**
		 * Ends help and stores false in ClaseGlobal, so later starts read it as off. It also shows
		 * the completion toast.
		 */
		public void clickLoEntiendo()
		{
			contador = 0;
			modoayuda = false;
			globalmostraayuda = false;
			// asigna la ayuda
			ponModoAyuda(false);
			global.ponMostrarAyuda(false); // desactiva ayuda
			muestraCompletado();

		}

		public void clickCorrecto()
		{
			// decrementa los intentos hasta que queden 0 clicks y
			// entonces ok...

			if (contador>0)
				contador--;

			// At 1, help is reasserted and saved as on, so the second-step text and blue labels
			// stay until the final tap.
			if(contador==1)
			{
				modoayuda = true;
				globalmostraayuda = true;

				ponModoAyuda(true);
				muestraPrimeraComprension();
				// y guarda el modo ayuda
				global.ponMostrarAyuda(modoayuda); // muestra ayuda
			}
			else if (contador<1)
			{
				// Reaching 0 always ends help, including when the count was already 0.
				clickLoEntiendo();
			}

		}

		private void muestraTextoModoAyuda()
		{
			String mensaje = getString(R.string.textoayuda);
			textoAyuda.setText(mensaje);

		}

		private void muestraPrimeraComprension()
		{
			String mensaje = getString(R.string.textoayudareprise);
			textoAyuda.setText(mensaje);
		}

		private void muestraCompletado()
		{
			String mensaje = getString(R.string.textoayudaok);
			Toast mensajillo= Toast.makeText(getBaseContext(),
									mensaje, Toast.LENGTH_LONG);
			// Placed at the top of the screen, 100 pixels down.
			mensajillo.setGravity(Gravity.TOP,0,100);
			mensajillo.show();

		}

		private void ponModoAyuda(boolean activar)
		{
			int color;
			// Help shows the panel and colours every tappable label blue; ending help hides the
			// panel and turns the labels black again.
			if (activar)
			{
				panelayuda.setVisibility(TextView.VISIBLE);
				textoAyuda.setVisibility(TextView.VISIBLE);
				mostrarAyuda.setVisibility(TextView.VISIBLE);
				color = Color.BLUE;
			} else
			{
				panelayuda.setVisibility(TextView.GONE);
				textoAyuda.setVisibility(TextView.GONE);
				mostrarAyuda.setVisibility(TextView.GONE);
				color = Color.BLACK;
			}
			// todos los textos que puedan tocarse
			introEdad.setTextColor(color);
			introTemp.setTextColor(color);
			introTAM.setTextColor(color);
			introFC.setTextColor(color);
			introFR.setTextColor(color);
			introO2.setTextColor(color);
			introEAB.setTextColor(color);
			introSodio.setTextColor(color);
			introPotasio.setTextColor(color);
			introCrea.setTextColor(color);
			introHcto.setTextColor(color);
			introLeucos.setTextColor(color);
			introGCS.setTextColor(color);
			introCronica.setTextColor(color);
		}
	}

	/**
	 * Static nested handler that reaches the screen only through a weak reference, so pending
	 * messages do not keep a finished screen alive. Every branch runs on the looper that created
	 * the handler.
	 */
	static class MiHandler extends Handler
	{
		WeakReference<Principal> referencia;

		MiHandler(Principal actividad)
		{
			referencia=new WeakReference<Principal>(actividad);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// maneja los mensajes segun su tipo
			// y los muestra en pantalla
			String tmp;
			Principal actividad = referencia.get();
			// Messages that arrive after the screen is gone are dropped.
			if (actividad == null) return;

			switch (msg.what)
			{
				case PON_PUNTOS_ACTUAL:
					tmp =(String) msg.obj;
					// Texts are parsed as HTML, so points and breakdown strings may carry markup;
					// an empty string renders blank.
					actividad.panelpuntos.setText(Html.fromHtml(tmp));
					break;
				case BORRA_PUNTOS_ACTUAL:
					actividad.panelpuntos.setText("");
					break;
				case PON_DESGLOSE:
					tmp =(String) msg.obj;
					actividad.paneldesglose.setText(Html.fromHtml(tmp));
					break;
				case PON_RESULTADO:
					try
					{
						// The total arrives boxed as an Integer. The empty string sent for an
						// incomplete record fails this cast, and the catch then blanks the total
						// and hides the copy and details buttons.
						tmp =Integer.toString((int) msg.obj);
						actividad.bCopia.setVisibility(View.VISIBLE);
						actividad.bDetalles.setVisibility(View.VISIBLE);
					}
					catch (Exception e)
					{
						tmp ="";
						actividad.bCopia.setVisibility(View.INVISIBLE);
						actividad.bDetalles.setVisibility(View.INVISIBLE);
					}
					actividad.panelresultado.setText(Html.fromHtml(tmp));
					break;
				// Clears the points line and the total and shows the given text as the breakdown.
				case RESET:
					actividad.panelpuntos.setText("");
					tmp =(String) msg.obj;
					actividad.paneldesglose.setText(Html.fromHtml(tmp));
					actividad.panelresultado.setText("");
					break;
			}
		}
	}
}
