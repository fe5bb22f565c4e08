package validation

/**
 *
 * # Validadores de Long
 *
 * ### Descrição:
 * Contém validadores para valores do tipo Long, como não nulo.
 */
object LongValidators {

    /**
     * Cria um validador que verifica se o valor não é nulo.
     * @param errorMessage Mensagem de erro para ser exibida em caso de falha.
     * @return Função validadora que retorna [ValidationResult].
     */
    fun notNullValidator(errorMessage: String): (Long?) -> ValidationResult {
        // Only null fails. Any Long passes, including zero and negative values. errorMessage is
        // captured once, when the validator is built.
        return { input ->
            if (input != null) {
                ValidationResult(true)
            } else {
                ValidationResult(false, errorMessage)
            }
        }
    }


}
