/*
 * Applies the plugin to a ProjectBuilder project named crm in group brivetor and checks what it
 * registers. That covers the repositories, the dependencies of the dynamic configuration, both
 * extensions with their conventions, and the ELO tasks. No task runs; only the configured model is
 * inspected. The second test shows that the test task exists only when a test folder is present
 * before the plugin is applied.
 */
package com.brivetor.solutions.eloinst

import static org.junit.jupiter.api.Assertions.*

import com.brivetor.solutions.eloinst.extensions.EloRepositoryExtension
import com.brivetor.solutions.eloinst.extensions.EloinstExtension
import java.nio.file.Files
import java.nio.file.Path
import org.gradle.api.Project
import org.gradle.api.artifacts.repositories.MavenArtifactRepository
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class EloinstPackagePluginTest {
    @TempDir
    Path projectDir

    private Project applyPlugin() {
        Project project = ProjectBuilder.builder().withProjectDir(projectDir.toFile()).withName('crm').build()
        project.group = 'brivetor'
        // base is applied first because it provides the build and check tasks that the plugin
        // wires into.
        project.apply(plugin: 'base')
        project.apply(plugin: 'com.brivetor.packages.eloinst')
        project
    }

    @Test
    void applyingThePluginAddsRepositoriesDependenciesExtensionsAndEloTasks() {
        Project project = applyPlugin()

        // assertEquals on lists compares the repositories in declaration order, so their order
        // matters.
        assertEquals(['https://repo.maven.apache.org/maven2/', 'https://nexus.vendor.example/repository/vendor-public',
                      'https://nexus.vendor.example/repository/vendor-dev', 'https://nexus.vendor.example/repository/vendor-releases',
                      'https://s3.eu-de.cloud-object-storage.appdomain.cloud/mvn-dev-vendor/'],
                project.repositories.collect { (it as MavenArtifactRepository).url.toString() })
        assertEquals(['com.brivetor.ix:eloixclient:23.03.000.178704', 'org.slf4j:slf4j-api:1.7.25'],
                project.configurations.getByName('dynamic').dependencies.collect { "${it.group}:${it.name}:${it.version}".toString() })

        def eloinst = project.extensions.getByType(EloinstExtension)
        // name defaults to the project name, while setupName and artifactName default to the
        // group.
        assertEquals('crm', eloinst.name.get())
        assertEquals('brivetor', eloinst.setupName.get())
        assertEquals('brivetor', eloinst.artifactName.get())
        eloinst.setupName.set('crm-setup')
        // artifactName follows setupName lazily, so setting setupName afterwards changes it too.
        assertEquals('crm-setup', eloinst.artifactName.get())
        assertNotNull(project.extensions.findByType(EloRepositoryExtension))

        ['eloinstAssemble', 'eloinstBundleInstaller', 'pushToElo', 'download', 'unpackPackage', 'removeInstallerFiles', 'pullFromElo'].each {
            assertEquals('ELO', project.tasks.getByName(it).group, it)
        }
        // Passing null to getDependencies asks for the dependencies without a task context.
        assertTrue(project.tasks.getByName('build').taskDependencies.getDependencies(null)*.name.contains('eloinstBundleInstaller'))
        // No test folder exists here, so no test task is registered.
        assertNull(project.tasks.findByName('test'))
    }

    @Test
    void aTestFolderRegistersTheTestTaskUnderCheck() {
        // The folder must exist before applyPlugin, since the test task is decided when the plugin
        // is applied.
        Files.createDirectories(projectDir.resolve('test'))
        Project project = applyPlugin()

        assertTrue(project.tasks.getByName('check').taskDependencies.getDependencies(null)*.name.contains('test'))
    }
}
