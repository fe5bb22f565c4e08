package app.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner as t_2

/**
 * Every callback has a default body, so implementers override only what they need.
 */
interface AndroidLifecycleCallbacks : DefaultLifecycleObserver {
    fun onCreate(owner: t_2, savedInstanceState: Bundle?) {}
    override fun onStart(owner: t_2) {}
    /**
     * By default newBase is passed through unchanged, including null.
     */
    fun attachBaseContext(owner: t_2, newBase: Context?): Context? = newBase
    /**
     * Menu and item callbacks return false unless overridden.
     */
    fun onCreateOptionsMenu(owner: t_2, menu: Menu): Boolean = false
    fun onSaveInstanceState(owner: t_2, outState: Bundle?) {}
    fun onPostCreate(owner: t_2, outState: Bundle) {}
    fun onAttachFragment(owner: t_2, fragment: Fragment) {}
    override fun onDestroy(owner: t_2) {}
    fun onRequestPermissionsResult(owner: t_2, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
    fun onPrepareOptionsMenu(owner: t_2, menu: Menu): Boolean = false
    fun onOptionsItemSelected(owner: t_2, item: MenuItem): Boolean = false
    fun onActivityResult(owner: t_2, requestCode: Int, resultCode: Int, data: Intent?) {}
    fun onBackPressed(owner: t_2) {}
    fun onRestoreInstanceState(owner: t_2, savedInstanceState: Bundle) {}
    fun onUserInteraction(owner: t_2) {}
}
