// Stand-in for the ELO index server (a server that can't be had), on this machine only: answers the
// "eloixopt" option map and keeps pushed packages in a store folder, as <name>.eloinst.
// Start: EloServer <port> <store folder> [ix.feature.preview.enable.newgenarchiveexport=true]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

public class EloServer {
    public static void main(String[] args) throws IOException {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("ix.feature.preview.enable.newgenarchiveexport", "false");
        for (int i = 2; i < args.length; i++) {
            options.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), options);
        System.out.println("ELO server stand-in listening on port " + server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path store, Map<String, String> options) throws IOException {
        Files.createDirectories(store);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange, store, options);
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path store, Map<String, String> options) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path file = store.resolve(name + ".eloinst");
        if (path.endsWith("/maps/eloixopt")) {
            StringBuilder body = new StringBuilder();
            options.forEach((key, value) -> body.append(key).append('=').append(value).append('\n'));
            send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/packages/") && exchange.getRequestMethod().equals("PUT")) {
            Files.copy(exchange.getRequestBody(), file, StandardCopyOption.REPLACE_EXISTING);
            send(exchange, 200, new byte[0]);
        } else if (path.contains("/packages/") && Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
