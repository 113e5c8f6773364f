/*
 * Runs the example project's packaging tasks through TestProjects and inspects the demo.eloinst
 * zip they produce. The tasks covered are eloinstAssemble alone, build, the installer bundle with
 * transport switched on, and a custom BundleInstallerTask. A last test loads the installer-files
 * bundler directly in an isolated class loader. Each test copies the example into a fresh
 * temporary folder, so the runs share no state. Entries are matched by their zip names, which use
 * forward slashes.
 */
package com.brivetor.solutions.eloinst

import static org.junit.jupiter.api.Assertions.*

import com.google.gson.JsonParser
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class BuildJobsTest {
    @TempDir
    Path projectDir

    /**
     * Every bundle task in these tests writes this one artifact, and its name comes from the
     * example project.
     */
    private Path artifact() {
        projectDir.resolve('build/eloinst/demo.eloinst')
    }

    @Test
    void assembleZipsTheSourceFolderWithRepoDataPackedAsZip() {
        TestProjects.copyExample(projectDir)

        TestProjects.run(projectDir, 'eloinstAssemble')

        List<String> entries = TestProjects.entries(artifact())
        assertTrue(entries.containsAll(['RepoData.zip', 'Masks/Invoice.json']), entries.toString())
        // After assembly, RepoData appears only as the packed RepoData.zip and never as loose
        // entries.
        assertFalse(entries.any { it.startsWith('RepoData/') }, entries.toString())
        // The intermediate zip in the work folder is checked on its own, since its entries keep
        // their demo/... paths.
        Path repoData = projectDir.resolve('build/_work/install.data/RepoData.zip')
        assertTrue(TestProjects.entries(repoData).contains('demo/.eloinst/build.json'))
    }

    @Test
    void buildBundlesInstallDataInstallerScriptsAndConfigs() {
        TestProjects.copyExample(projectDir)
        // A plain file named like a special folder must still land in install.data under the same
        // name.
        Files.writeString(projectDir.resolve('src/workflowTemplates'), 'a special folder that is a plain file')

        TestProjects.run(projectDir, 'build')

        List<String> entries = TestProjects.entries(artifact())
        assertTrue(entries.containsAll(['install.data/Masks/Invoice.json', 'install.data/RepoData.zip', 'install.data/workflowTemplates',
                                        'sol.dev.sh.Files.js', 'sol.dev.sh.InstallPackages.js', 'build.json', 'install.json']), entries.toString())
        // After the installer bundle, RepoData.zip sits only under install.data, not at the top of
        // the zip.
        assertFalse(entries.contains('RepoData.zip'))
        // The example's build.gradle sets transport = false, so install.json gets no transport key
        // at all rather than a false one.
        assertFalse(JsonParser.parseString(TestProjects.entryText(artifact(), 'install.json')).asJsonObject.has('transport'))
    }

    @Test
    void transportMarksInstallJson() {
        TestProjects.copyExample(projectDir)
        Path buildFile = projectDir.resolve('build.gradle')
        // Flipping the setting by text replacement depends on the example containing exactly
        // 'transport = false'.
        Files.writeString(buildFile, buildFile.text.replace('transport = false', 'transport = true'))

        TestProjects.run(projectDir, 'eloinstBundleInstaller')

        def installJson = JsonParser.parseString(TestProjects.entryText(artifact(), 'install.json')).asJsonObject
        assertTrue(installJson.get('transport').asBoolean)
        assertEquals('demo', installJson.get('name').asString)
    }

    @Test
    void aBundleTaskWithoutPackageModeBundlesWithoutTransport() {
        TestProjects.copyExample(projectDir)
        // This task is registered without the package-mode setup the plugin's own tasks get, and
        // its bundle must leave install.json unmarked.
        projectDir.resolve('build.gradle') << '''
tasks.register('plainBundle', com.brivetor.solutions.eloinst.tasks.BundleInstallerTask) {
    dependsOn 'eloinstAssemble'
    eloinstArtifact = file('build/eloinst/demo.eloinst')
    buildConfigFile = file('src/RepoData/demo/.eloinst/build.json')
    installConfigFile = file('src/RepoData/demo/.eloinst/install.json')
}'''

        TestProjects.run(projectDir, 'plainBundle')

        assertFalse(JsonParser.parseString(TestProjects.entryText(artifact(), 'install.json')).asJsonObject.has('transport'))
    }

    @Test
    void aDescriptorEntryWithoutResourceFailsTheBundle(@TempDir Path dir) {
        Path descriptor = Files.createDirectories(dir.resolve('resources/META-INF')).resolve('installer-scripts.txt')
        Files.writeString(descriptor, '/installer/sol.dev.sh.Missing.js\n')
        // The resources folder comes first, so its descriptor is found before any of the same name
        // on the class path. A null parent keeps the classes loaded here apart from those the test
        // already loaded.
        List<URL> urls = [dir.resolve('resources').toUri().toURL()] +
                System.getProperty('java.class.path').split(File.pathSeparator).collect { new File(it).toURI().toURL() }
        ClassLoader loader = new URLClassLoader(urls as URL[], (ClassLoader) null)
        Path config = Files.writeString(dir.resolve('build.json'), '{}')
        def options = loader.loadClass('com.brivetor.solutions.eloinst.bundler.InstallerOptions').builder()
                .buildFile(config).installFile(config).build()

        // The jar: scheme with create=true opens a new, empty zip as a file system, and
        // withCloseable writes it out when the block ends.
        FileSystems.newFileSystem(URI.create("jar:${dir.resolve('x.eloinst').toUri()}"), [create: 'true']).withCloseable { fileSystem ->
            def bundler = loader.loadClass('com.brivetor.solutions.eloinst.bundler.InstallerFilesBundler').newInstance(fileSystem, options)
            // A descriptor line naming a script resource that is absent fails the whole bundle
            // with IllegalStateException.
            def failure = assertThrows(IllegalStateException) { bundler.bundle() }
            assertEquals('missing /installer/sol.dev.sh.Missing.js resource', failure.message)
        }
    }
}
