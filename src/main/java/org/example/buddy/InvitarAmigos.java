/*
 * Screen where the signed-in user types a friend's email address and sends an invitation; the user
 * name comes from the "usuario" intent extra, and the button hands subject, address and body to
 * HiloWeb as an ENVIAR_CORREO task, whose result handler reports the outcome.
 */
package org.example.buddy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.example.serviciosweb.HiloWeb;
import org.example.serviciosweb.TipoOperacion;

public class InvitarAmigos extends Activity{
	private EditText edit_invitar_amigo;
	private String usuario;
	private String correo = "";
	private String cuerpo;
	
	private HiloWeb hiloWeb = new HiloWeb(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitar_layout);
		
		edit_invitar_amigo = findViewById(R.id.edit_invitar_amigo);
		
		Button bt_invitar_amigo = findViewById(R.id.bt_invitar_amigo);
		bt_invitar_amigo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				enviarCorreo();
			}
		});
		
		Intent intentUsuario = getIntent();
		// The launching intent must carry a "usuario" extra, since getExtras() is used without a
		// null check.
		usuario = intentUsuario.getExtras().getString("usuario");

	}
	
	public void enviarCorreo(){
		String asunto = "Invitación de " + usuario + " a aplicación Buddy ";
		correo = edit_invitar_amigo.getText().toString();
		
		cuerpo = usuario + Constantes.MSJ_CORREO;
		
		
		// A new task is made for each send because an AsyncTask instance can be executed only
		// once.
		hiloWeb = new HiloWeb(this);
		hiloWeb.execute(TipoOperacion.ENVIAR_CORREO,asunto,correo,cuerpo);
		
	}

}
