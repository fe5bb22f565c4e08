/*
 * Wraps a list of SysMsg entries in one value.
 */
package com.solberia.pridania.domain.model

data class SysMsgs(

    val sysMsg: List<SysMsg>
)
