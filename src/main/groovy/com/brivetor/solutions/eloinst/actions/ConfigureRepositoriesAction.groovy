/*
 * Registers Maven Central and then every URL in the static repositories list as a Maven repository
 * on the injected project when the action runs, logging each added URL at debug level. The URL
 * list is shared by all instances; each instance holds only its own project, set through the
 * constructor or newInstance.
 */
package com.brivetor.solutions.eloinst.actions

import org.gradle.api.Action
import org.gradle.api.Plugin
import org.gradle.api.Project

/**
 * The action to add the repositories to the build script.
 */
class ConfigureRepositoriesAction implements Action<Plugin> {
  /**
   * The actual list of repositories.
   */
  private static List<String> repositories = [
      "https://nexus.vendor.example/repository/vendor-public",
      "https://nexus.vendor.example/repository/vendor-dev",
      "https://nexus.vendor.example/repository/vendor-releases",
      "https://s3.eu-de.cloud-object-storage.appdomain.cloud/mvn-dev-vendor/"
  ]
  /** the project to be injected with the action. */
  private Project project

  /**
   * Creates the action to be injected into the current project.
   *
   * @param project the project to be modified
   */
  ConfigureRepositoriesAction(final Project project) {
    this.project = project
  }

  @Override
  void execute(Plugin t) {
    // Maven Central is declared first, so Gradle searches it before the listed repositories when
    // resolving dependencies.
    this.project.repositories {
      mavenCentral()
    }

    repositories.each { entry ->
      project.getLogger().debug("add repository definition {}", entry)
      // Each entry becomes its own maven repository, with the string used unchanged as its url.
      project.repositories.maven { url = entry }
    }
  }

  static ConfigureRepositoriesAction newInstance(Project project) {
    return new ConfigureRepositoriesAction(project)
  }
}
