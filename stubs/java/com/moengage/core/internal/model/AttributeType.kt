// Stand-in for the MoEngage SDK's models (see com/moengage/core/MoEngage.kt).
package com.moengage.core.internal.model

enum class AttributeType { GENERAL, TIMESTAMP, LOCATION }
