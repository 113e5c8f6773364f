// Stand-in for the scripts library's ScriptWorker (the maker's library is not served): runs JavaScript
// with Rhino. A script name resolves to the file of that name in the registered modules, first match wins.
// All runtimes of a worker share one global scope, which holds "args", the scope properties,
// "ixConnection" (when a connection provider and a BaseConfig are given), load(name) and print(...).
package com.brivetor.solutions.scripts.runner;

import com.brivetor.solutions.scripts.BaseConfig;
import com.brivetor.solutions.scripts.ScriptArguments;
import com.brivetor.solutions.scripts.ScriptName;
import com.brivetor.solutions.scripts.connection.IXConnectionProvider;
import com.brivetor.solutions.scripts.modules.ScriptModule;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ScriptWorker {
    private final IXConnectionProvider connectionProvider;
    private final List<ScriptModule> modules = new ArrayList<>();
    private Map<String, Object> scopeProperties = Map.of();
    private BaseConfig baseConfig;
    private ScriptableObject scope;

    private ScriptWorker(IXConnectionProvider connectionProvider) {
        this.connectionProvider = connectionProvider;
    }

    public static ScriptWorker newInstance() {
        return new ScriptWorker(null);
    }

    public static ScriptWorker newInstance(IXConnectionProvider connectionProvider) {
        return new ScriptWorker(connectionProvider);
    }

    public void registerModule(ScriptModule module) {
        modules.add(module);
    }

    public void setScopeProperties(Map<String, Object> scopeProperties) {
        this.scopeProperties = scopeProperties;
    }

    public void setBaseConfig(BaseConfig baseConfig) {
        this.baseConfig = baseConfig;
    }

    public ScriptRuntime provideScriptRuntime(ScriptName name) {
        return provideScriptRuntime(name, ScriptArguments.empty());
    }

    public ScriptRuntime provideScriptRuntime(ScriptName name, ScriptArguments arguments) {
        return new ScriptRuntime(this, resolve(String.valueOf(name)), arguments);
    }

    private URL resolve(String name) {
        return modules.stream().map(module -> module.find(name)).filter(Objects::nonNull).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Script %s not found in the registered modules".formatted(name)));
    }

    Object run(URL script, ScriptArguments arguments) {
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setOptimizationLevel(-1);
            Scriptable global = scope(cx);
            global.put("args", global, cx.newArray(global, arguments.values().toArray()));
            scopeProperties.forEach((key, value) -> global.put(key, global, Context.javaToJS(value, global)));
            if (connectionProvider != null && baseConfig != null) {
                global.put("ixConnection", global, Context.javaToJS(connectionProvider.connect(baseConfig), global));
            }
            return evaluate(cx, script);
        } finally {
            Context.exit();
        }
    }

    private Scriptable scope(Context cx) {
        if (scope == null) {
            scope = cx.initStandardObjects();
            scope.put("load", scope, new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable s, Scriptable thisObj, Object[] args) {
                    return evaluate(cx, resolve(Context.toString(args[0])));
                }
            });
            scope.put("print", scope, new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable s, Scriptable thisObj, Object[] args) {
                    System.out.println(Stream.of(args).map(Context::toString).collect(Collectors.joining(" ")));
                    return Context.getUndefinedValue();
                }
            });
        }
        return scope;
    }

    private Object evaluate(Context cx, URL script) {
        try (Reader reader = new InputStreamReader(script.openStream(), StandardCharsets.UTF_8)) {
            return cx.evaluateReader(scope, reader, script.toString(), 1, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
