/*
 * Moves a fixed set of known folders and one archive file from the package file system root into
 * the installData directory. bundle ensures installData exists, then for each listed name present
 * in the file system it moves a plain file directly, or hands a directory to
 * moveFolderContentToTarget, which moves its files into a same-named directory under installData.
 * Source directories are emptied but not deleted. An I/O error stops processing with an unchecked
 * exception, and entries already moved stay moved.
 */
package com.brivetor.solutions.eloinst.bundler;

import com.brivetor.solutions.eloinst.utils.DirectoryUtils;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpecialFolderBundler implements EloinstBundler {

    private static final Logger log = LoggerFactory.getLogger(SpecialFolderBundler.class);

    public static final String MASKS_FOLDER_NAME = "Masks";
    public static final String WORKFLOW_TEMPLATES_FOLDER_NAME = "workflowTemplates";
    public static final String SORD_TYPES_FOLDER_NAME = "Sord types";
    public static final String REPO_DATA_ZIP = "RepoData.zip";
    public static final String IX_PLUGIN_JAKARTA_FOLDER = "IX Plug-ins - jakarta";
    public static final String IX_PLUGIN_JAVAX_FOLDER = "IX Plug-ins - javax";
    public static final String IX_PLUGIN_FOLDER = "IX Plug-ins";
    /**
     * The list order is the processing order; RepoData.zip is expected as a file and is moved
     * whole.
     */
    private static final List<String> specialFolders = List.of(MASKS_FOLDER_NAME, WORKFLOW_TEMPLATES_FOLDER_NAME, SORD_TYPES_FOLDER_NAME, REPO_DATA_ZIP, IX_PLUGIN_JAKARTA_FOLDER, IX_PLUGIN_JAVAX_FOLDER, IX_PLUGIN_FOLDER);

    private FileSystem fileSystem;

    private Path installData;

    @Override
    public void bundle() {
        // installData is replaced by the path createDirectory returns, so all later resolves use
        // that path.
        installData = DirectoryUtils.createDirectory(installData);
        specialFolders.stream()
                .filter(specialFolder -> Files.exists(fileSystem.getPath(specialFolder)))
                .forEach(specialFolder -> {
                    try {
                        if (Files.isDirectory(fileSystem.getPath(specialFolder))) {
                            moveFolderContentToTarget(specialFolder);
                        } else {
                            // Files.move without options fails if the target already exists.
                            Files.move(fileSystem.getPath(specialFolder), installData.resolve(specialFolder));
                        }
                    } catch (IOException e) {
                        log.error("Could not move all files beside repodata.", e);
                        throw new RuntimeException(e);
                    }
                });
    }

    private void moveFolderContentToTarget(String folderName) throws IOException {
        Path source = fileSystem.getPath(folderName);
        // The target directory is created before any child is moved into it.
        Path target = DirectoryUtils.createDirectory(installData.resolve(folderName));

        log.info("Start processing directory {}", target);
        try (DirectoryStream<Path> children = Files.newDirectoryStream(source)) {
            children.forEach(document -> {
                try {
                    if (Files.isDirectory(document)) {
                        // A child directory recurses with its full path string, so "Masks/sub"
                        // moves into installData/Masks/sub and the nesting is kept.
                        moveFolderContentToTarget(document.toString());
                    } else {
                        log.info("Move document {}", document);
                        Files.move(document, target.resolve(document.getFileName()));
                    }
                } catch (IOException e) {
                    // forEach cannot throw checked exceptions, so the error is wrapped here and
                    // passes unchanged through bundle, whose catch only handles IOException.
                    throw new RuntimeException(e);
                }
            });
        }
    }

    public SpecialFolderBundler(FileSystem fileSystem, Path installData) {
        this.fileSystem = fileSystem;
        this.installData = installData;
    }
}
