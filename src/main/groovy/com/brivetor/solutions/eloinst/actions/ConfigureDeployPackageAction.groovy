/*
 * Registers a push task and a deploy task, so running deploy builds the project and then pushes
 * the artifact taken from the assemble task. The assemble task must already be registered when
 * execute runs, because named fails otherwise.
 */
package com.brivetor.solutions.eloinst.actions

import com.brivetor.solutions.eloinst.Plugins
import com.brivetor.solutions.eloinst.tasks.PushTask

import org.gradle.api.Action
import org.gradle.api.Plugin
import org.gradle.api.Project

public class ConfigureDeployPackageAction implements Action<Plugin> {
    private Project project

    public ConfigureDeployPackageAction(Project project) {
        this.project = project
    }

    @Override
    void execute(Plugin plugin) {
        def assembleTask = project.tasks.named(Plugins.Tasks.ASSEMBLE_TASK_ID)
        def buildTask = project.tasks.named("build")

        def pushTask =  project.tasks.register(Plugins.Tasks.PUSH_TASK_ID, PushTask){
            group = Plugins.ELO_TASKGROUP
            // Calling get realizes the assemble task when the push task is configured, and reads
            // its eloinstArtifact value at that moment.
            eloinstArtifact = assembleTask.get().eloinstArtifact
            dependsOn(buildTask)
        }
        // deploy has no action of its own; it only pulls in push, and build through push.
        project.tasks.register("deploy") {
            dependsOn(pushTask)
        }
    }

    static ConfigureDeployPackageAction newInstance(Project project) {
        return new ConfigureDeployPackageAction(project)
    }
}
