package analytics2

/**
 * A Store whose state type is fixed to ValidationRule.
 */
interface StateStore : Store<Any>
