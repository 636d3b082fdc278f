/*
 * Fetches a user's stored coordinates and, when a map is given, places a marker there and zooms
 * the camera in. If the caller's own Location is also given, it draws a red line between the two
 * points and toasts the distance in kilometres. The optional progress dialog is shown while the
 * request runs, cancels the task if the user dismisses it, and is closed when the result arrives.
 */
package org.example.serviciosweb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import org.example.buddy.Constantes;

public class HiloWebMostrarLocalizacion extends AsyncTask<Object, Void, List<Double>> {

	private Activity actividad;
	private ProgressDialog progreso;
	private GoogleMap mapa;
	private String usuario;
	private Location location;
	
	/**
	 * mapa and progreso may be null; with no map the request still runs but nothing is drawn.
	 */
	public HiloWebMostrarLocalizacion(Activity actividad, GoogleMap mapa, ProgressDialog progreso){
		this.actividad = actividad;
		this.mapa = mapa;
		this.progreso = progreso;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if(progreso != null)
		{		
			progreso.show();
		
			progreso.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					HiloWebMostrarLocalizacion.this.cancel(true);
				}
			});
		}
	}

	@Override
	protected List<Double> doInBackground(Object... params) {

		usuario = (String) params[0];
		// params[0] is the user whose location is fetched; params[1] is the viewer's Location and
		// may be null, which skips the line and the distance.
		location = (Location) params[1];
		
		if(isCancelled())
			return null;
	
		return ServicioWebUsuarios.mostrarLocalizacion(usuario);
	}

	@Override
	protected void onCancelled(){
	}
	
	@Override
	protected void onPostExecute(List<Double> result) {
		super.onPostExecute(result);
		if (result != null && result.size() > 0){
			try
			{	
				if (mapa != null){
	
					// The service list holds latitude at index 0 and longitude at index 1; a list
					// of size one throws here, and the exception is caught below.
					double latitud_amigo = result.get(0);
					double longitud_amigo = result.get(1);
					
					// A coordinate of exactly 0.0 on either axis is taken as the friend's location
					// being switched off, so no marker is placed.
					if (latitud_amigo == 0.0 || longitud_amigo == 0.0){
						Toast toast = Toast.makeText(actividad,"Tu amigo no tiene la localización activada",Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					else{
						// Earlier markers and lines are removed so that only the latest position
						// is shown.
						mapa.clear();

						mapa.addMarker(new MarkerOptions()
						.position(new LatLng(latitud_amigo, longitud_amigo))).setTitle("Localización de " + usuario);
						
						mapa.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(result.get(0), result.get(1)), 15));
						
						if (location != null){
							
							double latitud_actual = location.getLatitude();
							double longitud_actual = location.getLongitude();
							
							PolylineOptions lineas = new PolylineOptions()
											.add(new LatLng(result.get(0), result.get(1)))
											.add(new LatLng(location.getLatitude(), location.getLongitude()));

							float[] results = new float[1];
							// distanceBetween writes the distance in metres into results[0], and
							// dividing by 1000 gives kilometres, so 2500 m shows as 2.5.
							Location.distanceBetween(latitud_amigo, longitud_amigo, latitud_actual, longitud_actual, results);
							
							Toast toast = Toast.makeText(actividad,"Distancia a tu amigo: \n" + results[0] /1000 + " kilómetros",Toast.LENGTH_LONG);
							toast.show();
							
			
							lineas.width(8);
							lineas.color(Color.RED);
							mapa.addPolyline(lineas);
						
						}

					}
				}
				
			}
			catch (Exception error) {
				Log.e("Buddy_manual", Constantes.MSJ_ERROR_HILOS);
			}
		}
		if(progreso != null)
		progreso.dismiss();
	}
}
