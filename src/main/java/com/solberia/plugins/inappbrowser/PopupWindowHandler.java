package com.solberia.plugins.inappbrowser;

import android.app.Dialog;
import android.net.Uri;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solberia.hybrid.foundation.AppConfig;
import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;

import java.net.URLDecoder;

public class PopupWindowHandler {
    private BrowserController controller;
    Bridge bridge;
    boolean fullscreen = true;
    boolean useWideViewPort = true;

    public PopupWindowHandler(Bridge bridge) {
        this.bridge = bridge;
    }

    private void showPopupDialog(Bridge bridge, final WebView webView, JSObject options, Dialog dialog, LinearLayout layout) {
        LinearLayout parentLayout = this.controller.createLayout(bridge, options, webView, true, layout, dialog);
        layout.addView(parentLayout);
        RelativeLayout resourceView = new RelativeLayout(webView.getContext());
        resourceView.addView(webView);
        layout.addView(resourceView);
        dialog.setContentView(layout);
        dialog.show();
    }

    public boolean createPopupWindow(final JSObject options,
            final WebView webView, Message resultMsg) {
        final WebView child = new WebView(webView.getContext());
        this.bridge.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(webView.getContext(),
                        android.R.style.Theme_NoTitleBar);
                dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (PopupWindowHandler.this.fullscreen) {
                    dialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                dialog.setCancelable(true);
                final LinearLayout layout = new LinearLayout(
                        webView.getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                child.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                WebViewTouchListener.attachTouchLogger(child);
                child.getSettings().setJavaScriptEnabled(true);
                child.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                        true);
                child.getSettings().setSupportZoom(true);
                child.getSettings().setBuiltInZoomControls(true);
                child.getSettings().setPluginState(
                        android.webkit.WebSettings.PluginState.ON);
                child.getSettings().setSupportMultipleWindows(true);
                child.getSettings().setLoadWithOverviewMode(true);
                child.getSettings().setUseWideViewPort(
                        PopupWindowHandler.this.useWideViewPort);
                child.getSettings().setDomStorageEnabled(true);
                child.getSettings().setUserAgentString(
                        AppConfig.AppConfigCompanion.buildUserAgent());
                child.getSettings().setMixedContentMode(
                        android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);

                child.setDownloadListener(new DownloadListener() {
                    public void onDownloadStart(String url, String userAgent,
                            String contentDisposition, String mimetype,
                            long contentLength) {
                        try {
                            String[] params = new String[2];
                            params[0] = url;
                            String path = URLDecoder.decode(String.valueOf(Uri.parse(url).buildUpon().clearQuery().build()), "UTF-8");
                            params[1] = path.substring(path.lastIndexOf(47) + 1);
                            PopupWindowHandler.this.controller.close();
                            PdfDownloadTask downloadTask = new PdfDownloadTask();
                            downloadTask.setBridge(PopupWindowHandler.this.bridge);
                            downloadTask.setCallback(PopupWindowHandler.this.controller);
                            downloadTask.execute(params);
                        } catch (Exception e) {
                            // Ignore error
                        }
                    }
                });
                PopupWindowHandler.this.controller = new BrowserController(
                        PopupWindowHandler.this.bridge, child, dialog, layout, options);
                PopupWindowHandler.this.controller.start();
                child.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onCreateWindow(WebView view,
                            boolean isDialog, boolean isUserGesture,
                            Message resultMsg) {
                        return PopupWindowHandler.this.createPopupWindow(
                                options, view, resultMsg);
                    }
                });
                PopupWindowHandler.this.showPopupDialog(
                        PopupWindowHandler.this.bridge, child, options, dialog, layout);
                WebViewClient client = new WebViewClientFactory().createWebViewClient(PopupWindowHandler.this.controller);
                child.setWebViewClient(client);
                child.loadUrl(webView.getUrl());
            }
        });
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(child);
        resultMsg.sendToTarget();
        return true;
    }
}
