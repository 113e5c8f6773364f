/*
 * Registers the Gradle tasks that fetch and unpack a remote eloinst package whenever the action
 * runs for a plugin. The download task takes its package path from the repository extension and
 * works in the eloinst build directory. The unpack task reads the download task's artifact
 * property. The pull task depends on unpack and is finalized by the cleanup task. All four tasks
 * share one task group, and the tasks that take project-layout values receive them as conventions.
 */
package com.brivetor.solutions.eloinst.actions

import com.brivetor.solutions.eloinst.Plugins
import com.brivetor.solutions.eloinst.SolutionProjectLayout
import com.brivetor.solutions.eloinst.extensions.EloRepositoryExtension
import com.brivetor.solutions.eloinst.tasks.DownloadTask
import com.brivetor.solutions.eloinst.tasks.RemoveInstallerFilesTask
import com.brivetor.solutions.eloinst.tasks.UnpackTask
import org.gradle.api.Action
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.tasks.TaskProvider

/**
 * Eloinst plugin action that configures tasks for remote "pull" package
 */
class ConfigurePullPackageAction implements Action<Plugin> {
    private Project project
    private SolutionProjectLayout projectLayout

    ConfigurePullPackageAction(Project project, SolutionProjectLayout projectLayout) {
        this.project = project
        this.projectLayout = projectLayout
    }

    @Override
    void execute(Plugin plugin) {
        def download = this.registerDownloadTask()

        def unpack = this.registerUnpackTask(download)

        def removeInstaller = this.registerRemoveInstallerFilesTask()

        // Running pull triggers unpack through dependsOn, and finalizedBy runs the cleanup task
        // after pull even if pull fails.
        project.tasks.register(Plugins.Tasks.PULL_TASK_ID) {
            dependsOn(unpack)
            finalizedBy(removeInstaller)

            group = Plugins.ELO_TASKGROUP
        }
    }
    
    protected TaskProvider<RemoveInstallerFilesTask> registerRemoveInstallerFilesTask() {
        project.tasks.register(Plugins.Tasks.REMOVE_INSTALLER_FILE_TASK_ID, RemoveInstallerFilesTask) {
            sourceDir.convention(projectLayout.sourceDirectoryConvention)

            group = Plugins.ELO_TASKGROUP
        }
    }

    protected TaskProvider<UnpackTask> registerUnpackTask(def download) {
        project.tasks.register(Plugins.Tasks.UNPACK_TASK_ID, UnpackTask) {
            // A convention is only a default, used when the build script sets no value of its own.
            sourceDir.convention(projectLayout.sourceDirectoryConvention)
            // Calling get() here realizes the download task as soon as unpack is configured.
            eloinstArtifact = download.get().eloinstArtifact

            group = Plugins.ELO_TASKGROUP
        }
    }

    protected TaskProvider<DownloadTask> registerDownloadTask() {
        // The extension is looked up eagerly, and getByType throws if it has not been added, so it
        // must exist before execute runs.
        def eloRepositoryExtension = project.extensions.getByType(EloRepositoryExtension)

        project.tasks.register(Plugins.Tasks.DOWNLOAD_TASK_ID, DownloadTask) {
            packagePath.convention(eloRepositoryExtension.packagePath)
            workdir.convention(projectLayout.eloinstBuildDirectory)
            // The artifact path follows later changes to the build directory because it is mapped
            // lazily.
            eloinstArtifact.convention(projectLayout.eloinstBuildDirectory.map{ dir ->
                dir.file(projectLayout.eloinstArtifactName)
            })
            group = Plugins.ELO_TASKGROUP
        }
    }

    static ConfigurePullPackageAction newInstance(Project project, final SolutionProjectLayout projectLayout) {
        return new ConfigurePullPackageAction(project, projectLayout)
    }
    
}
