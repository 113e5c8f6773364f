/*
 * Covers unpackPackage, which turns a built package back into the source layout, and runScript,
 * which runs one named script of the example project. The unpack test builds the package in a
 * second folder first. It then loads a project that has only build.gradle, points the task at that
 * artifact and runs the task's actions by hand.
 */
package com.brivetor.solutions.eloinst

import static org.junit.jupiter.api.Assertions.*

import java.nio.file.Files
import java.nio.file.Path
import org.gradle.api.Project
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class ScriptJobsTest {
    @TempDir
    Path projectDir

    @Test
    void unpackPackageFillsTheSourceFolderAndExpandsRepoData(@TempDir Path builtDir) {
        TestProjects.run(TestProjects.copyExample(builtDir), 'eloinstBundleInstaller')
        Files.createDirectories(projectDir.resolve('src'))
        Files.copy(TestProjects.EXAMPLE.resolve('build.gradle'), projectDir.resolve('build.gradle'))
        // Running with no task names only configures the project and returns it.
        Project project = TestProjects.run(projectDir)
        def unpack = project.tasks.getByName('unpackPackage')
        // Setting the artifact after configuration makes the task read the other folder's package
        // instead of its own build output.
        unpack.eloinstArtifact.set(builtDir.resolve('build/eloinst/demo.eloinst').toFile())

        // Calling the actions directly skips the dependencies and the output folder creation that
        // a normal task run would bring.
        unpack.actions.each { it.execute(unpack) }

        Path src = projectDir.resolve('src')
        assertTrue(Files.exists(src.resolve('install.data/RepoData/demo/.eloinst/install.json')))
        assertTrue(Files.exists(src.resolve('install.data/Masks/Invoice.json')))
        assertTrue(Files.exists(src.resolve('build.json')))
        // The packed RepoData.zip is expanded and then removed.
        assertFalse(Files.exists(src.resolve('install.data/RepoData.zip')))
    }

    @Test
    void runScriptRunsTheEntrypointOfTheProject() {
        TestProjects.copyExample(projectDir)

        // Whatever the script prints goes to System.out, which output captures while the build
        // runs.
        String output = TestProjects.output { TestProjects.run(projectDir, 'runScript', '--entrypoint', 'sol.demo.Hello.js') }

        assertTrue(output.contains('Hello, ELO'), output)
    }

    @Test
    void runScriptFailsOnAnUnknownScriptName() {
        TestProjects.copyExample(projectDir)

        String failure = TestProjects.failureOf(projectDir, 'runScript', '--entrypoint', 'sol.demo.Missing.js')

        assertTrue(failure.contains('sol.demo.Missing.js'), failure)
    }
}
