/*
 * Builds EloSystem connection settings from Gradle project properties, then lets task options
 * override the URL. Missing user name or password properties fall back to fixed defaults.
 */
package com.brivetor.solutions.eloinst.settings;

import lombok.NonNull;

import org.gradle.api.Project;

/**
 * The {@link Configurations} class is responsible for providing the current application configuration from different config aspects.
 */
public class Configurations {

    /**
     * A missing URL property yields an empty string, not null, so every EloSystem field is filled.
     */
    public static EloSystem fromGradleProperties(@NonNull GradlePropertiesWrapper propertiesWrapper) {
        return EloSystem.builder()
                .ixUrl(propertiesWrapper.findPropertyAsString("elo.server.ixUrl")
                        .orElse(""))
                .userName(propertiesWrapper.findPropertyAsStringOrDefault("elo.server.username", "Administrator"))
                .password(propertiesWrapper.findPropertyAsStringOrDefault("elo.server.password", "elo"))
                .build();
    }

    public static EloSystem applyConfigHierarchy(TaskOptions taskOptions, Project project) {
        EloSystem eloSystem = fromGradleProperties(GradlePropertiesWrapper.newInstance(project));
        // Only a non-null, non-blank task URL replaces the property value; a task URL of "  "
        // keeps the property URL, and user name and password always come from properties or their
        // defaults.
        if (taskOptions.hasIndexserverUrl()) {
            eloSystem = eloSystem.toBuilder()
                    .ixUrl(taskOptions.ixUrl())
                    .build();
        }
        return eloSystem;
    }

    private Configurations() {
    }
}
