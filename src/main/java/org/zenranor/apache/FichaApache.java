/*
 * Holds one patient's inputs for an intensive-care severity score in the APACHE II pattern. Each
 * pon* setter stores a raw value and recomputes that item's points at once through a static
 * calculaPuntosPor* band table, caching them in the puntospor* fields. Raw values use -1 for not
 * entered and -2 for a value that counts as present but scores 0, and each calculator maps -1 to
 * -1 points and -2 to 0. The D* flags are set from outside and mark whether oxygenation,
 * acid-base, GCS and chronic health were filled in. dimeApache sums the cached points or returns
 * -1 when anything is missing, dimeMortalidad turns that sum into a percentage, and dimeDesglose
 * renders the per-item points as an HTML-marked sum.
 */
package org.zenranor.apache;

import android.content.Context;

public class FichaApache {
	/**
	 * Cached points for each item, refreshed by the matching setter; they hold 0 until that setter
	 * first runs, so they only mean something once the raw value is set.
	 */
	private int puntosporpam;
	/**
	 * Chronic-health points; ponCronico keeps at most one of these nonzero, at 5 or 2.
	 */
	private int puntosporcu; private int puntosporce;
	private int puntosporedad;
	private int puntosportemperatura;
	private int puntosporfc;
	private int puntosporfr;
	private int puntosporpo2;
	private int puntosporgAao2;
	private int puntosporph;
	private int puntosporhco3;
	private int puntosporsodio;
	private int puntosporpotasio;
	private int puntosporcreatinina;
	private int puntosporhematocrito;
	private int puntosporleucocitos;
	private int puntosporcgs;
	/**
	 * Section flags: dimeCompleto and dimeApache require the oxygenation, acid-base, GCS and
	 * chronic flags in addition to the raw values. Dcambiadopam is only stored and returned.
	 */
	private boolean Dcambiadopam;
	private boolean Dcambiadooxigenacion;
	private boolean Dcambiadoeab;
	private boolean Dgcs_cubierto;
	private boolean Dcronico_cubierto;

	/**
	 * Read only by dimeDesglose, to fetch the puntosigual string resource.
	 */
	private final Context contexto;
	private int codigo;
	private String identidad;
	/**
	 * Only stored and returned; no scoring code reads it.
	 */
	private boolean apachedirecto;
	private int edad;
	private double temperatura;
		private int pas;
		private int pad;
		private int pam;
	private int fc;
	private int fr;
	/**
	 * A percentage. Values from 50 to 100 select the gradient path, values above 0 and below 50
	 * select PaO2, and -1 and -2 are sentinels.
	 */
	private double fio2;
	private double po2;
	private int metros;
	private double pco2;
	private double gAao2;
	/**
	 * Stored and returned, but no calculation here uses it.
	 */
	private double tempgases;
	private double ph;
	private double hco3;
	private int sodio;
	private double potasio;
	private double creatinina;
	/**
	 * When true, it doubles the creatinine points (see calculaPuntosPorCreatinina).
	 */
	private boolean fallorenalagudo;
	private double hematocrito;
	private double leucocitos;
	private int cgs;
	private boolean cronico;
		/**
		 * cronico_cu_noc takes precedence over cronico_ce when both are set.
		 */
		private boolean cronico_cu_noc;
		private boolean cronico_ce;
	
	/**
	 * Every raw value starts at -1 (not entered). pco2, metros, tempgases, all points fields,
	 * Dcambiadopam and apachedirecto keep the Java defaults of 0 or false.
	 */
	public FichaApache(Context contexto) {
		super();
		this.contexto=contexto;
		codigo=-1;
		identidad="";
		edad =-1;
        temperatura =-1;
            pas=-1;
            pad=-1;
            pam=-1;
		fc =-1;
		fr =-1;
		fio2 =-1;
		po2 =-1;
		gAao2=-1;
		ph =-1;
		hco3 =-1;
		sodio =-1;
		potasio =-1;
		creatinina =-1;
		fallorenalagudo =false;
		hematocrito =-1;
		leucocitos =-1;
		cgs =-1;
		cronico =false;
            cronico_cu_noc=false;
            cronico_ce=false;
            
            Dcambiadooxigenacion=false;
            Dcambiadoeab=false;
            
            Dgcs_cubierto=false;
            Dcronico_cubierto=false;
	}
	
