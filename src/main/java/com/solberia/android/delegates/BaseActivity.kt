/*
 * An activity base class that forwards framework callbacks to lifecycle delegates. The delegate
 * list is built once per instance from factories looked up through FeatureRegistry, followed by
 * the delegates passed to the constructor. Most callbacks run the superclass behavior first, then
 * call every delegate in list order. Each delegate call, and each whole method, is wrapped in
 * runCatching, so failures go to DelegatesErrorHandler instead of propagating. Menu callbacks
 * combine the delegates' Boolean answers with the superclass result, and attachBaseContext passes
 * the context through the delegates one after another.
 */
package com.solberia.android.delegates

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.enableEdgeToEdge as enableActivityEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.android.AndroidDelegatesComponent
import app.android.AndroidLifecycleCallbacks
import app.android.DelegatesErrorHandler
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf

open class BaseActivity(
    activityDelegates: List<AndroidLifecycleCallbacks> = emptyList(),
) : AppCompatActivity() {

    // Delegates created from the registered component's factories, followed by the given ones
    private val delegates: List<AndroidLifecycleCallbacks> = (runCatching {
        // If the component lookup or its config throws, no default factories are used. Each
        // factory is then invoked on its own, so a failing one is reported and skipped. The list
        // is built while the object is constructed, before the framework calls attachBaseContext,
        // and every delegate is also registered as a lifecycle observer.
        val cfg = FeatureRegistry.get<AndroidDelegatesComponent>(
            AndroidDelegatesComponent::class.java.nameOf()
        ).config

        val defaults = cfg.defaultActivityDelegates

        defaults
    }.getOrElse {
        emptyList()
    }.mapNotNull { factory ->
        runCatching { factory() }
            .onFailure(DelegatesErrorHandler)
            .getOrNull()
    } + activityDelegates).also { list ->
        list.forEach { delegate ->
            runCatching { lifecycle.addObserver(delegate) }
                .onFailure(DelegatesErrorHandler)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, and delegates run only after it. If the
        // superclass throws, the outer runCatching reports the error and no delegate is called.
        runCatching {
            enableEdgeToEdge()
            super.onCreate(savedInstanceState)
            delegates.forEach { delegate ->
                runCatching { delegate.onCreate(this, savedInstanceState) }
                    .onFailure(DelegatesErrorHandler)
            }
        }.onFailure(DelegatesErrorHandler)
    }

    /**
     * Only the superclass receives persistentState; delegates get the same call as in the
     * single-argument onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        runCatching {
            enableEdgeToEdge()
            super.onCreate(savedInstanceState, persistentState)
            delegates.forEach { delegate ->
                runCatching { delegate.onCreate(this, savedInstanceState) }
                    .onFailure(DelegatesErrorHandler)
            }
        }.onFailure(DelegatesErrorHandler)
    }

    private fun enableEdgeToEdge() {
        // The check compares against API level 35; on lower levels this method changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableActivityEdgeToEdge()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        runCatching {
            // Each delegate receives the context returned by the previous one. With delegates A
            // then B, super gets B's result computed from A's result. If A throws, B receives
            // newBase unchanged.
            var ctx = delegates.fold(newBase) { c, delegate ->
                runCatching { delegate.attachBaseContext(this@BaseActivity, c) }
                    .onFailure(DelegatesErrorHandler)
                    .getOrDefault(c)
            }
            super.attachBaseContext(ctx)
        }.onFailure(DelegatesErrorHandler)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        runCatching {
            super.onActivityResult(requestCode, resultCode, data)
            delegates.forEach { delegate ->
                runCatching {
                    delegate.onActivityResult(this@BaseActivity, requestCode, resultCode, data)
                }.onFailure(DelegatesErrorHandler)
            }
        }.onFailure(DelegatesErrorHandler)
    }

    override fun onAttachFragment(fragment: Fragment) {
        runCatching {
            super.onAttachFragment(fragment)
            delegates.forEach { delegate ->
                runCatching { delegate.onAttachFragment(this@BaseActivity, fragment) }
                    .onFailure(DelegatesErrorHandler)
            }
        }.onFailure(DelegatesErrorHandler)
    }

    override fun onBackPressed() {
        runCatching {
            super.onBackPressed()
            delegates.forEach { delegate ->
                runCatching { delegate.onBackPressed(this@BaseActivity) }
                    .onFailure(DelegatesErrorHandler)
            }
        }.onFailure(DelegatesErrorHandler)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return runCatching {
            val result = super.onCreateOptionsMenu(menu)
            // Every delegate is asked, even after one returns true, and a delegate that throws
            // gives no answer. For example, super false with answers [false, true] returns true.
            val handled = delegates.mapNotNull { delegate ->
                runCatching { delegate.onCreateOptionsMenu(this@BaseActivity, menu) }
                    .onFailure(DelegatesErrorHandler)
                    .getOrNull()
            }
            handled.any { it } || result
        }.getOrElse {
            // A failure outside the per-delegate handling, such as in the superclass call, is
            // reported and yields false.
            DelegatesErrorHandler(it)
            false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The fold starts from the superclass result and uses ||, so once acc is true later
        // delegates are not called. If super returns false and A returns true, B never sees the
        // item. A throwing delegate leaves acc unchanged.
        return runCatching {
            (delegates.fold(super.onOptionsItemSelected(item)) { acc, delegate ->
                runCatching { acc || delegate.onOptionsItemSelected(this@BaseActivity, item) }
                    .onFailure(DelegatesErrorHandler)
                    .getOrDefault(acc)
            })
        }.getOrElse {
            DelegatesErrorHandler(it)
            false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return runCatching {
            val result = super.onPrepareOptionsMenu(menu)
            // This uses the same combining rule as onCreateOptionsMenu: the result is true if the
            // superclass or any delegate answers true.
            val handled = delegates.mapNotNull { delegate ->
                runCatching { delegate.onPrepareOptionsMenu(this@BaseActivity, menu) }
                    .onFailure(DelegatesErrorHandler)
                    .getOrNull()
            }
            handled.any { it } || result
        }.getOrElse {
            DelegatesErrorHandler(it)
            false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        runCatching {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            delegates.forEach { delegate ->
                runCatching {
                    // Delegates receive the same permissions and grantResults arrays that the
                    // superclass received.
                    delegate.onRequestPermissionsResult(
                        this@BaseActivity,
                        requestCode,
                        permissions,
                        grantResults
                    )
                }.onFailure(DelegatesErrorHandler)
            }
        }.onFailure(DelegatesErrorHandler)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        runCatching {
            super.onRestoreInstanceState(savedInstanceState)
            delegates.forEach { delegate ->
                runCatching { delegate.onRestoreInstanceState(this@BaseActivity, savedInstanceState) }
                    .onFailure(DelegatesErrorHandler)
            }
        }.onFailure(DelegatesErrorHandler)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        runCatching {
            // Delegates write into the same outState after the superclass has saved into it, so
            // their keys share one Bundle.
            super.onSaveInstanceState(outState)
            delegates.forEach { delegate ->
                runCatching { delegate.onSaveInstanceState(this@BaseActivity, outState) }
                    .onFailure(DelegatesErrorHandler)
            }
        }.onFailure(DelegatesErrorHandler)
    }

    override fun onUserInteraction() {
        runCatching {
            super.onUserInteraction()
            // This runs on every user interaction with the activity, so delegate work here repeats
            // often.
            delegates.forEach { delegate ->
                runCatching { delegate.onUserInteraction(this@BaseActivity) }
                    .onFailure(DelegatesErrorHandler)
            }
        }.onFailure(DelegatesErrorHandler)
    }
}
