/*
 * Stand-in for the backgrounds server behind http://backgrounds.example/: a small file server on
 * 127.0.0.1 that serves this folder (data/thumbnail.json and the images it names). The app's URL
 * stays as it is; the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=<port>)
 * bring its requests here.
 *
 * Start, from the project's root: java stubs/backgrounds/BackgroundsServer.java [port]   (default 8099)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BackgroundsServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Path folder = Paths.get("stubs/backgrounds").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> serve(folder, exchange));
        server.start();
        System.out.println("backgrounds stand-in serving " + folder + " on 127.0.0.1:" + port);
    }

    private static void serve(Path folder, HttpExchange exchange) throws IOException {
        // Through a proxy the request line holds the whole URL; only its path names the file.
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".json") ? "application/json" : "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
