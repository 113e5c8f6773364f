/*
 * Gradle task that amends an existing eloinst zip in place by opening it as a zip filesystem.
 * Inside one try-with-resources block it bundles special folders under install.data, then the
 * build and install config files, then transport data when the package mode asks for it. All three
 * bundlers share the same open filesystem, and closing it writes the changes back to the archive.
 * Any failure is logged and rethrown so the build fails.
 */
package com.brivetor.solutions.eloinst.tasks

import com.brivetor.solutions.eloinst.bundler.InstallerFilesBundler
import com.brivetor.solutions.eloinst.bundler.InstallerOptions
import com.brivetor.solutions.eloinst.bundler.SpecialFolderBundler
import com.brivetor.solutions.eloinst.bundler.TransportPackageBundler
import com.brivetor.solutions.eloinst.settings.PackageMode

import java.nio.file.FileSystem
import java.nio.file.FileSystems
import java.nio.file.Path

import org.gradle.api.DefaultTask
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputFile
import org.gradle.api.tasks.Optional
import org.gradle.api.tasks.TaskAction

/**
 * Constructs the install artifact from the components assembled in previous steps.
 * Currently, it will take the eloinst artifact and amend it with additional files as required.
 *
 */
abstract class BundleInstallerTask extends DefaultTask {

    @Input
    @Optional
    abstract Property<PackageMode> getPackageMode()

    @InputFile
    abstract RegularFileProperty getEloinstArtifact()

    @InputFile
    abstract RegularFileProperty getBuildConfigFile()

    @InputFile
    abstract RegularFileProperty getInstallConfigFile()

    @TaskAction
    def bundle() {
        try (FileSystem fileSystem = provideZipFilesystem()) {
            bundleSpecialFolders(fileSystem)
            bundleInstallerFiles(fileSystem)
            declareAsTransport(fileSystem)
        } catch (Exception e) {
            logger.error(e.message, e)
            throw e
        }
    }

    def bundleSpecialFolders(FileSystem fileSystem) {
        // The install.data path is resolved inside the archive, relative to its root, not on disk.
        SpecialFolderBundler bundler = new SpecialFolderBundler(fileSystem, fileSystem.getPath("install.data"))
        bundler.bundle()
    }


    def bundleInstallerFiles(FileSystem fileSystem) {
        // Config file paths point to the host disk, while the bundler writes into the archive.
        InstallerOptions installerOptions = InstallerOptions.builder()
                .buildFile(getBuildConfigFile().getAsFile().get().toPath())
                .installFile(getInstallConfigFile().getAsFile().get().toPath())
                .build()

        // Bundle the config files to specific spots
        InstallerFilesBundler installFiles = new InstallerFilesBundler(fileSystem, installerOptions)
        installFiles.bundle()
    }

    def declareAsTransport(FileSystem fileSystem) {
        // Transport bundling runs only when the configured mode reports transport; an unset mode
        // counts as DEFAULT, and the archive keeps just the earlier changes.
        if (getPackageMode().getOrElse(PackageMode.DEFAULT).isTransport()) {
            TransportPackageBundler bundler = new TransportPackageBundler(fileSystem)
            bundler.bundle()
        }
    }

    def provideZipFilesystem() throws IOException {
        // With create=true the zip provider makes a new empty archive if the artifact file does
        // not exist yet.
        FileSystems.newFileSystem(provideZipDisk(), Map.of("create", "true"))
    }

    def provideZipDisk() {
        Path eloinstPath = eloinstArtifact.getAsFile().get().toPath()
        URI.create("jar:" + eloinstPath.toUri())
    }
}
