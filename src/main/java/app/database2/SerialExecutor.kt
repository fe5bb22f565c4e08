/*
 * Runs commands one at a time on a delegate Executor. active is non-null from the moment a wrapper
 * is handed to the delegate until the queue empties, so execute starts work only when nothing is
 * running. The finally step moves the queue on even when a command throws, and lock guards both
 * tasks and active.
 */
package app.database2

import java.util.ArrayDeque
import java.util.concurrent.Executor

public class SerialExecutor(private val delegate: Executor) : Executor {
   private val tasks: ArrayDeque<Runnable> = ArrayDeque()
   private var active: Runnable? = null
   private val lock = Any()

   private fun runAndScheduleNext(command: Runnable) {
      try {
         command.run()
      } finally {
         this.scheduleNext()
      }
   }

   public fun scheduleNext() {
      synchronized(lock) {
         val next = tasks.poll()
         active = next
         if (next != null) {
            delegate.execute(next)
         }
      }
   }

   public override fun execute(command: Runnable) {
      synchronized(lock) {
         // Each task schedules the next one when it finishes, so tasks run one at a time.
         tasks.offer(Runnable { runAndScheduleNext(command) })
         if (active == null) {
            scheduleNext()
         }
      }
   }
}
