/*
 * Fragment that shows an error message chosen from the error code in its arguments. Codes 2005 and
 * 2008 map to fixed SDK strings, and code 7 maps to a permanent or a timed lock message. Any other
 * code shows the supplied message text. Arguments are expected to be set before the view is
 * created.
 */
package com.qualevik.fido.client.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qualevik.fidosdklib.SdkResources;

public class ErrorFragment extends Fragment {

	public static final String EXTRA_CODE = "extra.error.code";
	public static final String EXTRA_MESSAGE = "extra.error.message";
	public static final String EXTRA_SECONDS_UNTIL_UNLOCKED = "extra.unlock.time";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(SdkResources.layout.error_fragment, container, false);
		TextView messageView = (TextView) view.findViewById(SdkResources.id.error_message);

		int code = getArguments().getInt(EXTRA_CODE);
		String message = getArguments().getString(EXTRA_MESSAGE);
		// A missing value reads as 0, the same as an explicit 0, and selects the permanent-lock
		// message below.
		int secondsUntilUnlocked = getArguments().getInt(EXTRA_SECONDS_UNTIL_UNLOCKED);

		switch(code) {
			case 2005: // no keys
				messageView.setText(SdkResources.string.error_fragment_authenticator_no_keys);
				break;
			case 2008: // authenticator initialisation failure
				messageView.setText(SdkResources.string.error_fragment_ados_authenticator_init_failure);
				break;
			case 7: // authenticator locked
				if (secondsUntilUnlocked == 0) {
					messageView.setText(SdkResources.string.error_fragment_authenticator_locked_perm);
				} else {
					// The seconds value is formatted into the temporary-lock string, so 30 gives
					// that string with 30 filled in.
					messageView.setText(getContext().getString(SdkResources.string.error_fragment_authenticator_locked_temp, secondsUntilUnlocked));
				}
				break;
			default:
				messageView.setText(message);
				break;
		}
		return view;
	}
}
