/*
 * Creates ScriptWorker instances, with or without a given connection provider, and registers the
 * same two classpath script modules on each.
 */
package com.brivetor.solutions.eloinst.scripts

import com.brivetor.solutions.scripts.connection.IXConnectionProvider
import com.brivetor.solutions.scripts.modules.ScriptModuleFactory
import com.brivetor.solutions.scripts.runner.ScriptWorker

class ScriptWorkerFactory {
    public static ScriptWorker provideInstaller() {
         ScriptWorker scriptWorker = ScriptWorker.newInstance()
        applyRegistration scriptWorker
    }

    public static ScriptWorker provideInstaller(IXConnectionProvider connectionProvider) {
        def scriptWorker = ScriptWorker.newInstance(connectionProvider)
        applyRegistration scriptWorker
    }

    /**
     * Registers the no-argument classpath module, then the installer one, and returns the worker
     * itself as the caller's result.
     */
    private static applyRegistration(ScriptWorker scriptWorker) {
        scriptWorker.registerModule(ScriptModuleFactory.provideClasspathScriptModule())
        scriptWorker.registerModule(ScriptModuleFactory.provideClasspathScriptModule("installer"))
        scriptWorker
    }
}