	void ponCodigo(int co){codigo=co;}
	void ponIdentidad(String ide){identidad=ide;}
	/**
	 * Each scored setter recomputes its points in the same call, so passing -1 marks the item
	 * missing with -1 points and passing -2 gives 0 points.
	 */
	void ponEdad(int e){edad=e; puntosporedad=(calculaPuntosPorEdad(edad));}
	void ponTemp(double t){temperatura=t; puntosportemperatura=(calculaPuntosPorTemperatura(temperatura));}
        void ponPam(int pamsita){pam=pamsita; puntosporpam=(calculaPuntosPorPAM(pam));}
        /**
         * Systolic and diastolic pressures are only stored; only ponPam feeds the score.
         */
        void ponPas(int p){pas=p;}
        void ponPad(int p){pad=p;}
	void ponFC(int FC){fc=FC; puntosporfc=(calculaPuntosPorFC(fc));}
	void ponFR(int FR){fr=FR; puntosporfr=(calculaPuntosPorFR(fr));}
        void ponOxigenacion(double fio2i, double po2i, double pco2i,int metrosi,double tempgasesi){
                fio2=fio2i;
                po2=po2i;
                pco2=pco2i;
                tempgases=tempgasesi;
                metros=metrosi;

            // The gradient is recomputed only for FiO2 from 50 to 100; outside that range gAao2
            // keeps its previous value.
            if(fio2>=50&&fio2<=100) {
                gAao2=calculaGradienteO2(fio2i, po2i, pco2i, metros);
                puntosporgAao2=(calculaPuntosPorGradiente(gAao2));
            }
            // A -2 FiO2 gives 0 points and -1 leaves the item missing. FiO2 between 0 and 50
            // scores PaO2, for example 30% with PaO2 58 gives 3. Any other value copies the
            // gradient points from whatever gAao2 currently holds.
            if(fio2==-2) puntosporpo2=0;//undefined
            else if(fio2==-1) puntosporpo2=-1;
            else if(fio2>0&&fio2<50) puntosporpo2=calculaPuntosPorPO2(po2);
            else puntosporpo2=calculaPuntosPorGradiente(gAao2);
        }
	void ponPh(double PH){ph=PH; puntosporph=(calculaPuntosPorPh(ph));}
	void ponBicarbonato(double bicarb){hco3=bicarb; puntosporhco3=calculaPuntosPorBicarbonato(hco3);}
	void ponSodio(int s) {sodio=s; puntosporsodio=calculaPuntosPorSodio(sodio);}
	void ponPotasio(double p){potasio=p; puntosporpotasio=calculaPuntosPorPotasio(potasio);}
	/**
	 * Reads the stored renal-failure flag, and ponFra recomputes afterwards, so either call order
	 * ends with the same points.
	 */
	void ponCreatinina(double c){creatinina=c; puntosporcreatinina=calculaPuntosPorCreatinina(creatinina, dimeSiFalloRenal());}
	/**
	 * Recomputes only once creatinine has been entered; before that, ponCreatinina picks up the
	 * flag itself.
	 */
	void ponFra(boolean f){fallorenalagudo=f; if(creatinina!=-1) puntosporcreatinina=calculaPuntosPorCreatinina(creatinina, fallorenalagudo);}
	void ponHematocrito(double h){hematocrito=h; puntosporhematocrito=calculaPuntosPorHematocrito(hematocrito);}
	void ponLeucocitos(double l){leucocitos=l; puntosporleucocitos=calculaPuntosPorLeucocitos(leucocitos);}
	void ponCgs(int c){cgs=c; puntosporcgs=calculaPuntosPorGCS(cgs);}
	/**
	 * Clears both chronic points and then sets one only if cr is true. For example, cronico true
	 * with both sub-flags set gives puntosporcu 5 and puntosporce 0.
	 */
	void ponCronico(boolean cr){cronico=cr; puntosporcu=0; puntosporce=0; if(cr){if(cronico_cu_noc) puntosporcu=5; else if(cronico_ce) puntosporce=2;}}
            /**
             * Re-runs ponCronico with the stored cronico value, so sub-flag changes take effect
             * whatever the call order.
             */
            void ponCuNc(boolean cunc){cronico_cu_noc=cunc; ponCronico(cronico);}
            void ponCe(boolean ce){cronico_ce=ce; ponCronico(cronico);}
            
            void ponCambiadoPam(boolean b){Dcambiadopam=b;}
            void ponCambiadoOxigenacion(boolean b){Dcambiadooxigenacion=b;}
            void ponCambiadoEab(boolean b){Dcambiadoeab=b;}
            
