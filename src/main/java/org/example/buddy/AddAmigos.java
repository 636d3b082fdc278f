/*
 * Lets the user name someone to add as a friend, by typing the name and pressing a button.
 * onCreate wires the button to addAmigo and stores the current user from the "usuario" intent
 * extra. addAmigo shows a centered toast for an empty name or for the user's own name. Otherwise
 * it starts a HiloWeb request of type EXISTE_USUARIO_SIN_PASSW carrying both names.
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

/**
 * Clase AddAmigos
 * <p>
 * Clase que permite el añadido de nuevos amigos.
 */

public class AddAmigos extends Activity {

    private EditText edit_anadir_amigo;

    private HiloWeb hiloWeb;

    private String usuario, amigo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_layout);

        edit_anadir_amigo = findViewById(R.id.edit_anadir_amigo);

        Button bt_anadir_amigo = findViewById(R.id.bt_anadir_amigo);
        bt_anadir_amigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAmigo();
            }
        });

        usuario = getIntent().getExtras().getString("usuario");
    }

    public void addAmigo() {

        amigo = edit_anadir_amigo.getText().toString();

        // Only an exactly empty field hits this branch; the text is not trimmed, so a name of only
        // spaces goes on to the request.
        if (amigo.compareTo("") == 0) {
            Toast toast = Toast.makeText(this,
                    "Rellena el campo usuario",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 5, 5);
            toast.show();
        } else if (amigo.compareTo(usuario) == 0) {
            Toast toast = Toast.makeText(this,
                    "No puedes añadirte a tu lista de amigos.",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 5, 5);
            toast.show();

        } else {
            hiloWeb = new HiloWeb(this);
            // Arguments are passed positionally: operation type first, then the current user, then
            // the friend's name.
            hiloWeb.execute(
                    TipoOperacion.EXISTE_USUARIO_SIN_PASSW, // TipoOperacion
                    usuario, // usuario
                    amigo); // nombre amigo a agregar
        }
    }
}
