/*
 * Stand-in for the songs API, the app's own backend, which this repository does not hold: a small
 * local HTTP server that answers the four calls of ApiService from a JSON data file and serves the
 * files beside it (album covers). Relative URLs in the data are made absolute against this
 * server's own address.
 *
 * Run alone: java songsapi.SongsApiServer [data file] [port]
 */
package songsapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SongsApiServer {
    public static final String DEFAULT_DATA = "stubs/songs-api/data.json";
    private static final String VERSION_SUFFIX = "-apkversion";
    private final HttpServer server;
    private final File dataFile;

    private SongsApiServer(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static SongsApiServer start(File dataFile, int port) throws IOException {
        return new SongsApiServer(dataFile, port);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        JsonElement answer;
        if (path.equals("album/GetAllAlbum.php")) {
            answer = wrap("album", data.get("album"));
        } else if (path.equals("songs/GetAllLagu.php")) {
            answer = wrap("lagu", songsOf(data.getAsJsonArray("lagu"), query(exchange, "idalbum")));
        } else if (path.equals("versionapp/GetVersionApp.php")) {
            answer = wrap("versionapp", data.get("versionapp"));
        } else if (path.endsWith(VERSION_SUFFIX)) {
            answer = versionOf(data.getAsJsonArray("versionapp"), path.substring(0, path.length() - VERSION_SUFFIX.length()));
        } else {
            File file = new File(dataFile.getParentFile(), path);
            if (!path.contains("..") && file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        if (answer != null) {
            makeAbsolute(answer);
        }
        String json = String.valueOf(answer);
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The list under its key; a data file without that list gives an object without the key. */
    private static JsonObject wrap(String key, JsonElement list) {
        JsonObject body = new JsonObject();
        if (list != null) {
            body.add(key, list);
        }
        return body;
    }

    private static JsonArray songsOf(JsonArray songs, String idAlbum) {
        if (songs == null) {
            return null;
        }
        JsonArray result = new JsonArray();
        for (JsonElement song : songs) {
            if (song.getAsJsonObject().get("id_album").getAsString().equals(idAlbum)) {
                result.add(song);
            }
        }
        return result;
    }

    private static JsonElement versionOf(JsonArray versions, String apkVersion) {
        if (versions != null) {
            for (JsonElement version : versions) {
                if (version.getAsJsonObject().get("apk_version").getAsString().equals(apkVersion)) {
                    return version;
                }
            }
        }
        return null;
    }

    /** Turns relative url_ values into URLs on this server; the data is read anew for each answer. */
    private void makeAbsolute(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                makeAbsolute(item);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : object.keySet()) {
                JsonElement value = object.get(key);
                if (key.startsWith("url_") && value.isJsonPrimitive() && !value.getAsString().contains("://")) {
                    object.addProperty(key, getBaseUrl() + value.getAsString());
                } else {
                    makeAbsolute(value);
                }
            }
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        SongsApiServer server = start(new File(args.length > 0 ? args[0] : DEFAULT_DATA),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("songs API stand-in at " + server.getBaseUrl());
    }
}
