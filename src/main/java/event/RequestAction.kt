package event

import app.operation.Operation
import app.operation.Request

/**
 * Carries a request whose operation data type is bounded by D.
 */
class RequestAction<D: Operation.Data>(
  val request: Request<D>
): Action
