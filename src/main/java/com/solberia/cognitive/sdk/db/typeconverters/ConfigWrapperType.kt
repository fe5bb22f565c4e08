/*
 * A Gson TypeToken naming ConfigWrapper, used to read or write that model as JSON.
 */
package com.solberia.cognitive.sdk.db.typeconverters

import app.config.cache.ConfigWrapper
import com.google.gson.reflect.TypeToken

internal class ConfigWrapperType : TypeToken<ConfigWrapper>()
