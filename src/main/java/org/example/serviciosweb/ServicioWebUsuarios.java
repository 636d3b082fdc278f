/*
 * Client for a set of PHP scripts under one base URL. Each method POSTs name=value fields, with
 * values URL-encoded in UTF-8, then reads the first response line, or every line for list results,
 * and turns it into a string or a list. Status methods return "OK", "KO", or one of two Spanish
 * messages: one for a non-200 reply and one for any exception. List methods report failure as null
 * or as an empty list, depending on the method. Every call blocks on network I/O, so it has to run
 * off the Android main thread, as ServicioMensajeria does.
 */
package org.example.serviciosweb;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.example.buddy.Constantes;

public class ServicioWebUsuarios {
    
    /**
     * Base URL shared by all requests. Each endpoint is HOSTING followed directly by a script
     * name, so the value needs its trailing slash. If it was never set, the concatenation starts
     * with "null", the URL constructor throws, and the method reports that like any connection
     * error.
     */
    private static String HOSTING;

    /**
     * Must be called before any request method; it replaces the static base URL for every later
     * call.
     */
    public static void setHosting(String hosting) {
        HOSTING = hosting;
    }
    
    /**
     * Checks a name and password pair. It hashes the password, posts nombre and the hex digest as
     * passw to comprobar_usuario.php, and returns "OK" only when the first reply line is exactly
     * "OK". A null name or password, an unavailable SHA-1, an empty body or any other line give
     * "KO". A non-200 status and an exception each give their own message.
     */
    public static String existeUsuario(String nombre, String passw){
        String resultado;
        
        if(nombre!=null && passw!=null){
            // getBytes uses the platform default charset, so for non-ASCII passwords the digest
            // depends on that charset.
            byte[] passB = passw.getBytes();
            MessageDigest messageD;
            String passCifrada;

            try {
                // The SHA-1 digest is 20 bytes, and each byte is formatted as two lowercase hex
                // digits, giving 40 characters. %02x prints a byte as unsigned, so 10 becomes "0a"
                // and -1 becomes "ff".
                messageD = MessageDigest.getInstance("SHA-1");
                messageD.update(passB);
                byte[] bytes = messageD.digest();
                StringBuilder passS = new StringBuilder();
                for (byte b : bytes) {
                    passS.append(String.format("%02x", b));
                }
                passCifrada = passS.toString();
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
                return "KO";
            }
            
            try
            {  
                URL url = new URL(HOSTING + "comprobar_usuario.php");
          
                // openConnection does not contact the server yet. The method and output flag must
                // be set before getOutputStream opens the connection.
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                // The body is written as name=value pairs joined by '&'. Encoding each value keeps
                // an '&' or '=' inside a name from splitting the fields.
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("nombre=");
                sal.write(URLEncoder.encode(nombre, "UTF-8"));
                sal.write("&passw=");
                sal.write(URLEncoder.encode(passCifrada, "UTF-8"));
                // flush pushes the buffered characters to the connection; getResponseCode then
                // completes the request and waits for the status.
                sal.flush();
            

                // A read timeout of 1000 ms is set only here; the other methods wait with the
                // connection's default.
                conexion.setReadTimeout(1000);

                // Only HTTP 200 counts as an answer from the script. Any other status is logged
                // and reported as "not accessible" rather than "KO", so callers can tell a server
                // problem from a refusal.
                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                    // Se ejecuta el php en servidor
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = reader.readLine();
                    // The null check treats an empty body as a refusal.
                    if((linea != null) && (linea.equals("OK"))){
                        reader.close();
                        conexion.disconnect();
                        resultado = "OK";
                    }
                    else{
                        reader.close();
                        conexion.disconnect();
                        resultado = "KO";
                    }
                }
                else{                    
                    Log.e(Constantes.TAG, "Error en servicio Web comprobarUsuario");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                    resultado = "La página solicitada no está accesible.";
                }
            }
            catch(Exception e){
                Log.e("Buddy Manual", "Error de conexión");
                Log.e(Constantes.TAG, e.getMessage(), e);
                resultado = "Error de conexión.";
            }
        
        }else{
            resultado = "KO";        
        }
        
