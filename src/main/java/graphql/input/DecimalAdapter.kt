/*
 * Declares the Decimal custom scalar, mapped to the named BigDecimal class.
 */
package graphql.input

import com.apollographql.apollo.api.*

public class DecimalAdapter {
  companion object {
    val type: CustomScalarType = CustomScalarType("Decimal", "com.apollographql.adapter.core.BigDecimal")

  }
}
