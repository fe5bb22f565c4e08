/*
 * Lists the data centers, each constant carrying its short code in value.
 */
package sdkstate

enum class DataCenter(
    val value: String,
) {

    DATA_CENTER_1("dc1"),
    DATA_CENTER_2("dc2"),
    DATA_CENTER_3("dc3"),
    DATA_CENTER_4("dc4"),
    DATA_CENTER_5("dc5"),
    DATA_CENTER_6("dc6"),
    DATA_CENTER_100("dc100"),
}