            void ponGcsCubierto(boolean b){Dgcs_cubierto=b;}
            void ponCronicoCubierto(boolean b){Dcronico_cubierto=b;}
            
            void ponApacheDirecto(boolean b){apachedirecto=b;}
		
	String dimeIdentidad(){return identidad;}
        /**
         * Oxygenation needs po2 or gAao2 off -1 and also its flag. Acid-base relies on its flag
         * alone, unlike dimeApache, which inspects pH and bicarbonate.
         */
        boolean dimeCompleto(){
            boolean comple=true;
            if(edad==-1) comple=false; if(temperatura==-1) comple=false; if(pam==-1) comple=false; if(fc==-1) comple=false; if(fr==-1) comple=false;
            if( po2==-1 && gAao2==-1) comple=false; if(!Dcambiadooxigenacion) comple=false; if(!Dcambiadoeab) comple=false;
            if(sodio==-1) comple=false; if(potasio==-1) comple=false; if(creatinina==-1) comple=false; if(hematocrito==-1) comple=false;
            if(leucocitos==-1) comple=false; if(!Dgcs_cubierto) comple=false; if(!Dcronico_cubierto) comple=false;
            
            return comple;
        }
        /**
         * Joins the fourteen item points with "+" in dimeApache's order. A missing item becomes a
         * red HTML question mark, giving for example "2+0+?+...".
         */
        String dimeDesglose(){
        String desglose="";
        String puntosigual=contexto.getResources().getString(R.string.puntosigual);
        
        // A value is shown when it is non-negative or -2; -1 and any other negative prints the
        // marker.
        if(edad>-1||edad==-2) desglose+=puntosporedad;
        else desglose+="<font color='red'>?</font>";
        desglose+="+";
        if(temperatura>-1||temperatura==-2) desglose+=puntosportemperatura;
        else desglose+="<font color='red'>?</font>";
        desglose+="+";
        if(pam>-1||pam==-2) desglose+=puntosporpam;
        else desglose+="<font color='red'>?</font>";
        desglose+="+";
        if(fc>-1||fc==-2) desglose+=puntosporfc;
        else desglose+="<font color='red'>?</font>";
        desglose+="+";
        if(fr>-1||fr==-2) desglose+=puntosporfr;
        else desglose+="<font color='red'>?</font>";
                
        desglose+="+";
        // FiO2 of 50 or more shows gradient points; a lower FiO2 above -1, or -2, shows PaO2
        // points.
        if(fio2>=50) desglose+=puntosporgAao2;
        else if(fio2>-1) desglose+=puntosporpo2;
        else if(fio2==-2) desglose+=puntosporpo2;
        else desglose+="<font color='red'>?</font>";
        desglose+="+";
        
        // pH and bicarbonate both -1, or both 0, means no acid-base data. Otherwise a positive or
        // -2 pH is shown in preference to bicarbonate.
        if((ph==-1&&hco3==-1)||(ph==0&&hco3==0)) desglose+="<font color='red'>?</font>";
        else {
        if(ph>0||ph==-2) desglose+=puntosporph;
        else desglose+=puntosporhco3;
        }
        desglose+="+";
        if(sodio>-1||sodio==-2) desglose+=puntosporsodio;
        else desglose+="<font color='red'>?</font>";
        desglose+="+";
        if(potasio>-1||potasio==-2) desglose+=puntosporpotasio;
        else desglose+="<font color='red'>?</font>";
        desglose+="+";
        if(creatinina>-1||creatinina==-2) desglose+=puntosporcreatinina;
        else desglose+="<font color='red'>?</font>";
        desglose+="+";
        if(hematocrito>-1||hematocrito==-2) desglose+=puntosporhematocrito;
        else desglose+="<font color='red'>?</font>";
        desglose+="+";
        if(leucocitos>-1||leucocitos==-2) desglose+=puntosporleucocitos;
        else desglose+="<font color='red'>?</font>";
        
        desglose+="+";
        // GCS and chronic items depend on their covered flags, not on the raw values.
        if(Dgcs_cubierto==true) desglose+=puntosporcgs;
        else desglose+="<font color='red'>?</font>";
        desglose+="+";
        if(Dcronico_cubierto) desglose+=(puntosporce+puntosporcu);
        else desglose+="<font color='red'>?</font>";

        // The resource suffix is appended only when dimeCompleto holds, so a partial breakdown
        // ends without it.
        if(dimeCompleto()) desglose+=puntosigual;
            return desglose;
        }
        
