package validation

/**
 *
 * # Validadores de lista
 *
 * Cria um validador que verifica se a lista não está vazia.
 */
object ListValidators {

    /**
     * Only emptiness is checked, so a list holding empty or blank strings still passes.
     */
    fun notEmptyValidator(errorMessage: String): (List<String>) -> ValidationResult {
        return { input ->
            if (input.isNotEmpty()) {
                ValidationResult(true)
            } else {
                ValidationResult(false, errorMessage)
            }
        }
    }

}
