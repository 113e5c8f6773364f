/*
 * Immutable connection settings for one server; toBuilder lets callers copy it with single fields
 * changed.
 */
package com.brivetor.solutions.eloinst.settings;

import javax.annotation.Nonnull;

import lombok.Builder;

@Builder(toBuilder = true)
public record EloSystem(@Nonnull String ixUrl, @Nonnull String userName, @Nonnull String password) {
    public static EloSystem of(String ixUrl, String userName, String password) {
        return new EloSystem(ixUrl, userName, password);
    }

    /**
     * The password is left out so that logging the object does not show it.
     */
    @Override
    public String toString() {
        return "EloSystem{" +
                "ixUrl='" + ixUrl + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
