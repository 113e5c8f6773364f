package com.brivetor.solutions.eloinst.bundler;

import java.nio.file.Path;

import lombok.Builder;
import lombok.Value;

/**
 * Value object containing all parameters required to create the installer.zip.
 */
@Value
@Builder
public class InstallerOptions {

       /**
        * Local files that InstallerFilesBundler copies in as build.json and install.json.
        */
       Path buildFile;
       Path installFile;

}
