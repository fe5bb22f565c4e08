package app.android

/**
 * The state of the delegates feature; it holds nothing beyond the config.
 */
class DelegatesState
