package app.phone.graphql

import B5.g_2
import app.graphql.adapter.UpdateCustomerEmailInputAdapter
import customer.graphql.UpdateCustomerEmailMutation
import app.operation.r_2

internal object InputVariablesAdapter {
  fun writeInput(
    writer: g_2,
    value: UpdateCustomerEmailMutation,
    customScalarAdapters: r_2,
    withDefaultValues: Boolean,
  ) {
    // Writes only the "input" key, encoded by UpdateCustomerEmailInputAdapter.
    writer.Y0("input")
    x5.b_2.c(UpdateCustomerEmailInputAdapter, false).b(writer, customScalarAdapters, value.input)  }
}
