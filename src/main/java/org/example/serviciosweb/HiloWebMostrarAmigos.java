/*
 * Fetches a user's friend names in the background and fills a ListView with them. For
 * MOSTRAR_AMIGOS it builds a multiple-choice list for picking friends to delete, and when the
 * fetch fails or returns nothing it hides the list and delete button behind a message. The other
 * operation passes a status filter and shows a plain list, with the message as its only row
 * instead.
 */
package org.example.serviciosweb;

import android.app.Activity;
import android.app.ListActivity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.example.buddy.Constantes;
import org.example.buddy.R;

public class HiloWebMostrarAmigos extends AsyncTask<Object, Void, List<String>> {

	private Activity actividad;
	private ArrayAdapter<String> listaAmigos;
	private ListView listView;
	private Button bt_delete;

	private TipoOperacion OPERACION;
	
	/**
	 * Used with MOSTRAR_AMIGOS, the only branch that touches bt_delete; the adapter passed in is
	 * replaced by a new one in onPostExecute.
	 */
	public HiloWebMostrarAmigos(ListActivity actividad, ListView listView, Button bt_delete, ArrayAdapter<String> listaAmigos){
		this.actividad = actividad;
		this.listaAmigos = listaAmigos;
		this.listView = listView;
		this.bt_delete = bt_delete;
	}

	/**
	 * Leaves bt_delete and listaAmigos null, so it fits only the filtered plain-list path.
	 */
	public HiloWebMostrarAmigos(Activity actividad,ListView listView){
		this.actividad = actividad;
		this.listView = listView;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<String> doInBackground(Object... params) {

		OPERACION = (TipoOperacion) params[0];
		String usuario = (String) params[1];

		List<String> list;
		if (OPERACION == TipoOperacion.MOSTRAR_AMIGOS){
			list = ServicioWebUsuarios.mostrarAmigos(usuario);
		}
		else{
			// params[2] is the status string handed to the filtered mostrarAmigos overload.
			String estado = (String) params[2];
			list = ServicioWebUsuarios.mostrarAmigos(usuario,estado);
			
		}

		return list;
	}

	@Override
	protected void onPostExecute(List<String> result) {
		super.onPostExecute(result);
		TextView text_no_amigos;
		try
		{
			if (OPERACION == TipoOperacion.MOSTRAR_AMIGOS){
				// A null result means the fetch failed and an empty list means the user has no
				// friends; in either case a new centered TextView is added to Layout_lista_amigos.
				if (result == null) {
					listView.setVisibility(View.GONE);
					bt_delete.setVisibility(View.GONE);
					text_no_amigos = new TextView(actividad);
					text_no_amigos.setText(Constantes.MSJ_LISTA_FALLO);
					text_no_amigos.setGravity(Gravity.CENTER);
					LinearLayout Layout_lista_amigos = actividad.findViewById(R.id.Layout_lista_amigos);
					Layout_lista_amigos.addView(text_no_amigos);
				}
				else if (result.size() == 0) {
					listView.setVisibility(View.GONE);
					bt_delete.setVisibility(View.GONE);
					text_no_amigos = new TextView(actividad);
					text_no_amigos.setText(Constantes.MSJ_LISTA_NO_USER);
					text_no_amigos.setGravity(Gravity.CENTER);
					LinearLayout Layout_lista_amigos = actividad.findViewById(R.id.Layout_lista_amigos);
					Layout_lista_amigos.addView(text_no_amigos);
				} 
				else{
					listaAmigos = new ArrayAdapter<String>(actividad, android.R.layout.simple_list_item_multiple_choice, result);
					listView.setAdapter(listaAmigos);
				}
			}
			else {
				// Here the message becomes a single list row, so an empty reply shows one row with
				// the no-friends text.
				if (result == null) {
					result = new ArrayList<String>();
					result.add(Constantes.MSJ_LISTA_FALLO);
				}
				else if (result.size() == 0){
					result.add(Constantes.MSJ_LISTA_NO_USER);
				}
				
				listaAmigos = new ArrayAdapter<String>(actividad, android.R.layout.simple_list_item_1, result);
				listView.setAdapter(listaAmigos);
				
			}
		}
		catch (Exception error) {
			Log.e("Buddy_manual", Constantes.MSJ_ERROR_HILOS);
		}
	}
}
