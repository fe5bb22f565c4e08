/*
 * Declares loading that reports a LoadResult to a callback, optionally with a given Context and
 * Executor.
 */
package app.loading

import results.LoadResult
import callbacks.Callback
import android.content.Context
import java.util.concurrent.Executor

internal interface CallbackLoader {
    fun loadWithExecutor(context: Context, executor: Executor, callback: Callback<LoadResult>)
    fun load(callback: Callback<LoadResult>)
}
