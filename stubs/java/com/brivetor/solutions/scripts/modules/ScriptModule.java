// Stand-in for the scripts library's script modules (the maker's library is not served): a place where
// scripts are found by file name.
package com.brivetor.solutions.scripts.modules;

import java.net.URL;

public interface ScriptModule {
    /** Returns the script of that file name, or null when the module has none. */
    URL find(String name);
}
