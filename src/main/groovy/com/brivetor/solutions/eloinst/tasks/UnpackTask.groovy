/*
 * Unpacks an eloinst artifact into a source directory by running the sol.dev.sh.EloinstToGit.js
 * script in an installer script worker. The artifact path and the output directory are passed as
 * the script's two arguments.
 */
package com.brivetor.solutions.eloinst.tasks

import com.brivetor.solutions.eloinst.scripts.ScriptWorkerFactory
import com.brivetor.solutions.scripts.ScriptArguments
import com.brivetor.solutions.scripts.ScriptName

import org.gradle.api.DefaultTask
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.tasks.InputFile
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.TaskAction

abstract class UnpackTask extends DefaultTask {

  @InputFile
  abstract RegularFileProperty getEloinstArtifact()

  @OutputDirectory
  abstract DirectoryProperty getSourceDir()

  @TaskAction
  def unpack() {
    def scriptWorker = ScriptWorkerFactory.provideInstaller()
    def entrypoint = ScriptName.of("sol.dev.sh.EloinstToGit.js")
    def scriptArguments = buildScriptArguments()

    logger.info("entrypoint {}, scriptArguments={}", entrypoint, scriptArguments)
    // A new runtime is built from the entrypoint and arguments on each task run and then started
    // with run().
    def scriptRuntime = scriptWorker.provideScriptRuntime(entrypoint, scriptArguments)
    scriptRuntime.run()
  }

  /**
   * The order of the arguments is the input file path first and the output directory second, as
   * the inline labels mark.
   */
  def buildScriptArguments() {
    return ScriptArguments.of(
        this.eloinstArtifact.asFile.get().toString(), //infile
        this.sourceDir.asFile.get().toString()   //outdir
    )
  }

}
