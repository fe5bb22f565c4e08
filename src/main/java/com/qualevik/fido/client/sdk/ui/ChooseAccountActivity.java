/*
 * Lets the user pick one account from a list passed in as JSON and returns the pick as JSON. The
 * caller supplies an AccountInfo[] under EXTRA_USER_ACCOUNT_INFOS. A tapped row is serialised back
 * under EXTRA_CHOSEN_USER_ACCOUNT, while the cancel button finishes with RESULT_OK and no extra.
 */
package com.qualevik.fido.client.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fidosdklib.SdkResources;
import com.google.gson.Gson;

@Deprecated
public class ChooseAccountActivity extends BaseUIActivity {

	public static final String EXTRA_CHOSEN_USER_ACCOUNT = "chosenUserAccount";
	public static final String EXTRA_USER_ACCOUNT_INFOS = "userAccountInfos";

	private AccountInfo[] accountInfos;
	private Gson gson = new Gson();

	/**
	 * Cancel is signalled by the missing extra, not by the result code, so callers must check for
	 * the extra rather than for RESULT_CANCELED.
	 */
	private void returnEmptyResult() {
		Intent i = new Intent();
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	@Override
	public void onBackPressed() {
		//do nothing so that we don't exit the activity on a "back" button press
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SdkResources.layout.activity_choose_account);
		// With back presses ignored and outside touches not closing it, the screen can only be
		// left through the list, the cancel button or the SDK cancel event.
		setFinishOnTouchOutside(false);

		Bundle data = getIntent().getExtras();
		String json = data.getString(ChooseAccountActivity.EXTRA_USER_ACCOUNT_INFOS);
		accountInfos = gson.fromJson(json,AccountInfo[].class);
		ListView lv = (ListView) findViewById(SdkResources.id.list_view_user_accounts);
		AccountInfoAdapter adapter = new AccountInfoAdapter(this, accountInfos);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/* (non-Javadoc)
			 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
			 */
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				// The list position is used as an index into accountInfos, the same array given to
				// the adapter.
				String json = gson.toJson(accountInfos[position]);
				i.putExtra(EXTRA_CHOSEN_USER_ACCOUNT,json);
				setResult(Activity.RESULT_OK, i);
				finish();
			}

		});

		Button cancelButton = (Button)findViewById(SdkResources.id.choose_user_account_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnEmptyResult();
			}
		});
	}

}
