/*
 * Runs JavaScript specs of the example project through the check and test tasks, plus a custom
 * SolutionFrameworkTestTask that has only a source folder. The first spec writes a file, which
 * shows that the specs actually ran and could call the project's source scripts.
 */
package com.brivetor.solutions.eloinst

import static org.junit.jupiter.api.Assertions.*

import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class SolutionTestJobTest {
    @TempDir
    Path projectDir

    @Test
    void checkRunsThePassingSpecs() {
        TestProjects.copyExample(projectDir)
        Path marker = projectDir.resolve('ran.txt')
        // The spec calls Java classes directly and embeds the marker path; the written text shows
        // that sol.demo.Greeter was loaded from src.
        Files.writeString(projectDir.resolve('test/sol.demo.Marker.spec.js'), """describe("marker", function () {
            it("writes", function () { java.nio.file.Files.writeString(java.nio.file.Paths.get("${marker}"), sol.demo.Greeter.greet("spec")); });
        });""")

        TestProjects.run(projectDir, 'check')

        assertEquals('Hello, spec', marker.text)
    }

    @Test
    void aFailingSpecFailsTheBuild() {
        TestProjects.copyExample(projectDir)
        // expect(1).toBe(2) always fails, so the build must report a failing test.
        Files.writeString(projectDir.resolve('test/sol.demo.Broken.spec.js'),
                'describe("broken", function () { it("fails", function () { expect(1).toBe(2); }); });')

        String failure = TestProjects.failureOf(projectDir, 'test')

        assertTrue(failure.contains('The build contains some failure tests.'), failure)
    }

    @Test
    void aTestTaskWithoutTestFolderRunsWithTheSourceFolder() {
        TestProjects.copyExample(projectDir)
        // This task has a source folder but no test folder.
        projectDir.resolve('build.gradle') << '''
tasks.register('sourceOnlyTest', com.brivetor.solutions.eloinst.tasks.SolutionFrameworkTestTask) {
    sourceFolder = file('src')
}'''

        // The run throws if the task queries the unset test folder.
        TestProjects.run(projectDir, 'sourceOnlyTest')
    }
}
