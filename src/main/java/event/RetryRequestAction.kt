package event

import app.operation.Operation
import app.operation.Request

/**
 * Same shape as RequestAction; a separate type lets handlers tell retries apart.
 */
class RetryRequestAction<D: Operation.Data>(
  val request: Request<D>
): Action