	int dimeCodigo(){return codigo;}
	int dimeEdad(){return edad;}
	double dimeTemp(){return temperatura;}
        int dimePas(){return pas;}
        int dimePad(){return pad;}
        int dimePam(){return pam;}
        boolean dimeSiCambiadoPam(){return Dcambiadopam;}
	int dimeFc(){return fc;}
	int dimeFr(){return fr;}
        double dimeFio2(){return fio2;}
	double dimePo2(){return po2;}
        double dimePco2(){return pco2;}
        int dimeMetros(){return metros;}
        double dimeTempgases(){return tempgases;}
        boolean dimeSiCambiadoOxigenacion(){return Dcambiadooxigenacion;}
	double dimePh(){return ph;}
	double dimeHco3(){return hco3;}
	boolean dimeSiCambiadoEab(){return Dcambiadoeab;}
	int dimeSodio(){return sodio;}
	double dimePotasio(){return potasio;}
	double dimeCreatinina(){return creatinina;}
	boolean dimeSiFalloRenal(){return fallorenalagudo;}
	double dimeHematocrito(){return hematocrito;}
	double dimeLeucos(){return leucocitos;}
            /**
             * A -2 is reported as 15, the score that yields 0 points.
             */
            int dimeGcs(){if(cgs==-2) return 15; else return cgs;}
            /**
             * True only when nothing has been entered. po2, ph and hco3 count only when positive,
             * chronic counts through its covered flag, and fio2 and the other flags are ignored.
             */
            boolean dimeVacio(){boolean vacio=true;
                if(edad!=-1) vacio=false; if(temperatura!=-1) vacio=false; if(pam!=-1) vacio=false; if(fc!=-1) vacio=false; if(fr!=-1) vacio=false;
                if(po2>0) vacio=false; if(ph>0) vacio=false; if(hco3>0) vacio=false; if(sodio!=-1) vacio=false; if(potasio!=-1) vacio=false;
                if(creatinina!=-1) vacio=false; if(hematocrito!=-1) vacio=false; if(leucocitos!=-1) vacio=false; if(cgs!=-1) vacio=false;
                if(dimeSiCronicoCubierto()) vacio=false;
                return vacio;
            }
            boolean dimeSiGcsCubierto(){return Dgcs_cubierto;}
            boolean dimeSiCronicoCubierto(){return Dcronico_cubierto;}
            
	boolean dimeSiCronico(){return cronico;}
        boolean dimeSiCu(){return cronico_cu_noc;}
        boolean dimeSiCe(){return cronico_ce;}
        
	int dimePuntosporEdad(){return puntosporedad;}
	int dimePuntosporTemp(){return puntosportemperatura;}
        int dimePuntosporPam(){return puntosporpam;}
	int dimePuntosporFc(){return puntosporfc;}
	int dimePuntosporFr(){return puntosporfr;}
        int dimePuntosporPo2(){return puntosporpo2;}
        int dimePuntosporgAao2(){return puntosporgAao2;}
        double dimeGAao2(){return gAao2;}
	int dimePuntosporPh(){return puntosporph;}
	int dimePuntosporHco3(){return puntosporhco3;}
	int dimePuntosporSodio(){return puntosporsodio;}
	int dimePuntosporPotasio(){return puntosporpotasio;}
	int dimePuntosporCreatinina(){return puntosporcreatinina;}
	int dimePuntosporHematocrito(){return puntosporhematocrito;}
	int dimePuntosporLeucocitos(){return puntosporleucocitos;}
	int dimePuntosporCgs(){return puntosporcgs;}
        int dimePuntosporCu(){return puntosporcu;}
        int dimePuntosporCe(){return puntosporce;}
	
