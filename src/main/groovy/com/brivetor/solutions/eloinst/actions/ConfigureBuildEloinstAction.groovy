/*
 * Wires the eloinst build into a project by lazily registering an assemble task and an
 * installer-bundle task, passing the assembled artifact into the bundle, and making an existing
 * task depend on the bundle. Defaults come from the shared SolutionProjectLayout and the
 * EloinstExtension.
 */
package com.brivetor.solutions.eloinst.actions

import com.brivetor.solutions.eloinst.Plugins
import com.brivetor.solutions.eloinst.SolutionProjectLayout
import com.brivetor.solutions.eloinst.extensions.EloinstExtension
import com.brivetor.solutions.eloinst.settings.PackageMode
import com.brivetor.solutions.eloinst.tasks.AssembleTask
import com.brivetor.solutions.eloinst.tasks.BundleInstallerTask
import org.gradle.api.Action
import org.gradle.api.Plugin
import org.gradle.api.Project

class ConfigureBuildEloinstAction implements Action<Plugin> {
    private Project project
    private String taskId
    private SolutionProjectLayout projectLayout

    ConfigureBuildEloinstAction(Project project, SolutionProjectLayout projectLayout, String taskId) {
        this.project = project
        this.taskId = taskId
        this.projectLayout = projectLayout
    }

    @Override
    void execute(Plugin plugin) {
        // Registered first because the bundle task's configuration resolves this provider with
        // get(), which also creates and configures the assemble task.
        def assemble = project.tasks.register(Plugins.Tasks.ASSEMBLE_TASK_ID, AssembleTask) {
            sourceDir.convention(projectLayout.sourceDirectoryConvention)
            // Mapped lazily, so a build directory build/eloinst yields build/eloinst/<artifact
            // name> even if the directory is changed later.
            eloinstArtifact.convention(projectLayout.eloinstBuildDirectory.map { dir -> dir.file(projectLayout.eloinstArtifactName) })
            group = Plugins.ELO_TASKGROUP
        }

        def installerBundle = project.tasks.register(Plugins.Tasks.BUNDLE_INSTALLER_TASK_ID, BundleInstallerTask) {
            // Sets false as the transport default only when it is unset, then reads it at once, so
            // later transport changes do not affect the package mode.
            packageMode.convention(PackageMode.from(getEloinstExtension().transport.convention(false).get()))
            buildConfigFile.convention(projectLayout.buildConfigConvention)
            installConfigFile.convention(projectLayout.installConfigConvention)
            group = Plugins.ELO_TASKGROUP
            // use the output of previous tasks
            eloinstArtifact = assemble.get().eloinstArtifact
        }

        // named() fails when no task with this id exists, so that task must be registered before
        // execute runs.
        project.tasks.named(taskId).configure { task ->
            dependsOn installerBundle
            doLast {
                logger.lifecycle("eloinst artifact {} built successfully", project.name)
            }
        }
    }

    protected EloinstExtension getEloinstExtension() {
        project.extensions.getByType(EloinstExtension)
    }

    static ConfigureBuildEloinstAction newInstance(Project project, SolutionProjectLayout projectLayout, String taskId) {
        new ConfigureBuildEloinstAction(project, projectLayout, taskId)
    }
}
