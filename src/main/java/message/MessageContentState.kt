package message

import com.google.errorprone.annotations.Keep

/**
 * [MessageContentState] represents the states that message content can be in.
 */
@Keep
enum class MessageContentState {
    /**
     * The message content failed.
     */
    FAILED,

    /**
     * The message content is empty.
     */
    EMPTY,
}
