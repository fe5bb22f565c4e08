/*
 * Holds an Android resource id constant in a nested string class; neither class can be
 * instantiated.
 */
package com.qualevik.sdk.crypto;

/**
 * Resource ids.
 * */
@SuppressWarnings({"ConstantConditions", "unused"})
public final class AppResources {

    public static final class string {

        private string() {

        }

        public static final int app_name = 0x7f15008e;
    }

    private AppResources() {

    }

}
