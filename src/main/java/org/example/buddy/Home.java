/*
 * Runs the main screen after login: it shows the user's name, two friend lists (connected and
 * disconnected) and a satellite map, and keeps the server told of the user's status and best known
 * position. Location fixes from the GPS and network providers go through actualizaMejorLocaliz
 * into the static mejorLocaliz, and actualizarEstado sends that position to the server through a
 * HiloWeb task. The nested ReceptorMensajes either reloads both lists or posts an inbox
 * notification of new messages, and tapping that notification leads to onNewIntent, which marks
 * them read. onResume starts location updates and the list update service, onPause stops both, and
 * onDestroy reports the user as disconnected unless the activity is only being recreated for a
 * configuration change.
 */
package org.example.buddy;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.example.serviciosweb.HiloWeb;
import org.example.serviciosweb.HiloWebMostrarAmigos;
import org.example.serviciosweb.HiloWebMostrarLocalizacion;
import org.example.serviciosweb.ServicioActualizacionListas;
import org.example.serviciosweb.ServicioMensajeria;
import org.example.serviciosweb.TipoOperacion;

public class Home extends FragmentActivity implements GoogleMap.OnMapClickListener,LocationListener {
    /**
     * Registered in onCreate for the two ReceptorMensajes actions and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;
    private boolean desconecta;
    private List<String> mensajes;
    private ListView lista_conectados;
    private ListView lista_desconectados;
    private LinearLayout layout_ayuda;
    private String usuario;
    /**
     * Sent as the status in every actualizarEstado call; desconectar sends the literal
     * "desconectado" instead of changing this field.
     */
    private String estado = "conectado";
    /**
     * Whether the help panel is shown; lanzarAyuda toggles it and it survives recreation through
     * the instance state.
     */
    private boolean infVisible;
    private HiloWeb hiloWeb;
    private HiloWebMostrarAmigos hiloWebMostrarAmigosCon;
    private HiloWebMostrarAmigos hiloWebMostrarAmigosDes;
    private NotificationManager nm;
    /**
     * One fixed id, so each new batch of messages replaces the previous notification, and cancel
     * in desconectar or onNewIntent removes it.
     */
    private static final int ID_NOTIFICACION = 1;
    private LocationManager manejador;
    private GoogleMap mapa;
    /**
     * Static, so the best fix survives activity recreation and is shared by every Home instance;
     * null until a provider supplies a location.
     */
    public static Location mejorLocaliz;
    private ProgressDialog progreso;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		
		try {
    	// Both the message reply action and the list refresh action reach the same receiver, which
    	// tells them apart by action.
    	IntentFilter filtro = new IntentFilter(ReceptorMensajes.ACTION_RESP);
    	filtro.addAction(ReceptorMensajes.ACTION_LISTA);
    	filtro.addCategory(Intent.CATEGORY_DEFAULT);
    	broadcastReceiver = new ReceptorMensajes();
    	registerReceiver(broadcastReceiver, filtro);    		
    	}catch (Exception e){
    		Log.e(Constantes.TAG, e.getMessage());
    	}
		
