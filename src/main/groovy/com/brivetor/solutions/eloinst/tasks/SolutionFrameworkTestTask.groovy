/*
 * Runs the JavaScript spec files found under the test folder inside one script worker, and fails
 * the build if any test failed. The task gives scripts the project logger and a shared TestResult
 * as scope properties. It registers the installer, jasmine and tests classpath modules plus the
 * source folder and any test folder as filesystem modules. It then gathers the *.spec.js names into a
 * TestSuite and runs it with JasmineRhinoTestRunner on that same worker. The TestResult is read
 * only after the run returns.
 */
package com.brivetor.solutions.eloinst.tasks

import com.brivetor.solutions.eloinst.tests.JasmineRhinoTestRunner
import com.brivetor.solutions.eloinst.tests.TestResult
import com.brivetor.solutions.eloinst.tests.TestRunner
import com.brivetor.solutions.eloinst.tests.TestFile
import com.brivetor.solutions.eloinst.tests.TestSuite
import com.brivetor.solutions.scripts.modules.ScriptModuleFactory
import com.brivetor.solutions.scripts.runner.ScriptWorker

import java.io.IOException
import java.nio.file.FileSystems
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.PathMatcher
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes

import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.tasks.InputDirectory
import org.gradle.api.tasks.Optional
import org.gradle.api.tasks.TaskAction

abstract class SolutionFrameworkTestTask extends DefaultTask {
  @InputDirectory
  abstract DirectoryProperty getSourceFolder()

  @InputDirectory
  @Optional
  abstract DirectoryProperty getTestFolder()

  @TaskAction
  def test() {
    def scriptWorker = ScriptWorker.newInstance()
    def testResult = new TestResult()

    // testResult is the same object checked after the run, so failures recorded by the scripts
    // reach the task only through it; the map from Map.of cannot be changed afterwards.
    scriptWorker.setScopeProperties(Map.of(
        "out", project.logger,
        "testResult", testResult
    ))

    scriptWorker.registerModule(ScriptModuleFactory.provideClasspathScriptModule("installer"))
    scriptWorker.registerModule(ScriptModuleFactory.provideClasspathScriptModule("jasmine"))
    scriptWorker.registerModule(ScriptModuleFactory.provideClasspathScriptModule("tests"))
    scriptWorker.registerModule(ScriptModuleFactory.provideFilesystemScriptModule(this.getSourceFolder().asFile.get().toPath()))
    if( testFolder.present ) {
      scriptWorker.registerModule(ScriptModuleFactory.provideFilesystemScriptModule(this.getTestFolder().asFile.get().toPath()))
    }

    def testDir = testFolder.asFile.getOrNull()
    // The glob is matched against the bare file name, not the full path, so a/b/x.spec.js matches
    // because its name x.spec.js does.
    PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:*.spec.js")
    List pathList = new ArrayList()
    // collect the file names of all spec files below the test folder; without one there are none
    if( testDir != null ) Files.walkFileTree(testDir.toPath(), new SimpleFileVisitor<Path>() {
      @Override
      FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        if( matcher.matches(file.getFileName()) ) {
          // Only the file name is kept, not its path relative to the test folder.
          pathList.add(file.getFileName())
        }
        return FileVisitResult.CONTINUE
      }
    })

    def testSuite = TestSuite.builder()
        .withScriptWorker(scriptWorker)
        .withTestFiles(pathList
            .stream()
            .map{ TestFile.from(it.toString()) }
            .toList()
        )
        .build()

    TestRunner testRunner = new JasmineRhinoTestRunner(scriptWorker)
    testRunner.run(testSuite)

    // Turning a recorded failure into a GradleException makes the task, and so the build, fail.
    if( testResult.hasFailure() ) {
      throw new GradleException("The build contains some failure tests.")
    }
  }

}
