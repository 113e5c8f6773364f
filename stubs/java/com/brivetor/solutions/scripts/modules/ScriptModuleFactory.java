// Stand-in for the scripts library's ScriptModuleFactory (the maker's library is not served): modules on
// the classpath, by folder, and on the file system, searched below their folder.
package com.brivetor.solutions.scripts.modules;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class ScriptModuleFactory {
    public static ScriptModule provideClasspathScriptModule() {
        return provideClasspathScriptModule("");
    }

    public static ScriptModule provideClasspathScriptModule(String folder) {
        String prefix = folder.isEmpty() ? "/" : "/" + folder + "/";
        return name -> ScriptModuleFactory.class.getResource(prefix + name);
    }

    public static ScriptModule provideFilesystemScriptModule(String folder) {
        return provideFilesystemScriptModule(Path.of(folder));
    }

    public static ScriptModule provideFilesystemScriptModule(Path folder) {
        return name -> {
            try (Stream<Path> paths = Files.walk(folder)) {
                return paths.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().equals(name))
                        .findFirst().map(ScriptModuleFactory::toUrl).orElse(null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    private static URL toUrl(Path path) {
        try {
            return path.toUri().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
