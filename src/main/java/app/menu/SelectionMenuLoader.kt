/*
 * Builds the menu items for a selection by dispatching on its concrete type to a remote, text or
 * file provider. A one-entry cache, matched by selection equality, returns the stored list when
 * the same selection is asked for again, and any other handled selection replaces it.
 */
package app.menu

import android.content.Context
import app.selection.FileSelection
import app.selection.ServiceSelection
import app.selection.TextSelection

class SelectionMenuLoader(
    private val context: Context
) {
    private var cache: SelectionCache? = null
    private val fileProvider = FileMenuProvider(context)
    private val textProvider = TextMenuProvider(context)
    private val remoteProvider = RemoteMenuProvider(context)

    suspend fun loadMenuItems(selection: Selection): List<MenuItem2> {
        val cached = cache
        if (cached != null && cached.selection == selection) {
            return cached.menuItems
        }

        if (selection is ServiceSelection) {
            val menuItems = remoteProvider.loadMenuItems(selection)
            this.cache = SelectionCache(selection, menuItems)
            return menuItems
        }

        if (selection is TextSelection) {
            val menuItems = mutableListOf<MenuItem2>()
            // Text selections get remote items first and local text items after, so remote entries
            // lead the list.
            val remoteMenus = remoteProvider.loadMenuItems(TextMenuProvider.toRemoteQuery(selection.text.toString()))
            menuItems.addAll(remoteMenus)
            val localMenus = textProvider.loadMenuItems(selection)
            menuItems.addAll(localMenus)

            cache = SelectionCache(selection, menuItems)
            return menuItems
        }

        if (selection is FileSelection) {
            val menuItems = fileProvider.loadMenuItems(selection)
            cache = SelectionCache(selection, menuItems)
            return menuItems
        }

        // Unhandled selection types yield an empty list and leave the cache as it was.
        return emptyList()
    }

    private data class SelectionCache(
        val selection: Selection,
        val menuItems: List<MenuItem2>
    )
}
