package com.solberia.ftauthdaon.data.impl

import org.json.JSONArray

/** A UAF request's app id and user name: the header's appID and the username of its first message. */
fun String.parseFidoRequest(): Pair<String, String> {
    val message = JSONArray(this).getJSONObject(0)
    return message.getJSONObject("header").optString("appID") to message.optString("username")
}