        boolean dimeSiApacheDirecto(){return apachedirecto;}
	
      
      /**
       * The lower bound of each band is inclusive: 38.5 scores 1, 36.0 scores 0 and 29.9 scores 4.
       * A null argument throws NullPointerException on unboxing.
       */
      public static int calculaPuntosPorTemperatura(Double t){
  		int puntos=0;
  		if(t==-2) return 0;
                else if(t==-1) return -1;
                else if(t>=41.0){ puntos=4; }
  		else if(t>=39.0 && t<41.0){ puntos=3; }
  		else if(t>=38.5 && t<39.0){ puntos=1; }
  		else if(t>=36.0 && t<38.5){ puntos=0; }
  		else if(t>=34.0 && t<36.0){ puntos=1; }
  		else if(t>=32.0 && t<34.0){ puntos=2; }
  		else if(t>=30.0 && t<32.0){ puntos=3; }
  		else {puntos=4; }
  		return puntos;
      }
      /**
       * PaO2 bands: above 70 scores 0, above 60 up to 70 scores 1, 55 to 60 scores 3, and below 55
       * scores 4. For example, exactly 60 scores 3.
       */
      public static int calculaPuntosPorPO2(Double po2){
        if(po2==-2) return 0;
        else if(po2==-1) return -1;
        else if(po2>70){ return 0; }
        else if(po2>60){ return 1; }
        else if(po2>=55){ return 3; }
        else return 4;
      }
    /**
     * Applies the alveolar gas equation. It takes the altitude-corrected barometric pressure minus
     * 47, times FiO2/100, then subtracts PaCO2/0.8 and PaO2. At 0 m with FiO2 60, PaCO2 40 and
     * PaO2 100: 0.6*713 = 427.8, minus 50, minus 100, gives 277.8.
     */
    public static Double calculaGradienteO2(Double fio2,Double po2,Double pco2, int metros){
	// Standard barometric altitude formula: 760 at 0 metres, falling as metros rises.
	Double ppatm=760*Math.pow(1-Math.pow(10,-6)*(22.557)*metros,5.256); 
	// Reuses the fio2 parameter to hold the inspired oxygen pressure.
	fio2=fio2/100*(ppatm-47);
	return fio2-pco2/0.8-po2;
    }
      /**
       * Any gradient below 200, including negative results, scores 0; 277.8 scores 2.
       */
      public static int calculaPuntosPorGradiente(Double gradiente){
  		if(gradiente==-2) return 0;
                if(gradiente==-1) return -1;
                if(gradiente>=500){ return 4; }
  		if(gradiente>=350 && gradiente<500){ return 3; }
  		if(gradiente>=200 && gradiente<350){ return 2; }
  		return 0;
      }
      /**
       * pH bands are symmetric around 7.33 to 7.5, which scores 0; for example 7.25 scores 2 and
       * 7.14 scores 4.
       */
      public static int calculaPuntosPorPh(Double phs){
  		int puntos=0;
  		if(phs==-2) return 0;
                else if(phs==-1) return -1;
                else if(phs>=7.7){ puntos=4; }
  		else if(phs>=7.6 && phs<7.7){ puntos=3; }
  		else if(phs>=7.5 && phs<7.6){ puntos=1; }
  		else if(phs>=7.33 && phs<7.5){ puntos=0; }
  		else if(phs>=7.25 && phs<7.33){ puntos=2; }
  		else if(phs>=7.15 && phs<7.25){ puntos=3; }
  		else {puntos=4; }
  		return puntos;
      }
      /**
       * Bicarbonate bands: 22 to 32 scores 0, 15 to 18 scores 3 and below 15 scores 4.
       */
      public static int calculaPuntosPorBicarbonato(Double bicarbonato){
  		int puntos=0;
  		if(bicarbonato==-2) return 0;
                else if(bicarbonato==-1) return -1;
                else if(bicarbonato>=52){ puntos=4; }
  		else if(bicarbonato>=41 && bicarbonato<52){ puntos=3; }
  		else if(bicarbonato>=32 && bicarbonato<41){ puntos=1; }
  		else if(bicarbonato>=22 && bicarbonato<32){ puntos=0; }
  		else if(bicarbonato>=18 && bicarbonato<22){ puntos=2; }
  		else if(bicarbonato>=15 && bicarbonato<18){ puntos=3; }
  		else {puntos=4; }
  		return puntos;
      }
      /**
       * Potassium from 3.5 to 5.5 scores 0, and below 2.5 jumps straight to 4.
       */
      public static int calculaPuntosPorPotasio(Double potasio){
  		int puntos=0;
  		if(potasio==-2) return 0;
                else if(potasio==-1) return -1;
                else if(potasio>=7){ puntos=4; }
  		else if(potasio>=6 && potasio<7){ puntos=3; }
  		else if(potasio>=5.5 && potasio<6){ puntos=1; }
  		else if(potasio>=3.5 && potasio<5.5){ puntos=0; }
  		else if(potasio>=3 && potasio<3.5){ puntos=1; }
  		else if(potasio>=2.5 && potasio<3){ puntos=2; }
  		else {puntos=4; }
  		return puntos;
      }
      /**
       * The bands are computed first and doubled afterwards when fra is true.
       */
      public static int calculaPuntosPorCreatinina(Double creatinina, Boolean fra){
  		int puntos=0;
  		if(creatinina==-2) return 0;
                else if(creatinina==-1) return -1;
                else if(creatinina>=3.5){
  			puntos=4;
  		}
  		else if(creatinina>=2 && creatinina<3.5){
  			puntos=3;
  		}
  		else if(creatinina>=1.5 && creatinina<2){
  			puntos=2;
  		}
  		else if(creatinina>=0.6 && creatinina<1.5){
  			puntos=0;
  		}
  		else {
  			// Values below 0.6 score 2 and clear fra, so low creatinine is never doubled.
  			puntos=2;
  			fra=false;
  		}
  	  	// For example, 2.5 with renal failure gives 3*2 = 6, and 4.0 gives 8.
  	  	if(fra) puntos*=2;
  		return puntos;
      }
      /**
       * Hematocrit from 30 to 46 scores 0; below 20 scores 4.
       */
      public static int calculaPuntosPorHematocrito(Double hematocrito){
  		int puntos=0;
  		if(hematocrito==-2) return 0;
                else if(hematocrito==-1) return -1;
                else if(hematocrito>=60){ puntos=4; }
  		else if(hematocrito>=50 && hematocrito<60){ puntos=2; }
  		else if(hematocrito>=46 && hematocrito<50){ puntos=1; }
  		else if(hematocrito>=30 && hematocrito<46){ puntos=0; }
  		else if(hematocrito>=20 && hematocrito<30){ puntos=2; }
  		else {puntos=4; }
  		return puntos;
      }
      /**
       * Leukocyte bands: 3 to 15 scores 0 and below 1 scores 4.
       */
      public static int calculaPuntosPorLeucocitos(Double leucocitos){
  		int puntos=0;
		if(leucocitos==-2) return 0;
                else if(leucocitos==-1) return -1;
                else if(leucocitos>=40){ puntos=4; }
  		else if(leucocitos>=20 && leucocitos<40){ puntos=2; }
  		else if(leucocitos>=15 && leucocitos<20){ puntos=1; }
  		else if(leucocitos>=3 && leucocitos<15){ puntos=0; }
  		else if(leucocitos>=1 && leucocitos<3){ puntos=2; }
  		else {puntos=4; }
  		return puntos;
      }
      /**
       * Returns -1 when not chronic; otherwise it returns this record's chronic points.
       */
      public int calculaPuntosPorCronico(int cgs,boolean cronico){
  		// The cgs argument is checked first, so -2 and -1 decide the result whatever cronico is.
  		// Only then does cronico choose between -1 and the cached chronic points; the stored cgs
  		// field is not consulted.
  		if(cgs==-2) return 0;
                else if(cgs==-1) return -1;
                else if(!cronico) return -1;
                else return puntosporce+puntosporcu;
      }
      
