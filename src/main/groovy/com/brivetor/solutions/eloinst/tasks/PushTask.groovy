/*
 * Deploys a local artifact file to an ELO server by running the server-side InstallPackages script
 * in a Gradle task. Settings are resolved as in the download task, from the optional --ixUrl flag
 * merged with project configuration. The export format is verified over one connection first. The
 * script worker is then built and given the same session configuration before its runtime is
 * created and run.
 */
package com.brivetor.solutions.eloinst.tasks

import com.brivetor.solutions.eloinst.ExportFormatVerifier
import com.brivetor.solutions.eloinst.Precondition
import com.brivetor.solutions.eloinst.scripts.ScriptWorkerFactory
import com.brivetor.solutions.eloinst.settings.BaseConfigSessionAdapter
import com.brivetor.solutions.eloinst.settings.Configurations
import com.brivetor.solutions.eloinst.settings.EloSystem
import com.brivetor.solutions.eloinst.settings.TaskOptions
import com.brivetor.solutions.scripts.ScriptArguments
import com.brivetor.solutions.scripts.ScriptName
import com.brivetor.solutions.scripts.connection.IXClientApp
import com.brivetor.solutions.scripts.connection.IXConnectionProvider
import com.brivetor.solutions.scripts.runner.ScriptWorker

import org.gradle.api.DefaultTask
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.tasks.InputFile
import org.gradle.api.tasks.TaskAction
import org.gradle.api.tasks.options.Option

/**
 * Push Task.
 */
abstract class PushTask extends DefaultTask {
    private String ixUrl


    @InputFile
    abstract RegularFileProperty getEloinstArtifact()

    @Option(description = 'Indexserver address of your elo server', option = 'ixUrl')
    void setIxUrl(String ixUrl) {
        this.ixUrl = ixUrl
    }

    @TaskAction
    def push() {
        def eloSessionConfiguration = adaptConfigurations()
        def clientApp = IXClientApp.of('Gradle Task: pushtoelo', '1.0')
        def connectionProvider = new IXConnectionProvider(clientApp) 
        def connection = connectionProvider.connect(eloSessionConfiguration)
        
        Precondition exportFormatVerifier = new ExportFormatVerifier(connection)
        exportFormatVerifier.verify()

        // The worker gets a new connection provider built from the same client app, not the one
        // used for verification.
        ScriptWorker scriptWorker = ScriptWorkerFactory.provideInstaller(new IXConnectionProvider(clientApp))

        scriptWorker.setBaseConfig(eloSessionConfiguration)

        def entrypoint = ScriptName.of('sol.dev.sh.InstallPackages.js')
        def scriptRuntime = scriptWorker.provideScriptRuntime(entrypoint, buildScriptArguments())

        logger.lifecycle('push package {} to ixUrl {}', eloinstArtifact.get().getAsFile().name, eloSessionConfiguration.ixUrl)
        logger.lifecycle('''Start pushing artifact...
        Index Server Url: {}
        Artifact Name: {}
        ''', eloSessionConfiguration.ixUrl, eloinstArtifact.get().asFile.name)
        return scriptRuntime.run()
    }

    protected def adaptConfigurations() {
        EloSystem eloSystem = Configurations.applyConfigHierarchy(TaskOptions.from(ixUrl), getProject())
        return BaseConfigSessionAdapter.adaptToBaseConfig(eloSystem)
    }

    protected def buildScriptArguments() {
        // Arguments are positional: the 'deploy' mode, the artifact path, and the _work directory
        // under the build directory, for example build/_work with the default layout.
        return ScriptArguments.of('deploy', eloinstArtifact.get().asFile.toString(), project.layout.buildDirectory.dir("_work").get().toString())
    }
}
