// Stand-in for the IX client's byps.RemoteException (the maker's client is not served): a call to the
// index server failed.
package byps;

public class RemoteException extends Exception {
    public RemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