      /**
       * Returns the sum of cached points, so every item's setter must already have run. The first
       * missing item aborts with -1.
       */
      int dimeApache(){//si falta algún valor devuelve -1
        int suma=0;
            if(edad==-1) return -1; else suma+=puntosporedad;
            if(temperatura==-1) return -1; else suma+=puntosportemperatura;
            if(pam==-1) return -1; else suma+=puntosporpam;
            if(fc==-1) return -1; else suma+=puntosporfc;
            if(fr==-1) return -1; else suma+=puntosporfr;

            // FiO2 below 50, including the -2 sentinel, adds PaO2 points; otherwise it adds the
            // gradient points.
            if(!Dcambiadooxigenacion) return -1; else if(fio2<50) suma+=puntosporpo2; else suma+=puntosporgAao2;
            // A positive pH, or -2, is scored; otherwise bicarbonate is scored.
            if((ph==-1&&hco3==-1)||(ph==0&&hco3==0)) return -1; else if(ph>0||ph==-2) suma+=puntosporph; else suma+=puntosporhco3;

            if(sodio==-1) return -1; else suma+=puntosporsodio;
            if(potasio==-1) return -1; else suma+=puntosporpotasio;
            if(creatinina==-1) return -1; else suma+=puntosporcreatinina;
            if(hematocrito==-1) return -1; else	suma+=puntosporhematocrito;
            if(leucocitos==-1) return -1; else suma+=puntosporleucocitos;
            if(!Dgcs_cubierto) return -1; else suma+=puntosporcgs;

        // A missing chronic section still yields -1, even though every other item has been added.
        if(dimeSiCronicoCubierto()) return suma+=(puntosporcu+puntosporce);
        else return -1;
      }
      
