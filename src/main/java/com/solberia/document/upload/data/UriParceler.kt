package com.solberia.document.upload.data

import android.net.Uri
import android.os.Parcel

import kotlinx.parcelize.Parceler

/**
 *  This parceler helps to write and create a [Uri] object
 *  from the passed parcel; an unreadable value becomes [Uri.EMPTY].
 */
object UriParceler : Parceler<Uri> {
    /**
     * Reads exactly the one string that write stores; changing either side alone misaligns later
     * parcel fields.
     */
    override fun create(parcel: Parcel): Uri = parcel.readString()?.let { Uri.parse(it) }?: Uri.EMPTY
    override fun Uri.write(parcel: Parcel, flags: Int) = parcel.writeString(toString())
}
