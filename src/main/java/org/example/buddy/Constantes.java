package org.example.buddy;

/**
 * Clase con las constantes definidas y utilizadas a lo largo de la aplicación.
 */

public class Constantes {

    public static final String TAG = "Buddy";

    /*Ruta donde está el fichero de credenciales*/
    public static String PREFERENCIAS = "credenciales";

    /*Constantes que indican el tipo de operación de que requiera de un subActivity*/
    public static int RESULTADO_ADD_AMIGOS = 1;
    public static int RESULTADO_DELETE_AMIGOS = 2;

    //Hilo web
    public static final String MSJ_CORREO = " te ha mandado una invitación para que instales Buddy en la plataforma Android. Descárgalo de Google Play.\n";
    public static final String MSJ_LISTA_NO_USER = "Tu lista de amigos está vacía";
    public static final String MSJ_OPERACION = "Realizando la operación. Si pulsas fuera del diálogo cancelas la operación.";
    public static final String MSJ_LISTA_FALLO = "Error recuperando lista de amigos";
    public static final String MSJ_CARGANDO_LISTA = "Cargando lista de amigos ...";
    public static final String MSJ_FALLO_SISTEMA = "Fallo del sistema.\n";
    public static final String MSJ_ERROR_HILOS = "Error entre los los hilos secundarios y el principal";

    //Localizaciones
    public static final long DOS_MINUTOS = 2 * 60 * 1000;
    public static final long TIEMPO_MIN = DOS_MINUTOS;
    public static final long DISTANCIA_MIN = 5;
}
