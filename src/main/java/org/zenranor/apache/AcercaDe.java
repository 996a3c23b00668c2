/*
 * Shows an about screen whose one label joins the software name, " v" with the installed version
 * name, and the about text. The version lookup is a static, package-visible helper.
 */
package org.zenranor.apache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

@SuppressLint("DefaultLocale")
public class AcercaDe extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.acercade);               
        
    	String texto;
    	TextView myLabel;
    	
    	// Acerca del
    	myLabel = (TextView) AcercaDe.this.findViewById(R.id.TextView01);
    	
    	texto = this.getString(R.string.software); 
    	texto += " v" + VersionName(this);
    	texto += " " + this.getString(R.string.acercade);
    	
    	myLabel.setText(texto);
    }

	/**
	 * Reads the versionName of this app's own package; flag 0 asks for no extra package details.
	 */
	static String VersionName(Context c)
    {
        try
        {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {        	
            // If the package manager cannot find the package, the nd string is returned instead,
            // so the label is still built.
            return c.getString(R.string.nd);
        }        
    }
}
