// Stand-in for the IX client's IXConnection (the maker's client is not served): a connection to the ELO
// server stand-in (stubs.EloServer) at an ixUrl.
package de.elo.ix.client;

public class IXConnection {
    private final IXServicePort servicePort;

    public IXConnection(String ixUrl, String username, String password, String clientName) {
        this.servicePort = new IXServicePort(ixUrl, username, password, clientName);
    }

    public IXServicePort ix() {
        return servicePort;
    }
}
