/*
 * Runs each test file through the shared ScriptWorker, opening and closing one script runtime per
 * file.
 */
package com.brivetor.solutions.eloinst.tests;

import com.brivetor.solutions.scripts.runner.ScriptWorker;

import java.util.Set;

import lombok.Builder;
import lombok.Data;
import lombok.Singular;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
@Builder(setterPrefix = "with")
public class TestSuite {

    private static final Logger log = LoggerFactory.getLogger(TestSuite.class);
    private ScriptWorker scriptWorker;
    /**
     * Singular lets the builder add files one by one; as a Set, equal TestFile values keep only
     * one entry.
     */
    @Singular private Set<TestFile> testFiles;

    public void run() {
        testFiles.forEach(this::consumeTestFile);
    }

    protected void consumeTestFile(TestFile testFile) {
        log.info("run testsuite with file {}", testFile);
        try (final var scriptRuntime = scriptWorker.provideScriptRuntime(testFile.getScriptName())) {
            scriptRuntime.run();
        } catch (Exception e) {
            // Failures while opening, running or closing a runtime abort the remaining files.
            throw new RuntimeException("An error occurred during running jasmine", e);
        }
    }
}
