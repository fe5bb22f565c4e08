package app.list

import androidx.recyclerview.widget.RecyclerView

/**
 * Open list class that declares no members of its own.
 */
open class ItemAdapter : RecyclerView.h_2<Any>()
