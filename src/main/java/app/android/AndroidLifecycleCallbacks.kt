/*
 * Gives every Activity and Fragment callback a default, so an implementation overrides only the
 * ones it needs. The defaults do nothing. Menu callbacks report the event as not handled, and the
 * context hook passes the base context through unchanged. Activity delegates come from the
 * factories in AndroidDelegatesConfig.
 */
package app.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

interface AndroidLifecycleCallbacks : DefaultLifecycleObserver {
    fun onCreate(owner: LifecycleOwner, savedInstanceState: Bundle?) {}
    override fun onStart(owner: LifecycleOwner) {}
    /**
     * Returning newBase as it is keeps the default context, so the owner's base context is left as
     * passed.
     */
    fun attachBaseContext(owner: LifecycleOwner, newBase: Context?): Context? = newBase
    /**
     * False means the delegate did not handle the menu, which leaves the decision to the owner or
     * to other delegates.
     */
    fun onCreateOptionsMenu(owner: LifecycleOwner, menu: Menu): Boolean = false
    fun onSaveInstanceState(owner: LifecycleOwner, outState: Bundle?) {}
    fun onPostCreate(owner: LifecycleOwner, outState: Bundle) {}
    fun onAttachFragment(owner: LifecycleOwner, fragment: Fragment) {}
    override fun onDestroy(owner: LifecycleOwner) {}
    fun onRequestPermissionsResult(owner: LifecycleOwner, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
    fun onPrepareOptionsMenu(owner: LifecycleOwner, menu: Menu): Boolean = false
    fun onOptionsItemSelected(owner: LifecycleOwner, item: MenuItem): Boolean = false
    fun onActivityResult(owner: LifecycleOwner, requestCode: Int, resultCode: Int, data: Intent?) {}
    fun onBackPressed(owner: LifecycleOwner) {}
    fun onRestoreInstanceState(owner: LifecycleOwner, savedInstanceState: Bundle) {}
    fun onUserInteraction(owner: LifecycleOwner) {}
}
