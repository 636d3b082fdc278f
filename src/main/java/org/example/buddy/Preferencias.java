package org.example.buddy;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Pantalla de configuración: guarda en las preferencias por defecto el servidor
 * ("servidor") que Ingreso usa como dirección del servicio web.
 */
public class Preferencias extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias);
	}
}
