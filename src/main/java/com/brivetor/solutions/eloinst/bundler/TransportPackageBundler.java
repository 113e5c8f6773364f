/*
 * Marks install.json in the package file system as a transport package by setting a top-level
 * "transport" property to true. bundle parses the file, adds the property when the root is a JSON
 * object, and writes the whole tree back pretty-printed. I/O errors are rethrown unchecked.
 */
package com.brivetor.solutions.eloinst.bundler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransportPackageBundler implements EloinstBundler {

    private static final Logger log = LoggerFactory.getLogger(TransportPackageBundler.class);

    private FileSystem fileSystem;

    @Override
    public void bundle() {
        log.debug("building transport package");
        Path installZipPath = fileSystem.getPath("install.json");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(Files.newInputStream(installZipPath)));
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(installZipPath)))) {
            JsonElement rootNode = JsonParser.parseReader(reader);
            // Only an object root gets the property; an array or primitive root is written back
            // without it.
            if (rootNode.isJsonObject()) {
                JsonObject installConfig = rootNode.getAsJsonObject();
                // addProperty replaces any existing "transport" value.
                installConfig.addProperty("transport", true);
            }
            Gson gson = new GsonBuilder().setPrettyPrinting()
                    .create();
            writer.write(gson.toJson(rootNode));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public TransportPackageBundler(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }
}
