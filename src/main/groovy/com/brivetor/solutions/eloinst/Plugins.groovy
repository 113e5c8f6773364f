/*
 * Collects fixed string values under one class: a package identifier, a task group name, task
 * identifiers and extension names, with related names grouped in nested static classes.
 */
package com.brivetor.solutions.eloinst

class Plugins {

    public static final String ELOINST_PACKAGE_PLUGIN_ID = "com.brivetor.packages.eloinst"

    public static final String ELO_TASKGROUP = "ELO"

    /**
     * Static nested holder, so its task identifiers are read as Plugins.Tasks.NAME without
     * creating any instance.
     */
    static class Tasks {
        public static final String ASSEMBLE_TASK_ID = "eloinstAssemble"
        public static final String BUNDLE_INSTALLER_TASK_ID = "eloinstBundleInstaller"
        public static final String REMOVE_INSTALLER_FILE_TASK_ID = "removeInstallerFiles"
        public static final String DOWNLOAD_TASK_ID = "download"
        public static final String PUSH_TASK_ID = "pushToElo"
        public static final String PULL_TASK_ID = "pullFromElo"
        public static final String UNPACK_TASK_ID = "unpackPackage"
    }

    /**
     * Extension names, reached the same way as Plugins.Extensions.NAME.
     */
    static class Extensions {
        public static final String ELOINST_EXTENSION_NAME = "eloinst"
        public static final String ELO_REPOSITORY_EXTENSION_NAME = "eloRepository"
    }

}
