package analytics2

import Xj.f_2

/**
 * The Any bound on S rules out nullable type arguments for the state.
 */
interface Store<S: Any> {
    val flow: f_2<S>
}
