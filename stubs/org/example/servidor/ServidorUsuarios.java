// Stand-in for the app's web service of users (the PHP pages under usuarios_Buddy/), which can't
// be had here. A small working replacement, JDK only, data in memory: users, friends, states and
// locations, unread and read messages, and a mailbox that prints the mails it is handed (it sends
// none). Answers in lines, as ServicioWebUsuarios reads them.
// By hand: java stubs/org/example/servidor/ServidorUsuarios.java 8080
// then set the app's `servidor` preference to http://localhost:8080/usuarios_Buddy/
package org.example.servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ServidorUsuarios {

    private static final String RUTA = "/usuarios_Buddy/";
    private static final String KO = "KO";
    private static final String OK = "OK";

    private static final class Usuario {
        String passw;
        String estado = "desconectado";
        double latitud;
        double longitud;
        final Set<String> amigos = new LinkedHashSet<>();
        final List<String> noLeidos = new ArrayList<>();
        final List<String> leidos = new ArrayList<>();
    }

    private final Map<String, Usuario> usuarios = new HashMap<>();
    private final List<String> buzon = new ArrayList<>();
    private final HttpServer servidor;

    public ServidorUsuarios(int puerto) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext(RUTA, this::atender);
        servidor.start();
    }

    public String getUrl() {
        return "http://localhost:" + servidor.getAddress().getPort() + RUTA;
    }

    /** The mails handed to the mailbox, as printed. */
    public synchronized List<String> getBuzon() {
        return new ArrayList<>(buzon);
    }

    public void parar() {
        servidor.stop(0);
    }

    private void atender(HttpExchange intercambio) throws IOException {
        Map<String, String> campos = new HashMap<>();
        String cuerpo = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String par : cuerpo.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                campos.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                        URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
            }
        }
        String pagina = intercambio.getRequestURI().getPath().substring(RUTA.length());
        List<String> respuesta;
        synchronized (this) {
            respuesta = responder(pagina, campos);
        }
        byte[] salida = respuesta == null ? new byte[0]
                : String.join("\n", respuesta).concat("\n").getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        intercambio.sendResponseHeaders(respuesta == null ? 404 : 200, salida.length == 0 ? -1 : salida.length);
        try (OutputStream os = intercambio.getResponseBody()) {
            os.write(salida);
        }
    }

    private List<String> responder(String pagina, Map<String, String> campos) {
        Usuario usuario = usuarios.get(campos.getOrDefault("usuario", ""));
        switch (pagina) {
            case "comprobar_usuario.php": {
                Usuario u = usuarios.get(campos.get("nombre"));
                return linea(u != null && u.passw.equals(campos.get("passw")));
            }
            case "comprobar_usuario_sin_passw.php": {
                String nombre = campos.get("nombre");
                return List.of(usuarios.containsKey(nombre) ? nombre : KO);
            }
            case "registrar_usuario.php": {
                String nombre = campos.get("nombre");
                if (nombre == null || usuarios.containsKey(nombre)) {
                    return linea(false);
                }
                Usuario u = new Usuario();
                u.passw = campos.get("passw");
                usuarios.put(nombre, u);
                return linea(true);
            }
            case "add_amigo.php": {
                String amigo = campos.get("amigo");
                return linea(usuario != null && usuarios.containsKey(amigo) && usuario.amigos.add(amigo));
            }
            case "mostrar_amigos.php":
                return lista(usuario == null ? List.of() : usuario.amigos);
            case "mostrar_amigos_estado.php": {
                List<String> conEstado = new ArrayList<>();
                for (String amigo : campos.getOrDefault("amigos", "").split(",")) {
                    Usuario u = usuarios.get(amigo);
                    if (u != null && u.estado.equals(campos.get("estado"))) {
                        conEstado.add(amigo);
                    }
                }
                return lista(conEstado);
            }
            case "quitar_amigos.php": {
                boolean quitado = false;
                for (String amigo : campos.getOrDefault("amigos", "").split(",")) {
                    amigo = amigo.trim();
                    if (amigo.length() >= 2 && amigo.startsWith("'") && amigo.endsWith("'")) {
                        quitado |= usuario != null && usuario.amigos.remove(amigo.substring(1, amigo.length() - 1));
                    }
                }
                return linea(quitado);
            }
            case "enviar_correo.php": {
                String correo = campos.getOrDefault("correo", "");
                int arroba = correo.indexOf('@');
                if (arroba <= 0 || arroba == correo.length() - 1) {
                    return linea(false);
                }
                String mail = "Para: " + correo + "\nAsunto: " + campos.get("asunto") + "\n\n" + campos.get("cuerpo");
                buzon.add(mail);
                System.out.println(mail);
                return linea(true);
            }
            case "escribir_estado.php":
                if (usuario == null) {
                    return linea(false);
                }
                try {
                    double latitud = Double.parseDouble(campos.get("latitud"));
                    double longitud = Double.parseDouble(campos.get("longitud"));
                    usuario.latitud = latitud;
                    usuario.longitud = longitud;
                } catch (NumberFormatException | NullPointerException e) {
                    return linea(false);
                }
                usuario.estado = campos.getOrDefault("estado", usuario.estado);
                return linea(true);
            case "mostrar_localizacion.php":
                return usuario == null ? linea(false)
                        : List.of(String.valueOf(usuario.latitud), String.valueOf(usuario.longitud));
            case "mostrar_mensajes.php":
                return lista(usuario == null ? List.of() : usuario.noLeidos);
            case "escribir_mensaje.php": {
                Usuario amigo = usuarios.get(campos.get("amigo"));
                String mensaje = campos.get("mensaje");
                if (usuario == null || amigo == null || mensaje == null) {
                    return linea(false);
                }
                amigo.noLeidos.add(mensaje.replace('\n', ' '));
                return linea(true);
            }
            case "marcar_leidos.php":
                if (usuario == null) {
                    return linea(false);
                }
                usuario.leidos.addAll(usuario.noLeidos);
                usuario.noLeidos.clear();
                return linea(true);
            default:
                return null;
        }
    }

    private static List<String> linea(boolean bien) {
        return List.of(bien ? OK : KO);
    }

    /** One item a line; KO when there are none, as an empty answer reads as an error. */
    private static List<String> lista(Collection<String> elementos) {
        return elementos.isEmpty() ? List.of(KO) : new ArrayList<>(elementos);
    }

    public static void main(String[] args) throws IOException {
        ServidorUsuarios servidor = new ServidorUsuarios(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Servicio web de usuarios en " + servidor.getUrl());
    }
}
