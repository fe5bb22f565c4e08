package ralvolio

/**
 * Defines the padding density of a label-value pair.
 *
 * @property Dense Uses the dense padding.
 * @property Loose Uses the loose padding.
 */
enum class RalvoLioDensity {
    /**
     * Declaration order sets ordinal values, so Dense is 0.
     */
    Dense,
    Loose
}
