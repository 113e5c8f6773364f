/*
 * Copies the installer scripts listed in a classpath descriptor, then build.json and install.json,
 * into the root of the target file system. bundle reads /META-INF/installer-scripts.txt with one
 * trimmed resource name per line, loads each resource relative to this class and copies it under
 * its bare file name. Targets that already exist are kept and only logged. A missing resource or
 * other I/O error aborts the whole bundle with an unchecked exception.
 */
package com.brivetor.solutions.eloinst.bundler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Bundler adds the installer scripts, the install.json and build.json to the installer file system.
 */
public class InstallerFilesBundler implements EloinstBundler {

    private static final Logger log = LoggerFactory.getLogger(InstallerFilesBundler.class);

    private FileSystem fileSystem;

    private InstallerOptions options;

    @Override
    public void bundle() {
        for (String name : getScriptNamesFromDescriptor()) {
            // The default file system path is used only to take the file name, so a listed
            // "/a/b.js" lands as "b.js" at the package root.
            Path installFile = Paths.get(name);
            // A name without a leading slash is resolved relative to this class's package, as
            // getResourceAsStream does.
            try (InputStream stream = getClass().getResourceAsStream(name)) {
                if (stream == null) {
                    throw new IllegalStateException("missing %s resource".formatted(name));
                }
                Path target = fileSystem.getPath(installFile.getFileName()
                        .toString());
                // Without a replace option this copy throws FileAlreadyExistsException when the
                // target exists, which the catch below turns into a skip.
                Files.copy(stream, target);
            } catch (FileAlreadyExistsException e) {
                log.info("Skip file %s because file already exists in eloinst".formatted(name));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // The build and install files are copied after the scripts, and an existing copy in the
        // package is left untouched.
        appendZip(options.getBuildFile(), fileSystem.getPath("build.json"));
        appendZip(options.getInstallFile(), fileSystem.getPath("install.json"));
    }

    private List<String> getScriptNamesFromDescriptor() {
        try (BufferedReader reader = provideScriptDescriptorAsBufferedReader()) {
            return reader.lines()
                    .map(String::trim)
                    .toList();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private BufferedReader provideScriptDescriptorAsBufferedReader() {
        InputStream descriptor = Objects.requireNonNull(getClass().getResourceAsStream("/META-INF/installer-scripts.txt"),
                "Could not read descriptor file. There must be a file /META-INF/installer-scripts.txt");
        // The descriptor is decoded with the platform default charset.
        return new BufferedReader(new InputStreamReader(descriptor));
    }

    private void appendZip(Path source, Path target) {
        try {
            Files.copy(source, target);
        } catch (FileAlreadyExistsException e) {
            log.warn("File already exist. Skip {}", target);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public InstallerFilesBundler(FileSystem fileSystem, InstallerOptions options) {
        this.fileSystem = fileSystem;
        this.options = options;
    }
}
