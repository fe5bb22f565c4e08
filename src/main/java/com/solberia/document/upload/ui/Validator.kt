package com.solberia.document.upload.ui

import com.solberia.document.upload.util.ValidationRule

interface Validator<T> {
    fun validate(input: T?): UploadResult

    fun hasSameCategory(validator: Validator<T>): Boolean {
        // Two validators count as the same kind when their ValidationRule categories are equal.
        return category == validator.category
    }

    val category: ValidationRule
}