		TextView text_nombre_usuario = findViewById(R.id.text_nombre_usuario);
		Button bt_add_amigos = findViewById(R.id.bt_add_amigos);
		Button bt_delete_amigos = findViewById(R.id.bt_delete_amigos);
		Button bt_invitar_amigos = findViewById(R.id.bt_invitar_amigos);
		lista_conectados = findViewById(R.id.lista_conectados);
		lista_desconectados = findViewById(R.id.lista_desconectados);
		List<String> lista = new ArrayList<String>();
		lista.add(Constantes.MSJ_CARGANDO_LISTA);
		// One placeholder adapter serves both lists until the server answers; the click handlers
		// treat the placeholder texts as non-friends.
		ArrayAdapter<String> listaAmigos = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1 , lista);
		lista_conectados.setAdapter(listaAmigos);
		lista_desconectados.setAdapter(listaAmigos);
        // After recreation the saved list contents replace the placeholder at once instead of
        // showing "loading" again.
        if (savedInstanceState != null){
			infVisible = savedInstanceState.getBoolean("infVisible");
			cargarListaConectados(savedInstanceState);
			cargarListaDesconectados(savedInstanceState);
		}
		// The launching intent must carry a "usuario" extra; every screen started from here is
		// passed the same name.
		usuario = getIntent().getExtras().getString("usuario");
		text_nombre_usuario.setText(usuario);
		// Runs before activarProveedores, so it uses whatever the static mejorLocaliz already
		// holds; on a first start that is null and the server receives 0.0, 0.0.
		actualizarEstado(mejorLocaliz);
		layout_ayuda = findViewById(R.id.layout_ayuda);
		if(infVisible){
			layout_ayuda.setVisibility(LinearLayout.VISIBLE);
		}else{
			layout_ayuda.setVisibility(LinearLayout.GONE);	
		}
		lista_conectados.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                String amigo = parent.getAdapter().getItem(position).toString();
                TextView text_accion_amigo = findViewById(R.id.text_accion_amigo);
        		Button bt_localizar_amigo = findViewById(R.id.bt_localizar_amigo);
        		Button bt_mandar_mensaje = findViewById(R.id.bt_mandar_mensaje);
                // Placeholder or error rows only show the hint text, so no friend actions can be
                // started for them.
                if (amigo.equals(Constantes.MSJ_CARGANDO_LISTA) || amigo.equals(Constantes.MSJ_LISTA_NO_USER) || amigo.equals(Constantes.MSJ_LISTA_FALLO)){
                	text_accion_amigo.setVisibility(View.VISIBLE);
                	bt_localizar_amigo.setVisibility(View.GONE);
                	bt_mandar_mensaje.setVisibility(View.GONE);
                } else {
                	// The tags carry the chosen friend's name to localizarAmigo and
                	// escribirMensaje, which read it back from the buttons.
                	bt_localizar_amigo.setTag(amigo);
                	bt_mandar_mensaje.setTag(amigo);
               	 	text_accion_amigo.setVisibility(View.GONE);
                	bt_localizar_amigo.setVisibility(View.VISIBLE);
                	bt_mandar_mensaje.setVisibility(View.VISIBLE);
                }
            }                
		});
		// Disconnected friends can only be messaged, not located
		lista_desconectados.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	            String amigo = parent.getAdapter().getItem(position).toString();
	            TextView text_accion_amigo = findViewById(R.id.text_accion_amigo);
	    		Button bt_localizar_amigo = findViewById(R.id.bt_localizar_amigo);
	    		Button bt_mandar_mensaje = findViewById(R.id.bt_mandar_mensaje);
	            if (amigo.equals(Constantes.MSJ_CARGANDO_LISTA) || amigo.equals(Constantes.MSJ_LISTA_NO_USER) || amigo.equals(Constantes.MSJ_LISTA_FALLO)){
	            	text_accion_amigo.setVisibility(View.VISIBLE);
	            	bt_localizar_amigo.setVisibility(View.GONE);
	            	bt_mandar_mensaje.setVisibility(View.GONE);
	            } else {
                	bt_localizar_amigo.setTag(amigo);
                	bt_mandar_mensaje.setTag(amigo);
	            	text_accion_amigo.setVisibility(View.GONE);
	            	bt_localizar_amigo.setVisibility(View.GONE);
	            	bt_mandar_mensaje.setVisibility(View.VISIBLE);
	            }
	        }
		});
		// Both lists are requested from the server even when they were just restored from saved
		// state.
		mostrarAmigos();
		// manejador has to be set before activarProveedores, which uses it at once.
		manejador = (LocationManager) getSystemService(LOCATION_SERVICE);
		activarProveedores();
		mapa = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        mapa.setMyLocationEnabled(true);
      	mapa.getUiSettings().setZoomControlsEnabled(false);
      	mapa.getUiSettings().setCompassEnabled(true);
      	mapa.setMyLocationEnabled(true);
      	mapa.getUiSettings().setZoomControlsEnabled(false);
      	mapa.getUiSettings().setCompassEnabled(true);
      	mapa.setOnMapClickListener(this);
		manejador = (LocationManager) getSystemService(LOCATION_SERVICE);
		nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		bt_add_amigos.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				lanzarAddAmigos();
			}
		});
		bt_delete_amigos.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				lanzarDeleteAmigos();
			}
		});
		bt_invitar_amigos.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				lanzarInvitarAmigos();
			}
		});
        // The same dialog is handed to HiloWebMostrarLocalizacion in localizarAmigo.
        progreso = new ProgressDialog(this);
        progreso.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progreso.setMessage(Constantes.MSJ_OPERACION);
        progreso.setCancelable(true);
	}
	public void lanzarAddAmigos(){
		Intent intent = new Intent(this, AddAmigos.class);
		intent.putExtra("usuario", usuario);
		// The request code lets onActivityResult reload the lists when the screen reports
		// RESULT_OK.
		startActivityForResult(intent, Constantes.RESULTADO_ADD_AMIGOS);
	}
	public void lanzarDeleteAmigos(){
		Intent intent = new Intent(this, DeleteAmigos.class);
		intent.putExtra("usuario", usuario);
		startActivityForResult(intent, Constantes.RESULTADO_DELETE_AMIGOS);
	}
	public void lanzarInvitarAmigos(){
		Intent intent = new Intent(this, InvitarAmigos.class);
		intent.putExtra("usuario", usuario);
		// Started without a result, so returning from the invitation screen reloads nothing.
		startActivity(intent);
	}
	/**
	 * Relies on the tag set by a connected-list click; providers are refreshed first so the task
	 * gets the newest mejorLocaliz as the user's own position.
	 */
	public void localizarAmigo(View v){
		Button bt_localizar_amigo = findViewById(R.id.bt_localizar_amigo);
		HiloWebMostrarLocalizacion hiloWeb = new HiloWebMostrarLocalizacion(this,mapa,progreso);
		activarProveedores();
		hiloWeb.execute(bt_localizar_amigo.getTag().toString(),mejorLocaliz);
	}
	public void escribirMensaje(View v){
		Button bt_mandar_mensaje = findViewById(R.id.bt_mandar_mensaje);
		String amigo = bt_mandar_mensaje.getTag().toString();
		// The text is fixed: whatever friend is chosen, the message asks them to turn on location.
		String mensaje = usuario + " pide que actives la localización.";
		hiloWeb = new HiloWeb(this);
		hiloWeb.execute(TipoOperacion.ESCRIBIR_MENSAJE, usuario, amigo, mensaje);

	}
	public void lanzarAyuda(){
		if(infVisible){
			layout_ayuda.setVisibility(LinearLayout.GONE);	
			infVisible = false;
		}else{
			layout_ayuda.setVisibility(LinearLayout.VISIBLE);
			infVisible = true;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Add and delete both change friendships, so either one reporting RESULT_OK reloads both
		// lists in the same way as mostrarAmigos.
		if (requestCode == Constantes.RESULTADO_DELETE_AMIGOS || requestCode == Constantes.RESULTADO_ADD_AMIGOS){
			if (resultCode == RESULT_OK){
				hiloWebMostrarAmigosCon = new HiloWebMostrarAmigos(this,lista_conectados);
				hiloWebMostrarAmigosCon.execute(TipoOperacion.MOSTRAR_AMIGOS_ESTADO, usuario, "conectado");
				hiloWebMostrarAmigosDes = new HiloWebMostrarAmigos(this,lista_desconectados);
				hiloWebMostrarAmigosDes.execute(TipoOperacion.MOSTRAR_AMIGOS_ESTADO, usuario, "desconectado");
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Location requests are re-registered here because onPause removes them, and the current
		// status is sent again.
		activarProveedores();
		actualizarEstado(mejorLocaliz);
		Intent intentServicio = new Intent(this, ServicioActualizacionListas.class);
		startService(intentServicio);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// removeUpdates drops every request registered for this listener by activarProveedores;
		// the list service is restarted in onResume.
		manejador.removeUpdates(this);
		Intent intentServicio = new Intent(this, ServicioActualizacionListas.class);
		stopService(intentServicio);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		// On a configuration change the activity is rebuilt at once, so the user stays connected
		// on the server.
		if (!isChangingConfigurations()){
			desconectar();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("infVisible", infVisible);
		outState.putBoolean("desconecta", desconecta);
		// Each list is flattened into numbered string keys plus a count, and the cargarLista
		// methods read back the same key names, so both sides must change together; every item
		// must be a String for the cast.
		int num_con = lista_conectados.getCount();
		for(int i = 0; i < num_con; i++){
			outState.putString("lista_conectados_"+i, (String)lista_conectados.getItemAtPosition(i));
		}
		outState.putInt("num_conectados", num_con);
		int num_descon = lista_desconectados.getCount();
		for(int i = 0; i < num_descon; i++){
			outState.putString("lista_desconectados"+i, (String)lista_desconectados.getItemAtPosition(i));
		}
		outState.putInt("num_desconectados", num_descon);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		infVisible = savedInstanceState.getBoolean("infVisible");
		desconecta = savedInstanceState.getBoolean("desconecta");
		cargarListaConectados(savedInstanceState);
		cargarListaDesconectados(savedInstanceState);
	}
	public void cargarListaConectados(Bundle savedInstanceState){
		// A missing count reads as 0 and gives an empty list, for example when the bundle came
		// from an older save without these keys.
		int num_con = savedInstanceState.getInt("num_conectados");
		List<String> lista_con = new ArrayList<String>();
		for(int i = 0; i < num_con; i++){
			lista_con.add(savedInstanceState.getString("lista_conectados_"+i));
		}
		lista_conectados.setAdapter(new ArrayAdapter(this,android.R.layout.simple_list_item_1 , lista_con));
	}
	public void cargarListaDesconectados(Bundle savedInstanceState){
		int num_descon = savedInstanceState.getInt("num_desconectados");
		List<String> lista_descon = new ArrayList<String>();
		for(int i = 0; i < num_descon; i++){
			lista_descon.add(savedInstanceState.getString("lista_desconectados"+i));
		}
		lista_desconectados.setAdapter(new ArrayAdapter(this,android.R.layout.simple_list_item_1 , lista_descon));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.action_bar_info, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		int elementoPulsado = item.getItemId();
		switch (elementoPulsado){
			case R.id.ayuda:
				lanzarAyuda();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	private void activarProveedores() {
		// Each enabled provider is registered and its last known fix is offered as a candidate, so
		// a network fix can replace a GPS one read just before if it passes the test in
		// actualizaMejorLocaliz.
		if(manejador.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			manejador.requestLocationUpdates(LocationManager.GPS_PROVIDER, Constantes.TIEMPO_MIN, Constantes.DISTANCIA_MIN, this);
			actualizaMejorLocaliz(manejador.getLastKnownLocation(LocationManager.GPS_PROVIDER));
			}
		if(manejador.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			manejador.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, Constantes.TIEMPO_MIN, Constantes.DISTANCIA_MIN, this);
			actualizaMejorLocaliz(manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
		}
	}
	// Accepts the new location if it is reasonably accurate or the current one is over two minutes old
	private boolean actualizaMejorLocaliz(Location localiz){
		boolean nuevaMejor;
		// Example: with a current accuracy of 20 m, a new fix of 35 m is taken because 35 < 40,
		// while one of 50 m is rejected unless its timestamp is more than DOS_MINUTOS newer.
		if( localiz != null && (mejorLocaliz == null || localiz.getAccuracy() < 2 * mejorLocaliz.getAccuracy()|| localiz.getTime() - mejorLocaliz.getTime() > Constantes.DOS_MINUTOS)){
			Log.d(Constantes.TAG, "Nueva mejor localización");
			mejorLocaliz = localiz;
			nuevaMejor = true;
		}else{
			nuevaMejor = false;
		}
		return nuevaMejor;
	}
	public void verMiPosicion(View view){
		// Only the network provider's last fix is offered here; if no fix has ever been accepted
		// the camera does not move.
		actualizaMejorLocaliz(manejador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
		if (mejorLocaliz != null) {
			mapa.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mejorLocaliz.getLatitude(), mejorLocaliz.getLongitude()), 15));
		}
	}
	@Override
	public void onMapClick(LatLng puntoPulsado) {
		   BitmapDescriptor bmp = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
		    mapa.addMarker(new MarkerOptions().position(puntoPulsado).icon(bmp));
	}
	@Override
	public void onLocationChanged(Location location) {
		// Only an accepted fix is reported to the server and centers the map at zoom 17, so worse
		// readings cause no network traffic.
		if (actualizaMejorLocaliz(location)){
			actualizarEstado(location);
			mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));
		}
	}
	@Override
	public void onProviderDisabled(String proveedor) {
		// Any provider change runs the registration again, so only the providers enabled at that
		// moment get requests.
		activarProveedores();
	}
	@Override
	public void onProviderEnabled(String proveedor) {
		activarProveedores();
	}
	@Override
	public void onStatusChanged(String proveedor, int estado, Bundle extras) {
		activarProveedores();
	}
	/**
	 * The parameter hides the static field of the same name; callers pass that field or a fix that
	 * was just accepted.
	 */
	public void actualizarEstado(Location mejorLocaliz){
		hiloWeb = new HiloWeb(this);
		if(mejorLocaliz!=null){
			hiloWeb.execute(TipoOperacion.ACTUALIZAR_ESTADO,usuario,estado,mejorLocaliz.getLatitude(),mejorLocaliz.getLongitude());
		}else{
			hiloWeb.execute(TipoOperacion.ACTUALIZAR_ESTADO,usuario,estado,0.0,0.0);			
		}
	}
	public void desconectar(){
		HiloWeb hiloWeb = new HiloWeb(this);
		// Tells the server the user is offline with zero coordinates, then stops the messaging and
		// list services and removes any message notification.
		hiloWeb.execute(TipoOperacion.ACTUALIZAR_ESTADO,usuario,"desconectado",0.0,0.0);
		Intent intentServicio = new Intent(this, ServicioMensajeria.class);
		stopService(intentServicio);
		Intent intentServicioActuListas = new Intent(this, ServicioActualizacionListas.class);
		stopService(intentServicioActuListas);
		nm.cancel(ID_NOTIFICACION);
	}
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Reached when the message notification is tapped and this activity receives the intent:
		// the notification is cleared and the server is asked to mark the user's messages as read.
		nm.cancel(ID_NOTIFICACION);
		hiloWeb = new HiloWeb(this);
		hiloWeb.execute(TipoOperacion.MARCAR_LEIDOS,usuario);
		Toast toast = Toast.makeText(this, "Mensajes leídos", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public void mostrarAmigos(){
		// Two separate tasks, one per status, each given the ListView it fills.
		hiloWebMostrarAmigosCon = new HiloWebMostrarAmigos(this,lista_conectados);
		hiloWebMostrarAmigosCon.execute(TipoOperacion.MOSTRAR_AMIGOS_ESTADO, usuario, "conectado");
		hiloWebMostrarAmigosDes = new HiloWebMostrarAmigos(this,lista_desconectados);
		hiloWebMostrarAmigosDes.execute(TipoOperacion.MOSTRAR_AMIGOS_ESTADO, usuario, "desconectado");		
	}
	/**
	 * An inner class, so it calls mostrarAmigos and uses nm and mensajes of the enclosing Home.
	 */
	public class ReceptorMensajes extends BroadcastReceiver {
		public static final String ACTION_RESP = "org.example.intentservice.intent.action.RESPUESTA_MENSAJE";
		public static final String ACTION_LISTA = "org.example.intentservice.intent.action.RESPUESTA_ACT_LIST";
		public void onReceive(Context context, Intent intent) {
			// Any action other than the list refresh is handled as a batch of new messages.
			if (ACTION_LISTA.equals(intent.getAction())){
				mostrarAmigos();
			}else{
				mensajes = intent.getStringArrayListExtra("mensajes");
				NotificationCompat.InboxStyle inboxStyle =  new NotificationCompat.InboxStyle();
				inboxStyle.setBigContentTitle("Nuevos Mensajes Buddy");
				// Each message becomes one line of the expanded inbox view, and the short text
				// shows the whole list as a string.
				for(String mensaje:mensajes){
					inboxStyle.addLine(mensaje);
				}
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(Home.this)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentText(mensajes.toString())
						.setContentTitle("Nuevos Mensajes Buddy")
						.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sonido_mensaje));
				mBuilder.setStyle(inboxStyle);
				// The intent points back to Home and carries the same messages; the request code
				// and flags are both 0.
				Intent i = new Intent(Home.this,Home.class);
		    	i.putStringArrayListExtra("mensajes", (ArrayList<String>) mensajes);
				PendingIntent pendingIntent = PendingIntent.getActivity(Home.this, 0, i,0); 
				mBuilder.setContentIntent(pendingIntent);
				nm.notify(ID_NOTIFICACION, mBuilder.build());				
			}
		}
	}
}
