/*
 * Registers this plugin's build logic on a Gradle project when the plugin is applied. Each piece
 * is an action from ActionFactory, attached through plugins.withId so that it runs only once the
 * plugin with this id is present on the project. The actions cover repositories, dependencies,
 * extensions, the package build, tests, push and pull. The layout-based actions share one
 * SolutionProjectLayout, which is created lazily and then cached. Test actions are added only when
 * the test folder already exists at configuration time.
 */
package com.brivetor.solutions.eloinst

import com.brivetor.solutions.eloinst.actions.ActionFactory

import java.nio.file.Files

import org.gradle.api.Plugin
import org.gradle.api.Project

class EloinstPackagePlugin implements Plugin<Project> {

  protected SolutionProjectLayout projectLayout

  @Override
  void apply(Project projectToApply) {
    // configure runs the returned closure with the project as both delegate and argument.
    projectToApply.configure(projectToApply, applyPlugin())
  }

  protected Closure applyPlugin() {
    return { project ->
      // create repositories configuration action
      project.plugins.withId(getPluginId(), ActionFactory.createRepositoriesAction(project))
      // create dependencies action
      project.plugins.withId(getPluginId(), ActionFactory.createDependenciesAction(project))
      // create eloinst extension
      project.plugins.withId(getPluginId(), ActionFactory.createEloinstExtensionAction(project))
      // create eloinst build action
      project.plugins.withId(getPluginId(), ActionFactory.createBuildEloinstAction(getProjectLayout(project)))
      // create test actions if test folder exists
      if (Files.exists(getProjectLayout(project).testFolderConvention.asFile.toPath())) {
        project.plugins.withId(getPluginId(), ActionFactory.createTestAction(getProjectLayout(project)))
      } else {
        project.logger.warn("Test folder {} must be exists to register test task actions", getProjectLayout(project).testFolderConvention.asFile)
      }
      // create eloRepository extension
      project.plugins.withId(getPluginId(), ActionFactory.createEloRepositoryExtensionAction(project))
      // create push package action
      project.plugins.withId(getPluginId(), ActionFactory.createPushPackageAction(project))
      // create pull package action
      project.plugins.withId(getPluginId(), ActionFactory.createPullPackageAction(getProjectLayout(project)))
    }
  }

  String getPluginId() {
    return Plugins.ELOINST_PACKAGE_PLUGIN_ID
  }

  /**
   * The layout is cached in the plugin instance, so later calls return the first layout whatever
   * project they pass.
   */
  protected SolutionProjectLayout getProjectLayout(Project project){
    if (projectLayout == null) {
      projectLayout = SolutionProjectLayout.newInstance(project)
    }
    return projectLayout
  }

}
