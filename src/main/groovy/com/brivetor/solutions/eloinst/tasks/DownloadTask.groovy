/*
 * Exports a package from an ELO repository into a local artifact file through a Gradle task. The
 * index server address comes from the optional --ixUrl flag, merged with the project's
 * configuration hierarchy and adapted into one session configuration. That configuration serves
 * both the connection and the script worker. A single connection provider opens the connection for
 * the export-format check and then backs the script worker. So the check runs before the
 * server-side BuildPackages script is started with the package path, work directory and artifact
 * path.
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
import com.brivetor.solutions.scripts.runner.ScriptRuntime

import org.gradle.api.DefaultTask
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.TaskAction
import org.gradle.api.tasks.options.Option

/**
 * Download Task.
 */
abstract class DownloadTask extends DefaultTask {
    public static final String IX_OPTION_NEW_ARCHIVE_EXPORT = 'ix.feature.preview.enable.newgenarchiveexport'

    /**
     * Repository path of the package to export, sent as the first script argument and shown in the
     * start log.
     */
    @Input
    abstract Property<String> getPackagePath()

    /**
     * Directory sent as the second script argument.
     */
    @OutputDirectory
    abstract DirectoryProperty getWorkdir()

   /**
    * Target artifact file, sent as the third script argument. Only its file name is logged.
    */
   @OutputFile
    abstract RegularFileProperty getEloinstArtifact()

    /**
     * Stays null unless --ixUrl is given, and is handed unchanged to TaskOptions.from.
     */
    private String ixUrl

    @Option(description = 'Indexserver address of your elo server', option = 'ixUrl')
    void setIxUrl(String ixUrl) {
        this.ixUrl = ixUrl
    }

    /**
     * The exported content lives on the server and is not a declared input, so Gradle must never
     * skip this task as up to date.
     */
    DownloadTask() {
        // Make sure the task is always fully executed, it is never considered up to date
        outputs.upToDateWhen{false}
    }

    @TaskAction
    def download() {
        def eloSessionConfiguration = adaptConfigurations()
        def clientApp = IXClientApp.of('Gradle Task: pullfromelo', '1.0')
        def connectionProvider = new IXConnectionProvider(clientApp)
        // This connection is used here only to verify the export format.
        def connection = connectionProvider.connect(eloSessionConfiguration)
        
        Precondition exportFormatVerifier = new ExportFormatVerifier(connection)
        exportFormatVerifier.verify()
        

        
        // Reuses the provider from the check, so the script worker and the check share one client
        // identity.
        def scriptWorker = ScriptWorkerFactory.provideInstaller(connectionProvider)
        scriptWorker.setBaseConfig(eloSessionConfiguration)

        def entrypoint = ScriptName.fromString('sol.dev.sh.BuildPackages.js')
        def scriptArguments = buildScriptArguments()

        logger.debug('entrypoint {}, scriptArguments={}', entrypoint, scriptArguments)

        logger.lifecycle('''Start downloading package...
        Repository Path: {}
        Index Server Url: {}
        Artifact Name: {}
        ''', packagePath.get(), eloSessionConfiguration.ixUrl, eloinstArtifact.get().asFile.name)
        ScriptRuntime scriptRuntime = scriptWorker.provideScriptRuntime(entrypoint, scriptArguments)
        return scriptRuntime.run()
    }

    protected def adaptConfigurations() {
        EloSystem eloSystem = Configurations.applyConfigHierarchy(TaskOptions.from(ixUrl), getProject())
        return BaseConfigSessionAdapter.adaptToBaseConfig(eloSystem)
    }

    protected def buildScriptArguments() {
        // Arguments are positional: package path, work directory and artifact path, each as an
        // absolute file string.
        return ScriptArguments.of(packagePath.get(), workdir.get().asFile.toString(), eloinstArtifact.get().asFile.toString())
    }

}
