/*
 * Ensures the project has an EloinstExtension, creating it on first use. It then sets convention
 * defaults: name comes from the project name, setupName from the project group, and artifactName
 * follows setupName. Conventions apply only while the build script sets no explicit value.
 */
package com.brivetor.solutions.eloinst.actions

import com.brivetor.solutions.eloinst.Plugins
import com.brivetor.solutions.eloinst.extensions.EloinstExtension

import org.gradle.api.Action
import org.gradle.api.Plugin
import org.gradle.api.Project

public class ConfigureEloinstExtensionAction implements Action<Plugin> {
    private Project project

    public ConfigureEloinstExtensionAction(Project project) {
        this.project = project
    }

    @Override
    public void execute(Plugin plugin) {

        EloinstExtension eloinstExtension = createEloinstExtension()

        eloinstExtension.name.convention( project.name)
        // The group is turned into a string right away, so a group set after this action runs is
        // not picked up.
        eloinstExtension.setupName.convention(project.group.toString())
        // Passing the provider itself keeps artifactName linked to setupName, so it follows
        // whatever setupName resolves to, including an explicit value set later.
        eloinstExtension.artifactName.convention( eloinstExtension.setupName)
    }

    protected EloinstExtension createEloinstExtension() {
        if (project.getExtensions().findByName(Plugins.Extensions.ELOINST_EXTENSION_NAME)) {
            return project.getExtensions().getByType(EloinstExtension)
        } else {
            return project.getExtensions().create(Plugins.Extensions.ELOINST_EXTENSION_NAME, EloinstExtension)
        }
    }

    static ConfigureEloinstExtensionAction newInstance(Project project) {
        return new ConfigureEloinstExtensionAction(project)
    }

}
