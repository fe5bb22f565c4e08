/*
 * Action wrapping an Apollo request, generic over that operation's data type.
 */
package event

import com.apollographql.apollo.api.ApolloRequest
import com.apollographql.apollo.api.Operation

class RequestAction<D: Operation.Data>(
  val request: ApolloRequest<D>
): Action
