/*
 * Subclassing TypeToken keeps CddConfig as a runtime type argument for Gson.
 */
package com.solberia.apex.android.componentConfig

import apex.utils.CddConfig
import com.google.gson.reflect.TypeToken

class CddConfigTypeToken internal constructor() : TypeToken<CddConfig>()
