/*
 * Wrapper mapping the JSON array sysMsg to a list of SysMsg entries.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class SysMsgs(
    @SerializedName("sysMsg")
    val sysMsg: List<SysMsg>
)
