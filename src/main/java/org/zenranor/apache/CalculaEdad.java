package org.zenranor.apache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Esta clase mostrará un menú para elegir la fecha de nacimiento y
 * calcular la edad, al aceptar devuelve los datos a quien la haya llamado
 *
 */
public class CalculaEdad extends Activity {
	
	int MesNacimiento; 			//Mes de nacimiento
	int AnioNacimiento;			//Año de nacimiento
	int DiaNacimiento;			//Día de nacimiento
	private DatePicker fNacimiento;//Fecha de nacimiento del nuevo usuario

	int Edad;									//Edad del usuario
	boolean PuestaFechaNacimiento;	//Se pone a true si se introduce la fecha de nacimiento
	FichaApache ficha;						//Ficha donde se han grabado los datos
	ClaseGlobal global;						//Variable global
	
	/** Called when the activity is first created. */
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edad);

		global=(ClaseGlobal) getApplication(); 		//Acceso a las variables globales
		ficha=global.dimeFicha();					//Se recuperan los datos de ficha

		//Lectura de si se ha puesto una fecha de nacimiento...
		Bundle extras= getIntent().getExtras();
		if (extras!=null) {
			AnioNacimiento=extras.getInt("anionacimiento");
			MesNacimiento=extras.getInt("mesnacimiento");
			DiaNacimiento=extras.getInt("dianacimiento");
			PuestaFechaNacimiento=extras.getBoolean("puestafechanacimiento"); 
		} 

		// The date picker is only preset when a complete birth date was passed back from an
		// earlier visit.
		if ((Edad>=0) && (AnioNacimiento>0) && (MesNacimiento>0) && (DiaNacimiento>0) && (PuestaFechaNacimiento)) {
			fNacimiento=(DatePicker)findViewById(R.id.introduceFecha);
			// DatePicker months run from 0 to 11, while the stored month runs from 1 to 12.
			fNacimiento.updateDate(AnioNacimiento,MesNacimiento-1,DiaNacimiento);			
		}
		
		//Botón de aceptar de la pantalla
		Button boton_edad_aceptar=(Button)findViewById(R.id.aceptar);
		boton_edad_aceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				vuelveConInfo();
				finish();
			}
		});
	}
	 
	 
	//Se controla el click del botón back
	//	Para evitar que se cierre sin pasar el resultado.
	@Override
	public void onBackPressed(){
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// receives no data.
		vuelveConInfo();
		super.onBackPressed();
	}

	/**
	 * Se devuelve toda la información recogida
	 */
	public void vuelveConInfo() {
		//Se recalcula la edad con la nueva información de nacimiento
		EdadEnAnios edadenanios=new EdadEnAnios();
		edadenanios.ponFechaActual();
		edadenanios.ponFechaNacimiento();
		Edad=edadenanios.dimeEdad(); 
		
		// A negative age means the birth date is not before today. In that case the previous age
		// stays in the ficha.
		if (Edad>=0) {
			PuestaFechaNacimiento=true;
			ficha.ponEdad(Edad);
		}
		else {
			PuestaFechaNacimiento=false;
		}
				
		//Envío toda la información recogida
		Intent i = new Intent();
		i.putExtra("anionacimiento", AnioNacimiento);
		i.putExtra("mesnacimiento", MesNacimiento);
		i.putExtra("dianacimiento", DiaNacimiento);
		i.putExtra("puestafechanacimiento", PuestaFechaNacimiento);
		// The ficha is written back to the shared global, so other screens see the new age without
		// reading the intent.
		global.ponFicha(ficha); //Se guarda en la variable global la ficha con los nuevos valores

		setResult(RESULT_OK, i);
	}

	
	/**
	 * Esta clase se encargará de calcular la edad de la persona
	 *
	 */
    class EdadEnAnios {

    	private long fechanacimientoenmilis=-1;	//Fecha de nacimiento en milisegundos
    	private long fechaactualenmilis=-1;			//Fecha actual en milisegundos
    	private int edadenanios=-1;							//Edad en años

    	/**
    	 * Se carga la fecha actual 
    	 */
        void ponFechaActual() {
        	Calendar c = Calendar.getInstance();
		    int year= c.get(Calendar.YEAR);
		    // Both dates get the same +1 on the month before Time.set, so they stay on the same
		    // convention.
		    int month= c.get(Calendar.MONTH)+1;
		    int day= c.get(Calendar.DAY_OF_MONTH);        	
		    Time tiempo=new Time();
		    tiempo.set(day, month, year);
		    fechaactualenmilis=tiempo.toMillis(true);
       	
		    //Se calcula la edad en años
		    if (fechanacimientoenmilis>=0) {
		    	long diferencia=fechaactualenmilis-fechanacimientoenmilis;
		    	// Milliseconds to days, then days divided by 365, truncated. For example,
		    	// 946,080,000,000 ms is 10,950 days, which gives 30.
		    	edadenanios=(int) ((((diferencia/24)/60)/60)/1000)/365;
		    	// A birth date of today, or one in the future, gives -1.
		    	if (diferencia<=0) {
		    		edadenanios=-1;
		    	}
		    }
        }

        
        /**
         * Se carga la fecha de nacimiento
         */
        void ponFechaNacimiento() {
        	//La fecha de nacimiento es introducida por el usuario
        	fNacimiento=(DatePicker)findViewById(R.id.introduceFecha);
		    // The picker's current values replace any birth date received through the intent.
		    AnioNacimiento=fNacimiento.getYear();
		    MesNacimiento=fNacimiento.getMonth()+1;
		    DiaNacimiento=fNacimiento.getDayOfMonth();
		    Time tiempo=new Time();
		    tiempo.set(DiaNacimiento, MesNacimiento, AnioNacimiento);
		    fechanacimientoenmilis=tiempo.toMillis(true);

       	
		    //Se calcula la edad en años
		    if (fechaactualenmilis>=0) {
		    	long diferencia=fechaactualenmilis-fechanacimientoenmilis;
		    	// Whole years, with this year's birthday counted once today's month and day reach it.
		    	Calendar hoy=Calendar.getInstance();
		    	edadenanios=hoy.get(Calendar.YEAR)-AnioNacimiento;
		    	if ((hoy.get(Calendar.MONTH)+1)*100+hoy.get(Calendar.DAY_OF_MONTH)<MesNacimiento*100+DiaNacimiento) edadenanios--;
		    	if (diferencia<=0) {
		    		edadenanios=-1;
		    	}
		    }
        }

        /**
         * Se devuelve la edad en años o -1
         * @return Edad en años o -1 si hay incoherencia
         */
        int dimeEdad() {
        	return edadenanios;
        }
    }
    
}
