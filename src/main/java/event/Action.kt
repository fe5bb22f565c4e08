package event

/**
 * An action: the data-free ones (Empty, Idle) and the request ones (RequestAction, RetryRequestAction).
 */
interface Action
