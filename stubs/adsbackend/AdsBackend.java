/*
 * Stand-in for the app's ads backend: a small HTTP server on 127.0.0.1 that answers the form POST
 * of "package" to api.php with the JSON that AdsResponse reads, taken from ads_backend.json beside
 * this file (one entry per package). An unknown package gets an empty answer: no apps, no ads.
 * Run: java -cp target/classes adsbackend.AdsBackend [port] [data file]
 */
package adsbackend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdsBackend {
    public static final String DATA_FILE = "stubs/adsbackend/ads_backend.json";

    /** Starts the server on 127.0.0.1 (port 0 picks a free one); the caller stops it. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String packageName = "";
            for (String pair : form.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && keyValue[0].equals("package")) {
                    packageName = URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
                }
            }
            boolean known = exchange.getRequestURI().getPath().endsWith("/api.php") && data.has(packageName);
            byte[] body = (known ? data.get(packageName).toString() : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("Ads backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/admin-app/");
    }
}
