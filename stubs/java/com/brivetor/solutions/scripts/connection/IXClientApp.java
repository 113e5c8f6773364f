// Stand-in for the scripts library's IXClientApp (the maker's library is not served): the client's name and
// version sent to the index server.
package com.brivetor.solutions.scripts.connection;

public record IXClientApp(String name, String version) {
    public static IXClientApp of(String name, String version) {
        return new IXClientApp(name, version);
    }
}
