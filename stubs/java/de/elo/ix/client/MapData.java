// Stand-in for the IX client's MapData (the maker's client is not served): the entries of a checked out map.
package de.elo.ix.client;

public class MapData {
    private final KeyValue[] items;

    public MapData(KeyValue[] items) {
        this.items = items;
    }

    public KeyValue[] getItems() {
        return items;
    }
}
