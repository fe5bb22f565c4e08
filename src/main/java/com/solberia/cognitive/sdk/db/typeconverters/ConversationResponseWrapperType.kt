/*
 * A Gson TypeToken for Any, so parsed JSON stays as Gson's generic maps and lists.
 */
package com.solberia.cognitive.sdk.db.typeconverters

import com.google.gson.reflect.TypeToken

internal class ConversationResponseWrapperType : TypeToken<Any>()
