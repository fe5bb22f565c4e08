/*
 * Wraps the sysMsg JSON array as a list of SysMsg entries.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class SysMsgs(
    @SerializedName("sysMsg")
    val sysMsg: List<SysMsg>
)
