package com.solberia.document.upload.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Represents a document type that includes a list of subtypes.
 *
 * This class is used to model the structure of documents as provided by
 * the docs upload api.
 *
 * Each `DocType` instance contains a list of document subtypes associated with that type.
 * This implementation supports parcelization, allowing it to be passed between Android components.
 *
 * @property docSubTypes A [List] containing the names of document subtypes associated with this document type.
 *
 * @see Parcelable
 */
@Parcelize
data class DocType(
    @SerializedName("docSubTypes")
    val docSubTypes: List<String>,
) : Parcelable
