/*
 * Two singleton list conditions, each reporting a fixed analytics name through ListStateSource.
 */
package app.devices2

import analytics.ListStateSource

sealed class ListState(override val name: String) : ListStateSource {
    data object ErrorLoading : ListState("error loading")
    data object EmptyList : ListState("empty list")
}
