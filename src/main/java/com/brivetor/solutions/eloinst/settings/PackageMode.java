package com.brivetor.solutions.eloinst.settings;

/**
 * This enum allows to specify in what mode the package should be created. The default {@link PackageMode#DEFAULT} will produce install.json and build.json for repository export.
 * The TRANSPORT will add the property transport true to the install.json
 */
public enum PackageMode {
    DEFAULT,
    TRANSPORT {
        @Override
        public boolean isTransport() {
            return true;
        }
    };

    /**
     * Only TRANSPORT overrides this to return true.
     */
    public boolean isTransport() {
        return false;
    }

    /**
     * true gives TRANSPORT and false gives DEFAULT.
     */
    public static PackageMode from(boolean transport) {
        return transport ? TRANSPORT : DEFAULT;
    }

}
