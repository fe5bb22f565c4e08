package core.queue

import queues.EmptyQueue
import queues.Queue2

private val emptyQueue: Queue2 = EmptyQueue()

// Hands the head to [block] until the queue is empty or [block] returns false.
fun Queue2.consumeWhile(block: (EmptyQueue) -> Boolean) {
    while (!isEmpty()) {
              // The head is removed before block sees it, so a false return still drops it.
              if (!block(removeFirst())) {
                return
            }
    }
}
