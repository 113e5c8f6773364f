/*
 * Runs a script picked with the --entrypoint command-line option. It takes the installer
 * ScriptWorker and registers two modules: one from the classpath and one from the root project's
 * directory. Only after both are registered does it ask for a runtime for the entrypoint, with
 * empty arguments, and run it.
 */
package com.brivetor.solutions.eloinst.tasks

import com.brivetor.solutions.eloinst.scripts.ScriptWorkerFactory
import com.brivetor.solutions.scripts.ScriptArguments
import com.brivetor.solutions.scripts.ScriptName
import com.brivetor.solutions.scripts.modules.ScriptModuleFactory
import com.brivetor.solutions.scripts.runner.ScriptRuntime
import com.brivetor.solutions.scripts.runner.ScriptWorker

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction
import org.gradle.api.tasks.options.Option

abstract class RunScriptTask extends DefaultTask {

    private String entrypoint

    @Option(description = "script entrypoint", option = "entrypoint")
    void setEntrypoint(String entrypoint) {
        this.entrypoint = entrypoint
    }
    
    @TaskAction
    def run() {
        ScriptWorker scriptWorker = ScriptWorkerFactory.provideInstaller()
        scriptWorker.registerModule(ScriptModuleFactory.provideClasspathScriptModule())
        registerRootProjectAsModule(scriptWorker)
        // The field is read directly because the local variable shadows its name. It stays null
        // when --entrypoint was not passed.
        def entrypoint = ScriptName.fromString(this.@entrypoint)
        ScriptRuntime scriptRuntime = scriptWorker.provideScriptRuntime(entrypoint, ScriptArguments.empty())
        scriptRuntime.run()
    }

    def registerRootProjectAsModule(ScriptWorker scriptWorker) {
        // The root project's directory is used, not this project's, so the same module is
        // registered whichever subproject runs the task.
        def rootPath = project.rootProject.projectDir.path
        logger.lifecycle("register module {}", rootPath )
        scriptWorker.registerModule(ScriptModuleFactory.provideFilesystemScriptModule(rootPath))
    }
}
