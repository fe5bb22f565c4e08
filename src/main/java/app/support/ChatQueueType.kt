/*
 * Names the two chat queue kinds: a plain queue or live chat.
 */
package app.support

enum class ChatQueueType {
    QUEUE, LIVECHAT
}
