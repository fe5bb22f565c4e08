/*
 * Enum pairing two format names with fixed int codes, returned by b().
 */
package com.qualevik.sdk.renderscript;

public enum c_2 {
    NV21(17),
    YV12(842094169);

    private final int a;

    c_2(int code) {
        this.a = code;
    }

    public final int b() {
        return this.a;
    }
}
