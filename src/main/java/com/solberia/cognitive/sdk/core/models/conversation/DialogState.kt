/*
 * Lists the dialog states a conversation can report, each carrying its JSON string twice: once as
 * the Gson serialized name and once as value.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import com.google.gson.annotations.SerializedName

/**
 * Enum containing different types and its mapping values for dialog state
 */
enum class DialogState(val value: String) {
    /**
     * Gson reads and writes the annotation, not value, so renaming one of them without the other
     * makes the two strings disagree.
     */
    @SerializedName("Started")
    STARTED("Started"),

    @SerializedName("Banter")
    BANTER("Banter"),

    @SerializedName("ElicitSlot")
    ELICIT_SLOT("ElicitSlot"),

    @SerializedName("ReadyForFulfillment")
    READY_FOR_FULFILLMENT("ReadyForFulfillment"),

    @SerializedName("Fulfilled")
    FULFILLED("Fulfilled"),

    @SerializedName("InProgress")
    IN_PROGRESS("InProgress"),

    @SerializedName("Incomprehension")
    INCOMPREHENSION("Incomprehension"),

    @SerializedName("Escalated")
    ESCALATED("Escalated"),
}
