/*
 * Gradle extension holding a single lazily configured package path string.
 */
package com.brivetor.solutions.eloinst.extensions

import org.gradle.api.provider.Property

interface EloRepositoryExtension {
    Property<String> getPackagePath()
}
