// Stand-in for the IX client's LockC (the maker's client is not served): how a checkout locks its object.
package de.elo.ix.client;

public enum LockC {
    NO
}
