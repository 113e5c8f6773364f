package com.brivetor.solutions.eloinst.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Utility class for creating directories.
 */
public class DirectoryUtils {
    /**
     * Creates a directory at the given path if it doesn't already exist.
     *
     * @param directoryPath the path of the directory to create
     * @return the path of the created directory
     * @throws RuntimeException if an I/O error occurs during the creation of the directory
     */
    public static Path createDirectory(Path directoryPath) {
        try {
            // Any existing path, even a regular file, is returned unchanged; notExists is also
            // false when existence cannot be determined.
            if (!Files.notExists(directoryPath)) {
                return directoryPath;
            }
            // Also creates missing parent directories.
            return Files.createDirectories(directoryPath);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private DirectoryUtils() {}
}
