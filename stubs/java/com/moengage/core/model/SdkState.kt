// Stand-in for the MoEngage SDK's models (see com/moengage/core/MoEngage.kt).
package com.moengage.core.model

enum class SdkState { ENABLED, DISABLED }
