/*
 * Gradle task that builds the eloinst artifact from a git repository directory by running the
 * sol.dev.sh.GitToEloInst.js entrypoint on an installer ScriptWorker. The action logs the target,
 * collects positional script arguments, obtains a runtime for the entrypoint and runs it. The
 * source directory is declared as input and the artifact as output, so Gradle tracks both for
 * up-to-date checks.
 */
package com.brivetor.solutions.eloinst.tasks

import com.brivetor.solutions.eloinst.scripts.ScriptWorkerFactory
import com.brivetor.solutions.eloinst.utils.GitTools
import com.brivetor.solutions.scripts.ScriptArguments
import com.brivetor.solutions.scripts.ScriptName
import com.brivetor.solutions.scripts.runner.ScriptWorker

import org.gradle.api.DefaultTask
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.tasks.InputDirectory
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.TaskAction

/**
 * Builds the eloinst artifact from the configured source directory.
 *
 */
abstract class AssembleTask extends DefaultTask {

    // the git repository directory the eloinst is built from
    @InputDirectory
    abstract DirectoryProperty getSourceDir()

    // the eloinst artifact that is going to be created with this build
    @OutputFile
    abstract RegularFileProperty getEloinstArtifact()

    @TaskAction
    def assemble() {
        logger.lifecycle("assemble eloinst {}", getEloinstArtifact().asFile.get())

        // run groovy+ js scripting to build the eloinst from the GIT repository structure
        ScriptWorker scriptWorker = ScriptWorkerFactory.provideInstaller()

        def entrypoint = ScriptName.fromString("sol.dev.sh.GitToEloInst.js")
        def scriptArguments = buildScriptArguments()
        logger.info("entrypoint {}, scriptArguments={}", entrypoint, scriptArguments)
        def scriptRuntime = scriptWorker.provideScriptRuntime(entrypoint, scriptArguments)
        scriptRuntime.run()
    }

    def buildScriptArguments() {
        def gitDir = getSourceDir().asFile.get()
        def eloInst = getEloinstArtifact().asFile.get()

        // The script reads these values by position, so reordering them changes what each one
        // means to it.
        return ScriptArguments.of(
                gitDir.toString(),
                eloInst.toString(),
                workingDirectory().toString(),
                project.version.toString(),
                currentCommitHash(),
                "/RepoData"
        )
    }

    /**
     * Resolves _work/install.data under the project's build directory, for example
     * build/_work/install.data; this method only builds the path and does not create the
     * directory.
     */
    def workingDirectory() {
        def path = project.layout.buildDirectory.asFile.get().toPath()
        path.resolve("_work")
                .resolve("install.data")
    }
    /**
     * Static because it needs no task state; it asks a fresh GitTools for the current git
     * reference.
     */
    static def currentCommitHash() {
        def tools = new GitTools()
        tools.currentGitReference()
    }
}
