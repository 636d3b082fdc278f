/*
 * Runs while the service is alive and sends a broadcast with Home's list action every 15 seconds;
 * onDestroy clears the flag that keeps the loop going.
 */
package org.example.serviciosweb;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import org.example.buddy.Home;

public class ServicioActualizacionListas extends IntentService{
	/**
	 * volatile because the loop reads it on the IntentService worker thread while onDestroy writes
	 * it on the main thread.
	 */
	private volatile boolean vivo = true;

	public ServicioActualizacionListas(){
		super("Servicio de actualización de listas");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		// Avisa periódicamente para que se actualicen las listas
		while (intent != null && vivo){
			Intent broadIntent = new Intent();
			broadIntent.setAction(Home.ReceptorMensajes.ACTION_LISTA);
	        broadIntent.addCategory(Intent.CATEGORY_DEFAULT);
	        sendBroadcast(broadIntent);
	        SystemClock.sleep(15000);
		}
	
	}

    @Override
    public void onDestroy() {
    	vivo = false;
    	super.onDestroy();
        stopSelf();
    }
}
