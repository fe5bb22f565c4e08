/*
 * Declares the DateTime custom scalar, mapped to java.time.ZonedDateTime.
 */
package graphql.input

import com.apollographql.apollo.api.*

public class DateTimeAdapter {
  companion object {
    val type: CustomScalarType = CustomScalarType("DateTime", "java.time.ZonedDateTime")

  }
}
