/*
 * Reports whether any detail carries code "5000"; an empty list gives false.
 */
package app.status2

fun List<StatusDetail>.containsCode5000(): Boolean {
    for (item in this) {
        if (item.code == "5000") {
            return true
        }
    }
    return false
}
