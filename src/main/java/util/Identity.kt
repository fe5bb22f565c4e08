package util

/** Returns its argument unchanged: the reducer of an action that keeps the state. */
fun <T> identity(value: T): T = value
