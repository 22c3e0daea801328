/*
 * Stand-in for the two outside servers that the app talks to and that can't be had here: the
 * more-apps list server and the image host of the wallpapers and logos. It listens on
 * 127.0.0.1:8642, the address that the app reads from its encrypted assets.
 *   POST /list with the form field app: {"data":[...]}, that app's entries in the data file
 *   (stubs/apps.json, or the file that the system property stubserver.apps names); an app
 *   that the file does not know gets {} back.
 *   GET /img/NAME: the PNG stubs/img/NAME, a wallpaper (1.png to 26.png) or a logo; else 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {
    public static final int PORT = 8642;
    static final Path IMAGES = Paths.get("stubs", "img");

    /** Starts the server; when this JVM already runs one, that one keeps the port and serves. */
    public static void start() throws IOException {
        HttpServer server;
        try {
            // Backlog 0 leaves the queue length to the system. If anything holds the port, in this
            // JVM or not, this returns without serving.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/list", StubServer::list);
        server.createContext("/img/", StubServer::image);
        server.start();
    }

    static void list(HttpExchange exchange) throws IOException {
        String app = "";
        // Fields split on &. The last app= field wins, and + decodes to a space, so app=a+b looks
        // up "a b".
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("app=")) {
                app = URLDecoder.decode(field.substring(4), StandardCharsets.UTF_8);
            }
        }
        JSONObject reply = new JSONObject();
        try {
            // The file is read on every request, so edits show at once. An entry that is not a
            // JSON array throws.
            JSONObject apps = new JSONObject(Files.readString(Paths.get(System.getProperty("stubserver.apps", "stubs/apps.json"))));
            if (apps.has(app)) {
                reply.put("data", apps.getJSONArray(app));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void image(HttpExchange exchange) throws IOException {
        // Normalising before the parent check turns /img/../apps.json into stubs/apps.json. Its
        // parent is not IMAGES, so it gets 404, as do names in subfolders.
        Path file = IMAGES.resolve(exchange.getRequestURI().getPath().substring("/img/".length())).normalize();
        if (!IMAGES.equals(file.getParent()) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // Length -1 means no body; 0 would mean a chunked one.
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
