package app.android

/**
 * The state of the Android delegates feature; the delegates keep none of their own yet.
 */
class DelegatesState
