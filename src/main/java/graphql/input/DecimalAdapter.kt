package graphql.input

import app.operation.s

public class DecimalAdapter {
  companion object {
    /**
     * The class name is a string here too, unchecked at compile time.
     */
    val type: s = s("Decimal", "com.apollographql.adapter.core.BigDecimal")

  }
}
