/*
 * Checks a user name and password against the remote service while a progress dialog is shown, and
 * on acceptance sets up the signed-in session. On "OK" it may save the credentials in shared
 * preferences, starts the messaging and list-refresh services, opens Home with the user name and
 * finishes the login activity. "KO" and any other reply are shown as toasts, and cancelling the
 * dialog cancels the task.
 */
package org.example.serviciosweb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.Toast;

import org.example.buddy.Constantes;
import org.example.buddy.Home;
import org.example.buddy.R;

public class HiloWebIngreso extends AsyncTask<String, Void, String> {

    private ProgressDialog progreso;
    private String usuario;
    private String passw;
    private Activity actividad;
    
    /**
     * The caller's dialog is shown in onPreExecute and dismissed at the end of onPostExecute.
     */
    public HiloWebIngreso(Activity actividad, ProgressDialog progreso){
    	this.actividad = actividad;
    	this.progreso = progreso;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();

        try
        {
        	progreso.show();
        	
        	progreso.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel(true) may interrupt the request thread; once the task is cancelled,
					// onPostExecute is not called, only the empty onCancelled.
					HiloWebIngreso.this.cancel(true);
				}
			});
        	
        }
        catch (Exception error) {
			Log.e("Buddy_manual", Constantes.MSJ_ERROR_HILOS);
		}
    }

    @Override
    protected String doInBackground(String... params)
    {
        usuario = params[0];
        passw = params[1];

        // This is checked before the network call, so a dialog cancelled early skips the request;
        // a cancel that happens during the call is not seen here.
        if(isCancelled())
            return null;
        
        return ServicioWebUsuarios.existeUsuario(usuario, passw);
    }

    @Override
    protected void onCancelled(){
    }

    @Override
    protected void onPostExecute(String result){
        super.onPostExecute(result);

        try
        {
            if(result != null)
            {
                if(result.equals("OK"))
                {
                    Intent intent = new Intent(actividad, Home.class);
                    intent.putExtra("usuario", usuario);

            		
                    // The checkbox is looked up in the calling activity's layout, so this task
                    // must start from a screen that contains check_credenciales. Otherwise the
                    // lookup yields null and the resulting exception is caught before any service
                    // starts.
                    CheckBox check_credenciales = actividad.findViewById(R.id.check_credenciales);
                    if (check_credenciales.isChecked()){
                    	SharedPreferences preferencias = actividad.getSharedPreferences(Constantes.PREFERENCIAS, Context.MODE_PRIVATE);
                    	SharedPreferences.Editor editor = preferencias.edit();
                    	editor.putString("usuario", usuario);
                    	editor.putString("passw", passw);
                    	editor.commit();
                    }
                    
                    // Servicio de mensajería
            		Intent intentServicioMensajeria = new Intent(actividad,ServicioMensajeria.class);
            		// The messaging service is told which user it is for; the list-refresh service
            		// below gets no extras.
            		intentServicioMensajeria.putExtra("usuario", usuario);
            		actividad.startService(intentServicioMensajeria);
            		
            		Intent intentListas = new Intent(actividad, ServicioActualizacionListas.class);
            		actividad.startService(intentListas);
            		
                    actividad.startActivity(intent);
                    actividad.finish();
                }                
                else if(result.equals("KO"))
                {
                    Toast toast = Toast.makeText(actividad, "Usuario o contraseña erróneos.",Toast.LENGTH_LONG);
                	toast.setGravity(Gravity.CENTER, 5, 5);
                    toast.show();
                }
                else{
                	
                	Toast toast = Toast.makeText(actividad, result,Toast.LENGTH_LONG);
                	toast.setGravity(Gravity.CENTER, 5, 5);
                    toast.show();
                }
            }
            
            // This runs for every reply, including null, which shows no toast.
            progreso.dismiss();
        }
        catch (Exception error) { 
			Log.e("Buddy_manual", Constantes.MSJ_ERROR_HILOS);
			Log.e(Constantes.TAG, error.getMessage());
        }
    }
}
