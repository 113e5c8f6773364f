/*
 * Cleans an installer output directory in two passes: it deletes the regular files that sit
 * directly in the source directory, then moves every entry of its install.data subdirectory up
 * into the source directory and deletes the emptied install.data. Each IOException is wrapped in a
 * RuntimeException, so any failure stops the Gradle task.
 */
package com.brivetor.solutions.eloinst.tasks

import java.nio.file.DirectoryStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.stream.Stream

import org.gradle.api.DefaultTask
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.tasks.InputDirectory
import org.gradle.api.tasks.TaskAction

abstract class RemoveInstallerFilesTask extends DefaultTask {

    @InputDirectory
    abstract DirectoryProperty getSourceDir()

    @TaskAction
    def clean(){
        // The list is empty, so every regular file is deleted.
        def ignoreList = List.of()
        // Depth 1 limits the walk to direct children. The walk also yields the root and its
        // subdirectories, such as install.data, and isRegularFile filters these out.
        try (Stream<Path> pathStream = Files.walk(asSourcePath(), 1)) {
            pathStream
                    .filter(Files::isRegularFile)
                    .filter ({ path -> !ignoreList.contains(path.getFileName()) })
                    .forEach({ path ->
                        try {
                            Files.deleteIfExists(path)
                        } catch (IOException e) {
                            throw new RuntimeException(e)
                        }
                    })
        } catch (IOException e) {
            throw new RuntimeException(e)
        }

        // This runs after the delete pass, so files moved up are kept. If install.data is missing,
        // newDirectoryStream throws and the task fails.
        def installDataPath = asSourcePath().resolve("install.data")

        // move the contents of install.data up one level, then remove the emptied directory
        try (DirectoryStream<Path> paths = Files.newDirectoryStream(installDataPath)) {
            paths.forEach({ p ->
                try {
                    // Without copy options, a same-named entry already in the target makes the
                    // move throw.
                    Files.move(p, installDataPath.getParent().resolve(p.getFileName()))
                } catch (IOException e) {
                    throw new RuntimeException(e)
                }
            })
            Files.deleteIfExists(installDataPath)
        } catch (IOException e) {
            throw new RuntimeException(e)
        }
    }

    def asSourcePath() {
        sourceDir.get().asFile.toPath()
    }
}
