package com.solberia.document.upload.util

import com.solberia.document.upload.data.MetaData

/**
 * Masks the values of a form data map by replacing each character with an asterisk.
 *
 * @param formDataMap The map of form data field names to their values.
 * @return A new map with the same keys but with masked values.
 */
public fun maskFormData(formDataMap: Map<String, String>): Map<String, String> {
    // Masked values keep the original length, so "1234" becomes "****"; empty values stay empty
    // and all keys are unchanged.
    return formDataMap.mapValues { (_, value) ->
        if (value.isNotEmpty()) "*".repeat(value.length) else value
    }
}

/**
 * Masks the form data of a [MetaData] instance by replacing each character in the form data values with an asterisk.
 *
 * @param metaData The original [MetaData] instance containing form data.
 * @return A new [MetaData] instance with masked form data, or null if the input is null.
 */
public fun maskMetaData(metaData: MetaData?): MetaData? {
    // Only formData is replaced; copy carries every other field over, and null input returns null
    // without masking.
    return metaData?.copy(formData = maskFormData(metaData.formData))
}

/** The metadata as it may be logged: values masked. */
fun MetaData?.toPrintableString(): String = maskMetaData(this).toString()
