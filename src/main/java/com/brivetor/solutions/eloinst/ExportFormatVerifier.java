package com.brivetor.solutions.eloinst;

import byps.RemoteException;

import de.elo.ix.client.IXConnection;
import de.elo.ix.client.KeyValue;
import de.elo.ix.client.LockC;
import de.elo.ix.client.MapData;

import java.util.Arrays;

import lombok.NonNull;

public class ExportFormatVerifier implements Precondition {

    public static final String IX_OPTION_NEW_ARCHIVE_EXPORT = "ix.feature.preview.enable.newgenarchiveexport";

    private IXConnection connection;

    @Override
    public void verify() {
        try {
            KeyValue useNewExportFormatOption = findNewArchiveExportIxOption();
            if (isNewExportFormatEnabled(useNewExportFormatOption)) {
                throw new RuntimeException("New archive export format is not supported at the moment. Please disable the option '%s' in your ix option page".formatted(IX_OPTION_NEW_ARCHIVE_EXPORT));
            }
        } catch (RemoteException e) {
            throw new RuntimeException("Could not checkout ix options", e);
        }
    }

    protected @NonNull KeyValue findNewArchiveExportIxOption() throws RemoteException {
        MapData mapData = connection.ix().checkoutMap("eloixopt", null, null, LockC.NO);
        KeyValue[] ixOptions = mapData.getItems();
        // Matching uses contains, so any key that includes the option name counts and the first
        // such key wins; if none matches, the default entry holds "false" and verify passes.
        return Arrays.stream(ixOptions)
                .filter(item -> item.getKey()
                        .contains(IX_OPTION_NEW_ARCHIVE_EXPORT))
                .findFirst()
                .orElse(new KeyValue(IX_OPTION_NEW_ARCHIVE_EXPORT, String.valueOf(false)));
    }

    private static boolean isNewExportFormatEnabled(KeyValue useNewExportFormatOption) {
        // parseBoolean yields true only for "true" in any letter case, so a null or any other text
        // counts as disabled.
        return Boolean.parseBoolean(useNewExportFormatOption.getValue());
    }

    public ExportFormatVerifier(IXConnection connection) {
        this.connection = connection;
    }
}