      /**
       * Applies a logistic transform with e approximated as 2.71828 and returns a percentage
       * rounded to tenths by Math.rint. For example, a score of 20 gives logit -0.597, probability
       * about 0.355, and 35.5.
       */
      double dimeMortalidad(){
      int apache=dimeApache();
	double logit=-3.517+0.146*apache;
  	return Math.rint(Math.pow(2.71828,logit)/(1+Math.pow(2.71828,logit))*100*10)/10.0;
      }
    /**
     * Ages below 45, and negatives other than -1 and -2, score 0.
     */
    public static int calculaPuntosPorEdad(int edad){ 
  	if(edad==-2) return 0;
        else if(edad==-1) return -1;
        else if(edad>=75){ return 6; }
  	else if(edad>=65 && edad<75){ return 5; }
  	else if(edad>=55 && edad<65){ return 3; }
  	else if(edad>=45 && edad<55){ return 2; }
  	return 0;
    }
    
    /**
     * Heart rate from 70 to 110 scores 0; below 40 scores 4.
     */
    public static int calculaPuntosPorFC(int fc){
	int puntos=0;
	if(fc==-2) return 0;
        else if(fc==-1) return -1;
        else if(fc>=180){ puntos=4; }
	else if(fc>=140 && fc<180){ puntos=3; }
	else if(fc>=110 && fc<140){ puntos=2; }
	else if(fc>=70 && fc<110){ puntos=0; }
	else if(fc>=55 && fc<70){ puntos=2; }
	else if(fc>=40 && fc<55){ puntos=3; }
	else {puntos=4; }
	return puntos;
    }
    
    /**
     * Respiratory rate from 12 to 25 scores 0; below 6 scores 4.
     */
    public static int calculaPuntosPorFR(int fr){

	int puntos=0;
	if(fr==-2) return 0;
        else if(fr==-1) return -1;
        else if(fr>=50){ puntos=4; }
	else if(fr>=35 && fr<50){ puntos=3; }
	else if(fr>=25 && fr<35){ puntos=1; }
	else if(fr>=12 && fr<25){ puntos=0; }
	else if(fr>=10 && fr<12){ puntos=1; }
	else if(fr>=6 && fr<10){ puntos=2; }
	else {puntos=4; }
	return puntos;
    }
    /**
     * Points are 15 minus the score, for example 9 gives 6; the score's range is not checked.
     */
    public static int calculaPuntosPorGCS(int gcs){
	if(gcs==-2) return 0;
        else if(gcs==-1) return -1;
        return 15-gcs;
    }
    /**
     * Mean pressure from 70 to 110 scores 0; below 50 scores 4.
     */
    public static int calculaPuntosPorPAM(int pam){
  	int puntos=0;
	if(pam==-2) return 0;
        else if(pam==-1) return -1;
        else if(pam>=160){ puntos=4; }
  	else if(pam>=130 && pam<160){ puntos=3; }
  	else if(pam>=110 && pam<130){ puntos=2; }
  	else if(pam>=70 && pam<110){ puntos=0; }
  	else if(pam>=50 && pam<70){ puntos=2; }
  	else {puntos=4; }
  	return puntos;
    }
    
    /**
     * The 120-to-130 branch is tested before the ">110 && <=120" branch, so 120 scores 2, 111 to
     * 119 score 3, and 110 or below scores 4.
     */
    public static int calculaPuntosPorSodio(int sodio){
  	int puntos=0;
	if(sodio==-2) return 0;
        else if(sodio==-1) return -1;
        else if(sodio>=180){ puntos=4; }
	else if(sodio>=160 && sodio<180){ puntos=3; }
	else if(sodio>=155 && sodio<160){ puntos=2; }
	else if(sodio>=150 && sodio<155){ puntos=1; }
	else if(sodio>=130 && sodio<150){ puntos=0; }
	else if(sodio>=120 && sodio<130){ puntos=2; }
	else if(sodio>110 && sodio<=120){ puntos=3; }
	else {puntos=4; }
	return puntos;
    }
}
