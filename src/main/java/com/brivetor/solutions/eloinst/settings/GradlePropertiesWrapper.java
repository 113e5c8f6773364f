package com.brivetor.solutions.eloinst.settings;

import java.util.Optional;

import lombok.NonNull;

import org.gradle.api.Project;

/**
 * This class wraps the access to gradle properties of the {@link org.gradle.api.Project}
 */
public class GradlePropertiesWrapper {

    private Project project;

    /**
     * Returns the gradle property as {@link String}. If the property is not found the result optional is empty.
     * @param propertyName The name of the property to find.
     * @return Returns the gradle property as {@link String}
     */
    public Optional<String> findPropertyAsString(@NonNull String propertyName) {
        // findProperty returns null for an unknown name. Any other value goes through
        // String.valueOf, so a property that is not a string comes back as its text form.
        return Optional.ofNullable(project.findProperty(propertyName))
                .map(String::valueOf);
    }

    /**
     * The default is used only when the property is absent, not when it is blank.
     */
    public String findPropertyAsStringOrDefault(@NonNull String propertyName, String defaultValue) {
        return findPropertyAsString(propertyName).orElse(defaultValue);
    }

    public static GradlePropertiesWrapper newInstance(Project project){
        return new GradlePropertiesWrapper(project);
    }

    private GradlePropertiesWrapper(Project project) {
        this.project = project;
    }
}
