/*
 * Gradle action that adds a configuration named dynamic to the project and declares each listed
 * coordinate as a dependency in it, logging each one at debug level.
 */
package com.brivetor.solutions.eloinst.actions

import org.gradle.api.Action
import org.gradle.api.Plugin
import org.gradle.api.Project

public class ConfigureDependenciesAction implements Action<Plugin> {
    private static List<String> implementationDependencies = [
            "com.brivetor.ix:eloixclient:23.03.000.178704",
            "org.slf4j:slf4j-api:1.7.25"
    ]

    private Project project

    public ConfigureDependenciesAction(Project project) {
        this.project = project
    }

    @Override
    void execute(Plugin plugin) {
        // Gradle's create fails if a configuration with this name already exists, so this action
        // can run only once per project.
        project.getConfigurations().create("dynamic")
        implementationDependencies.each { v ->
            project.logger.debug("add dependency {} dynamically", v)
            return  project.getDependencies().add("dynamic", project.getDependencies().create(v))
        }
    }

    static ConfigureDependenciesAction newInstance(Project project) {
        return new ConfigureDependenciesAction(project)
    }
}
