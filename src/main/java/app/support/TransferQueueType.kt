/*
 * Tells the initial queue apart from a transfer queue.
 */
package app.support

enum class TransferQueueType {
    INITIAL_QUEUE, TRANSFER_QUEUE
}
