/*
 * Holds the system messages of an error reply; the field stays null until setSysMsgs is called.
 */
package com.solberia.plugins.authentication.biometrics.model.error;

public class BasicErrorResponse {
    private SysMsgs sysMsgs;

    public BasicErrorResponse() {}

    public SysMsgs getSysMsgs() {
        return sysMsgs;
    }

    public void setSysMsgs(SysMsgs sysMsgs) {
        this.sysMsgs = sysMsgs;
    }
}
