/*
 * The JsonAdapter annotation makes Gson build this class through MessageListAdapter, which
 * supplies the message strings.
 */
package com.solberia.android.clean.data.network

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(MessageListAdapter::class)
class MessageListPayload(private val messages: List<String>)
