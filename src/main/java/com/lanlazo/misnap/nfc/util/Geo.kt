/*
 * Pairs a name with its list of Document entries, serializable as one record.
 */
package com.lanlazo.misnap.nfc.util

import kotlinx.serialization.Serializable

@Serializable
internal data class Geo(val name: String, val docTypes: List<Document>)
