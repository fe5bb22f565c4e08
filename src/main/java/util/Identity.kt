package util

/** Returns its argument; used where a state reducer leaves the state as it is. */
fun <T> identity(value: T): T = value
