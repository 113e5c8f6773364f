/*
 * Tallies passed and failed tests; hasFailure needs failed above zero.
 */
package com.brivetor.solutions.eloinst.tests;

import lombok.Data;

@Data
public class TestResult {
    private int success;
    private int failed;

    public boolean hasFailure() {
        return failed > 0;
    }
}
