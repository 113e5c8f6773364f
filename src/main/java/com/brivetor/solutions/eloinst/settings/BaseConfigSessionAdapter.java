/*
 * Converts an EloSystem's index server URL, user name and password into a scripts BaseConfig; the
 * class offers only this static method.
 */
package com.brivetor.solutions.eloinst.settings;

import com.brivetor.solutions.scripts.BaseConfig;

public class BaseConfigSessionAdapter {

    public static BaseConfig adaptToBaseConfig(EloSystem eloSystem) {
        return BaseConfig.builder()
                .ixUrl(eloSystem.ixUrl())
                .username(eloSystem.userName())
                .password(eloSystem.password())
                .build();
    }

    /**
     * The private constructor prevents instances.
     */
    private BaseConfigSessionAdapter() {
    }
}
