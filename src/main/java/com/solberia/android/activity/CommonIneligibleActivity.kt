/*
 * Shows the ineligible-error layout and, when the launching intent carries an "error.page.message"
 * string extra, puts that text into the secondary error message view.
 */
package com.solberia.android.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.solberia.android.delegates.BaseActivity
import com.solberia.android.utils.UtilsResources

@Deprecated("")
class CommonIneligibleActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(UtilsResources.layout.common_android_ineligible_error)
        val extras = intent.extras
        // Both checks are needed: extras may be null, and without the key the view keeps the
        // layout's own text.
        if (extras != null && intent.hasExtra("error.page.message")) {
            (findViewById<View>(UtilsResources.Ids.txtv_secondary_error_message) as TextView).text =
                extras.getString("error.page.message")
        }
    }

    companion object

}
