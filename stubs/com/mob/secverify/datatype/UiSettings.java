// Stand-in for com.mob.secverify.datatype.UiSettings (carrier one-key sign-in SDK): portrait page settings.
package com.mob.secverify.datatype;

public class UiSettings {

    public static class Builder {
        public UiSettings build() {
            return new UiSettings();
        }
    }
}
