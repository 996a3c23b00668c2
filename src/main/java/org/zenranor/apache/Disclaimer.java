package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Screen that shows the disclaimer and, when the calculation is complete, the points behind the
 * APACHE score. It can also share the inputs and results as plain text.
 */
public class Disclaimer extends Activity{
	
	ClaseGlobal global;
	FichaApache ficha;
	final String LOG = "Kal (Disclaimer): ";
	/**
	 * When false, dimeLog is never called and nothing is logged.
	 */
	boolean debug = false;  // Para sacar a Log las variables.
	
	/** Se crea esta actividad. **/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);
		
		// Referencia a la clase global y a la ficha de entrada de datos.
		global = (ClaseGlobal) getApplication();
		ficha = global.dimeFicha();
		// finish() does not end onCreate by itself, so the return is needed. Without it, every
		// later read of ficha would dereference null.
		if (ficha == null) {
			finish();
			return;
		}
		
		// This runs after the null check, since dimeLog reads ficha on every line.
		if (debug)
			dimeLog();
		
		// Configura el botón copiar.
		ImageButton botonCopia = (ImageButton)findViewById(R.id.botonCopia);
		botonCopia.setOnClickListener(
			new View.OnClickListener() { 
				public void onClick(View v) {
					lanzarCopia();
				}
			});
		
		// Configura el botón volver.
		ImageButton botonVolver = (ImageButton)findViewById(R.id.botonVolver);
		botonVolver.setOnClickListener(
				new View.OnClickListener() { 
					public void onClick(View v) {
						lanzarVolver();
					}
				});
		
		// Configura los recursos necesarios.
		final String SI = getString(R.string.si);
		final String NO = getString(R.string.no);
		
		TextView disclaimer2 = (TextView) findViewById(R.id.disclaimer2);
		TextView tituloPuntuaciones = (TextView) findViewById(R.id.tituloPuntuaciones);
		TableLayout tablaPuntos = (TableLayout) findViewById(R.id.tablaPuntos);
		TextView resultadosCalculos = (TextView) findViewById(R.id.resultadosCalculos);
		TableLayout tablaCalculos = (TableLayout) findViewById(R.id.tablaCalculos);
		
		TextView editTextEdad = (TextView) findViewById(R.id.editTextEdad);
		TextView editTextTemp = (TextView) findViewById(R.id.editTextTemp);
		TextView editTextPam = (TextView) findViewById(R.id.editTextPam);
		TextView editTextFc = (TextView) findViewById(R.id.editTextFc);
		TextView editTextFr = (TextView) findViewById(R.id.editTextFr);
		TextView editTextOxigenacion = (TextView) findViewById(R.id.editTextOxigenacion);
		TextView editTextEab = (TextView) findViewById(R.id.editTextEab);
		TextView editTextSodio = (TextView) findViewById(R.id.editTextSodio);
		TextView editTextPotasio = (TextView) findViewById(R.id.editTextPotasio);
		TextView editTextCreatinina = (TextView) findViewById(R.id.editTextCreatinina);
		TextView editText2xFRA = (TextView) findViewById(R.id.editText2xFRA);
		TextView editTextHematocrito = (TextView) findViewById(R.id.editTextHematocrito);
		TextView editTextLeucocitos = (TextView) findViewById(R.id.editTextLeucocitos);
		TextView editTextPuntosCGS = (TextView) findViewById(R.id.editTextPuntosCGS);
		TextView editTextCronico = (TextView) findViewById(R.id.editTextCronico);
		TextView editTextApache = (TextView) findViewById(R.id.editTextApache);
		TextView editTextPamRes = (TextView) findViewById(R.id.editTextPamRes);
		TextView editTextgAao2 = (TextView) findViewById(R.id.editTextgAao2);
		TextView editTextCgs = (TextView) findViewById(R.id.editTextCgs);
		TextView editTextCgsExp = (TextView) findViewById(R.id.editTextCgsExp);

		
		// The breakdown only makes sense when every input was entered and the score was calculated
		// here. A directly entered APACHE has no partial points to show.
		if (ficha.dimeCompleto() && !ficha.dimeSiApacheDirecto()) { // Si se ha entrado toda la información y no se ha entrado el Apache directo...
			
			disclaimer2.setVisibility(View.VISIBLE);
			tituloPuntuaciones.setVisibility(View.VISIBLE);
			tablaPuntos.setVisibility(View.VISIBLE);
			resultadosCalculos.setVisibility(View.VISIBLE);
			tablaCalculos.setVisibility(View.VISIBLE);

			editTextEdad.setText(convierteCadena(ficha.dimePuntosporEdad()));  // Actualiza los puntos por edad.
			editTextTemp.setText(convierteCadena(ficha.dimePuntosporTemp()));  // Actualiza los puntos por temperatura.
			editTextPam.setText(convierteCadena(ficha.dimePuntosporPam()));    // Actualiza los puntos por TAM.
			editTextFc.setText(convierteCadena(ficha.dimePuntosporFc()));      // Actualiza los puntos por FC.
			editTextFr.setText(convierteCadena(ficha.dimePuntosporFr()));      // Actualiza los puntos por FR.
			
			// The FiO2 threshold decides which oxygenation points apply. With FiO2 40 the PO2
			// points are shown; with FiO2 50 or more the gradient points are shown. "--" means no
			// oxygenation data was entered at all.
			if (ficha.dimeSiCambiadoOxigenacion())  // Si se entraron datos relativos a la oxigenación.
				if (ficha.dimeFio2() < 50)			// Si se pueden sacar los puntos por PO2.
					editTextOxigenacion.setText(convierteCadena(ficha.dimePuntosporPo2()));
				else 
					editTextOxigenacion.setText(convierteCadena(ficha.dimePuntosporgAao2()));  // Sino, los puntos por gAaO2.
			else
				editTextOxigenacion.setText("--");
		
			// A value above zero counts as entered. pH takes precedence over HCO3, and with
			// neither the acid-base points are 0.
			if (ficha.dimePh()>0)      // Si se entraron datos gasométricos.
				editTextEab.setText(convierteCadena(ficha.dimePuntosporPh()));  // Actualiza los puntos por pH.
			else if (ficha.dimeHco3()>0)   // Si no hay pH, se usan los puntos por HCO3.
					 editTextEab.setText(convierteCadena(ficha.dimePuntosporHco3()));    // Actualiza los puntos por HCO3.
			else	 editTextEab.setText(convierteCadena(0));
				
			editTextSodio.setText(convierteCadena(ficha.dimePuntosporSodio()));            // Actualiza los puntos por Sodio.
			editTextPotasio.setText(convierteCadena(ficha.dimePuntosporPotasio()));        // Actualiza los puntos por Potasio.
			editTextCreatinina.setText(convierteCadena(ficha.dimePuntosporCreatinina()));  // Actualiza los puntos por creatinina.
			// Renal failure is shown as the localized yes/no strings, not as points.
			if (ficha.dimeSiFalloRenal())
				editText2xFRA.setText(SI);
			else
				editText2xFRA.setText(NO);
			editTextHematocrito.setText(convierteCadena(ficha.dimePuntosporHematocrito()));// Actualiza los puntos por hematocrito.
			editTextLeucocitos.setText(convierteCadena(ficha.dimePuntosporLeucocitos()));  // Actualiza los puntos por leucocitos.
			editTextPuntosCGS.setText(convierteCadena(ficha.dimePuntosporCgs()));
			
			// Urgent surgery points take precedence over elective ones, and only one of the two is
			// shown. With neither, the chronic points show 0.
			if (ficha.dimePuntosporCu() > 0)        // Si llevaba CU...
				editTextCronico.setText(convierteCadena(ficha.dimePuntosporCu()));
			else if (ficha.dimePuntosporCe() > 0)   // Si solo llevaba la CE...
					 editTextCronico.setText(convierteCadena(ficha.dimePuntosporCe()));
			else editTextCronico.setText(convierteCadena(0));			// Si no llevaba cirugía...
			
			editTextApache.setText(convierteCadena(ficha.dimeApache()));
			
			// -1 and -2 both mean no mean arterial pressure could be worked out from the entered
			// data. Any other value is shown as is.
			if (ficha.dimePam() != -2 && ficha.dimePam() != -1)  // Si se ha podido calcular una TAM con los datos enviados...
				editTextPamRes.setText(convierteCadena(ficha.dimePam()));
			else
				editTextPamRes.setText(getString(R.string.nd));
			
			if (ficha.dimeSiCambiadoOxigenacion()) {  // Si se entraron datos relativos a la oxigenación.
				// The gradient is rounded to a whole number, so 312.6 shows as "313". Zero or
				// below shows nd.
				if (ficha.dimeGAao2() > 0)            // Si se ha podido calcular un gAaO2
					editTextgAao2.setText(Long.toString(Math.round(ficha.dimeGAao2())));
				else
					editTextgAao2.setText(getString(R.string.nd));
			}
			else
				editTextgAao2.setText("--");
			
			// Only a GCS from 3 to 15 inclusive is treated as computed. Anything else, including
			// the -1 and -2 markers, shows nd.
			if (ficha.dimeGcs() >= 3 && ficha.dimeGcs() <= 15)  // Si se ha podido calcular una CGS con los datos enviados...
				editTextCgs.setText(convierteCadena(ficha.dimeGcs()));
			else
				editTextCgs.setText(getString(R.string.nd));
			
			// A GCS of 0 or -2 fails the 3 to 15 check above, so the GCS cell shows nd while this
			// cell shows "(15)". That is the value the score took for it. Any other GCS clears
			// this cell.
			if (ficha.dimeGcs() == 0 || ficha.dimeGcs() == -2) {  // Si la CGS era automática y se mostraría un 15...
				editTextCgsExp.setText("(15)"); 				  // Se muestra el valor que ha tomado la CGS.
			}
			else
				editTextCgsExp.setText("");
		}
		else {  // El cálculo quedaba incompleto o se entró el Apache directo, mejor quitar el disclaimer y lo demás.
			// Hiding with GONE also frees the space these views would take, so only the first part
			// of the disclaimer remains.
			disclaimer2.setVisibility(View.GONE);
			tituloPuntuaciones.setVisibility(View.GONE);
			tablaPuntos.setVisibility(View.GONE);
			resultadosCalculos.setVisibility(View.GONE);
			tablaCalculos.setVisibility(View.GONE);
		}
		
	}
	
	
	/** Al resumir la pantalla se actualiza la referencia a la clase global. **/
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the global reference is refreshed here. ficha keeps the object read in onCreate.
		global = (ClaseGlobal) getApplication();
	}
	
	/** Se crea el intent para compartir el valor del APACHE. **/

	public void lanzarCopia() {		
		// All labels are read from resources on each tap, so the shared text follows the device
		// language.
		final String REGISTROACTIVIDAD = getString(R.string.registroactividad);
		final String COPIANOHECHA = getString(R.string.copianohecha);
		final String VALORESINTRO = getString(R.string.valoresintro);
		final String EDAD = getString(R.string.edad);
		final String TEMP = getString(R.string.temp);
		final String PAS = getString(R.string.pas);
		final String PAD = getString(R.string.pad);
		final String TENSION = getString(R.string.tension);
		final String FC = getString(R.string.fc);
		final String FR = getString(R.string.fr);
		final String FIO2 = getString(R.string.fio2);
		final String PO2 = getString(R.string.po2);
		final String PCO2 = getString(R.string.pco2);
		final String ELEVACION = getString(R.string.elevacion);
		final String TEMPGASES = getString(R.string.tempgases);
		final String PH = getString(R.string.ph);
		final String HCO3 = getString(R.string.hco3);
		final String SODIO = getString(R.string.sodio);
		final String POTASIO = getString(R.string.potasio);
		final String CREATININA = getString(R.string.creatinina);
		final String FRA = getString(R.string.fra);
		final String HEMATOCRITO = getString(R.string.hematocrito);
		final String LEUCOCITOS = getString(R.string.leucocitos);
		final String CGS = getString(R.string.cgs);
		final String CRONICO = getString(R.string.cronico);
		final String CIRUGIAURGENTE = getString(R.string.cirugiaurgenteono);
		final String CIRUGIAELECTIVA = getString(R.string.cirugiaelectiva);
		final String PUNTUACIONES = getString(R.string.puntuaciones);
		final String PUNTOSXEDAD = getString(R.string.puntosxedad);
		final String PUNTOSXTEMP = getString(R.string.puntosxtemp);
		final String PUNTOSXPAM = getString(R.string.puntosxpam);
		final String PUNTOSXFC = getString(R.string.puntosxfc);
		final String PUNTOSXFR = getString(R.string.puntosxfr);
		final String PUNTOSXOXIGENACION = getString(R.string.puntosxoxigenacion);
		final String PUNTOSXEAB = getString(R.string.puntosxeab);
		final String PUNTOSXSODIO = getString(R.string.puntosxsodio);
		final String PUNTOSXPOTASIO = getString(R.string.puntosxpotasio);
		final String PUNTOSXCREATININA = getString(R.string.puntosxcreatinina);
		final String TIENEFRA = getString(R.string.tienefra);
		final String PUNTOSXLEUCOCITOS = getString(R.string.puntosxleucocitos);
		final String PUNTOSXHEMATOCRITO = getString(R.string.puntosxhematocrito);
		final String PUNTOSXCGS = getString(R.string.puntosxcgs);
		final String PUNTOSXCRONICO = getString(R.string.puntosxcronico);
		final String APACHEOBTENIDO = getString(R.string.apacheobtenido);
		final String RESULTADOSCALCULOS = getString(R.string.resultadosCalculos);
		final String RESULTADOXPAM = getString(R.string.resultadoxpam);
		final String RESULTADOXGAAO2 = getString(R.string.resultadoxgAao2);
		final String RESULTADOXCGS = getString(R.string.resultadoxcgs);
		
		// The text has three blocks: entered values, points and calculated results. Each block is
		// followed by a blank line.
		String text = "";
		
		// A negative APACHE means there is no score, and only a toast is shown. Zero is a valid
		// score and is copied.
		if (ficha.dimeApache() >= 0) {  // Si había APACHE se puede copiar.
		
			/* Valores introducidos */
		
			text = text + REGISTROACTIVIDAD + '\n';
			text = text + '\n';
			text = text + VALORESINTRO + '\n';
			text = text + EDAD + ": " + ficha.dimeEdad() + '\n';
			text = text + TEMP + ": " + ficha.dimeTemp() + '\n';
			text = text + PAS + ": " + ficha.dimePas() + '\n';
			text = text + PAD + ": " + ficha.dimePad() + '\n';
			// The raw pressure goes out here, so -1 or -2 appear as numbers in the entered values.
			// The results section further down shows nd for them.
			text = text + TENSION + ": " + ficha.dimePam() + '\n';
			text = text + FC + ": " + ficha.dimeFc() + '\n';
			text = text + FR + ": " + ficha.dimeFr() + '\n';
			text = text + FIO2 + ": " + ficha.dimeFio2() + '\n';
			text = text + PO2 + ": " + ficha.dimePo2() + '\n';
			text = text + PCO2 + ": " + ficha.dimePco2() + '\n';
			text = text + ELEVACION + ": " + ficha.dimeMetros() + '\n';
			text = text + TEMPGASES + ": " + ficha.dimeTempgases() + '\n';
			text = text + PH + ": " + ficha.dimePh() + '\n';
			text = text + HCO3 + ": " + ficha.dimeHco3() + '\n';
			text = text + SODIO + ": " + ficha.dimeSodio() + '\n';
			text = text + POTASIO + ": " + ficha.dimePotasio() + '\n';
			text = text + CREATININA + ": " + ficha.dimeCreatinina() + '\n';
			// Booleans are concatenated directly, so the shared text reads "true" or "false"
			// rather than the localized yes/no used on screen.
			text = text + FRA + ": " + ficha.dimeSiFalloRenal() + '\n';			
			text = text + HEMATOCRITO + ": " + ficha.dimeHematocrito() + '\n';
			text = text + LEUCOCITOS + ": " + ficha.dimeLeucos() + '\n';
			text = text + CGS + ": " + ficha.dimeGcs() + '\n';
			text = text + CRONICO + ": " + ficha.dimeSiCronico() + '\n';			
			text = text + CIRUGIAURGENTE + ": " + ficha.dimeSiCu() + '\n';
			text = text + CIRUGIAELECTIVA + ": " + ficha.dimeSiCe() + '\n';
	
			text = text + '\n';
			
			/* Puntuaciones APACHE */
			
			text = text + PUNTUACIONES + '\n';
			text = text + PUNTOSXEDAD + ": " + ficha.dimePuntosporEdad() + '\n';
			text = text + PUNTOSXTEMP + ": " + ficha.dimePuntosporTemp() + '\n';
			text = text + PUNTOSXPAM + ": " + ficha.dimePuntosporPam() + '\n';
			text = text + PUNTOSXFC + ": " + ficha.dimePuntosporFc() + '\n';
			text = text + PUNTOSXFR + ": " + ficha.dimePuntosporFr() + '\n';
			// This picks the oxygenation points by FiO2 alone. Unlike the screen, it does not
			// first check whether oxygenation data was entered.
			if (ficha.dimeFio2() < 50) // Se ponen los puntos correspondientes.
				text = text + PUNTOSXOXIGENACION + ": " + Integer.toString(ficha.dimePuntosporPo2()) + '\n';
			else
				text = text + PUNTOSXOXIGENACION + ": " + Integer.toString(ficha.dimePuntosporgAao2()) + '\n';
			// The pH points when the score took the pH, else the HCO3 points, as dimeApache does.
			text = text + PUNTOSXEAB + ": " + (ficha.dimePh()>0||ficha.dimePh()==-2 ? ficha.dimePuntosporPh() : ficha.dimePuntosporHco3()) + '\n';
			text = text + PUNTOSXSODIO + ": " + ficha.dimePuntosporSodio() + '\n';
			text = text + PUNTOSXPOTASIO + ": " + ficha.dimePuntosporPotasio() + '\n';
			text = text + PUNTOSXCREATININA + ": " + ficha.dimePuntosporCreatinina() + '\n';
			text = text + TIENEFRA + ": " + ficha.dimeSiFalloRenal() + '\n';
			text = text + PUNTOSXLEUCOCITOS + ": " + ficha.dimePuntosporLeucocitos() + '\n';
			text = text + PUNTOSXHEMATOCRITO + ": " + ficha.dimePuntosporHematocrito() + '\n';
			text = text + PUNTOSXCGS + ": " + ficha.dimePuntosporCgs() + '\n';
			
			if (ficha.dimePuntosporCu() > 0)        // Si llevaba CU...
				text = text + PUNTOSXCRONICO + ": " + Integer.toString(ficha.dimePuntosporCu()) + '\n';
			else if (ficha.dimePuntosporCe() > 0)   // Si solo llevaba la CE...
				text = text + PUNTOSXCRONICO + ": " + Integer.toString(ficha.dimePuntosporCe()) + '\n';
			else text = text + PUNTOSXCRONICO + ": " + Integer.toString(0) + '\n';			// Si no llevaba cirugía...
			
			text = text + APACHEOBTENIDO + ": " + ficha.dimeApache() + '\n';
			
			text = text + '\n';
	
			/* Resultados de los cálculos */
			
			text = text + RESULTADOSCALCULOS + '\n';
			if (ficha.dimePam() == -2 || ficha.dimePam() == -1)         // Si no se han entrado todos los datos para calcular la TAM...
				text = text + RESULTADOXPAM + ": " + getString(R.string.nd) + '\n';
			else
				text = text + RESULTADOXPAM + ": " + Integer.toString(ficha.dimePam()) + '\n';    // Muestra la TAM.
			
			// Unlike the screen, the gradient goes out unrounded, and a value of zero or below is
			// copied as is rather than as nd.
			text = text + RESULTADOXGAAO2 + ": " + ficha.dimeGAao2() + '\n';
			
			// This uses the same 3 to 15 range as the screen. The -2 and -1 tests are already
			// covered by the lower bound. This is the last line of the text and has no trailing
			// newline.
			if (ficha.dimeGcs() == -2 || ficha.dimeGcs() == -1 || ficha.dimeGcs() > 15 || ficha.dimeGcs() < 3)  // O no se entraron datos o están fuera de los límites.
				text = text + RESULTADOXCGS + ": " + getString(R.string.nd);  // No se pudo calcular la CGS.
			else
				text = text + RESULTADOXCGS + ": " + Integer.toString(ficha.dimeGcs()); // Si se pudo calcular, se muestra la CGS.
		
			/* El contenido del Intent */
		
			Intent it = new Intent();
			// ACTION_SEND with type text/plain lets the user choose any app that accepts plain
			// text. The activity log title becomes the subject.
			it.setAction(android.content.Intent.ACTION_SEND);
			it.putExtra(android.content.Intent.EXTRA_SUBJECT, REGISTROACTIVIDAD);
			it.putExtra(android.content.Intent.EXTRA_TEXT, text);
			it.setType("text/plain");
			startActivity(it);

		}
		else  // No hay APACHE, no se copia.
			Toast.makeText(getApplicationContext(), COPIANOHECHA,Toast.LENGTH_SHORT).show();
	}

	
	/** Ocultamos esta actividad. **/
	
	public void lanzarVolver() {
		// This closes the screen without setting a result, so the previous screen simply comes
		// back.
		finish();
	}
	
	// Saca todas las variables a Log.
	 
	 public void dimeLog() {
		Log.d(LOG,"Identidad vale " + ficha.dimeIdentidad());
		Log.d(LOG,"Edad vale " + ficha.dimeEdad());
		Log.d(LOG,"Temperatura vale " + ficha.dimeTemp());
		Log.d(LOG,"TAS vale " + ficha.dimePas());
		Log.d(LOG,"TAD vale " + ficha.dimePad());
		Log.d(LOG,"TAM vale " + ficha.dimePam());
		Log.d(LOG,"CambiadoPAM vale " + ficha.dimeSiCambiadoPam());
		Log.d(LOG,"FC vale " + ficha.dimeFc());
		Log.d(LOG,"FR vale " + ficha.dimeFr());
		Log.d(LOG,"pO2 vale " + ficha.dimePo2());
		Log.d(LOG,"pCO2 vale " + ficha.dimePco2());
		Log.d(LOG,"pH vale " + ficha.dimePh());
		Log.d(LOG,"HCO3 vale " + ficha.dimeHco3());
		Log.d(LOG,"Elevación vale " + ficha.dimeMetros());
		Log.d(LOG,"TempGases vale " + ficha.dimeTempgases());
		Log.d(LOG,"CambiadoOxigenación vale " + ficha.dimeSiCambiadoOxigenacion());
		Log.d(LOG,"CambiadoEAB vale " + ficha.dimeSiCambiadoEab());
		Log.d(LOG,"Sodio vale " + ficha.dimeSodio());
		Log.d(LOG,"Potasio vale " + ficha.dimePotasio());
		Log.d(LOG,"Creatinina vale " + ficha.dimeCreatinina());
		Log.d(LOG,"FalloRenal vale " + ficha.dimeSiFalloRenal());
		Log.d(LOG,"Hematocrito vale " + ficha.dimeHematocrito());
		Log.d(LOG,"Leucocitos vale " + ficha.dimeLeucos());
		Log.d(LOG,"GCS vale " + ficha.dimeGcs());
		Log.d(LOG,"GCScubierto vale " + ficha.dimeSiGcsCubierto());
		Log.d(LOG,"Crónico vale " + ficha.dimeSiCronico());
		Log.d(LOG,"CU vale " + ficha.dimeSiCu());
		Log.d(LOG,"CE vale " + ficha.dimeSiCe());
		Log.d(LOG,"CronicoCubierto vale " + ficha.dimeSiCronicoCubierto());
		Log.d(LOG,"Completo vale " + ficha.dimeCompleto());
		Log.d(LOG,"ApacheDirecto vale " + ficha.dimeSiApacheDirecto());
		Log.d(LOG,"Apache vale " + ficha.dimeApache());
		Log.d(LOG,"PuntosPorEdad vale " + ficha.dimePuntosporEdad());
		Log.d(LOG,"PuntosPorTemp vale " + ficha.dimePuntosporTemp());
		Log.d(LOG,"PuntosPorTAM vale " + ficha.dimePuntosporPam());
		Log.d(LOG,"PuntosPorFC vale " + ficha.dimePuntosporFc());
		Log.d(LOG,"PuntosPorFR vale " + ficha.dimePuntosporFr());
		Log.d(LOG,"PuntosPorPo2 vale " + ficha.dimePuntosporPo2());
		Log.d(LOG,"PuntosPorgAaO2 vale " + ficha.dimePuntosporgAao2());
		Log.d(LOG,"gAao2 vale " + ficha.dimeGAao2());
		Log.d(LOG,"PuntosPorPh vale " + ficha.dimePuntosporPh());
		Log.d(LOG,"PuntosPorHco3 vale " + ficha.dimePuntosporHco3());
		Log.d(LOG,"PuntosPorSodio vale " + ficha.dimePuntosporSodio());
		Log.d(LOG,"PuntosPorPotasio vale " + ficha.dimePuntosporPotasio());
		Log.d(LOG,"PuntosPorCreatinina vale " + ficha.dimePuntosporCreatinina());
		Log.d(LOG,"PuntosPorLeucocitos vale " + ficha.dimePuntosporLeucocitos());
		Log.d(LOG,"PuntosPorHematocrito vale " + ficha.dimePuntosporHematocrito());
		Log.d(LOG,"PuntosPorGCS vale " + ficha.dimePuntosporCgs());
		Log.d(LOG,"PuntosPorCU vale " + ficha.dimePuntosporCu());
		Log.d(LOG,"PuntosPorCE vale " + ficha.dimePuntosporCe());
	}

	 /**
	  * Points are shown as plain integers, so a negative value would keep its minus sign.
	  */
	 private String convierteCadena ( int x ) {
		 return Integer.toString(x);
	 }

}
