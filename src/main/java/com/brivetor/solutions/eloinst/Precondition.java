package com.brivetor.solutions.eloinst;

/**
 * Used to verify preconditions to execute the eloinst build. Build will abort while on unmet preconditions.
 */
public interface Precondition {

    /**
     * Throws an unchecked exception when the precondition is unmet; returning normally means it
     * holds.
     */
    void verify();
}
