package validation

/**
 *
 * # Validadores de string
 * Contém validadores para strings como verificar se não está vazia,
 * comprimento mínimo e máximo, igualdade e se corresponde a um padrão.
 */
object StringValidators {

    /**
     * Cria um validador que verifica se uma string não é vazia.
     * @param errorMessage Mensagem de erro para ser exibida em caso de falha.
     * @return Função validadora que retorna [ValidationResult].
     */
    fun required(errorMessage: String = "This field is required."): (String) -> ValidationResult {
        // Whitespace counts as content, so "  " passes. Only a zero-length string fails.
        return { input ->
            if (input.isNotEmpty()) {
                ValidationResult(true)
            } else {
                ValidationResult(false, errorMessage)
            }
        }
    }

    /**
     * Cria um validador que verifica se uma string corresponde a um padrão
     * @param pattern O padrão a ser verificado.
     * @param errorMessage Mensagem de erro para ser exibida em caso de falha.
     * @return Função validadora que retorna [ValidationResult].
     */
    fun matchesPattern(pattern: String, errorMessage: String = "Input does not match the required pattern."): (String) -> ValidationResult {
        // A new Regex is built from pattern on each call, so an invalid pattern throws when input
        // is validated, not when the validator is created. matches needs the whole input to match,
        // not just part of it.
        return { input ->
            if (Regex(pattern).matches(input)) {
                ValidationResult(true)
            } else {
                ValidationResult(false, errorMessage)
            }
        }
    }


    /**
     * Cria um validador que verifica se uma string tem um comprimento mínimo especificado.
     * @param min Comprimento mínimo.
     * @param errorMessage Mensagem de erro para ser exibida em caso de falha.
     * @return Função validadora que retorna [ValidationResult].
     */
    fun minLength(min: Int, errorMessage: String): (String) -> ValidationResult {
        // The bound is inclusive. With min 3, "abc" passes and "ab" fails. Length counts UTF-16
        // chars.
        return { input ->
            if (input.length >= min) {
                ValidationResult(true)
            } else {
                ValidationResult(false, errorMessage)
            }
        }
    }


    /**
     * Cria um validador que verifica se uma string tem um comprimento máximo especificado.
     * @param max Comprimento máximo.
     * @param errorMessage Mensagem de erro para ser exibida em caso de falha.
     * @return Função validadora que retorna [ValidationResult].
     */
    fun maxLength(max: Int, errorMessage: String): (String) -> ValidationResult {
        // The bound is inclusive. With max 5, "hello" passes and "hello!" fails.
        return { input ->
            if (input.length <= max) {
                ValidationResult(true)
            } else {
                ValidationResult(false, errorMessage)
            }
        }
    }

    /**
     * Cria um validador que verifica se uma string é igual a um alvo.
     * @param target O valor a ser comparado.
     * @param errorMessage Mensagem de erro para ser exibida em caso de falha, com um valor padrão.
     * @return Função validadora que retorna [ValidationResult].
     */
    fun equalTo(target: String, errorMessage: String = "Input must be equal to $target."): (String) -> ValidationResult {
        // The comparison is exact and case-sensitive. The default message embeds target when
        // equalTo is called.
        return { input ->
            if (input == target) {
                ValidationResult(true)
            } else {
                ValidationResult(false, errorMessage)
            }
        }
    }


}
