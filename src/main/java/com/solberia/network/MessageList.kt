/*
 * Holds a list of message strings that Gson reads through MessageListAdapter.
 */
package com.solberia.network

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(MessageListAdapter::class)
class MessageList(val messages: List<String>)
