/*
 * Shows candidate authenticator sets and returns the AAIDs of the one the user taps.
 * AuthenticatorChooser launches it with a JSON array of AAID arrays, and each AAID is resolved
 * through AuthenticatorRegistry2 for display. The answer is a plain String[] of the chosen set.
 * Cancel gives RESULT_OK with no extra, which the chooser treats as a null choice.
 */
package com.qualevik.fido.client.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.qualevik.fido.client.sdk.discover.AuthenticatorRegistry2;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fidosdklib.SdkResources;
import com.google.gson.Gson;

/**
 * Activity which handles display of and selection from a list of Authenticators
 * @deprecated
 */
@Deprecated
public class ChooseAuthenticatorActivity extends BaseUIActivity {

	/**
	 * Carries a String[] extra, not JSON, unlike the input.
	 */
	public static final String EXTRA_CHOSEN_AUTHENTICATOR_SET = "chosenAuthenticatorSet";
	/**
	 * JSON of a String[][] in which each inner array is one set, for example [["a","b"],["c"]].
	 */
	public static final String EXTRA_AUTHENTICATOR_SETS = "authenticatorSets";

	private Authenticator[][] authenticatorSets;
	private Gson gson = new Gson();

	/**
	 * Inverse of AuthenticatorChooser's toAaidSets: keeps the same shape and replaces each AAID
	 * with the registry's Authenticator.
	 */
	private Authenticator[][] toAuthenticatorSets(String[][] aaidSets) {
		Authenticator [][] authenticators = new Authenticator[aaidSets.length][];
		for (int i=0; i<aaidSets.length; ++i) {
			authenticators[i] = new Authenticator[aaidSets[i].length];
			for (int j=0; j<aaidSets[i].length; ++j) {
				authenticators[i][j] = AuthenticatorRegistry2.getInstance().getAuthenticator(aaidSets[i][j]);
			}
		}
		return authenticators;
	}

	/**
	 * Turns a chosen set back into AAIDs so that only strings cross the activity boundary.
	 */
	private String[] toAaids(Authenticator[] authenticators) {
		String [] aaids = new String[authenticators.length];
		for (int i=0; i<authenticators.length; ++i) {
			aaids[i] = authenticators[i].getAaid();
		}
		return aaids;
	}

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
		setContentView(SdkResources.layout.activity_choose_authenticator);
		// Together with the ignored back press, this leaves selection, cancel or the SDK cancel
		// event as the only ways to close the screen.
		setFinishOnTouchOutside(false);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String authenticatorsJson = extras.getString(ChooseAuthenticatorActivity.EXTRA_AUTHENTICATOR_SETS);
		String [][] aaids = gson.fromJson(authenticatorsJson,String[][].class);
		authenticatorSets = toAuthenticatorSets(aaids);

		ListView resultsListView = (ListView) findViewById(SdkResources.id.list_view_authenticatorsets);
		AuthenticatorSetAdapter authenticatorSetListAdapter = new AuthenticatorSetAdapter(this, authenticatorSets);
		resultsListView.setAdapter(authenticatorSetListAdapter);
		resultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    /**
		     * When the user clicks on a row (which describes an authenticator or combination of authenticators),
		     * then we should issue the aaids of the selected authenticator selection back to AuthenticatorChooser
		     */
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent responseIntent = new Intent();
				// The position is used as an index into authenticatorSets, the same array given to
				// the adapter.
				responseIntent.putExtra(EXTRA_CHOSEN_AUTHENTICATOR_SET, toAaids(authenticatorSets[position]));
				setResult(Activity.RESULT_OK, responseIntent);
				finish();
		    }

		});

		Button cancelButton = (Button)findViewById(SdkResources.id.choose_authenticator_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnEmptyResult();
			}
		});

	}

}
