/*
 * Shared helpers for the functional tests. copyExample makes a fresh copy of the example project,
 * run and failureOf drive tasks in-process through GradleCommand, output captures System.out, and
 * entries and entryText read the produced zips. run returns the configured project, so tests can
 * inspect it or drive its tasks after the build.
 */
package com.brivetor.solutions.eloinst

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.zip.ZipFile
import org.gradle.api.Project
import stubs.GradleCommand

/**
 * Copies of the example project and runs of its tasks through the gradle command stand-in.
 */
class TestProjects {
    /**
     * The path is relative to the working directory, so the tests must run from the folder that
     * holds example.
     */
    static final Path EXAMPLE = Path.of('example')

    static Path copyExample(Path target) {
        // The example's own build output is skipped, so every copy starts unbuilt.
        Files.walk(EXAMPLE).filter { !it.startsWith(EXAMPLE.resolve('build')) }.each { source ->
            Path copy = target.resolve(EXAMPLE.relativize(source).toString())
            // Files.walk visits each folder before its contents, so the parent folders exist
            // before their files are copied.
            if (Files.isDirectory(source)) {
                Files.createDirectories(copy)
            } else {
                // REPLACE_EXISTING lets a copy overwrite files already in the target.
                Files.copy(source, copy, StandardCopyOption.REPLACE_EXISTING)
            }
        }
        target
    }

    static Project run(Path project, String... tasks) {
        GradleCommand.run(['-p', project.toString()] + tasks.toList())
    }

    static String failureOf(Path project, String... tasks) {
        try {
            run(project, tasks)
        } catch (Exception e) {
            // The failure and its causes are flattened, outermost first, so callers can match a
            // message from any level.
            return GradleCommand.messages(e).join('\n')
        }
        // This is reached only when the build succeeded, which counts as a failed expectation.
        throw new AssertionError("${tasks} did not fail")
    }

    static String entryText(Path zip, String name) {
        // A missing entry throws, because getEntry returns null and getInputStream rejects it.
        new ZipFile(zip.toFile()).withCloseable { file -> file.getInputStream(file.getEntry(name)).text }
    }

    static String output(Closure action) {
        PrintStream original = System.out
        ByteArrayOutputStream buffer = new ByteArrayOutputStream()
        // Autoflush makes sure everything printed is in the buffer when it is read, and the
        // finally block restores the stream even if the action throws.
        System.out = new PrintStream(buffer, true)
        try {
            action()
        } finally {
            System.out = original
        }
        // The captured bytes are decoded with the platform default charset.
        buffer.toString()
    }

    static List<String> entries(Path zip) {
        new ZipFile(zip.toFile()).withCloseable { file -> file.entries().collect { it.name } }
    }
}
