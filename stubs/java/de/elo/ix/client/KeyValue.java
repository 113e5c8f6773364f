// Stand-in for the IX client's KeyValue (the maker's client is not served): one entry of a map.
package de.elo.ix.client;

public class KeyValue {
    private final String key;
    private final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
