/*
 * Ensures the project has an EloRepositoryExtension under its configured name: execute reuses an
 * existing one, or creates it if it is missing.
 */
package com.brivetor.solutions.eloinst.actions

import com.brivetor.solutions.eloinst.Plugins
import com.brivetor.solutions.eloinst.extensions.EloRepositoryExtension

import org.gradle.api.Action
import org.gradle.api.Plugin
import org.gradle.api.Project

public class ConfigureEloRepositoryExtensionAction implements Action<Plugin> {
    private Project project

    public ConfigureEloRepositoryExtensionAction(Project project) {
        this.project = project
    }

    @Override
    public void execute(Plugin plugin) {
        createEloRepositoryExtension()
    }

    protected EloRepositoryExtension createEloRepositoryExtension() {
        // The lookup is by name, but the return is by type. If some other object holds the name,
        // getByType fails unless an EloRepositoryExtension is also registered. Calling this twice
        // returns the same instance instead of the duplicate-name error that create raises.
        if (project.getExtensions().findByName(Plugins.Extensions.ELO_REPOSITORY_EXTENSION_NAME)) {
            return project.getExtensions().getByType(EloRepositoryExtension)
        } else {
            return project.getExtensions().create(Plugins.Extensions.ELO_REPOSITORY_EXTENSION_NAME, EloRepositoryExtension)
        }
    }

    static ConfigureEloRepositoryExtensionAction newInstance(Project project) {
        return new ConfigureEloRepositoryExtensionAction(project)
    }

}
