// Stand-in for the maker's web server, which can't be had: a small HTTP server on 127.0.0.1 that
// serves tutorialVideoIds.json, kept beside this file, at /sokoball/tutorialVideoIds.json. The
// game's fixed URL reaches it through the JVM's http.proxyHost and http.proxyPort settings.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class TutorialVideoServer {
    private static final String VIDEO_IDS_FILE = "stubs/standin/tutorialVideoIds.json";
    private static HttpServer server;

    /** Starts the server on a free port of 127.0.0.1 and returns that port. */
    public static int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sokoball/tutorialVideoIds.json", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get(VIDEO_IDS_FILE));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static void stop() {
        server.stop(0);
    }
}
