/*
 * Holds one ScriptName so a TestSuite can run it as a test script.
 */
package com.brivetor.solutions.eloinst.tests;

import com.brivetor.solutions.scripts.ScriptName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TestFile {
    private ScriptName scriptName;

    /**
     * Builds the name through ScriptName.fromString.
     */
    public static TestFile from(String name) {
        return new TestFile(ScriptName.fromString(name));
    }
}
