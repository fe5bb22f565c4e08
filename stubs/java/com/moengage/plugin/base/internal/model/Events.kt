// Stand-in for MoEngage's plugin-base event models (see com/moengage/plugin/base/internal/PluginHelper.kt).
// Nothing in the stand-in raises these events; they carry their data as JSON.
package com.moengage.plugin.base.internal.model

enum class PermissionType { PUSH }
