/*
 * Contract for executing a TestSuite and reporting a TestResult.
 */
package com.brivetor.solutions.eloinst.tests;

public interface TestRunner {
    TestResult run(TestSuite testSuite);
}
