/*
 * Resolves the conventional paths of a solution project relative to the Gradle project. Build
 * output goes to build/eloinst, sources to src and tests to test. Solution config files go under
 * src/RepoData/<solution name>/.eloinst. The artifact name and config paths read EloinstExtension,
 * so that extension must be registered and its properties set before those getters are called.
 */
package com.brivetor.solutions.eloinst

import com.brivetor.solutions.eloinst.extensions.EloinstExtension

import org.gradle.api.Project

/**
 * Provides notion about solution project directories and files
 */
class SolutionProjectLayout {

  public static final String BUILD_DIRECTORY_NAME = "eloinst"

  public static final String ARTIFACT_SUFFIX = "eloinst"

  public static final String SOURCE_FOLDER = "src"

  public static final String TEST_SOURCE_FOLDER = "test"

  public static final String ELOINST_PROJECT_FOLDER = ".eloinst"

  Project project

  SolutionProjectLayout(Project project) {
    this.project = project
  }

  def getEloinstBuildDirectory() {
    return project.layout.buildDirectory.dir(BUILD_DIRECTORY_NAME)
  }

  def getEloinstArtifactName() {
    def eloinstExt = project.extensions.getByType(EloinstExtension)
    // The name is the extension's artifactName plus a suffix, so an artifactName of "demo" gives
    // "demo.eloinst"; get() throws if the property has no value.
    return "${eloinstExt.artifactName.get()}.${ARTIFACT_SUFFIX}"
  }

  def getSourceDirectoryConvention() {
    return project.layout.projectDirectory.dir(SOURCE_FOLDER)
  }

  def getTestFolderConvention() {
    return project.layout.projectDirectory.dir(TEST_SOURCE_FOLDER)
  }

  def getBuildConfigConvention() {
    def ext = project.extensions.getByType(EloinstExtension)
    // A solution name of "crm" resolves to src/RepoData/crm/.eloinst/build.json under the project
    // directory.
    return getSolutionFolder(ext.name.get()).dir(ELOINST_PROJECT_FOLDER).file("build.json")
  }

  def getInstallConfigConvention() {
    def ext = project.extensions.getByType(EloinstExtension)
    return getSolutionFolder(ext.name.get()).dir(ELOINST_PROJECT_FOLDER).file("install.json")
  }

  /**
   * Only builds the path and does not check that the folder exists.
   */
  def getSolutionFolder(String solutionName) {
    return getSourceDirectoryConvention().dir("RepoData").dir(solutionName)
  }

  public static SolutionProjectLayout newInstance(Project project) {
    return new SolutionProjectLayout(project)
  }
}
