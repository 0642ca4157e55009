/*
 * Small replacement for AutoSize (me.jessyan:autosize, not served by any registry here), which
 * rescales screens to a design width. The app only tells it which activities to leave alone;
 * this keeps that setting.
 */
package me.jessyan.autosize;

import me.jessyan.autosize.external.ExternalAdaptManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig instance = new AutoSizeConfig();

    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return instance;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }
}
