/*
 * Gradle extension grouping lazy name, setup name, artifact name and transport-flag properties.
 */
package com.brivetor.solutions.eloinst.extensions

import org.gradle.api.provider.Property

interface EloinstExtension {
    Property<String> getName()
    Property<String> getSetupName()
    Property<Boolean> getTransport()
    Property<String> getArtifactName()
}
