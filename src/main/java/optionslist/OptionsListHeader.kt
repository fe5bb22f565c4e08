/*
 * Declares an empty class that holds no state and defines no members.
 */
package optionslist

@Deprecated("")
class OptionsListHeader
