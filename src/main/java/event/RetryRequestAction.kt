/*
 * Action wrapping an Apollo request; same shape as RequestAction but a separate type.
 */
package event

import com.apollographql.apollo.api.ApolloRequest
import com.apollographql.apollo.api.Operation

class RetryRequestAction<D: Operation.Data>(
  val request: ApolloRequest<D>
): Action
