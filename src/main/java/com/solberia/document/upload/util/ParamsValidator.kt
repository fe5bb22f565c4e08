/*
 * Returns true if any value is empty: an empty list, 0.0, a blank string, or ApiParameters missing
 * any of its three codes. Null and other types also count as empty, and the pair names are
 * ignored.
 */
package com.solberia.document.upload.util

import com.solberia.document.upload.data.ApiParameters

object ParamsValidator {

    fun hasEmptyParam(vararg params: Pair<String, Any?>): Boolean {
        return params.any {
            val value = it.second
            when (value) {
                is List<*> -> value.isEmpty()
                is Double -> value == 0.0
                is String -> value.isBlank()
                is ApiParameters -> value.categoryCode.isNullOrEmpty() || value.productCode.isNullOrEmpty() || value.groupsCode.isNullOrEmpty()
                else -> true
            }
        }
    }

}
