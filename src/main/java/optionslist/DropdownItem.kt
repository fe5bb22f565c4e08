package optionslist

/**
 * An entry of an options list section: a selectable item, or another kind of row.
 */
abstract class DropdownItem
