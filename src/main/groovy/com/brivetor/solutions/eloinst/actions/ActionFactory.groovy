/*
 * Gathers static constructors for the plugin's configuration actions, and each method simply
 * forwards to that action class's newInstance. Methods that take a SolutionProjectLayout pass both
 * the layout and the project it carries, so the action and the layout always refer to the same
 * project.
 */
package com.brivetor.solutions.eloinst.actions

import com.brivetor.solutions.eloinst.SolutionProjectLayout
import org.gradle.api.Project

class ActionFactory {
    static ConfigureRepositoriesAction createRepositoriesAction(Project project) {
        ConfigureRepositoriesAction.newInstance(project)
    }

    static ConfigureDependenciesAction createDependenciesAction(Project project) {
        ConfigureDependenciesAction.newInstance(project)
    }

    static ConfigureEloinstExtensionAction createEloinstExtensionAction(Project project) {
        ConfigureEloinstExtensionAction.newInstance(project)
    }

    /**
     * Defaults to attaching the test setup to the standard check task; pass another task id to
     * hook it elsewhere.
     */
    static ConfigureTestAction createTestAction(SolutionProjectLayout layoutHelper, String taskId = "check") {
        ConfigureTestAction.newInstance(layoutHelper.project, layoutHelper, taskId)
    }

    /**
     * Defaults to the standard build task, which is then made to depend on the installer bundle
     * unless another task id is given.
     */
    static ConfigureBuildEloinstAction createBuildEloinstAction(SolutionProjectLayout projectLayout, String taskId = "build") {
        ConfigureBuildEloinstAction.newInstance(projectLayout.project, projectLayout, taskId)
    }

    static ConfigureDeployPackageAction createPushPackageAction(Project project) {
        ConfigureDeployPackageAction.newInstance(project)
    }

    static ConfigureEloRepositoryExtensionAction createEloRepositoryExtensionAction(Project project) {
        ConfigureEloRepositoryExtensionAction.newInstance(project)
    }

    static ConfigurePullPackageAction createPullPackageAction(SolutionProjectLayout projectLayout) {
        ConfigurePullPackageAction.newInstance(projectLayout.project, projectLayout)
    }
}
