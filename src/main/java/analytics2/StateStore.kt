package analytics2

/**
 * A Store whose state type is fixed to Any.
 */
interface StateStore : Store<Any>
