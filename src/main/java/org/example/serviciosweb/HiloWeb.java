/*
 * Runs one remote user operation off the UI thread, then reports the result on the calling
 * activity. The caller passes a TipoOperacion first, a user name second and then
 * operation-specific values. doInBackground stores these in fields and calls the matching
 * ServicioWebUsuarios method; onPostExecute branches on the same stored operation to show toasts,
 * finish the activity or chain another task. Replies "OK" and "KO" mean success and refusal, and
 * any other string is usually shown as is.
 */
package org.example.serviciosweb;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import org.example.buddy.Constantes;
import org.example.buddy.Home;

public class HiloWeb extends AsyncTask<Object, Integer, String> {

	private Activity actividad;
	private Toast toast;

	/**
	 * The operation and the values below are set in doInBackground and read back in onPostExecute,
	 * which runs on the UI thread after doInBackground returns.
	 */
	private TipoOperacion OPERACION;
	private String usuario;
	private String amigo;
	private String nombres_amigos_eliminar;
	private String estado;
	private double latitud;
	private double longitud;
	private String mensaje;
	
	private String correo;
	private String cuerpo;


	public HiloWeb(Activity actividad){
		this.actividad = actividad;
	}

	@Override
	protected String doInBackground(Object... params) {

		String resultado;

		// Layout of params: [0] is the operation and [1] the user (or the subject for email).
		// After that, each branch reads its own values: the friend; the names to remove; password
		// and email; status, latitude and longitude as Double; friend and message text; nothing;
		// or address and body.
		OPERACION = (TipoOperacion) params[0];
		usuario = (String) params[1];

		if (OPERACION == TipoOperacion.EXISTE_USUARIO_SIN_PASSW){
			amigo = (String) params[2];

			resultado = ServicioWebUsuarios.existeUsuario(amigo);
		}
		else if (OPERACION == TipoOperacion.ADD_AMIGO){
			amigo = (String) params[2];
			resultado = ServicioWebUsuarios.addAmigo(usuario,amigo);
		}
		else if  (OPERACION == TipoOperacion.QUITAR_AMIGOS){
			nombres_amigos_eliminar = (String) params[2];
			resultado = ServicioWebUsuarios.quitarAmigos(usuario, nombres_amigos_eliminar);
		}
		else if (OPERACION == TipoOperacion.REGISTRA_USUARIO){
			String passw = (String) params[2];
			String correo = (String) params[3];
			resultado = ServicioWebUsuarios.registraUsuario(usuario,passw, correo);
		}
		else if (OPERACION == TipoOperacion.ACTUALIZAR_ESTADO){
			estado = (String) params[2]; 
			// These casts unbox Double values, so the caller must pass boxed doubles here; a null
			// or an Integer in these slots throws.
			latitud = (Double) params[3];
			longitud = (Double) params[4];
			resultado = ServicioWebUsuarios.escribirEstado(usuario,estado,latitud, longitud);
		}
		else if (OPERACION == TipoOperacion.ESCRIBIR_MENSAJE){
			amigo = (String) params[2];
			mensaje = (String) params[3];
			resultado = ServicioWebUsuarios.escribirMensaje(usuario, amigo, mensaje);
		}
		else if (OPERACION == TipoOperacion.MARCAR_LEIDOS){
			resultado = ServicioWebUsuarios.marcarLeidos(usuario);
		}
		else{
			// Envío de correo: el segundo parámetro es el asunto
			String asunto = usuario;
			// Any operation not matched above, not only ENVIAR_CORREO, ends up sending an email
			// with params[2] as the address and params[3] as the body.
			correo = (String) params[2];
			cuerpo = (String) params[3];
			resultado = ServicioWebUsuarios.enviarCorreo(asunto, correo, cuerpo);
		}

		return resultado;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply becomes "", so the equals checks below cannot throw, and for ADD_AMIGO an
		// empty reply shows nothing.
		if (result == null)
			result = "";

		try{
			if (OPERACION == TipoOperacion.REGISTRA_USUARIO){

				if (result.equals("OK")){
					toast = Toast.makeText(actividad, 
							"Registro de usuario " + usuario + " con éxito.\nInicie sesión con dicho usuario",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
					actividad.finish();
				}else if (result.equals("KO")){
					toast = Toast.makeText(actividad, 
							"Fallo de Registro: \nEl usuario ya existe",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
				}else {
					toast = Toast.makeText(actividad, 
							result,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
				}

			}else if (OPERACION == TipoOperacion.QUITAR_AMIGOS){
				if (result.equals("OK")){
					toast = Toast.makeText(actividad, 
							"Usuarios " + nombres_amigos_eliminar + " eliminados con éxito",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
					// Returns RESULT_OK to the activity that started this one for a result before
					// it closes.
					actividad.setResult(Activity.RESULT_OK);
					actividad.finish();
				}
				else{
					toast = Toast.makeText(actividad, 
							Constantes.MSJ_FALLO_SISTEMA + "No se pudo realizar la operación de quitar amigos.",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
				}

			}
			else if (OPERACION == TipoOperacion.EXISTE_USUARIO_SIN_PASSW){
				// The existence check is the first step of adding a friend: on "OK" it chains a
				// new ADD_AMIGO task with the same user and friend, and that task's handler shows
				// the outcome.
				if (result.equals("OK")){
					HiloWeb hiloWeb = new HiloWeb(actividad);
					hiloWeb.execute(TipoOperacion.ADD_AMIGO,usuario,amigo);

				}else if (result.equals("KO")){
					toast = Toast.makeText(actividad, 
							"El usuario no existe",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
				}
				else
				{
					toast = Toast.makeText(actividad, 
							result,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
				}


			}else if (OPERACION == TipoOperacion.ADD_AMIGO){
				if (!result.equals("")){
					if (result.equals("OK")){
						toast = Toast.makeText(actividad, 
								"Tu amigo " + amigo + " ha sido añadido",Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 5, 5);
						toast.show();
						actividad.setResult(Activity.RESULT_OK);
						actividad.finish();
					}else{
						// Besides "OK", only this exact connectivity text gets its own message;
						// every other non-empty reply is read as the friend already being on the
						// list.
						if (result.equals("No tienes acceso a internet.")){
							toast = Toast.makeText(actividad, 
									"No tienes acceso a internet. Activa Wifi o tarifa de datos.",Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 5, 5);
							toast.show();
						}else{
						toast = Toast.makeText(actividad, 
								"Tu amigo " + amigo + " ya estaba en tu lista de amigos",Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 5, 5);
						toast.show();
						}
					}
				}
			}
			else if (OPERACION == TipoOperacion.ENVIAR_CORREO){

				if (result.equals("OK")){
					toast = Toast.makeText(actividad, 
							"Correo electrónico enviado con éxito a " + correo,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
					
					// On success the calling screen closes unless its class is exactly Home; the
					// class is compared for equality, not with instanceof.
					if (actividad.getClass() != Home.class)
						actividad.finish();
					
				}else if (result.equals("KO")){
					toast = Toast.makeText(actividad, 
							"Error enviando correo electrónico",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
				} else
				{
					toast = Toast.makeText(actividad, 
							result,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
				}

			}
			
			else if (OPERACION == TipoOperacion.ACTUALIZAR_ESTADO){
				if (result.equals("OK")){
					// After a status update succeeds, a location fetch for the same user starts
					// with no map and no dialog, so it only queries and draws nothing.
					HiloWebMostrarLocalizacion hiloWeb = new HiloWebMostrarLocalizacion(actividad,null,null);
					hiloWeb.execute(usuario,null);
				}
				
			}
			else if (OPERACION == TipoOperacion.MARCAR_LEIDOS){
				if (result.equals("OK")){
					Log.d(Constantes.TAG, "Mensajes de " + usuario + " marcados como leídos");
				}else if (result.equals("KO")){
					toast = Toast.makeText(actividad, 
							"Error actualizando los mensajes como leídos",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
				}else
				{
					toast = Toast.makeText(actividad, 
							"Error actualizando los mensajes como leídos.\n\n" + result,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
				}
			}

			else{
				// Reached for ESCRIBIR_MENSAJE and for any other operation not handled above, so
				// the reply is reported as a message sent to the friend.
				if (result.equals("OK")){
					toast = Toast.makeText(actividad, 
							"Mensaje enviado correctamente a amigo  " + amigo,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
				}else if (result.equals("KO")){
					toast = Toast.makeText(actividad, 
							"Error escribiendo mensaje a " + amigo, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();
				}else{
					toast = Toast.makeText(actividad, 
							result,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 5, 5);
					toast.show();	
				}

			}
		}
		catch (Exception error) {
			// Any exception thrown in the handlers above is logged with a fixed text and otherwise
			// dropped.
			Log.e("Buddy_manual", Constantes.MSJ_ERROR_HILOS);
		}

	}
}
