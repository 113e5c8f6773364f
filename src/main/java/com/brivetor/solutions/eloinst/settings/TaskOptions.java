/*
 * Holds the task's optional index server URL; null or whitespace-only counts as absent.
 */
package com.brivetor.solutions.eloinst.settings;

public record TaskOptions(String ixUrl) {

    public boolean hasIndexserverUrl() {
        return ixUrl != null && !ixUrl.isBlank();
    }

    public static TaskOptions from(String ixUrl) {
        return new TaskOptions(ixUrl);
    }


}
