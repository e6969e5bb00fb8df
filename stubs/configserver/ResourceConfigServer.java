/*
 * Serves the given JSON with status 200 to every request on any path, from a loopback HTTP server
 * on a free port.
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the resource-config server (it cannot be had here): an HTTP server on a free loopback
 * port that answers every GET with the config JSON it was given, e.g. stubs/resource-config.json.
 */
public class ResourceConfigServer implements AutoCloseable {
    private final HttpServer server;

    public ResourceConfigServer(String configJson) throws IOException {
        byte[] body = configJson.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static ResourceConfigServer fromFile(String path) throws IOException {
        return new ResourceConfigServer(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /**
     * The URL to set as ResourceConfigApi's endpoint.
     */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/resource/config";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
