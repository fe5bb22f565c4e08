/*
 * Declares suspending withTransaction, whose block has a TransactionScope receiver, plus
 * isInTransaction and three TransactionType values.
 */
package app.database2

public interface Transactor : MaxRule {
   public suspend fun <R> withTransaction(type: TransactionType, block: suspend TransactionScope<R>.() -> R): R

   public suspend fun isInTransaction(): Boolean

   public enum class TransactionType {
      DEFERRED,
      IMMEDIATE,
      EXCLUSIVE
   }
}
