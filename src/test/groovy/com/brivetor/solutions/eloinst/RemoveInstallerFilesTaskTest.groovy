/*
 * Checks removeInstallerFiles on the example project. Given a src folder whose Masks and RepoData
 * sit inside install.data, next to top-level installer files, it must leave only the install.data
 * contents at the top of src. Without install.data it must fail with a message that names that
 * folder.
 */
package com.brivetor.solutions.eloinst

import static org.junit.jupiter.api.Assertions.*

import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class RemoveInstallerFilesTaskTest {
    @TempDir
    Path projectDir

    @Test
    void removesTheTopFilesOfSrcAndMovesInstallDataUp() {
        Path src = TestProjects.copyExample(projectDir).resolve('src')
        // Builds an unpacked layout by moving the two example folders under install.data.
        ['Masks', 'RepoData'].each { Files.move(src.resolve(it), Files.createDirectories(src.resolve('install.data')).resolve(it)) }
        Files.writeString(src.resolve('install.json'), '{}')
        Files.writeString(src.resolve('sol.dev.sh.InstallPackages.js'), '')

        TestProjects.run(projectDir, 'removeInstallerFiles')

        // Only the former install.data children remain; the installer files and the install.data
        // folder itself are gone.
        assertEquals(['Masks', 'RepoData'], Files.list(src).collect { it.fileName.toString() }.sort())
        assertTrue(Files.exists(src.resolve('RepoData/demo/.eloinst/build.json')))
        assertTrue(Files.exists(src.resolve('Masks/Invoice.json')))
    }

    @Test
    void failsWithoutInstallData() {
        TestProjects.copyExample(projectDir)

        assertTrue(TestProjects.failureOf(projectDir, 'removeInstallerFiles').contains('install.data'))
    }
}
