/*
 * Edits a trie node's flat buffer copy-on-write. Each entry takes two adjacent slots (key, then
 * value), and child nodes take one slot each after the entries. Each public helper delegates to a
 * private copier that allocates a new array, so the receiver is left unchanged.
 */
package hashmap.trie

internal fun Array<Any?>.insertEntry(entryIndex: Int, key: Any?, value: Any?): Array<Any?> {
  return copyWithInsertedEntry(entryIndex, key, value)
}

internal fun Array<Any?>.removeEntry(entryIndex: Int): Array<Any?> {
  return copyWithoutEntry(entryIndex)
}

internal fun Array<Any?>.removeNode(nodeIndex: Int): Array<Any?> {
  return copyWithoutNode(nodeIndex)
}

internal fun Array<Any?>.replaceEntryWithNode(
  entryIndex: Int,
  nodeIndex: Int,
  node: TrieNode<*, *>,
): Array<Any?> {
  return copyReplacingEntryWithNode(entryIndex, nodeIndex, node)
}

internal fun Array<Any?>.insertEntryShiftingNodes(
  nodeSize: Int,
  entryIndex: Int,
  key: Any?,
  value: Any?,
): Array<Any?> {
  return copyWithInsertedEntryAndNodeShift(nodeSize, entryIndex, key, value)
}

/**
 * Extracts the 5-bit slice of the hash at the given shift, always in 0..31. For example, index 933
 * with shift 5 gives 29 and 0x1f = 29.
 */
internal fun hashFragment(index: Int, shift: Int): Int = (index shr shift) and 0x1f

private fun <K, V> Array<Any?>.copyWithInsertedEntry(keyIndex: Int, key: K, value: V): Array<Any?> {
  val newArray = arrayOfNulls<Any>(size + 2)
  copyInto(newArray, 0, 0, keyIndex)
  copyInto(newArray, keyIndex + 2, keyIndex, size)
  newArray[keyIndex] = key
  newArray[keyIndex + 1] = value
  return newArray
}

private fun Array<Any?>.copyWithoutEntry(keyIndex: Int): Array<Any?> {
  val newArray = arrayOfNulls<Any>(size - 2)
  copyInto(newArray, 0, 0, keyIndex)
  copyInto(newArray, keyIndex, keyIndex + 2, size)
  return newArray
}

private fun Array<Any?>.copyWithoutNode(nodeIndex: Int): Array<Any?> {
  val newArray = arrayOfNulls<Any>(size - 1)
  copyInto(newArray, 0, 0, nodeIndex)
  copyInto(newArray, nodeIndex, nodeIndex + 1, size)
  return newArray
}

private fun Array<Any?>.copyReplacingEntryWithNode(
  keyIndex: Int,
  nodeIndex: Int,
  newNode: TrieNode<*, *>,
): Array<Any?> {
  // The result is one slot shorter because two entry slots go and one node slot comes. The node
  // lands at nodeIndex - 2 because removing the pair shifted every slot before nodeIndex left by
  // two.
  val newArray = arrayOfNulls<Any>(size - 1)
  copyInto(newArray, 0, 0, keyIndex)
  copyInto(newArray, keyIndex, keyIndex + 2, nodeIndex)
  newArray[nodeIndex - 2] = newNode
  copyInto(newArray, nodeIndex - 1, nodeIndex, size)
  return newArray
}

private fun <K, V> Array<Any?>.copyWithInsertedEntryAndNodeShift(
  nodeIndex: Int,
  keyIndex: Int,
  key: K,
  value: V,
): Array<Any?> {
  // Grows by one slot net: the key and value need two slots, and the slot at nodeIndex is dropped.
  // The tail move must run first, because the second move overwrites slot nodeIndex + 1, which the
  // tail move still has to read.
  val newArray = copyOf(size + 1)
  newArray.copyInto(newArray, nodeIndex + 2, nodeIndex + 1, size)
  newArray.copyInto(newArray, keyIndex + 2, keyIndex, nodeIndex)
  newArray[keyIndex] = key
  newArray[keyIndex + 1] = value
  return newArray
}
