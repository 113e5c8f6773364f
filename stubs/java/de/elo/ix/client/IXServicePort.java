// Stand-in for the IX client's service interface (the maker's client is not served): talks HTTP to the
// ELO server stand-in (stubs.EloServer): maps under <ixUrl>/maps/<id>, packages under <ixUrl>/packages/<name>.
package de.elo.ix.client;

import byps.RemoteException;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

public class IXServicePort {
    private final HttpClient client = HttpClient.newHttpClient();
    private final String ixUrl;
    private final String authorization;
    private final String clientName;

    IXServicePort(String ixUrl, String username, String password, String clientName) {
        this.ixUrl = ixUrl;
        this.authorization = "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.clientName = clientName;
    }

    /** Reads the map as lines of key=value. */
    public MapData checkoutMap(String mapId, String objId, String[] keyNames, LockC lock) throws RemoteException {
        // The map name is the only argument sent, and objId, keyNames and lock are ignored, so
        // every key=value line of the map comes back; in the IX client, by contrast, objId picks
        // the object whose map is read and keyNames limits the keys returned.
        String body = send(request("maps/" + mapId).GET(), HttpResponse.BodyHandlers.ofString()).body();
        return new MapData(body.lines().filter(line -> line.contains("="))
                .map(line -> new KeyValue(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1)))
                .toArray(KeyValue[]::new));
    }

    public void putPackage(String name, Path file) throws RemoteException {
        try {
            send(request("packages/" + name).PUT(HttpRequest.BodyPublishers.ofFile(file)), HttpResponse.BodyHandlers.discarding());
        } catch (IOException e) {
            throw new RemoteException("Could not read " + file, e);
        }
    }

    public void getPackage(String name, Path file) throws RemoteException {
        byte[] content = send(request("packages/" + name).GET(), HttpResponse.BodyHandlers.ofByteArray()).body();
        try {
            Files.write(file, content);
        } catch (IOException e) {
            throw new RemoteException("Could not write " + file, e);
        }
    }

    private HttpRequest.Builder request(String path) throws RemoteException {
        try {
            return HttpRequest.newBuilder(URI.create(ixUrl + "/" + path))
                    .header("Authorization", authorization)
                    .header("User-Agent", clientName);
        } catch (IllegalArgumentException e) {
            throw new RemoteException("Invalid index server address " + ixUrl, e);
        }
    }

    private <T> HttpResponse<T> send(HttpRequest.Builder request, HttpResponse.BodyHandler<T> handler) throws RemoteException {
        try {
            HttpResponse<T> response = client.send(request.build(), handler);
            if (response.statusCode() != 200) {
                throw new RemoteException("Index server answered %d for %s".formatted(response.statusCode(), response.uri()), null);
            }
            return response;
        } catch (IOException e) {
            throw new RemoteException("Could not reach the index server at " + ixUrl, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RemoteException("Interrupted", e);
        }
    }
}
