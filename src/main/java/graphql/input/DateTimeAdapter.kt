package graphql.input

import app.operation.s

public class DateTimeAdapter {
  companion object {
    /**
     * Both names are plain strings, so a renamed class is not caught by the compiler.
     */
    val type: s = s("DateTime", "java.time.ZonedDateTime")

  }
}
