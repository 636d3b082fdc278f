/*
 * Serves as the login screen: it pre-fills the fields from saved preferences, checks that neither
 * field is empty and passes the credentials to a HiloWebIngreso task that shows the shared
 * progress dialog. The running state of that task is saved across recreation so the dialog can be
 * shown again. Each onResume reads the chosen server from preferences and sets it on
 * ServicioWebUsuarios, so the address is in place before any login attempt. The menu opens
 * preferences, and a button opens registration.
 */
package org.example.buddy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.example.serviciosweb.HiloWebIngreso;
import org.example.serviciosweb.ServicioWebUsuarios;

public class Ingreso extends Activity {
	private String usuario;
	private String passw;
	private EditText edit_usuario;
	private EditText edit_passw;
	private HiloWebIngreso hiloWeb;
	/**
	 * Set when a login task starts and cleared only in onSaveInstanceState once the task is seen
	 * to have finished.
	 */
	private boolean estaHiloEjecutando;
	private ProgressDialog progreso;
	private SharedPreferences preferencias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ingreso_layout);
		edit_usuario = findViewById(R.id.edit_usuario);
		edit_passw = findViewById(R.id.edit_passw);
		Button bt_inicio = findViewById(R.id.bt_inicio);
		Button bt_registro = findViewById(R.id.bt_registro);
		bt_inicio.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				comprobarCredenciales();
			}
		});
		bt_registro.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				lanzarRegistro();
			}
		});
		preferencias = getSharedPreferences(Constantes.PREFERENCIAS, MODE_PRIVATE);
		// An empty default marks a missing value; the fields are filled only when both the name
		// and the password were stored.
		usuario = preferencias.getString("usuario", "");
		passw = preferencias.getString("passw", "");
		if (!usuario.equals("")&&!passw.equals("")){		
			edit_usuario.setText(usuario);
			edit_passw.setText(passw);
		}
        if (savedInstanceState != null){
        	estaHiloEjecutando = savedInstanceState.getBoolean("estahilo");
        }
    	progreso = new ProgressDialog(this);
    	progreso.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progreso.setMessage(Constantes.MSJ_OPERACION);
    	progreso.setCancelable(true);
	}
	public void comprobarCredenciales(){
		usuario = edit_usuario.getText().toString();
		passw = edit_passw.getText().toString();
		// Both fields must be non-empty before any network task is started; otherwise only a toast
		// is shown.
		if (usuario.compareTo("") != 0 && passw.compareTo("") != 0){
    		hiloWeb = new HiloWebIngreso(this, progreso);
    		hiloWeb.execute(usuario,passw);
    		// Set after execute, so a later onSaveInstanceState saves true until it sees the task
    		// FINISHED.
    		estaHiloEjecutando = true;
		}else{
			Toast toast = Toast.makeText(this, "Rellena los campos usuario y contraseña",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 5, 5);
			toast.show();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		seleccionarServidor();
	}
	public void lanzarRegistro(){
		startActivity(new Intent(this, Registro.class));
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// After recreation hiloWeb is null, so the restored flag is saved again unchanged.
		if (hiloWeb != null && hiloWeb.getStatus() == AsyncTask.Status.FINISHED){
			estaHiloEjecutando = false;
		}
		outState.putBoolean("estahilo", estaHiloEjecutando);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Shows the spinner again when a login was in progress before recreation.
		if (savedInstanceState.containsKey("estahilo") && savedInstanceState.getBoolean("estahilo")){
			progreso.show();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.action_bar_config, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		int elementoPulsado = item.getItemId();
		switch (elementoPulsado){
			case R.id.config:
				lanzarPreferencias();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	public void lanzarPreferencias(){
		startActivity(new Intent(this, Preferencias.class));
	}
	private void seleccionarServidor(){
		// Reads a different preferences file from the one that holds the stored credentials; the
		// default server is used until the "servidor" key is set.
		SharedPreferences preferencias = getSharedPreferences("org.example.buddy_preferences", MODE_PRIVATE);
		String servidorSeleccionado = preferencias.getString("servidor", "http://servidor.example/usuarios_Buddy/");
		ServicioWebUsuarios.setHosting(servidorSeleccionado);	
	}
}
