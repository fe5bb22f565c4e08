/*
 * Yields each key/value pair of the trie buffer as an entry linked to the parent iterator.
 */
package hashmap.trie

import hashmap.internal.checkHasNext

internal class EntryIterator<K, V>(
  private val parentIterator: ParentIterator<K, V>,
) : TrieIterator<K, V, Map.Entry<K, V>>() {
  override fun next(): Map.Entry<K, V> {
    checkHasNext(hasNext())
    setIndex(index + 2)
    return MapEntry(
      parentIterator = parentIterator,
      initialNextKey = buffer[index - 2],
      initialNextValue = buffer[index - 1],
    )
  }
}
