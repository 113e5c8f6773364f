// Stand-in for the scripts library's ScriptRuntime (the maker's library is not served): one run of a
// resolved script on its worker.
package com.brivetor.solutions.scripts.runner;

import com.brivetor.solutions.scripts.ScriptArguments;
import java.net.URL;

public class ScriptRuntime implements AutoCloseable {
    private final ScriptWorker worker;
    private final URL script;
    private final ScriptArguments arguments;

    ScriptRuntime(ScriptWorker worker, URL script, ScriptArguments arguments) {
        this.worker = worker;
        this.script = script;
        this.arguments = arguments;
    }

    public Object run() {
        return worker.run(script, arguments);
    }

    @Override
    public void close() {
    }
}
