/*
 * Polls the web service for the started user's messages about every 10 seconds on the
 * IntentService worker thread, and broadcasts each non-empty batch to Home's receiver. The loop
 * continues until onDestroy clears the shared flag.
 */
package org.example.serviciosweb;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.example.buddy.Home;

public class ServicioMensajeria extends IntentService {
	/**
	 * onDestroy writes this flag on another thread and the worker loop reads it, so volatile makes
	 * the change visible to the loop.
	 */
	private volatile boolean vivo = true;
	
	public ServicioMensajeria()
	{
		super("Servicio de mensajería");
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	protected void onHandleIntent(Intent inicio) {
		// The start intent must carry a "usuario" extra; the name is read once and reused for
		// every poll.
		String usuario = inicio.getExtras().getString("usuario");
		while(inicio != null && vivo)
		{			
			/*Mientras el servicio sigue vivo consulta los mensajes del usuario 
			 * cada 10 segundos
			 */ 		
			List<String> mensajes = ServicioWebUsuarios.mostrarMensajes(usuario);
            if(mensajes.size() > 0)
            {            	
            /*Si hay al menos un mensaje se emite al dispositivo
             */
            	Intent salida = new Intent();
            	salida.setAction(Home.ReceptorMensajes.ACTION_RESP);
                salida.addCategory(Intent.CATEGORY_DEFAULT);
                // The cast holds because mostrarMensajes builds its result as an ArrayList.
                salida.putStringArrayListExtra("mensajes", (ArrayList<String>) mensajes);
            	sendBroadcast(salida);
    		}
			SystemClock.sleep(10000);
		}
	
	}

	@Override
	public void onDestroy()
    {
		vivo = false;
		super.onDestroy();
		this.stopSelf();		
    }

	
}
