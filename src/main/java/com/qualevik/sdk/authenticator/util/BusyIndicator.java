/*
 * Shows at most one busy dialog at a time, keeping it in a static field shared across activities.
 * setBusy replaces any current dialog with a new one built for the given activity, while
 * setNotBusy or a user cancel dismisses it and clears the field. isBusy only reports whether a
 * dialog is held. Any exception while showing or dismissing is swallowed, and no dialog is then
 * recorded.
 */
package com.qualevik.sdk.authenticator.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualevik.sdk.authenticator.Resources2;

public class BusyIndicator
{

    /**
     * Static, so it outlives the activity that created it; holding a reference is the busy state
     * itself.
     */
    private static BusyDialog busyDialog;

    /**
     * Title-less dialog on a transparent window that shows the busy layout's message and progress
     * views.
     */
    private static class BusyDialog extends Dialog
    {

        TextView messageView = null;

        ProgressBar progressBar;

        public void hideProgress()
        {
            progressBar.setVisibility(View.GONE);
        }

        public void setMessage(CharSequence message)
        {
            messageView.setText(message);
        }

        public BusyDialog(Context context)
        {
            super(context);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(Resources2.layout.busy);

            getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

            messageView = (TextView) findViewById(Resources2.Ids.message);
            progressBar = (ProgressBar) findViewById(Resources2.Ids.progress);
        }
    }

    public static void setBusy(Activity activity, String message)
    {
        setBusy(activity, true, message, true, false);
    }

    public static void setBusy(final Activity activity, boolean busy, String message, boolean showProgress, boolean cancellable)
    {
        try
        {
            if (busy)
            {
				// Dismissing the old dialog first keeps a single dialog on screen; a failure here
				// is ignored so the new dialog is still shown.
				if (busyDialog != null)
				{
					try
					{
						busyDialog.dismiss();
					}
					catch (Exception e)
					{
						// The previous dialog's window may already be gone along with its activity.
					}
				}

                busyDialog = new BusyDialog(activity);
                if (!showProgress)
                {
                    busyDialog.hideProgress();
                }
                if (message != null)
                {
                    busyDialog.setMessage(message);
                }

                busyDialog.setCancelable(cancellable);

                // Cancelling dismisses whichever dialog is current at that moment and clears the
                // field, so isBusy turns false.
                busyDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(final DialogInterface dialog)
                    {
                        BusyDialog d = BusyIndicator.getBusyDialog();
                        if (d != null)
                        {
                            d.dismiss();
                            BusyIndicator.setBusyDialog(null);
                        }
                    }
                });
                busyDialog.show();

            }
            else
            {
				if (busyDialog != null) {
					busyDialog.dismiss();
					busyDialog = null;
				}
            }
        }
        catch (Exception e)
        {
            busyDialog = null;
        }
    }

    static BusyDialog getBusyDialog()
    {
        return busyDialog;
    }

    static void setBusyDialog(BusyDialog busyDialog)
    {
        BusyIndicator.busyDialog = busyDialog;
    }

    public static boolean isBusy()
    {
        return (busyDialog != null);
    }

    /**
     * The activity argument plays no part in dismissal, which acts on the stored dialog.
     */
    public static void setNotBusy(Activity activity)
    {
        setBusy(activity, false, null, true, false);
    }

}
