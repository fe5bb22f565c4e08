/*
 * Acts as the identity context. Lookups find nothing, fold returns its initial value, removing a
 * key changes nothing, and adding a context returns that context.
 */
package app.operation

object EmptyContext : Context2 {
  override fun <E : Context2.Element> get(key: Context2.Key<E>): E? = null

  override fun <R> fold(initial: R, operation: (R, Context2.Element) -> R): R = initial

  override fun minusKey(key: Context2.Key<*>): Context2 = this

  override fun plus(context: Context2): Context2 = context
}
