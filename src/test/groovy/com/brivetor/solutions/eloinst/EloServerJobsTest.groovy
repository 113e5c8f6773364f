/*
 * Runs the deploy, download, push and pull tasks of the example project against EloServer, an
 * in-process HTTP server backed by the store folder. It also checks how the ixUrl option and
 * gradle.properties combine. Each test starts its own server through startServer, and stopServer
 * stops it after the test. The export option handed to the server decides the push outcome:
 * 'false' lets it through, and 'true' makes the plugin refuse it.
 */
package com.brivetor.solutions.eloinst

import static org.junit.jupiter.api.Assertions.*

import com.brivetor.solutions.eloinst.settings.Configurations
import com.brivetor.solutions.eloinst.settings.TaskOptions
import com.sun.net.httpserver.HttpServer
import java.nio.file.Files
import java.nio.file.Path
import org.gradle.api.Project
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import stubs.EloServer

class EloServerJobsTest {
    /**
     * The failure message quotes this server option by name.
     */
    static final String EXPORT_OPTION = 'ix.feature.preview.enable.newgenarchiveexport'

    @TempDir
    Path projectDir
    @TempDir
    Path store
    HttpServer server

    /**
     * Port 0 lets the system pick a free port, so the URL is built from the address the server
     * actually bound.
     */
    private String startServer(Map<String, String> options) {
        server = EloServer.start(0, store, options)
        "http://localhost:${server.address.port}/ix-Solutions/ix"
    }

    @AfterEach
    void stopServer() {
        // The ?. covers tests that never start a server, such as the last one.
        server?.stop(0)
    }

    @Test
    void deployBuildsAndPushesThePackageToTheServer() {
        String ixUrl = startServer([(EXPORT_OPTION): 'false'])
        TestProjects.copyExample(projectDir)
        // Here the URL reaches the build only through gradle.properties, while the other tests
        // pass it with --ixUrl.
        Files.writeString(projectDir.resolve('gradle.properties'), "elo.server.ixUrl=${ixUrl}\n")

        TestProjects.run(projectDir, 'deploy')

        // Byte-for-byte equality shows the server stored the built package unchanged.
        assertArrayEquals(projectDir.resolve('build/eloinst/demo.eloinst').bytes, store.resolve('demo.eloinst').bytes)
    }

    @Test
    void downloadExportsThePackageOfTheRepositoryPath() {
        String ixUrl = startServer([:])
        // The download is followed by this exact text, which the test must then find in the build
        // folder.
        Files.writeString(store.resolve('demo.eloinst'), 'package')
        TestProjects.copyExample(projectDir)

        TestProjects.run(projectDir, 'download', '--ixUrl', ixUrl)

        assertEquals('package', projectDir.resolve('build/eloinst/demo.eloinst').text)
    }

    @Test
    void pullBringsBackAPushedPackageAsTheSourceLayout(@TempDir Path pushedDir) {
        String ixUrl = startServer([(EXPORT_OPTION): 'false'])
        // The push comes from a second copy, so this project starts with nothing but build.gradle
        // and an empty src folder.
        TestProjects.run(TestProjects.copyExample(pushedDir), 'pushToElo', '--ixUrl', ixUrl)
        Files.createDirectories(projectDir.resolve('src'))
        Files.copy(TestProjects.EXAMPLE.resolve('build.gradle'), projectDir.resolve('build.gradle'))

        // download and pullFromElo run in that order within one build, and pullFromElo works on
        // the package that download fetched.
        TestProjects.run(projectDir, 'download', '--ixUrl', ixUrl, 'pullFromElo')

        Path src = projectDir.resolve('src')
        List<String> files = Files.walk(src).filter { Files.isRegularFile(it) }.collect { src.relativize(it).toString() }.sort()
        assertEquals(['Masks/Invoice.json', 'RepoData/demo/.eloinst/build.json', 'RepoData/demo/.eloinst/install.json',
                      'RepoData/demo/scripts/sol.demo.Greeter.js'], files)
    }

    @Test
    void theNewExportFormatOrAnUnreachableServerStopsThePush() {
        String ixUrl = startServer([(EXPORT_OPTION): 'true'])
        TestProjects.copyExample(projectDir)

        String enabled = TestProjects.failureOf(projectDir, 'pushToElo', '--ixUrl', ixUrl)
        // Nothing is expected to listen on port 1, so checking out the ix options fails.
        String unreachable = TestProjects.failureOf(projectDir, 'download', '--ixUrl', 'http://localhost:1/ix')

        assertTrue(enabled.contains("Please disable the option '${EXPORT_OPTION}'"), enabled)
        // A refused push leaves nothing in the store.
        assertFalse(Files.exists(store.resolve('demo.eloinst')))
        assertTrue(unreachable.contains('Could not checkout ix options'), unreachable)
    }

    @Test
    void anIxUrlOptionReplacesOnlyTheUrlOfTheGradleProperties() {
        Project project = ProjectBuilder.builder().withProjectDir(projectDir.toFile()).build()
        // With neither an option nor properties, the URL falls back to an empty string.
        assertEquals('', Configurations.applyConfigHierarchy(TaskOptions.from(null), project).ixUrl())
        project.extensions.extraProperties.set('elo.server.ixUrl', 'http://properties/ix')
        project.extensions.extraProperties.set('elo.server.username', 'solutions')

        def given = Configurations.applyConfigHierarchy(TaskOptions.from('http://option/ix'), project)
        // Only the URL comes from the option. The user name comes from the properties and the
        // password from a default.
        assertEquals(['http://option/ix', 'solutions', 'elo'], [given.ixUrl(), given.userName(), given.password()])
        // A blank option counts as absent, just like null.
        assertEquals('http://properties/ix', Configurations.applyConfigHierarchy(TaskOptions.from(' '), project).ixUrl())
        assertEquals('http://properties/ix', Configurations.applyConfigHierarchy(TaskOptions.from(null), project).ixUrl())
    }
}
