/*
 * Yields only the value slot of each key/value pair in the trie buffer.
 */
package hashmap.trie

import hashmap.internal.checkHasNext

internal class ValueIterator<K, V> : TrieIterator<K, V, V>() {
  override fun next(): V {
    checkHasNext(hasNext())
    setIndex(index + 2)
    return buffer[index - 1] as V
  }
}
