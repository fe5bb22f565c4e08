package com.qualevik.fido.client.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualevik.fido.client.sdk.core.IDisplayTransaction;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.google.gson.Gson;

import java.io.FileOutputStream;

/**
 * Class to display the Transaction to the user
 * This implementation displays the DisplayTransactionActivity in order to show the text or picture to the user
 */
@Deprecated
public class TransactionDisplayer extends AbstractFidoSdkUI implements IDisplayTransaction {

	/**
	 * Shared with DisplayTransactionActivity, which reads this file and deletes it. The
	 * transaction travels through private storage rather than intent extras.
	 */
	public static final String TX_FILENAME = "txc.dat";

	IDisplayTransactionCallback callback;
	Transaction transaction;
	private Gson gson = new Gson();

	public TransactionDisplayer(Activity activity, int requestCode) {
		super(activity, requestCode);
	}

	/**
	 * Writes the transaction as JSON with MODE_PRIVATE, replacing any earlier file. On failure the
	 * listener is told, and false stops the activity from launching.
	 */
	private boolean storeTransaction(Transaction transaction, IDisplayTransactionCallback listener) {
		//simply stash away the Transaction in a file for use by the Activity.
		//If stashing-away the transaction fails, then just cancel
		FileOutputStream fos = null;
		try {
			fos = getActivity().getApplicationContext().openFileOutput(TX_FILENAME, Context.MODE_PRIVATE);
			fos.write(gson.toJson(transaction).getBytes());
		} catch (Throwable t) {
			listener.onDisplayTransactionFailed("Failed to store transaction data");
			return false;
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (Throwable t) {
				listener.onDisplayTransactionFailed("Failed to store transaction data");
				return false;
			}
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.qualevik.fido.client.sdk.core.IDisplayTransaction#displayTransaction(com.qualevik.fido.client.sdk.model.Transaction, com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback)
	 */
	public void displayTransaction(Transaction transaction, IDisplayTransactionCallback listener) {
		// Storing must succeed before the activity starts, since the activity reads the file in
		// onCreate.
		if (isInitialised() && storeTransaction(transaction,listener)) {
			//now launch the activity/intent
			Intent intent = new Intent(getActivity(), DisplayTransactionActivity.class);
			getActivity().startActivityForResult(intent,getRequestCode());
			this.callback = listener;
			this.transaction = transaction;
		}
	}

	@Override
	public void processActivityResult(int requestCode, int resultCode, Intent data) {
		// The file is deleted whatever the result, so no transaction data outlives this request.
		if ((callback!=null) &&(requestCode == getRequestCode())) {
			//delete any stored transaction data
			getActivity().getApplicationContext().deleteFile(TX_FILENAME);

			switch (resultCode) {
				case Activity.RESULT_OK:
					callback.onDisplayTransactionComplete(transaction);
					break;
				case Activity.RESULT_CANCELED:
					// A cancel is reported as completion with null, not as a failure.
					callback.onDisplayTransactionComplete(null);
					break;
				default:
					break;
			}
			// Cleared so a repeated result for the same request code is ignored.
			callback = null;
			transaction = null;
		}
	}

}
