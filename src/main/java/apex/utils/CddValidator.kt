/*
 * Describes one field's validation rule as parsed by Gson: field name, regex, required flag,
 * length bounds and allowed values. The getters expose these values, and the defaults are an empty
 * string, false, 0 and an empty list.
 */
package apex.utils

import com.google.gson.annotations.SerializedName

internal class CddValidator (
    @SerializedName("fieldName")
    private val fieldName: String = "",

    @SerializedName("fieldRegex")
    private val fieldRegex: String = "",

    @SerializedName("isRequired")
    private val required: Boolean = false,

    @SerializedName("maxLength")
    private val maxLength: Int = 0,

    @SerializedName("minLength")
    private val minLength: Int = 0,

    @SerializedName("validValues")
    private val validValues: List<String> = emptyList()
){
    fun getFieldName(): String = fieldName
    fun getMaxLength(): Int = maxLength
    fun getMinLength(): Int = minLength
    fun isRequired(): Boolean = required
    fun getValidValues(): List<String> = validValues
    fun getFieldRegex(): String = fieldRegex
    /**
     * Two validators are equal when their classes match and their valid-value lists are equal.
     * Name, regex, required flag and lengths are not compared, so rules that differ only in those
     * collapse together in sets or map keys.
     */
    override fun equals(other: Any?): Boolean {

        if(this === other){
            return true
        }

        if(javaClass != other?.javaClass){
            return false
        }

        other as CddValidator

        if(validValues != other.validValues){
            return false
        }

        return true

    }

    /**
     * Hashes only the valid-value list, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return validValues.hashCode()
    }

    override fun toString(): String {
        return "CddValidator(fieldName=$fieldName, fieldRegex=$fieldRegex, " +
                "isRequired=$required, maxLength=$maxLength, " +
                "minLength=$minLength, validValues=$validValues)"
    }

}
