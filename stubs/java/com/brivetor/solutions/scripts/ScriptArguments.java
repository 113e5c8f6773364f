// Stand-in for the scripts library's ScriptArguments (the maker's library is not served): the positional
// arguments a script reads from its global "args".
package com.brivetor.solutions.scripts;

import java.util.List;

public record ScriptArguments(List<String> values) {
    public static ScriptArguments of(String... values) {
        return new ScriptArguments(List.of(values));
    }

    public static ScriptArguments empty() {
        return new ScriptArguments(List.of());
    }
}
