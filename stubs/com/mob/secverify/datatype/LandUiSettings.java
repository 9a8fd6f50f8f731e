// Stand-in for com.mob.secverify.datatype.LandUiSettings (carrier one-key sign-in SDK): landscape page settings.
package com.mob.secverify.datatype;

public class LandUiSettings {

    private final boolean fullScreen;

    private LandUiSettings(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Keeps only full-screen, unlike the library builder's many page settings.
     */
    public static class Builder {
        private boolean fullScreen;

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public LandUiSettings build() {
            return new LandUiSettings(fullScreen);
        }
    }
}
