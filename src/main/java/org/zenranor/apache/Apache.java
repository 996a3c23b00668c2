/*
 * Shows the APACHE II score and mortality of the record held by the application object, and
 * searches saved records as the user types. Each text change stops any running search thread and
 * starts a new recopilaInformacion. That thread reads matches from ApacheBD and reports progress
 * and the finished ObjetoItem array through the static MiHandler, which rebuilds the list on the
 * UI thread. Each list row can load its record into this screen or delete it after confirmation.
 * Pressing Back hands a loaded record to the application object and reports OK or cancel to the
 * caller.
 */
package org.zenranor.apache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class Apache extends Activity
{
	/**
	 * Static so the handler, which is static, keeps the latest results. Each search fills its own
	 * array.
	 */
	static ObjetoItem[] objetositem;
	/**
	 * Rebuilt by every actualizaPantalla call and carried over on a configuration change through
	 * the retained instance.
	 */
	AdaptadorTitulares adaptador;
	/**
	 * Static so the search thread can post without holding the activity; onCreate replaces it with
	 * a handler bound to the newest screen, so results that arrive after a rotation land there.
	 */
	static MiHandler manejador;
	
	ListView listaDatos;
	ClaseGlobal global;
	/**
	 * Record being shown; it starts as the application's one and is replaced when a saved row is
	 * loaded.
	 */
	FichaApache ficha;
	/**
	 * True once a saved record was loaded from the list; onBackPressed uses it to decide whether
	 * to hand ficha back.
	 */
	boolean hemoscargado;
	/**
	 * Initial search text, taken from the record's identity.
	 */
	String Identidad = "";
	Context contexto;
	
    /**
     * Message codes for MiHandler: show, hide, set the maximum and set the progress of the bar,
     * and deliver the finished result array.
     */
    static final int BARRA_MUESTRA=0;
    static final int BARRA_OCULTA=1;
    static final int BARRA_MAX=2;
    static final int BARRA_PROGRESO=3;
    static final int EJECUTA=4;    	
    private ProgressBar barra;
    /**
     * Latest search thread; replaced on each text change and on each refresh after a deletion.
     */
    private recopilaInformacion tarea;

	@SuppressLint("DefaultLocale")
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);         
        
        setContentView(R.layout.apache);
        
        global = (ClaseGlobal) getApplication();
        ficha=global.dimeFicha();
        hemoscargado=false;
        contexto = this;
        
        Identidad = ficha.dimeIdentidad();
        
		final EditText txtBusqueda = (EditText) findViewById(R.id.busqueda);    		
		txtBusqueda.addTextChangedListener(new TextChangedListener<EditText>(txtBusqueda) 
		{
			@Override
			public void onTextChanged(EditText target, Editable editable)
			{
				String buscado=""+editable.toString();
			   					
					// Detiene la búsqueda anterior antes de lanzar la nueva
					if ((tarea != null)&&(tarea.estaCorriendo()))
					{
						tarea.close();
						// Joining blocks the UI thread until the old thread leaves its loop, so
						// all its messages are queued before the new search starts.
						try { tarea.join(); } catch (Exception e) { }						
					}
					
					tarea = new recopilaInformacion(contexto,buscado);
					tarea.start();			
			}
		});
        
		ImageButton btnDetalles = (ImageButton) findViewById(R.id.botonDetalles);
		btnDetalles.setOnClickListener(new ImageButton.OnClickListener() 
        {                
            public void onClick(View v) { lanzarDetalles();
            }
        });                
        
		ImageButton btnCopia = (ImageButton) findViewById(R.id.botonCopia);
		btnCopia.setOnClickListener(new ImageButton.OnClickListener() 
        {                
            public void onClick(View v) { lanzarCopia();
            }
        });

		barra = (ProgressBar) findViewById(R.id.progreso);
		manejador = new MiHandler(Apache.this);
		
        // Non-null only when the activity is recreated after a configuration change; it is the
        // previous instance returned by onRetainNonConfigurationInstance.
        Apache datoInter = (Apache) getLastNonConfigurationInstance();
        
        if (datoInter != null)
        {
        	ficha = datoInter.ficha;
        	Identidad = datoInter.Identidad;
        	hemoscargado = datoInter.hemoscargado;
        	adaptador = datoInter.adaptador;
        }                
        
		// Runs after the restore so the score shown matches the restored record.
		lanzaCalcula();
		
        // Putting the identity in the box feeds the watcher registered above; the selection places
        // the cursor after the last character.
        txtBusqueda.setText(Identidad);
        txtBusqueda.setSelection(Identidad.length());
    }
	
	@Override
	public void onResume()
    {
		super.onResume();
    }
	
	@Override
	public void onBackPressed()
	{
		Intent data = new Intent();
		
        // Only a record loaded from the list is written back; otherwise the caller gets
        // RESULT_CANCELED and the application's record is left as it was.
        if (hemoscargado)
        {
        	global.ponFicha(ficha);
			data.putExtra("Mensaje", "OK");
			setResult(RESULT_OK, data);
        }
        else
        {
        	data.putExtra("Mensaje", "NOP");
	        setResult(RESULT_CANCELED, data);        	
        }
        
		super.onBackPressed();
	}
    
    /**
     * Fills the result views from ficha: score and mortality text when the record is complete, or
     * the missing-data message with the three mortality views cleared.
     */
    public void lanzaCalcula()
    {
    	int numApache;
    	double numMortalidad;
    	String mensaje;
    	
    	numApache=ficha.dimeApache();
    	numMortalidad=ficha.dimeMortalidad();
    	
    	if (ficha.dimeCompleto())
    	{    		
    		((TextView) findViewById(R.id.resultado)).setText(Integer.toString(numApache));
    		((TextView) findViewById(R.id.mortalidadInit)).setText(getString(R.string.mortalidad));
    		((TextView) findViewById(R.id.mortalidadRes)).setText(" "+numMortalidad);
    		((TextView) findViewById(R.id.mortalidadFin)).setText(getString(R.string.mortalidadcierre));
    	}
    	else
    	{
       		mensaje = getString(R.string.faltandatos);
       		
    		((TextView) findViewById(R.id.resultado)).setText(mensaje);
    		((TextView) findViewById(R.id.mortalidadInit)).setText("");
    		((TextView) findViewById(R.id.mortalidadRes)).setText("");
    		((TextView) findViewById(R.id.mortalidadFin)).setText("");    		
    	}
    }

    public void lanzarDetalles()
    {
    	Intent i = new Intent (this, Disclaimer.class);
    	// Stored first so the application object holds the record shown here, including one loaded
    	// from the list, when the next screen starts.
    	global.ponFicha(ficha);
    	startActivity(i);
    }
    
    public void lanzarCopia()
    {
    	String mensaje;
    	String txtCopiaHecha = getString(R.string.copiahecha);
    	String txtCopiaNoHecha = getString(R.string.copianohecha);
    	
    	if (ficha.dimeCompleto())
    	{
    		ClipboardManager portaPapeles = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);    			
    	
    		// With score 15 and GCS 13 the clipboard gets "Calculadora APACHE", "APACHE II=15" and
    		// "GCS=13" on three lines.
    		mensaje="Calculadora APACHE\nAPACHE II="+ficha.dimeApache()+"\n";
    		mensaje+="GCS="+ficha.dimeGcs();

    		
    		portaPapeles.setText(mensaje);
    		
    		Toast.makeText(getApplicationContext(), txtCopiaHecha, Toast.LENGTH_SHORT).show();
        }
    	else
    	{
    		// An incomplete record copies nothing; only the not-done toast appears.
    		Toast.makeText(getApplicationContext(), txtCopiaNoHecha, Toast.LENGTH_SHORT).show();
    	}
    }

    public void actualizaPantalla(ObjetoItem listaDatosItem[])
    {
		// A new adapter over the given array replaces the old one each time.
		adaptador = new AdaptadorTitulares(this, listaDatosItem);
		    
		listaDatos = (ListView) findViewById(R.id.listview);
		// The list allows at most one selected row.
		listaDatos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listaDatos.setAdapter(adaptador);
		adaptador.notifyDataSetChanged();
    }
    
	public void cargaDatos(int codigo)
    {
    	// Opens for reading, loads the saved record by its code and closes before redrawing;
    	// hemoscargado is set by the row's button, not here.
    	ApacheBD apacheDatos = new ApacheBD(this);		
		apacheDatos.abreDatosLectura();
		ficha = apacheDatos.dimeFichaGrabada(codigo);
		apacheDatos.cierraDatos();
		
		lanzaCalcula();
    }
	
	public void borraDatos(String codigo)
    {
    	// The code arrives as text, because the row's delete button converts it before calling.
    	ApacheBD apacheDatos = new ApacheBD(this);		
		apacheDatos.abreDatosEscritura();
		Log.d("Kal BUG","Intentando borrar la ficha con codigo="+codigo);
		apacheDatos.borraFicha(codigo);
		apacheDatos.cierraDatos();
    }
	
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // Retains this whole activity. onCreate reuses its ficha, Identidad, hemoscargado and adaptador.
        return this;
    }	
    
	private class AdaptadorTitulares extends ArrayAdapter<ObjetoItem>
	{
		Activity context;
		ObjetoItem datos[];
		
		AdaptadorTitulares(Activity context, ObjetoItem datos[])
		{
			super(context, R.layout.apache_listitem, datos);
			this.context = context;
			this.datos = datos;
		}
		
		@SuppressLint("ViewHolder")
		public View getView(final int posicion, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			// A fresh row is inflated for every position and convertView is never reused, so each
			// row's buttons capture their own code and position.
			View item = inflater.inflate(R.layout.apache_listitem, null);			
			int codigoItem = 0;
			
			try
			{
				((TextView) item.findViewById(R.id.LiIdentidad)).setText(datos[posicion].dimeIdentidad());
				((TextView) item.findViewById(R.id.LiApache)).setText(datos[posicion].dimeApache());
				((TextView) item.findViewById(R.id.LiFecha)).setText(datos[posicion].dimeFecha());
				// If filling the row throws, codigoItem stays 0 and the row's buttons act on code
				// 0.
				codigoItem = datos[posicion].dimeCodigo();
			}
			catch (Exception e) { e.printStackTrace(); } 
			
			// Final copy so the click listeners below can capture it.
			final int codigo = codigoItem;
			
			ImageButton btnCarga = (ImageButton) item.findViewById(R.id.LiCarga);
			btnCarga.setOnClickListener(new ImageButton.OnClickListener() 
			{                
				public void onClick(View v)
				{
					cargaDatos(codigo);
					hemoscargado=true;
				}
			});
			
			ImageButton btnCancela = (ImageButton) item.findViewById(R.id.LiCancela);			
			btnCancela.setOnClickListener(new ImageButton.OnClickListener() 
	        {                
	            public void onClick(View v)
	            {
	            	String titulo = getApplicationContext().getString(R.string.accionborrar);
	            	String mensaje = getApplicationContext().getString(R.string.vasaborrar);
	            	String si = getApplicationContext().getString(R.string.si);
	            	String no = getApplicationContext().getString(R.string.no);
	            	String txtHecho = getApplicationContext().getString(R.string.sehaborrado);
		            
            		// Built here but shown only after the user confirms.
            		final Toast toast = Toast.makeText(getApplicationContext(), txtHecho, Toast.LENGTH_SHORT);
	            	
	            	AlertDialog.Builder builder = new AlertDialog.Builder(Apache.this);
	            	builder.setTitle(titulo);
	            	builder.setMessage(mensaje);	            	
	            	builder.setPositiveButton(si, new DialogInterface.OnClickListener()
	            	{
	            		public void onClick(DialogInterface dialog, int which)
	            		{            			
            				// Deleting keys on the code as text. If the row's identity is not
            				// empty, the running search is stopped and the search is run again with
            				// that whole identity so the list refreshes.
            				String borrarCodigo = Integer.toString(codigo);
                			borraDatos(borrarCodigo);
                			toast.show();
                				                			
		    	            // dimeIdentidad is empty only when the stored identity is, so rows
		    	            // with no identity skip the refresh.
		    	            if (!datos[posicion].dimeIdentidad().equals(""))
		    	            {
		    	            	if ((tarea != null)&&(tarea.estaCorriendo()))
		    	            	{
		    	            		tarea.close();
		    	            		try { tarea.join(); } catch (Exception e) { }
		    	            	}
		    	    			// The full identidad field is used, not the shortened display
		    	    			// text, so the new search matches the stored value.
		    	    			tarea = new recopilaInformacion(contexto,datos[posicion].identidad);
		    	    			tarea.start();
		    	            }			        	    		
	            		}
	            	});
	            	
	            	builder.setNegativeButton(no, new DialogInterface.OnClickListener() 
	            	{
	            		// Declining only closes the dialog; nothing is deleted.
	            		public void onClick(DialogInterface dialog, int which) { dialog.cancel(); }
	            	});
	            	
	            	builder.show();
	            }
	        });
			
			return item;
		}
	}

	/**
	 * One list row: code, identity, score text and date, fixed once built.
	 */
	public static class ObjetoItem
	{
		private final int codigo;
		private final String identidad;
		private final String apache;
		private final String fecha;		
		/**
		 * Used only to fetch the nd text in dimeApache.
		 */
		private final Context contexto;
		
		public ObjetoItem(Context contexto,int codigo, String identidad, String apache, String fecha)
		{
			this.codigo = codigo;
			this.identidad = identidad;
			this.apache = apache;
			this.fecha = fecha;
			this.contexto = contexto;
		}
		
		public int dimeCodigo() { return codigo; }
		public String dimeIdentidad()
		{
			String acortado="";
			
			// Identities over 22 characters become the first 18 characters, "..." and the last 2,
			// so a 30-character identity shows as 23 characters.
			if (identidad.length()>22)
			{
				int rango=19;
				acortado = identidad.substring(0,(rango-1))+"...";
				acortado+=identidad.substring(identidad.length()-2);
			}
			else { acortado = identidad; }
			
			return acortado;
		}
		
		public String dimeApache()
		{
			String salida;
			salida=contexto.getString(R.string.nd);
			// A stored score of "-1" means no score and is shown as the nd text.
			if (!apache.equals("-1"))
				salida=apache;
			
			return salida;
		}		
		
		public String dimeFecha() {return fecha;}
	}

	static class MiHandler extends Handler
	{
            /**
             * Weak so a pending message does not keep a finished screen alive.
             */
            WeakReference<Apache> referencia;

            MiHandler(Apache pantalla)
            {
                referencia = new WeakReference<Apache>(pantalla);                    
            }

            @Override
            public void handleMessage(Message mensaje)
            {
                Apache pantalla = referencia.get();
                // Messages that arrive after the screen is gone are dropped.
                if (pantalla == null) return;
                int accion = mensaje.what;
                int progreso;
                
                switch (accion)
                {
                	case Apache.BARRA_MUESTRA:
                		pantalla.barra.setVisibility(View.VISIBLE);
                		break;
                		
                	case Apache.BARRA_OCULTA:
                		pantalla.barra.setVisibility(View.INVISIBLE);
                		break;
                		
                	case Apache.BARRA_MAX:
                		// The thread sends the maximum as an Integer and the progress as a String;
                		// both are parsed through toString.
                		progreso = Integer.parseInt(mensaje.obj.toString());
                		pantalla.barra.setMax(progreso);
                		break;
                		
                	case Apache.BARRA_PROGRESO:
                		progreso = Integer.parseInt(mensaje.obj.toString());
                		pantalla.barra.setProgress(progreso);
                		break;

                	case Apache.EJECUTA:
                		// Also stored in the static field, so the latest results outlive this
                		// screen instance.
                		objetositem=(ObjetoItem[]) mensaje.obj;
                		pantalla.actualizaPantalla(objetositem);
                		pantalla.barra.setVisibility(View.INVISIBLE);
                		break;                		

                }
            }    
	}
	
	/**
	 * Background search; it posts only through the static manejador, never to a particular
	 * activity.
	 */
	private static class recopilaInformacion extends Thread
	{
		/**
		 * Each search has its own flag, so close() stops only that search. It is set from the
		 * start, so a search that has not begun running yet is still seen and stopped.
		 */
		volatile boolean corriendo = true;
		/**
		 * Search text passed to dimeItem.
		 */
		String texto;
		Context contexto;
		
		protected recopilaInformacion(Context contexto,String texto)
		{
			this.contexto = contexto;			
			this.texto = texto;
		}
				
        @Override
        public void run()
        {
        	ApacheBD apacheDatos;
        	corriendo = true;
			
        	// One pass normally completes the search and clears corriendo at its end; if an
        	// exception is caught before that, the flag is untouched and the pass repeats.
        	while (corriendo)
        	{         	
	        	try
	        	{
					apacheDatos = new ApacheBD(contexto);
					apacheDatos.abreDatosEscritura();
			                		
					// Cursor columns used: 0 is the code, 1 the date, 2 the identity.
					Cursor cursor = apacheDatos.dimeItem(texto);
				
					int maximo=cursor.getCount();
					// Sized to the row count; if the search is stopped midway the remaining slots
					// stay null, but that array is not sent.
					ObjetoItem[] objetositem = new ObjetoItem[maximo];
									
					Message mensaje0 = Message.obtain();
					mensaje0.what=Apache.BARRA_MUESTRA;
				    // With 3 rows the handler sees show, max 3, progress "1", "2", "3", hide, and
				    // then the results.
				    manejador.sendMessage(mensaje0);			
					
					Message mensaje1 = Message.obtain();
					mensaje1.what=Apache.BARRA_MAX;
					mensaje1.obj=maximo;
				    manejador.sendMessage(mensaje1);
		    	    
				    if ((corriendo)&&(cursor.moveToFirst()))
				    {				    
						int posicion=0;
						do
						{
							int codigo;
							String identidad;
							String apache;
							String fecha;
							
							codigo = cursor.getInt(0);
							fecha = cursor.getString(1);
							identidad = cursor.getString(2);
							
							// Each row loads its full record to compute the score shown in the
							// list.
							FichaApache ficha = apacheDatos.dimeFichaGrabada(codigo);
							
							apache = Integer.toString(ficha.dimeApache());                					
					
							objetositem[posicion] = new ObjetoItem(contexto,codigo,identidad,apache,fecha);
							posicion++;
						
							Message mensaje3 = Message.obtain();
							mensaje3.what=Apache.BARRA_PROGRESO;
							mensaje3.obj=Integer.toString(posicion);                	
						    manejador.sendMessage(mensaje3);
					    }
						while((corriendo)&&(cursor.moveToNext()));
				    }
									        		    
					// Cursor and database are closed whether or not the search was stopped.
					cursor.close();
					apacheDatos.cierraDatos();
					
					Message mensaje2 = Message.obtain();
					mensaje2.what=Apache.BARRA_OCULTA;
				    manejador.sendMessage(mensaje2);

				    // A search stopped by close() still hides the bar but delivers no results, so
				    // a stopped search does not replace the list.
				    if (corriendo)
				    {
						Message mensaje4 = Message.obtain();
						mensaje4.what=Apache.EJECUTA;
						mensaje4.obj=objetositem;                	
					    manejador.sendMessage(mensaje4);			    	
				    }
				    corriendo = false;
	                	
				} catch (Exception e) { e.printStackTrace(); }
        	}
        }
        
        /**
         * Read on the UI thread to decide whether to stop and join before a new search.
         */
        public boolean estaCorriendo() { return corriendo; }
        public void close() { corriendo=false; }
	}
}
