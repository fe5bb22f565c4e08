/*
 * Holds three String preference values, secondfactor, svip and preferencex, each with a getter and
 * setter; all are null until set and are stored without checks.
 */
package com.solberia.plugins.authentication.biometrics.model;

public class Preferences {

    private String secondfactor;

    private String svip;

    private String preferencex;


    public String getPreferencex() {
        return this.preferencex;
    }

    public String getSecondfactor() {
        return this.secondfactor;
    }

    public String getSvip() {
        return this.svip;
    }

    public void setPreferencex(String preferencex) {
        this.preferencex = preferencex;
    }

    public void setSecondfactor(String secondfactor) {
        this.secondfactor = secondfactor;
    }

    public void setSvip(String svip) {
        this.svip = svip;
    }

}
