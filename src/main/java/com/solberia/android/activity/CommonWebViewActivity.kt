/*
 * Hosts a WebView whose client sends every navigation out of the app. URLs that match the
 * security-info filter first need a confirmation dialog; all others open at once with an
 * ACTION_VIEW intent, and page scripts can do the same through the "Android" bridge. Setup runs in
 * onCreate only when the intent has extras, so onDestroy checks whether webView was ever assigned.
 * onResume reuses the titleResId read in onCreate to report a tracking state when a
 * measurement_sec extra is present.
 */
package com.solberia.android.activity

import activitysetup.ActivitySetup
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.solberia.android.activity.base.BaseActivity
import com.solberia.android.design.AppResources
import com.solberia.android.utils.UtilsResources
import failure.Failures
import analytics.tracking.TrackerProvider
import trackingmodel.TrackingVo
import webclient.WebViewClientBase

@Deprecated("")
class CommonWebViewActivity : BaseActivity(), WebViewClientBase.Listener {

    /**
     * This is assigned only inside the extras block of onCreate, so it stays uninitialized when
     * the intent has no extras.
     */
    private lateinit var webView: WebView
    private var productionFlag: Boolean = false
    private var titleResId:Int = -1
    /**
     * Any result delivered with this request code finishes the activity, whatever its result code;
     * other codes go to the base class.
     */
    private val finishRequestCode = 2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            finishRequestCode -> {finish()}
            else -> {super.onActivityResult(requestCode, resultCode, data)}
        }
    }

    override fun onPageUrl(url: String) {

    }

    override fun onPageFinished() {

    }

    /**
     * Skips showing while the activity is finishing, so no dialog is attached to a window that is
     * going away; a null dialog is ignored.
     */
    fun showDialog(argDialog: Dialog?) {
        if (!isFinishing && argDialog != null) {
            argDialog!!.show()
        }
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onCreate(argSavedInstanceState: Bundle?) {
        super.onCreate(argSavedInstanceState)
        setContentView(UtilsResources.layout.common_android_act_webview)
        ActivitySetup.setUp(this)
        val extras = intent.extras
        extras?.let {
            // finish() only marks the activity to close, so the rest of this block still runs when
            // the type flag is missing or empty.
            if (TextUtils.isEmpty(it.getString("WEB_VIEW_TYPE_FLAG"))) {
                finish()
            }

            // titleResId stays -1 unless res_title is supplied. onResume passes it to getString
            // when measurement_sec is present and titleResId is not -1.
            if(it.containsKey("res_title")){
                titleResId = it.getInt("res_title")
            }
            if(it.containsKey("production_flag")) {
                productionFlag = it.getBoolean("production_flag")
            }

            webView = findViewById<WebView>(UtilsResources.Ids.webview)

            webView.setWebViewClient(
                UrlLoadingWebViewClient(
                    this@CommonWebViewActivity,
                    this@CommonWebViewActivity,
                    productionFlag
                )
            )
            // Exposes JavascriptBridge to page scripts under the global name Android, so a page
            // calls Android.navigateToExternal(url).
            webView.addJavascriptInterface(JavascriptBridge(), "Android")
            webView.settings.saveFormData = false
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.settings.databaseEnabled = false
            // Extras were non-null to enter this block, so this enables JavaScript, which the
            // Android bridge needs.
            webView.settings.javaScriptEnabled = intent.extras != null
            webView.settings.setGeolocationEnabled(false)

            webView.settings
            // does not return
            Failures.fail()
        }

    }

    override fun onDestroy() {
        // Without this guard, reading webView when onCreate never assigned it would throw;
        // super.onDestroy must still run in that case.
        if (!::webView.isInitialized) { super.onDestroy(); return }
        // Loading a blank page first stops the current page before its form data, history and
        // child views are cleared and the WebView is destroyed.
        webView.loadUrl("about:blank")
        webView.clearFormData()
        webView.clearHistory()
        webView.clearMatches()
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val extras = intent.extras
        extras?.let {
            // With no measurement_sec extra, nothing is reported.
            var measuredValue:String? = extras.getString("measurement_sec")
            if(measuredValue!=null) {
                val tracker = TrackerProvider.provideTracker()
                // When no res_title extra was given, titleResId is still -1 and the title sent is
                // empty.
                var titleStr:String = if (titleResId != -1) getString(titleResId) else ""
                val tcsTrackingVo: TrackingVo = TrackingVo(measuredValue, titleStr)
                tracker.trackState(tcsTrackingVo)
            }
        }
    }


    /**
     * Never lets the WebView navigate by itself. It is an inner class so it can call the
     * activity's getString, startActivity and showDialog.
     */
    private inner class UrlLoadingWebViewClient(
        private val context: Context, listener: WebViewClientBase.Listener,
        isProduction: Boolean
    ) :
        WebViewClientBase(listener, isProduction) {


        // opens the url in the browser.
        private fun openExternalUrl(s: String, activity: CommonWebViewActivity, di: DialogInterface, i: Int) {
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
            activity.startActivity(intent)
        }

        // asks for confirmation when the url contains the security info page filter, otherwise opens it in the browser.
        fun handleUrl(argUrl: String): Boolean {
            val securityInfoPage = getString(UtilsResources.string.common_android_security_web_url_filter)
            if (argUrl.contains(securityInfoPage)) {
                val activity = this@CommonWebViewActivity
                val dialogBuilder = AlertDialog.Builder(context)
                    .setMessage(getString(UtilsResources.string.common_android_security_info_page_dialog_message))
                    .setPositiveButton(
                        UtilsResources.string.common_android_ok
                    ) { di, i -> openExternalUrl(argUrl, activity, di, i) }
                    .setNegativeButton(getString(AppResources.string.cdl_cancelBtnTitle), null)
                // The dialog goes through showDialog, so nothing appears if the activity is
                // finishing; choosing cancel closes the dialog and leaves the url unopened.
                showDialog(dialogBuilder.create())
            } else {
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse(argUrl))
                startActivity(intent)
            }
            // This is always true, whichever branch ran, so the WebView never loads the url
            // itself.
            return true
        }

        // hands every requested url to handleUrl instead of loading it in the web view
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            // Because handleUrl always returns true, the || short-circuits and the base class
            // method is never reached.
            return handleUrl(url) || super.shouldOverrideUrlLoading(view, request)
        }

    }

    inner class JavascriptBridge {
        @JavascriptInterface
        fun navigateToExternal(argUrl: String) {
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(argUrl))
            startActivity(intent)
        }
    }

    companion object {
        /**
         * Maps page keys, some of them display titles with spaces, to relative html paths; a
         * lookup must match a key exactly, including case and spaces.
         */
        private var pagePaths: HashMap<String, String>
        init {
            pagePaths = HashMap()
            pagePaths["userAgreement"] = "web/html/user-agreement.html"
            pagePaths["openSourceLicenses"] = "web/html/licenses.html"
            pagePaths["termsOfUse"] = "web/html/terms-of-use.html"
            pagePaths["legalCompliance"] = "web/html/legal-compliance.html"
            pagePaths["assetAllocation"] = "web/html/asset-allocation.html"
            pagePaths["fgoAssetAllocation"] = "web/html/fgo-account-asset-allocation"
            pagePaths["performance"] = "web/html/performance.html"
            pagePaths["gainAndLoss"] = "web/html/gain-loss.html"
            pagePaths["fgoGainAndLoss"] = "web/html/fgo-account-gain-loss.html"
            pagePaths["aoPerformance"] = "web/html/ao-performance.html"
            pagePaths["etfBasicFactsHelp"] = "web/html/why-this-matters.html"
            pagePaths["pendingActivity"] = "web/html/pending-activity.html"
            pagePaths["footnote"] = "web/html/footnotes.html"
            pagePaths["quickTradeFootnote"] = "web/html/quick-trade-estimated-order-disclaimer.html"
            pagePaths["researchHelp"] = "web/html/research-help.html"
            pagePaths["sectorPerformance"] = "web/html/sectors-performance-calculation.html"
            pagePaths["tradeConfirmQuickTipFootnote"] = "web/html/trade-confirm-quick-tip-disclaimer.html"
            pagePaths["trefisAgreement"] = "web/html/trefis-agreement-content.html"
            pagePaths["eftConfirmOwnershipTerms"] = "web/html/eft-confirm-ownership-terms.html"
            pagePaths["Information about your net worth"] = "web/html/networth-disclosure.html"
            pagePaths["About your accounts"] = "web/html/spending_about_your_account.html"
            pagePaths["About your spending"] = "web/html/spending_about_your_spending.html"
            pagePaths["Important information"] = "web/html/spending_important_information.html"
            pagePaths["Learn about penalty-free withdrawals"] = "web/html/learn-about-penalty-free-withdrawals.html"
        }
    }

}
