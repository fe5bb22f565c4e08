/*
 * Shows a transaction as text or as a PNG image and lets the user confirm or cancel it. The
 * transaction is not passed in the intent. TransactionDisplayer writes it as JSON to the private
 * file TX_FILENAME, and loadTransaction reads and deletes it. Confirm finishes with RESULT_OK.
 * Cancel, and any load or content failure, finish with RESULT_CANCELED, which TransactionDisplayer
 * turns into a completed callback with null.
 */
package com.qualevik.fido.client.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.transaction.TransactionContent;
import com.qualevik.fido.client.sdk.transaction.TransactionUtils;
import com.qualevik.fidosdklib.SdkResources;
import com.google.gson.Gson;

import java.io.FileInputStream;

/**
 * Activity to display the transaction to the user
 * @deprecated
 */
@Deprecated
public class DisplayTransactionActivity extends BaseUIActivity {

	private Transaction transaction;
	private Gson gson = new Gson();

	private void cancelAndFinish() {
		Intent i = new Intent();
		setResult(Activity.RESULT_CANCELED, i);
		finish();
	}

	private void confirmAndFinish() {
		Intent i = new Intent();
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	/**
	 * Returns false on any read or close failure. The file is deleted after a successful read and
	 * after a failed read, but is left in place when closing fails.
	 */
	private boolean loadTransaction() {
		//try to read the transaction data from the filesystem
		FileInputStream fis = null;
		byte[] buffer;
		try {
			fis = getApplicationContext().openFileInput(TransactionDisplayer.TX_FILENAME);
			// The buffer is sized from available() and filled by a single read.
			int size = fis.available();
			buffer = new byte[size];
			fis.read(buffer);
		} catch (Throwable t) {
			try {
				if (fis != null) fis.close();
			} catch (Throwable t1) {
				return false;
			}
			getApplicationContext().deleteFile(TransactionDisplayer.TX_FILENAME);
			return false;
		}
		try {
			fis.close();
		} catch (Throwable t1) {
			return false;
		}
		getApplicationContext().deleteFile(TransactionDisplayer.TX_FILENAME);
		// Decodes with the platform default charset, matching the getBytes call used when
		// TransactionDisplayer wrote the file.
		String json = new String(buffer);
		transaction = gson.fromJson(json,Transaction.class);
		return true;
	}

	@Override
	public void onBackPressed() {
		//do nothing so that we don't exit the activity on a "back" button press
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SdkResources.layout.activity_display_transaction);
		setFinishOnTouchOutside(false);

		if (!loadTransaction()) {
			//if we reach here, there's been a problem retrieving the transaction data, so cancel
			cancelAndFinish();
			return;
		}

		TextView textView = (TextView) findViewById(SdkResources.id.textView_transaction);
		ImageView imageView = (ImageView) findViewById(SdkResources.id.imageView_transaction);

		TransactionContent txContent = TransactionUtils.getTransactionContent(this, transaction);
		// Invalid content cancels at once, before the buttons are wired.
		if (txContent.isValid()) {
			switch (txContent.getType()) {
				case Text:
					imageView.setVisibility(View.GONE);
					textView.setVisibility(View.VISIBLE);
					textView.setText(txContent.getText());
					break;
				case PngImage:
					textView.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(txContent.getImage());
					break;
				// Other content types change neither view but still offer confirm and cancel.
				default:
					break;
			}
		} else {
			cancelAndFinish();
			return;
		}

		Button cancelButton = (Button)findViewById(SdkResources.id.transaction_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelAndFinish();
			}
		});
		Button okButton = (Button)findViewById(SdkResources.id.transaction_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmAndFinish();
			}
		});
	}

}
