// Stand-in for the scripts library's ScriptName (the maker's library is not served): the file name of a script.
package com.brivetor.solutions.scripts;

public record ScriptName(String name) {
    public static ScriptName of(String name) {
        return new ScriptName(name);
    }

    public static ScriptName fromString(String name) {
        return new ScriptName(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
