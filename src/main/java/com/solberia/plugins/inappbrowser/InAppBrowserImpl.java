package com.solberia.plugins.inappbrowser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.alertdialog.DialogCallback;
import app.alertdialog.DialogHandlerRegistry;
import app.locale.PreferenceKey;
import app.locale.PreferenceStore;

import com.solberia.hybrid.foundation.AppConfig;
import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import org.apache.cordova.PluginManager;

import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBrowserImpl {
	private Context context;
    Bridge bridge;
	public WebView webView;
	Dialog dialog = null;
	LinearLayout layout = null;
	private BrowserController controller;
	private PopupWindowHandler childWindowHandler;
	private BrowserEventListener listener;
    private ValueCallback<Uri[]> fileCallback;

    private String url;
	private String target;
	private JSObject options;


    private void sendModalDismiss(JSObject options, String action) {
		if (options != null) {
			JSONObject modalOptions = options.getJSObject("modalOptions");
			if (modalOptions != null) {
				JSObject eventData = new JSObject();
				eventData.put("action", action);
				eventData.put("dismissModalOnCancel",
						modalOptions.optBoolean("dismissModalOnCancel", false));
				this.sendEvent(7, "", 200, action, eventData);
			}
		}
	}

	private String showDisclaimerThenOpen(PluginCall call, String url, String target,
			JSObject options, Context context, Bridge bridge) {
		return DialogHandlerRegistry.INSTANCE.register(new DialogCallback() {
			@Override
			public void onConfirm() {
				InAppBrowserImpl.this.openPage(call, url, target, options, context, bridge);
			}

			@Override
			public void onDismiss() {
				InAppBrowserImpl.this.onDialogDismiss(call, options);
			}
		});
	}

	private void openViaIntent(PluginCall call, String url, String target,
			JSObject options, Context context, Bridge bridge) {
		String dialogKey = this.showDisclaimerThenOpen(call, url, target, options, context, bridge);
		Intent intent = InAppBrowserIntentFactory.INSTANCE
				.buildBrowserIntent(context, dialogKey, url, target, options);
		if (call == null) {
			this.savePendingParams(url, target, options, context);
		}
		this.startIntent(intent, context, call);
	}

	private void savePendingParams(String url, String target,
			JSObject options, Context context) {
		this.url = url;
		this.target = target;
		this.options = options;
		this.context = context;
	}

	private void showInDialog(Bridge bridge, WebView webView,
			JSObject options) {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout parentLayout = this.controller.createLayout(bridge,
				options, webView, false, this.layout, this.dialog);
		this.layout.addView(parentLayout);
		RelativeLayout resourceView = new RelativeLayout(bridge.getActivity());
		resourceView.addView(webView, layoutParams);
		this.layout.addView(resourceView);
		this.dialog.setContentView(this.layout, layoutParams);
		this.dialog.show();
	}

	private void clearPendingParams() {
		this.url = null;
		this.target = null;
		this.options = null;
		this.context = null;
	}

	private LaunchParams parseLaunchParams(Intent intent) {
		String url = intent.getStringExtra("original_url");
		String target = intent.getStringExtra("original_target");
		String optionsJson = intent.getStringExtra("original_options");
		JSObject options = null;
		if (optionsJson != null) {
			try {
				options = JSObject.fromJSONObject(new JSONObject(optionsJson));
			} catch (Exception e) {
				// ignore invalid JSON; treat as no options
			}
		}
		return new LaunchParams(url, target, options);
	}

	private void openPage(PluginCall call, String url, String target,
			JSObject options, Context context, Bridge bridge) {
		if (call != null) {
			this.openAndResolve(call, url, target, options, bridge);
		} else {
			this.openInContext(url, target, options, bridge, context);
		}

	}

	private void openAndResolve(PluginCall call, String url, String target,
			JSObject options, Bridge bridge) {
		this.sendModalDismiss(options, "dismissModal");
		String finalUrl = this.navigate(url, target, options, bridge, call,
				bridge.getContext());
		JSObject returnValue = new JSObject();
		returnValue.put("value", finalUrl);
		call.resolve(returnValue);
	}

	private void cancelDisclaimer(PluginCall call, JSObject options) {
		this.sendModalDismiss(options, "dismissModalOnCancel");
		JSObject cancelData = new JSObject();
		cancelData.put("action", "cancelled");
		cancelData.put("reason", "spanish_disclaimer_declined");
		call.resolve(cancelData);
	}

	private void handleLaunchFailure(Intent intent, PluginCall call) {
		if (call == null && this.url != null) {
			this.navigate(this.url, this.target, this.options, this.bridge,
					null, this.context);
			this.clearPendingParams();
		} else if (call != null) {
			LaunchParams params = this.parseLaunchParams(intent);
			if (params.hasUrl()) {
				String finalUrl = this.navigate(params.url, params.target, params.options,
						this.bridge, call, this.bridge.getContext());
				JSObject returnValue = new JSObject();
				returnValue.put("value", finalUrl);
				call.resolve(returnValue);
			} else {
				call.reject("Failed to launch alert and missing required parameters");
			}
		}

	}

	private void openInContext(String url, String target,
			JSObject options, Bridge bridge, Context context) {
		this.navigate(url, target, options, bridge, null, context);
		this.clearPendingParams();
	}

	private boolean isSpanishLocale() {
		try {
			String lang = PreferenceStore.Companion.getPreference(PreferenceKey.LANGUAGE);
			return lang != null
					&& lang.toLowerCase().startsWith("es");
		} catch (Exception e) {
			return false;
		}
	}

	private void startIntent(Intent intent, Context context, PluginCall call) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			this.handleLaunchFailure(intent, call);
		}

	}

	private String navigate(final String url,
                            final String target, final JSObject opts, final Bridge bridge,
                            final PluginCall call, final Context context) {
		bridge.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if ("_self".equals(target)) {
					Boolean shouldOverrideLoad = null;
					if (url.startsWith("javascript:")) {
						shouldOverrideLoad = true;
					}
					if (shouldOverrideLoad == null && InAppBrowserImpl.this.childWindowHandler != null) {
						// Ask the plugin manager, looked up by reflection, whether navigation is allowed
						try {
							java.lang.reflect.Method getPluginManager = InAppBrowserImpl.this.childWindowHandler
									.getClass().getMethod("getPluginManager");
							PluginManager pluginManager = (PluginManager) getPluginManager
									.invoke(InAppBrowserImpl.this.childWindowHandler);
							java.lang.reflect.Method shouldOverrideUrlLoading = pluginManager
									.getClass().getMethod(
											"shouldAllowNavigation",
											new Class[] { String.class });
							shouldOverrideLoad = (Boolean) shouldOverrideUrlLoading
									.invoke(pluginManager, new Object[] { url });
						} catch (NoSuchMethodException e) {
						} catch (IllegalAccessException e) {
						} catch (InvocationTargetException e) {
						}
					}
					if (Boolean.TRUE.equals(shouldOverrideLoad)) {
						if (InAppBrowserImpl.this.webView != null) {
							InAppBrowserImpl.this.webView.loadUrl(url);
						}
					} else if (url.startsWith("tel:")) {
						try {
							Intent dialIntent = new Intent("android.intent.action.DIAL");
							dialIntent.setData(Uri.parse(url));
							bridge.getActivity().startActivity(dialIntent);
						} catch (ActivityNotFoundException e2) {
						}
					} else {
						InAppBrowserImpl.this.createWebView(bridge, url, opts,
								call, context);
					}
				} else if ("_system".equals(target)) {
					try {
						Intent i = new Intent("android.intent.action.VIEW",
								Uri.parse(url));
						bridge.getActivity().startActivity(i);
					} catch (ActivityNotFoundException e3) {
					}
				} else {
					InAppBrowserImpl.this.createWebView(bridge, url, opts,
							call, context);
				}

			}
		});
		return url;
	}

	public void sendEvent(int eventType, String eventName, int code,
			String message, JSObject data) {
		JSObject ev = new JSObject();
		ev.put("type", eventType);
		ev.put("url", eventName);
		ev.put("code", code);
		ev.put("message", message);
		ev.put("data", data);
		if (this.listener != null) {
			this.listener.onEvent(eventType, ev, null);
		}

	}

	public void setEventListener(BrowserEventListener listener) {
		this.listener = listener;
	}

	public void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
    }

	public boolean closeWebView() {
		this.controller.release();
		this.controller.close();
		return true;
	}

	public void executeScript(PluginCall call) {
		if (this.webView != null) {
			final String finalUrl = call.getString("code");
			bridge.getActivity().runOnUiThread(new Runnable() {
				@SuppressLint("NewApi")
				public void run() {
					InAppBrowserImpl.this.webView
							.evaluateJavascript(
									finalUrl,
									(value) -> {
										JSObject jsonEx = new JSObject();
										jsonEx.put("value", value);
										call.resolve(jsonEx);
									});
				}
			});
		} else {
			call.reject("No browser view is open");
		}

	}

	public void onDialogDismiss(PluginCall call, JSObject options) {
		if (call != null) {
			this.cancelDisclaimer(call, options);
		} else {
			this.clearPendingParams();
		}
	}

	public void evaluateScript(String finalUrl, String injectScript) {
		if (this.webView != null) {
			if (injectScript != null) {
				JSONArray jsonEx = new JSONArray();
				jsonEx.put(finalUrl);
				java.lang.String json = jsonEx.toString();
				finalUrl = String.format(injectScript,
						new Object[] { json.substring(1, json.length() - 1) });
			}

			final String finalUrl1 = finalUrl;
			this.bridge.getActivity().runOnUiThread(new Runnable() {
				@SuppressLint("NewApi")
				public void run() {
					InAppBrowserImpl.this.webView.evaluateJavascript(
							finalUrl1, (android.webkit.ValueCallback) null);
				}
			});
		}
	}

	public String openUrl(String url, String target, JSObject options, Bridge bridge, PluginCall call) {
		Context context = bridge.getContext();
		return this.openChecked(url, target, options, bridge, call, context);
	}

	public String openChecked(String url, String target, JSObject options, Bridge bridge, PluginCall call, Context context) {
		this.bridge = bridge;
		Boolean showDisclaimer = Boolean.TRUE;
		if (options != null && call != null) {
			showDisclaimer = options.getBoolean("showLanguageDisclaimer", Boolean.FALSE);
		}

		if (this.isSpanishLocale() && Boolean.TRUE.equals(showDisclaimer)) {
			this.openViaIntent(call, url, target, options, context, bridge);
			return null;
		} else {
			return this.navigate(url, target, options, bridge, call, context);
		}
	}

	public void createWebView(final Bridge bridge,
			final String finalUrl, final JSObject options, PluginCall call,
			Context context) {
		this.dialog = new Dialog(context, android.R.style.Theme_Light);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.layout = new LinearLayout(bridge.getActivity());
		this.layout.setOrientation(LinearLayout.VERTICAL);
        // Prefer the supplied context and fall back to the activity.
		Context webViewContext = context != null ? context : bridge.getActivity();
		WebViewTouchListener.attachTouchLogger(this.webView = new WebView(webViewContext));
		android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(
				InAppBrowserImpl.this.webView, true);
		android.webkit.WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(true);
		settings.setPluginState(android.webkit.WebSettings.PluginState.ON);
		settings.setSupportMultipleWindows(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		this.controller = new BrowserController(bridge, this.webView, this.dialog, this.layout, options);
		this.controller.attach(this);
		settings.setBuiltInZoomControls(true);
		settings.setUserAgentString(AppConfig.AppConfigCompanion.buildUserAgent());
		settings.setMediaPlaybackRequiresUserGesture(this.controller.requiresUserGesture());

		class MyJavaScriptInterface {
			@JavascriptInterface
			public void postMessage(String data) {
                try {
                    InAppBrowserImpl.this.sendEvent(5, "", 200, "success", new JSObject(data));
                } catch (JSONException e) {
                    // Ignore payloads that are not valid JSON.
                }
            }
        }

        this.webView.addJavascriptInterface(new MyJavaScriptInterface(),
                "cordova_iab");
		settings.setUseWideViewPort(this.controller.isUseWideViewPort());
        this.showInDialog(bridge, this.webView, options);
		this.webView.onResume();
		this.webView.resumeTimers();
		this.controller.start();
        this.webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype, long contentLength) {
                try {
                    String[] params = new String[2];
                    params[0] = url;
                    String path = URLDecoder.decode(String.valueOf(Uri.parse(url).buildUpon().clearQuery().build()), "UTF-8");
                    params[1] = path.substring(path.lastIndexOf(47) + 1);
                    PdfDownloadTask downloadTask = new PdfDownloadTask();
                    downloadTask.setBridge(bridge);
                    downloadTask.setCallback(controller);
                    downloadTask.execute(params);
                } catch (Exception e) {
                    // Ignore error
                }
            }
        });

        this.webView
				.setWebChromeClient(new WebChromeClient() {
					@Override
					public boolean onCreateWindow(WebView view,
							boolean isDialog, boolean isUserGesture,
							Message resultMsg) {
						String.valueOf(resultMsg);
						InAppBrowserImpl.this.childWindowHandler = new PopupWindowHandler(bridge);
						return InAppBrowserImpl.this.childWindowHandler.createPopupWindow(options, view, resultMsg);
					}

                    @Override
                    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                        if (fileCallback != null) {
                            fileCallback.onReceiveValue(null);
                        }
                        fileCallback = filePathCallback;
                        listener.onEvent(6, null, call);
                        return true;
                    }
                });

        WebViewClient webViewClient = new MainWebViewClientFactory()
				.create(this.controller, bridge, this);
		this.webView.setWebViewClient(webViewClient);
		this.webView.loadUrl(finalUrl);
	}

    interface BrowserEventListener {
        void onEvent(int type, JSObject data, PluginCall call);
    }

    private static class LaunchParams {
        final String url;
        final String target;
        final JSObject options;

        LaunchParams(String url, String target, JSObject options) {
            this.url = url;
            this.target = target == null ? "_blank" : target;
            this.options = options;
        }

        boolean hasUrl() {
            return this.url != null && !this.url.isEmpty();
        }
    }
}
