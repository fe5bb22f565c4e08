/*
 * Turns parallel scope, name and index arrays into a path list of Int indices and String names,
 * reading the first stackSize entries in order.
 */
package json.path

object PathCollector {
    fun collectPath(
        stackSize: Int,
        stack: IntArray,
        pathNames: Array<String?>,
        pathIndices: IntArray
    ): List<Any> {
        val path = mutableListOf<Any>()

        // Scopes 1 and 2 contribute their index, scopes 3 to 5 their name
        for (index in 0 until stackSize) {
            when (stack[index]) {
                1, 2 -> path += pathIndices[index]

                // A null name adds nothing, and any other scope value is skipped as well.
                3, 4, 5 ->
                    pathNames[index]?.let { name -> path += name }
            }
        }

        return path
    }
}
