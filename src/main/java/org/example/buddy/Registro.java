/*
 * Registration screen that checks the four form fields in a fixed order. Only when every check
 * passes does it start a HiloWeb REGISTRA_USUARIO task with name, password and email, and that
 * task's result handler reports the outcome and finishes this activity on success. Each failed
 * check shows one centered long toast and stops there.
 */
package org.example.buddy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.example.serviciosweb.HiloWeb;
import org.example.serviciosweb.TipoOperacion;

public class Registro extends Activity{

	private String nombre = "";
	private String passw = "";
	private EditText edit_usuario;
	private EditText edit_passw;
	
	private String passw2 = "";
	private EditText edit_passw2;
	private HiloWeb hiloWeb;
	
	private String correo = "";
	private EditText edit_correo;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registro_layout);
		
		edit_usuario = findViewById(R.id.edit_reg_usuario);
		edit_passw = findViewById(R.id.edit_reg_passw);
		edit_passw2 = findViewById(R.id.edit_reg_passw2);
		edit_correo = findViewById(R.id.edit_correo);
		
		Button bt_registro = findViewById(R.id.bt_reg_registro);
		bt_registro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comprobarNombres();				
			}
		});
	}
	
	/**
	 * Reads all fields again on each click, then tests in order: name of at least 5 characters,
	 * password of at least 5, non-empty email, and matching confirmation. The first failure wins,
	 * so for example the name "ana" (3 characters) reports only the name rule even if the
	 * passwords also differ.
	 */
	public void comprobarNombres(){
		
		nombre = edit_usuario.getText().toString();
		passw = edit_passw.getText().toString();
		passw2 = edit_passw2.getText().toString();
		correo = edit_correo.getText().toString();
		
				
		if (nombre.length() < 5){
			Toast toast = Toast.makeText(this, "Fallo de Registro: \nEl nombre de usuario debe tener una longitud de al menos 5 símbolos", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 5, 5);
	        toast.show();	
				
		}
		else if (passw.length() < 5){
			Toast toast = Toast.makeText(this, "Fallo de Registro: \nLa contraseña de usuario debe tener una longitud de al menos 5 símbolos", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 5, 5);
	        toast.show();
	        
		}
		else if (correo.equals("")){
			Toast toast = Toast.makeText(this, "Fallo de Registro: \nDebes de introducir un correo electrónico.", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 5, 5);
	        toast.show();
	        
		}
			
		else if (passw.compareTo(passw2) != 0){
			Toast toast = Toast.makeText(this, "Fallo de Registro: \nLas contraseñas no son iguales", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 5, 5);
	        toast.show();
	        
		}
		else if (passw.compareTo("") == 0 || passw2.compareTo("") == 0){
			Toast toast = Toast.makeText(this, "Fallo de Registro: \nIntroduce las 2 contraseñas", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 5, 5);
	        toast.show();
		}
		else{
			// A new task is used per attempt because an AsyncTask runs only once; the parameters
			// go in the order HiloWeb reads them: operation, name, password, email.
			hiloWeb=  new HiloWeb(this);				
			hiloWeb.execute(TipoOperacion.REGISTRA_USUARIO, nombre,passw,correo);
		}
		
	}
	
}
