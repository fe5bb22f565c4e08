package com.solberia.document.upload.data

import com.google.gson.annotations.SerializedName

/**
 *
 *
 * The mapping of the document types
 *
 * */

data class MappingData(
    @SerializedName("docTypes")
    val docTypes: List<Map<String, DocType>?>?
)
