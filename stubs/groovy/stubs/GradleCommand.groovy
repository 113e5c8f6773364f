// Stand-in for the gradle command line (Gradle's runtime is served, its launcher is not). Runs
// `-p <project folder> <task>... [--option value]`: creates the project with ProjectBuilder, sets the
// folder's gradle.properties as project properties, applies its build.gradle, then runs each named task
// once with its dependencies first and its finalizedBy tasks after; creates the declared output folders
// and output files' parent folders; hands `--option value` after a task to that task's @Option setter.
package stubs

import java.lang.reflect.Method
import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.provider.Provider
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.options.Option
import org.gradle.testfixtures.ProjectBuilder

class GradleCommand {
    static void main(String[] args) {
        try {
            run(args as List<String>)
        } catch (Throwable e) {
            System.err.println('FAILURE: Build failed with an exception.')
            messages(e).each { System.err.println("> ${it}") }
            System.exit(1)
        }
        System.exit(0)
    }

    /** The messages of a failure and its causes, outermost first. */
    static List<String> messages(Throwable failure) {
        List<String> messages = []
        for (Throwable cause = failure; cause != null; cause = cause.cause) {
            if (cause.message) {
                messages << cause.message
            }
        }
        messages
    }

    static Project run(List<String> args) {
        File dir = new File('.')
        List<List> requests = []
        for (int i = 0; i < args.size(); i++) {
            if (args[i] == '-p') {
                dir = new File(args[++i])
            } else if (args[i].startsWith('--')) {
                String option = args[i].substring(2)
                requests.last()[1][option] = args[++i]
            } else {
                requests << [args[i], [:]]
            }
        }
        dir = dir.canonicalFile
        Project project = ProjectBuilder.builder().withProjectDir(dir).withName(dir.name)
                .withGradleUserHomeDir(new File(System.getProperty('java.io.tmpdir'), 'eloinst-gradle-home')).build()
        File properties = new File(dir, 'gradle.properties')
        if (properties.file) {
            Properties values = new Properties()
            properties.withInputStream { values.load(it) }
            values.each { key, value -> project.extensions.extraProperties.set(key as String, value) }
        }
        project.apply(from: new File(dir, 'build.gradle'))
        Set<Task> done = []
        requests.each { name, options ->
            Task task = project.tasks.getByName(name as String)
            options.each { option, value -> optionSetter(task, option as String).invoke(task, value) }
            execute(task, done)
        }
        project
    }

    private static void execute(Task task, Set<Task> done) {
        if (!done.add(task)) {
            return
        }
        task.taskDependencies.getDependencies(task).each { execute(it, done) }
        try {
            println "> Task ${task.path}"
            annotated(task.class, OutputDirectory).each { outputFile(task, it)?.mkdirs() }
            annotated(task.class, OutputFile).each { outputFile(task, it)?.parentFile?.mkdirs() }
            task.actions.each { it.execute(task) }
        } catch (Exception e) {
            throw new GradleException("Execution failed for task '${task.path}'.", e)
        } finally {
            task.finalizedBy.getDependencies(task).each { execute(it, done) }
        }
    }

    private static File outputFile(Task task, Method getter) {
        def value = getter.invoke(task)
        value instanceof Provider ? value.getOrNull()?.asFile : value as File
    }

    private static Method optionSetter(Task task, String option) {
        Method setter = annotated(task.class, Option).find { it.getAnnotation(Option).option() == option }
        if (setter == null) {
            throw new GradleException("Unknown command-line option '--${option}' for task '${task.path}'.")
        }
        setter
    }

    private static List<Method> annotated(Class type, Class annotation) {
        type == null ? [] : type.declaredMethods.findAll { it.isAnnotationPresent(annotation) } + annotated(type.superclass, annotation)
    }
}
