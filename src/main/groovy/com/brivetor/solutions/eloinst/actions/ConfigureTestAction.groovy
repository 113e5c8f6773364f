/*
 * Registers a task named test of type SolutionFrameworkTestTask, whose test and source folders
 * default to the layout's conventions, then makes the task named by taskId depend on it.
 * Registration is lazy, so the configuration block runs only once the test task is actually
 * needed.
 */
package com.brivetor.solutions.eloinst.actions

import com.brivetor.solutions.eloinst.SolutionProjectLayout
import com.brivetor.solutions.eloinst.tasks.SolutionFrameworkTestTask

import org.gradle.api.Action
import org.gradle.api.Plugin
import org.gradle.api.Project

class ConfigureTestAction implements Action<Plugin> {

  private Project project

  private SolutionProjectLayout projectLayout

  private String taskId

  ConfigureTestAction(Project project,
                      SolutionProjectLayout projectLayout,
                      final String taskId) {
    this.project = project
    this.taskId = taskId
    this.projectLayout = projectLayout
  }

  @Override
  void execute(Plugin t) {
    def tasks = this.project.getTasks()
    def allTests = tasks.register('test', SolutionFrameworkTestTask.class) {
      // Conventions are only defaults; a build script that sets testFolder or sourceFolder
      // overrides them.
      testFolder.convention(projectLayout.testFolderConvention)
      sourceFolder.convention(projectLayout.sourceDirectoryConvention)
    }

    // named throws if no task called taskId exists yet, so that task must be registered before
    // this action runs.
    tasks.named(this.taskId).configure {
      dependsOn(allTests)
    }
  }

  static ConfigureTestAction newInstance(Project project, SolutionProjectLayout projectLayoutHelper, final String taskId) {
    return new ConfigureTestAction(project, projectLayoutHelper, taskId)
  }
}
