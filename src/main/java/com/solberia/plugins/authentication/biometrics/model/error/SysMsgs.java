/*
 * Wraps the SysMsg array nested inside BasicErrorResponse; the array reference is stored and
 * returned as given.
 */
package com.solberia.plugins.authentication.biometrics.model.error;

import com.solberia.ftauthdaon.network.model.SysMsg;

public class SysMsgs {
    private SysMsg[] sysMsg;

    public SysMsgs(SysMsg[] sysMsg) {
        this.sysMsg = sysMsg;
    }

    public SysMsg[] getSysMsg() {
        return sysMsg;
    }

    public void setSysMsg(SysMsg[] sysMsg) {
        this.sysMsg = sysMsg;
    }
}
