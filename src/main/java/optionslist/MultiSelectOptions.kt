/*
 * Bundles the multi-select flag with the select-all settings for an options list.
 */
package optionslist

@Deprecated(replaceWith = ReplaceWith("OptionsList"), message = "")
data class MultiSelectOptions(
    val multiSelect: Boolean = true,
    val selectAllOptions: SelectAllOptions = SelectAllOptions(false),
)
