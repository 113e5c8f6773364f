// Stand-in for the scripts library's IXConnectionProvider (the maker's library is not served): opens IX
// client connections to the ixUrl of a BaseConfig.
package com.brivetor.solutions.scripts.connection;

import com.brivetor.solutions.scripts.BaseConfig;
import de.elo.ix.client.IXConnection;

public class IXConnectionProvider {
    private final IXClientApp clientApp;

    public IXConnectionProvider(IXClientApp clientApp) {
        this.clientApp = clientApp;
    }

    public IXConnection connect(BaseConfig config) {
        return new IXConnection(config.getIxUrl(), config.getUsername(), config.getPassword(), clientApp.name());
    }
}
