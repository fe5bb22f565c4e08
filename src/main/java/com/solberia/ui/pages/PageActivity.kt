/*
 * Activity that calls attachComposeContainer on itself only after the base class onCreate has run.
 */
package com.solberia.ui.pages

import android.os.Bundle
import com.solberia.android.delegates.BaseActivity
import com.solberia.design.compose.attachComposeContainer

class PageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        attachComposeContainer(this)
    }
}
