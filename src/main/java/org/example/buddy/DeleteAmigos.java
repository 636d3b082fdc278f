/*
 * Shows the current user's friends in a list and sends the checked ones to be deleted. onCreate
 * fills the list with a loading placeholder row. It then starts HiloWebMostrarAmigos with the list
 * view, delete button and adapter, requesting MOSTRAR_AMIGOS for the user from the "usuario"
 * extra. Pressing the button runs deleteAmigos. That method builds a comma-separated, quoted list
 * of the checked names and starts a HiloWeb request of type QUITAR_AMIGOS.
 */
package org.example.buddy;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.example.serviciosweb.HiloWeb;
import org.example.serviciosweb.HiloWebMostrarAmigos;
import org.example.serviciosweb.TipoOperacion;

/**
 * Clase DeleteAmigos
 * <p>
 * Clase que permite seleccionar un amigo de la lista y borrarlo.
 */
public class DeleteAmigos extends ListActivity {

    private String usuario;
    /**
     * Created with the activity. deleteAmigos replaces it with a fresh instance before each delete
     * request.
     */
    private HiloWeb hiloWeb = new HiloWeb(this);
    private ListView listView;
    private HiloWebMostrarAmigos hiloWebMostrarAmigos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.delete_layout);

        Button bt_delete = findViewById(R.id.bt_delete);
        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAmigos();
            }
        });

        usuario = getIntent().getExtras().getString("usuario");

        listView = findViewById(android.R.id.list);
        List<String> lista = new ArrayList<>();
        // Placeholder row shown until HiloWebMostrarAmigos, which receives this adapter, fills in
        // the friends.
        lista.add(Constantes.MSJ_CARGANDO_LISTA);
        ArrayAdapter<String> listaAmigos = new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                lista);
        listView.setAdapter(listaAmigos);

        hiloWebMostrarAmigos = new HiloWebMostrarAmigos(
                this,
                listView,
                bt_delete,
                listaAmigos);
        hiloWebMostrarAmigos.execute(TipoOperacion.MOSTRAR_AMIGOS, usuario);
    }

    /**
     * Método que borra los amigos que se hayan seleccionado.
     */
    public void deleteAmigos() {
        int pos;
        String nombres_amigos_eliminar = "";

        if (listView.getCount() > 0) {
            // The array can hold positions that were checked and later unchecked, stored with
            // false. This is why each entry's value is tested, not just its key.
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < checked.size(); i++) {
                pos = checked.keyAt(i);
                if (checked.valueAt(i)) {
                    // Example: positions 0 and 2 checked, holding "ana" and "luis", give
                    // "'ana','luis',".
                    nombres_amigos_eliminar += "'" + listView.getAdapter().getItem(pos) + "'" + ",";
                }
            }
            // Sin amigos seleccionados no hay nada que eliminar
            if (nombres_amigos_eliminar.isEmpty()) {
                return;
            }
            // Drops the trailing comma, turning "'ana','luis'," into "'ana','luis'".
            nombres_amigos_eliminar =
                    nombres_amigos_eliminar.substring(0, nombres_amigos_eliminar.length() - 1);

            hiloWeb = new HiloWeb(this);
            hiloWeb.execute(
                    TipoOperacion.QUITAR_AMIGOS, // TipoOperacion
                    usuario, // usuario
                    nombres_amigos_eliminar); // nombre amigo a eliminar
        }
    }
}
