/*
 * Asks git, through an external process started in the current working directory, for the short
 * hash of the checked-out commit.
 */
package com.brivetor.solutions.eloinst.utils

class GitTools {
    public static final String GIT_COMMAND_CURRENT_COMMIT_HASH = 'git rev-parse --verify --short HEAD'
    public static final String DEFAULT_GIT_REFERENCE = 'nightly'

    /**
     * Returns the short HEAD hash or 'nightly' if it is blank or cannot be determined
     */
    String currentGitReference() {
        try {
            def gitReference = executeGitCommand()
            return gitReference.isBlank() ? DEFAULT_GIT_REFERENCE : gitReference
        } catch (Exception e) {
            return DEFAULT_GIT_REFERENCE
        }
    }

    protected executeGitCommand() {
        // Trimming drops git's trailing newline; a failing git command prints nothing to stdout,
        // so the caller falls back to the default.
        return GIT_COMMAND_CURRENT_COMMIT_HASH.execute().text.trim()
    }
}
