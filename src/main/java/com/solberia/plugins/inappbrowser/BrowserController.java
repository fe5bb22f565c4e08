package com.solberia.plugins.inappbrowser;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;

import java.io.File;

import app.share.IntentUtils;
import mime.MimeType;

/**
 * Drives one browser dialog: its toolbar (title and close button), its web view settings from the
 * open options, the page events it reports, closing, and files the page downloads.
 */
class BrowserController implements PdfDownloadTask.Callback {
    static final int CLOSE_BUTTON_ID = 1;
    static final int TITLE_ID = 2;
    private static final String DEFAULT_CLOSE_IMAGE = "iab_close";

    private final Bridge bridge;
    private final WebView webView;
    private final Dialog dialog;
    private final LinearLayout layout;
    private final JSObject options;
    private InAppBrowserImpl browser;
    private TextView title;

    BrowserController(Bridge bridge, WebView webView, Dialog dialog, LinearLayout layout, JSObject options) {
        this.bridge = bridge;
        this.webView = webView;
        this.dialog = dialog;
        this.layout = layout;
        this.options = options == null ? new JSObject() : options;
    }

    /** The browser whose events this dialog reports (popups report none). */
    void attach(InAppBrowserImpl browser) {
        this.browser = browser;
    }

    /**
     * The toolbar: the page title and a close button (image and colour from closeButtonImage and
     * closeButtonColor), on toolbarColor. With toolbar false it is left empty.
     */
    LinearLayout createLayout(Bridge bridge, JSObject options, WebView webView, boolean isPopup,
                              LinearLayout layout, Dialog dialog) {
        LinearLayout bar = new LinearLayout(bridge.getActivity());
        bar.setOrientation(LinearLayout.VERTICAL);
        if (!this.options.getBoolean("toolbar", true)) {
            return bar;
        }
        RelativeLayout toolbar = new RelativeLayout(bridge.getActivity());
        toolbar.setBackgroundColor(Color.parseColor(this.options.getString("toolbarColor", "#FFFFFF")));
        int height = (int) (56 * bridge.getActivity().getResources().getDisplayMetrics().density);
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        ImageButton close = new ToolbarButtonFactory().createToolbarButton(bridge,
                this.options.getString("closeButtonImage", ""), this.options.getString("closeButtonColor", ""),
                DEFAULT_CLOSE_IMAGE, "Close", RelativeLayout.ALIGN_PARENT_LEFT, CLOSE_BUTTON_ID, null);
        close.setOnClickListener(v -> {
            release();
            close();
        });
        toolbar.addView(close);

        title = new TextView(bridge.getActivity());
        title.setId(TITLE_ID);
        title.setSingleLine(true);
        title.setTextColor(Color.BLACK);
        title.setText(this.options.getString("title", ""));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        toolbar.addView(title, titleParams);

        bar.addView(toolbar);
        return bar;
    }

    boolean requiresUserGesture() {
        return options.getBoolean("mediaPlaybackRequiresUserAction", false);
    }

    boolean isUseWideViewPort() {
        return options.getBoolean("useWideViewPort", true);
    }

    /** Back goes back in the page history, else closes; closing by any way reports exit. */
    void start() {
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                release();
                close();
            }
            return true;
        });
        dialog.setOnDismissListener(d -> {
            if (browser != null) {
                browser.sendEvent(4, webView.getUrl() == null ? "" : webView.getUrl(), 200, "exit", null);
            }
        });
    }

    /** Stops the page (on the UI thread, where web views live). */
    void release() {
        bridge.getActivity().runOnUiThread(() -> {
            webView.stopLoading();
            webView.setOnTouchListener(null);
        });
    }

    /** Dismisses the dialog on the UI thread. */
    void close() {
        bridge.getActivity().runOnUiThread(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    void onPageStarted(String url) {
        if (browser != null) {
            browser.sendEvent(1, url, 200, "loadstart", null);
        }
    }

    void onPageFinished(WebView view, String url) {
        if (title != null && !options.has("title") && view.getTitle() != null) {
            title.setText(view.getTitle());
        }
        if (browser != null) {
            browser.sendEvent(2, url, 200, "loadstop", null);
        }
    }

    void onPageError(String url, int code, String message) {
        if (browser != null) {
            browser.sendEvent(3, url, code, message, null);
        }
    }

    /** A downloaded file is opened in an app that views it. */
    @Override
    public void onDownloaded(File file) {
        IntentUtils.INSTANCE.openFile(bridge.getContext(), Uri.fromFile(file).toString(), MimeType.PDF.getValue());
    }

    @Override
    public void onDownloadFailed(Exception error) {
        onPageError(webView.getUrl(), 500, "download failed: " + error.getMessage());
    }
}
