package com.solberia.document.upload.ui

/**
 * RuleEngine is responsible for managing and evaluating a set of validation rules
 * against input data of type [InputType]. It sorts the rules based on their category
 * and allows adding new rules as needed.
 */
class RuleEngine<InputType> (
        private var rules: MutableList<Validator<InputType>> = mutableListOf(),
    ) {

    // Internal message state, cleared on validation success
    private var lastMessage: String = ""

    // Sort rules initially by category
    init {
        sortRules()
    }

    /**
     * Adds new validation rules to the engine.
     *
     * If a rule with the same category already exists, it will be replaced.
     * After adding, the rules are re-sorted.
     *
     * @param customRules List of new validation rules to be added.
     */
    fun addRules(customRules: List<Validator<InputType>>) {
        // For every rule in customRules, check if a rule with the same category already exists in the rules list.
        customRules.forEach { customRule ->
            var replaced = false
            // Every existing rule sharing the category is replaced, and the list is rebuilt for
            // each custom rule, so a later custom rule of the same category in one call overrides
            // an earlier one.
            rules = rules.map { existingRule ->
                if (customRule.hasSameCategory(existingRule)) {
                    replaced = true
                    customRule
                } else {
                    existingRule
                }
            }.toMutableList()
            // No rule of the same category existed, so append the new one
            if (!replaced) {
                // Appended at the end; the sort below moves it into category order.
                rules.add(customRule)
            }
        }

        // Sort rules after adding or replacing
        sortRules()
    }

    /**
     * Sorts the internal list of rules by category in ascending order.
     */
    private fun sortRules() {
        if (rules.size > 1) {
            // sortWith is stable, so rules with equal categories keep their insertion order.
            rules.sortWith(PriorityComparator<InputType>())
        }
    }

    /**
     * Evaluates the given input against all registered rules.
     *
     * Iterates through the rules in sorted order. If a rule fails,
     * the evaluation stops and the failed [UploadResult] is returned.
     *
     * @param input The input data to validate.
     * @return [UploadResult.Success] if all rules pass, otherwise the first [UploadResult.Failure] encountered.
     */
    fun evaluate(input: InputType): UploadResult {
        // Lower categories run first, and the first failure stops evaluation, so later rules never
        // run on input that already failed.
        for(rule in rules) {
            val result = rule.validate(input)

            if(result is UploadResult.Failure) {
                // Only the first failing rule's message is kept.
                lastMessage = result.errorMessage
                return result
            }
        }

        // All rules passed; clear last message.
        lastMessage = ""
        return UploadResult.Success
    }

    /**
     * Comparator to sort Validator instances by their category in ascending order.
     */
    internal class PriorityComparator<T> : Comparator<Validator<T>> {
        override fun compare(o: Validator<T>, o1: Validator<T>): Int {
            return compareValues(o.category, o1.category)
        }
    }
}
