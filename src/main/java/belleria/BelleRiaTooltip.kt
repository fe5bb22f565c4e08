package belleria

/**
 * The tooltip a [BelleRiaListSection] may carry; the options group does not draw it yet.
 */
class BelleRiaTooltip
