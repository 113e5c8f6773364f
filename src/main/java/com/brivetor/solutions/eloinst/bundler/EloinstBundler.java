/*
 * Common contract for packaging steps, each doing its work in bundle().
 */
package com.brivetor.solutions.eloinst.bundler;

public interface EloinstBundler {
    void bundle();
}