        return resultado;
    }
    
    /**
     * Checks a name without a password. Unlike the other status methods, success means the script
     * echoes the same name back: a first line equal to nombre gives "OK", and any other line or an
     * empty body gives "KO".
     */
    public static String existeUsuario(String nombre){
        String resultado;
        
        if(nombre==null){
            resultado = "KO"; 
        } else{
            try
            {  
                URL url = new URL(HOSTING + "comprobar_usuario_sin_passw.php");
          
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("nombre=");
                sal.write(URLEncoder.encode(nombre, "UTF-8"));
                sal.flush();
            
                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                    // Se ejecuta el php en servidor
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = reader.readLine();
                    // compareTo equal to zero is an exact, case-sensitive match, so sending "ana"
                    // and reading back "Ana" gives "KO".
                    if((linea != null) && (nombre.compareTo(linea) == 0)){
                        reader.close();
                        conexion.disconnect();
                        resultado = "OK";
                    }
                    else{
                        reader.close();
                        conexion.disconnect();
                        resultado = "KO";
                    }
                }
                else{                    
                    Log.e(Constantes.TAG, "Error en servicio Web exite_usuario");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                    resultado = "La página solicitada no está accesible.";
                }
            }
            catch(Exception e){
                Log.e("Buddy Manual", "Error de conexión");
                Log.e(Constantes.TAG, e.getMessage(), e);
                resultado = "Error de conexión.";
            }
        
        }
        
        return resultado;
    }
    
    /**
     * Registers a user. It hashes the password the same way as the two-argument existeUsuario and
     * posts nombre, the digest and correo to registrar_usuario.php. Only nombre and passw are
     * checked for null. The results follow the same OK, KO and error-message scheme.
     */
    public static String registraUsuario(String nombre, String passw, String correo){
        String resultado;
        
        if(nombre!=null && passw!=null){
            byte[] passB = passw.getBytes();
            MessageDigest messageD;
            String passCifrada;

            try {
                messageD = MessageDigest.getInstance("SHA-1");
                messageD.update(passB);
                byte[] bytes = messageD.digest();
                StringBuilder passS = new StringBuilder();
                for (byte b : bytes) {
                    passS.append(String.format("%02x", b));
                }
                passCifrada = passS.toString();
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
                return "KO";
            }
            
            try
            {  
                URL url = new URL(HOSTING + "registrar_usuario.php");
          
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("nombre=");
                sal.write(URLEncoder.encode(nombre, "UTF-8"));
                sal.write("&passw=");
                sal.write(URLEncoder.encode(passCifrada, "UTF-8"));
                sal.write("&correo=");
                sal.write(URLEncoder.encode(correo, "UTF-8"));
                sal.flush();            

                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                    // Se ejecuta el php en servidor
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = reader.readLine();
                    if((linea != null) && (linea.equals("OK"))){
                        reader.close();
                        conexion.disconnect();
                        resultado = "OK";
                    }
                    else{
                        reader.close();
                        conexion.disconnect();
                        resultado = "KO";
                    }
                }
                else{                    
                    Log.e(Constantes.TAG, "Error en servicio Web comprobarUsuario");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                    resultado = "La página solicitada no está accesible.";
                }
            }
            catch(Exception e){
                Log.e("Buddy Manual", "Error de conexión");
                Log.e(Constantes.TAG, e.getMessage(), e);
                resultado = "Error de conexión.";
            }
        
        }else{
            resultado = "KO";        
        }


        return resultado;
    }
    
    /**
     * Posts usuario and amigo to add_amigo.php. A null for either gives "KO"; otherwise "OK"
     * requires a first line of exactly "OK".
     */
    public static String addAmigo(String usuario, String amigo){
        String resultado;
        
        if(usuario!=null && amigo!=null){
            
            try
            {  
                URL url = new URL(HOSTING + "add_amigo.php");
          
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("usuario=");
                sal.write(URLEncoder.encode(usuario, "UTF-8"));
                sal.write("&amigo=");
                sal.write(URLEncoder.encode(amigo, "UTF-8"));
                sal.flush();
            

                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                    // Se ejecuta el php en servidor
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = reader.readLine();
                    if((linea != null) && (linea.equals("OK"))){
                        reader.close();
                        conexion.disconnect();
                        resultado = "OK";
                    }
                    else{
                        reader.close();
                        conexion.disconnect();
                        resultado = "KO";
                    }
                }
                else{                    
                    Log.e(Constantes.TAG, "Error en servicio Web comprobarUsuario");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                    resultado = "La página solicitada no está accesible.";
                }
            }
            catch(Exception e){
                Log.e("Buddy Manual", "Error de conexión");
                Log.e(Constantes.TAG, e.getMessage(), e);
                resultado = "Error de conexión.";
            }
        
        }else{
            resultado = "KO";        
        }


        return resultado;
    }
    
    /**
     * Returns friend names, one per reply line. A null user, a non-200 status, an exception or an
     * empty body all give null, while a first line of "KO" gives an empty list, so callers must
     * tell failure (null) from no friends (empty).
     */
    public static List<String> mostrarAmigos(String usuario){
        List<String> lista_amigos;
        
        if(usuario==null){
            lista_amigos = null;
        } else {
            // A new list on each call, so repeated calls never share results.
            lista_amigos = new ArrayList<String>();
            
            try
            {  
                URL url = new URL(HOSTING + "mostrar_amigos.php");
          
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("usuario=");
                sal.write(URLEncoder.encode(usuario, "UTF-8"));
                sal.flush();
                
                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                BufferedReader buffer;
                    buffer = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = buffer.readLine();
                    if(linea != null)
                    {
                        // "KO" means the script had nothing to list; the method returns the
                        // still-empty list here, not null.
                        if(linea.equals("KO")){
                            buffer.close();
                            conexion.disconnect();
                            return lista_amigos;
                        }
                        // Reading stops at end of stream or at the first empty line, so a reply of
                        // "ana", "luis", "" and "pepe" yields [ana, luis].
                        while(linea != null && !linea.equals("")){
                            lista_amigos.add(linea);
                            if(buffer != null){
                                linea = buffer.readLine();
                            }
                        }
                        buffer.close();
                        conexion.disconnect();
                        return lista_amigos;
                    }
                    else{                        
                        buffer.close();
                        conexion.disconnect();
                    }
                }
                else{
                    Log.e("Buddy_manual", "Error, respuesta incorrecta mostrando amigos");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                }
            
            }
            catch(Exception e){
                Log.e("Buddy_manual", "Error conectando con servicio para mostrar amigos");
                Log.e(Constantes.TAG, e.getMessage(), e);
            }
            
            // Reached only when no list was returned above, which turns every failure path into
            // null.
            lista_amigos = null;
        }
        
        return lista_amigos;
    }
    
    /**
     * Makes two requests. First it gets the full friend list through mostrarAmigos(usuario), then
     * it posts that list with estado to mostrar_amigos_estado.php and returns the names the second
     * script lists. A null user or a null first list gives null. From the second request, "KO"
     * gives an empty list, while a non-200 status, an empty body or an exception give null.
     */
    public static List<String> mostrarAmigos(String usuario, String estado){
        List<String> lista_amigos = new ArrayList<String>();
            
        if(usuario==null){
            lista_amigos = null;
        } else {
            lista_amigos = mostrarAmigos(usuario);
        
            if(lista_amigos==null)
                lista_amigos = null;
            else
            {
                try
                {  

                    URL url = new URL(HOSTING + "mostrar_amigos_estado.php");

                    HttpURLConnection conexion = (HttpURLConnection) url.openConnection();

                    conexion.setRequestMethod("POST");
                    conexion.setDoOutput(true);
                    OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                    sal.write("estado=");
                    sal.write(URLEncoder.encode(estado, "UTF-8"));
                    sal.write("&amigos=");
                    // List.toString gives "[ana, luis]". Cutting the brackets and turning ", "
                    // into "," yields "ana,luis", the comma-separated form posted as amigos. An
                    // empty friend list becomes "".
                    String amigos = lista_amigos.toString();
                    amigos = amigos.substring(1, amigos.length() - 1);
                    amigos = amigos.replace(", ", ",");
                    sal.write(URLEncoder.encode(amigos, "UTF-8"));
                    sal.flush();

                    // The list is replaced before reading, so the result holds only the second
                    // script's names and never the input list.
                    lista_amigos = new ArrayList<String>();

                    if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                        BufferedReader buffer;
                        buffer = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                        String linea = buffer.readLine();
                        if(linea != null)
                        {
                            if(linea.equals("KO")){
                                buffer.close();
                                conexion.disconnect();
                                return lista_amigos;
                            }
                            while(linea != null && !linea.equals("")){
                                lista_amigos.add(linea);
                                if(buffer != null){
                                    linea = buffer.readLine();
                                }
                            }
                            buffer.close();
                            conexion.disconnect();
                            return lista_amigos;
                        }
                        else{                        
                            buffer.close();
                            conexion.disconnect();
                        }
                    }
                    else{
                        Log.e("Buddy_manual", "Error, respuesta incorrecta mostrando amigos");
                        Log.e(Constantes.TAG, conexion.getResponseMessage());
                    }

                }
                catch(Exception e){
                    Log.e("Buddy_manual", "Error conectando con servicio para mostrar amigos");
                    Log.e(Constantes.TAG, e.getMessage(), e);
                }

                lista_amigos = null;
            }
        }        
        return lista_amigos;
    }
    
    /**
     * Posts usuario and nombre_amigos to quitar_amigos.php. nombre_amigos is sent exactly as
     * given, so the caller decides its format. A null user gives "KO"; otherwise the usual OK, KO
     * and error-message mapping applies.
     */
    public static String quitarAmigos(String usuario, String nombre_amigos){
        String resultado;
        
        if(usuario==null){
            resultado = "KO";
        } else {            
            try
            {  
                URL url = new URL(HOSTING + "quitar_amigos.php");
          
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("usuario=");
                sal.write(URLEncoder.encode(usuario, "UTF-8"));
                sal.write("&amigos=");
                sal.write(URLEncoder.encode(nombre_amigos, "UTF-8"));
                sal.flush();
            
                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                    // Se ejecuta el php en servidor
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = reader.readLine();
                    if((linea != null) && (linea.equals("OK"))){
                        reader.close();
                        conexion.disconnect();
                        resultado = "OK";
                    }
                    else{
                        reader.close();
                        conexion.disconnect();
                        resultado = "KO";
                    }
                }
                else{                    
                    Log.e(Constantes.TAG, "Error en servicio Web comprobarUsuario");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                    resultado = "La página solicitada no está accesible.";
                }
            }
            catch(Exception e){
                Log.e("Buddy Manual", "Error de conexión");
                Log.e(Constantes.TAG, e.getMessage(), e);
                resultado = "Error de conexión.";
            }
        
        }

        return resultado;
    }
    
    /**
     * Asks enviar_correo.php to send a mail built from asunto, correo and cuerpo. Only correo and
     * cuerpo are checked for null; "OK" requires a first reply line of "OK".
     */
    public static String enviarCorreo(String asunto, String correo, String cuerpo){
        String resultado;
        
        if(correo!=null && cuerpo!=null){
            
            try
            {  
                URL url = new URL(HOSTING + "enviar_correo.php");
          
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("asunto=");
                sal.write(URLEncoder.encode(asunto, "UTF-8"));
                sal.write("&correo=");
                sal.write(URLEncoder.encode(correo, "UTF-8"));
                sal.write("&cuerpo=");
                sal.write(URLEncoder.encode(cuerpo, "UTF-8"));
                sal.flush();            

                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                    // Se ejecuta el php en servidor
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = reader.readLine();
                    if((linea != null) && (linea.equals("OK"))){
                        reader.close();
                        conexion.disconnect();
                        resultado = "OK";
                    }
                    else{
                        reader.close();
                        conexion.disconnect();
                        resultado = "KO";
                    }
                }
                else{                    
                    Log.e(Constantes.TAG, "Error en servicio Web enviar_correo");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                    resultado = "La página solicitada no está accesible.";
                }
            }
            catch(Exception e){
                Log.e("Buddy Manual", "Error de conexión");
                Log.e(Constantes.TAG, e.getMessage(), e);
                resultado = "Error de conexión.";
            }
        
        }else{
            resultado = "KO";        
        }


        return resultado;
    }
    
    /**
     * Posts the user's estado with a latitude and longitude, each turned into text by
     * String.valueOf. So 40.5 is sent as "40.5", while a magnitude below 0.001 uses exponent form,
     * for example 0.00001 becomes "1.0E-5".
     */
    public static String escribirEstado(String usuario, String estado, double latitud, double longitud){
        String resultado;
        
        if(usuario==null){
            resultado = "KO";
        } else {
            try
            {                
                URL url = new URL(HOSTING + "escribir_estado.php");
          
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("usuario=");
                sal.write(URLEncoder.encode(usuario, "UTF-8"));
                sal.write("&estado=");
                sal.write(URLEncoder.encode(estado, "UTF-8"));
                sal.write("&latitud=");
                sal.write(URLEncoder.encode(String.valueOf(latitud), "UTF-8"));
                sal.write("&longitud=");
                sal.write(URLEncoder.encode(String.valueOf(longitud), "UTF-8"));
                sal.flush();
            

                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                    // Se ejecuta el php en servidor
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = reader.readLine();
                    if((linea != null) && (linea.equals("OK"))){
                        reader.close();
                        conexion.disconnect();
                        resultado = "OK";
                    }
                    else{
                        reader.close();
                        conexion.disconnect();
                        resultado = "KO";
                    }
                }
                else{                    
                    Log.e(Constantes.TAG, "Error en servicio Web escribir_estado");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                    resultado = "La página solicitada no está accesible.";
                }
            }
            catch(Exception e){
                Log.e("Buddy Manual", "Error de conexión");
                Log.e(Constantes.TAG, e.getMessage(), e);
                resultado = "Error de conexión.";
            }
        
        }

        return resultado;
    }
    
    /**
     * Returns two doubles read from the first two reply lines, first line first. It never returns
     * null: a null user, "KO", an empty first line, an empty body or a non-200 status all give an
     * empty list.
     */
    public static List<Double> mostrarLocalizacion(String usuario){
        List<Double> lista_localizacion;
        
        lista_localizacion = new ArrayList<Double>();
            
        if(usuario!=null){
            try
            {  
                URL url = new URL(HOSTING + "mostrar_localizacion.php");
          
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("usuario=");
                sal.write(URLEncoder.encode(usuario, "UTF-8"));
                sal.flush();
                
                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                BufferedReader buffer;
                    buffer = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = buffer.readLine();
                    if(linea != null)
                    {
                        if(linea.equals("KO")){
                            buffer.close();
                            conexion.disconnect();
                            return lista_localizacion;
                        }
                        if(linea != null && !linea.equals("")){
                            // Both lines must parse as doubles. If the second is missing or not
                            // numeric, the parse throws, the catch logs it, and the returned list
                            // keeps only the first value.
                            lista_localizacion.add(Double.valueOf(linea));
                            lista_localizacion.add(Double.valueOf(buffer.readLine()));
                        }
                    }
                    buffer.close();
                    conexion.disconnect();
                }
                else{
                    Log.e("Buddy_manual", "Error, respuesta incorrecta mostrando amigos");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                }
            
            }
            catch(Exception e){
                Log.e("Buddy_manual", "Error conectando con servicio para mostrar amigos");
                Log.e(Constantes.TAG, e.getMessage(), e);
            }
        }
        
        return lista_localizacion;
    }
    
    /**
     * Returns the messages, one per reply line, read until end of stream or the first empty line.
     * A null user gives null. "KO", an empty body or a non-200 status give an empty list, and an
     * exception returns whatever lines were read before it. ServicioMensajeria broadcasts only
     * non-empty results, so these cases produce no broadcast.
     */
    public static List<String> mostrarMensajes(String usuario){
        List<String> lista_mensajes;
        
        lista_mensajes = new ArrayList<String>();
            
        if(usuario==null){
            lista_mensajes = null;
        } else{
            try
            {  
                URL url = new URL(HOSTING + "mostrar_mensajes.php");
          
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("usuario=");
                sal.write(URLEncoder.encode(usuario, "UTF-8"));
                sal.flush();
                
                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                BufferedReader buffer;
                    buffer = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = buffer.readLine();
                    if(linea != null)
                    {
                        if(linea.equals("KO")){
                            buffer.close();
                            conexion.disconnect();
                            return lista_mensajes;
                        }
                        // Each non-empty line becomes one message; the order matches the reply.
                        while(linea != null && !linea.equals("")){
                            lista_mensajes.add(linea);
                            linea = buffer.readLine();
                        }
                    }
                    buffer.close();
                    conexion.disconnect();
                }
                else{
                    Log.e("Buddy_manual", "Error, respuesta incorrecta mostrando amigos");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                }
            
            }
            catch(Exception e){
                Log.e("Buddy_manual", "Error conectando con servicio para mostrar amigos");
                Log.e(Constantes.TAG, e.getMessage(), e);
            }
        }
        
        return lista_mensajes;
    }
    
    /**
     * Posts usuario, amigo and mensaje to escribir_mensaje.php and returns from inside the
     * branches. "OK" comes from an "OK" line and "Error de conexión." from an exception. Any other
     * line or a non-200 status gives "KO"; unlike the earlier status methods, a non-200 status has
     * no separate message.
     */
    public static String escribirMensaje(String usuario, String amigo, String mensaje){
        String resultado;
        
        if(usuario==null){
            resultado = "KO";
        } else {
            try
            {                
                URL url = new URL(HOSTING + "escribir_mensaje.php");
          
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("usuario=");
                sal.write(URLEncoder.encode(usuario, "UTF-8"));
                sal.write("&amigo=");
                sal.write(URLEncoder.encode(amigo, "UTF-8"));
                sal.write("&mensaje=");
                sal.write(URLEncoder.encode(mensaje, "UTF-8"));
                sal.flush();

                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                    // Se ejecuta el php en servidor
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = reader.readLine();
                    if((linea != null) && (linea.equals("OK"))){
                        reader.close();
                        conexion.disconnect();
                        return "OK";
                    }
                    else{
                        reader.close();
                        conexion.disconnect();
                    }
                }
                else{
                    Log.e("Buddy_manual", "Error, respuesta incorrecta escribiendo mensajes");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                }            
            }
            catch(Exception e){
                Log.e("Buddy_manual", "Error conectando con servicio para escribir mensajes");
                Log.e(Constantes.TAG, e.getMessage(), e);
                return "Error de conexión.";
            }
            
            // Reached after a reply that is not "OK" or after a non-200 status.
            return "KO";
        }

        // Only the null-user path reaches this return.
        return resultado;
    }
    
    /**
     * Posts just usuario to marcar_leidos.php, with the same return scheme as escribirMensaje: a
     * non-200 status also gives "KO".
     */
    public static String marcarLeidos(String usuario){
        String resultado;
        
        if(usuario==null){
            resultado = "KO";
        } else {
            try
            {                
                URL url = new URL(HOSTING + "marcar_leidos.php");
          
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
          
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
          
                OutputStreamWriter sal = new OutputStreamWriter(conexion.getOutputStream());
                sal.write("usuario=");
                sal.write(URLEncoder.encode(usuario, "UTF-8"));
                sal.flush();

                if(conexion.getResponseCode()==HttpURLConnection.HTTP_OK){
                    // Se ejecuta el php en servidor
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    String linea = reader.readLine();
                    if((linea != null) && (linea.equals("OK"))){
                        reader.close();
                        conexion.disconnect();
                        return "OK";
                    }
                    else{
                        reader.close();
                        conexion.disconnect();
                    }
                }
                else{
                    Log.e("Buddy_manual", "Error, respuesta incorrecta escribiendo mensajes");
                    Log.e(Constantes.TAG, conexion.getResponseMessage());
                }            
            }
            catch(Exception e){
                Log.e("Buddy_manual", "Error conectando con servicio para escribir mensajes");
                Log.e(Constantes.TAG, e.getMessage(), e);
                return "Error de conexión.";
            }
            
            return "KO";
        }

        return resultado;
    }
}
