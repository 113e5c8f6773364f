package com.brivetor.solutions.eloinst.tests;

import com.brivetor.solutions.scripts.ScriptName;
import com.brivetor.solutions.scripts.runner.ScriptWorker;

import lombok.extern.slf4j.Slf4j;

/**
 * JasmineRhinoTestRunner loads the boot script of jasmine and runs the test suite afterward.
 * The testsuite consists of {@link com.brivetor.solutions.scripts.ScriptName ScriptName} files to execute.
 */
@Slf4j
public class JasmineRhinoTestRunner implements TestRunner {
    private ScriptWorker scriptWorker;

    /**
     * Order matters: the boot script sets up Jasmine before anything else runs, and onload comes
     * last so that it executes the specs registered by the suite files.
     */
    @Override
    public TestResult run(TestSuite testSuite) {
        log.info("start jasmine rhino testrunner");
        // 1. run boot in Jasmine runtime
        runScript("sol.dev.jasmine.boot.js");

        // 2. run connection handler
        runScript("sol.test.ix.ConnectionHandler.js");

        // 3. run test suite
        testSuite.run();

        // 4. run onload to execute jasmine test suite
        runScript("sol.dev.jasmine.onload.js");

        log.info("end jasmine rhino testrunner");
        return new TestResult();
    }

    protected void runScript(String name) {
        final var scriptName = ScriptName.of(name);
        // Each script gets its own runtime, closed afterwards; a failure stops every later step
        // and names the script.
        try (final var scriptRuntime = scriptWorker.provideScriptRuntime(scriptName)) {
            scriptRuntime.run();
        } catch (Exception e) {
            throw new RuntimeException("An error occurred during running %s".formatted(scriptName), e);
        }
    }

    public JasmineRhinoTestRunner(ScriptWorker scriptWorker) {
        this.scriptWorker = scriptWorker;
    }
}
