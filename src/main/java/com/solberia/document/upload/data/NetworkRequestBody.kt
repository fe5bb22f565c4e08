package com.solberia.document.upload.data

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 *
 *
 * This is the network request body class where all the request
 * details are being passed as a data model.
 *
 * */

data class NetworkRequestBody(
    val file: MultipartBody.Part?,
    val partMap: MutableMap<String, RequestBody>,
    val fileName: String,
    val fileSize: String,
    val topicCode: String? = null
)
