/*
 * Base for the SDK's screens that closes any of them when the "CancelSdkUi" event is sent through
 * EventHandler. The receiver is registered in onCreate and unregistered in onDestroy, so it is
 * attached only while the activity exists.
 */
package com.qualevik.fido.client.sdk.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qualevik.sdk.authenticator.util.EventHandler;
import com.qualevik.sdk.authenticator.util.EventReceiver;

@Deprecated
public abstract class BaseUIActivity extends AppCompatActivity {

	public static final String EVENT_CANCEL_SDK_UI = "CancelSdkUi";
	private final EventReceiver receiver = new EventReceiver() {
		@Override
		public void onEventReceived (String event, Bundle bundle) {
			if (event.equals(EVENT_CANCEL_SDK_UI)) BaseUIActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventHandler.getInstance(this).register(receiver);
	}

	@Override
	protected void onDestroy() {
		EventHandler.getInstance(this).unregister(receiver);
		super.onDestroy();
	}
}
