/*
 * Builds and shows one billing method selection dialog whose buttons each run a caller-supplied
 * Runnable and then dismiss it. showDialog and showCreatedDialog post their work to the given
 * Handler, so the dialog is touched on that handler's thread, while dismiss runs on the calling
 * thread. The dialog is built once and kept in a field. Later showDialog calls only refresh the
 * trial button's visibility and show it again, so the carrier, labels and listeners from the first
 * call stay in effect. Which buttons appear depends on the carrier and the trial flag.
 */
package com.veldevo.googleplay.auth.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldevo.googleplay.auth.layout.AuthSelectDialogLayoutIds;
import com.veldevo.googleplay.auth.text.AuthTextManager;
import com.veldevo.googleplay.device.TelecomsCarriers;

public class AuthSelectDialog {
	private static final String TAG = "AuthSelectDialog";

	/**
	 * Null until the first showDialog task runs; it is never cleared afterwards, so every later
	 * call reuses the same dialog.
	 */
	private AlertDialog mAlertDialog = null;

	public void showDialog(
			final Context context,
			final Handler handler,
			final AuthSelectDialogLayoutIds layoutIds,
			final TelecomsCarriers carrierId,
			final Runnable infoListener,
			final Runnable memberListener,
			final Runnable carrierListener,
			final Runnable googlewalletListener,
			final Runnable trialListener,
			final Runnable cancelListener,
			final boolean visibleTrialButton
	) {
		handler.post(new Runnable() {
			public void run() {
				if (mAlertDialog != null) {
					// Reuse the already created dialog
					if (!mAlertDialog.isShowing()) {
						// Refresh the trial button visibility before showing again
    					final Button button = (Button) mAlertDialog.findViewById(layoutIds.getTrialButtonId());
    					// If no button has that id, it is skipped; the click listener attached at
    					// creation is kept either way.
    					if (button != null) {
    						if (visibleTrialButton) {
    							button.setVisibility(View.VISIBLE);
    						} else {
    							button.setVisibility(View.GONE);
    						}
    					}

						mAlertDialog.show();
					}
				} else {
					final LayoutInflater inflater = LayoutInflater.from(context);

					// Inflated without a parent; if this returns null the dialog is still built
					// below, just with no custom view.
					final View contentView = inflater.inflate(layoutIds.getMainLayoutId(), null);
					if (contentView != null) {
						final TextView textView = (TextView) contentView.findViewById(layoutIds.getTextViewId());
						if (textView != null) {
							textView.setText(AuthTextManager.get().getAuthSelectDialogMessage());
						}

						setButtonListener(
								contentView,
								layoutIds.getInfoButtonId(),
								true,
								AuthTextManager.get().getBillingInfoTitle(),
								infoListener);

						// Member and carrier billing buttons are hidden for unknown carriers and SoftBank
						if (carrierId != TelecomsCarriers.UNKNOWN && carrierId != TelecomsCarriers.SOFTBANK) {
							// The Au labels are the default for any listed carrier other than
							// DOCOMO (for example KDDI); only DOCOMO replaces them.
							String defaultMemberLabel = AuthTextManager.get().getAuthSelectDialogMemberAu();
							String defaultCarrierLabel = AuthTextManager.get().getAuthSelectDialogCarrierAu();

							if (carrierId == TelecomsCarriers.DOCOMO) {
								defaultMemberLabel = AuthTextManager.get().getAuthSelectDialogMemberDocomo();
								defaultCarrierLabel = AuthTextManager.get().getAuthSelectDialogCarrierDocomo();
							}

							setButtonListener(
									contentView,
									layoutIds.getMemberButtonId(),
									true,
									defaultMemberLabel,
									memberListener);

							setButtonListener(
									contentView,
									layoutIds.getCarrierButtonId(),
									true,
									defaultCarrierLabel,
									carrierListener);
						} else {
							// With visible false the button is hidden and its click listener
							// cleared, so a null label and a null Runnable are fine here.
							setButtonListener(
									contentView,
									layoutIds.getMemberButtonId(),
									false,
									null,
									null);

							setButtonListener(
									contentView,
									layoutIds.getCarrierButtonId(),
									false,
									null,
									null);
						}


						//GoogleWallet
						setButtonListener(
								contentView,
								layoutIds.getGooglewalletButtonId(),
								true,
								AuthTextManager.get().getAuthSelectDialogGooglewallet(),
								googlewalletListener);

						// Visibility follows visibleTrialButton; when the dialog is reused, the
						// reuse branch above refreshes it.
						setButtonListener(
								contentView,
								layoutIds.getTrialButtonId(),
								visibleTrialButton,
								AuthTextManager.get().getAuthSelectDialogPlayTrial(),
								trialListener);
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(AuthTextManager.get().getAuthSelectDialogTitle());
					builder.setView(contentView);
					// Being cancelable lets the back key cancel the dialog and run cancelListener;
					// closing through a button calls dismiss, which does not trigger onCancel.
					builder.setCancelable(true);
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (cancelListener != null) {
								cancelListener.run();
							}
						};
					});

					mAlertDialog = builder.create();
					mAlertDialog.show();
				}
			}
		});
	}

	/**
	 * Shows the dialog built by an earlier showDialog again without changing it; before that call
	 * it does nothing.
	 */
	public void showCreatedDialog(final Handler handler) {
		handler.post(new Runnable() {
			public void run() {
				if (mAlertDialog != null) {
					if (!mAlertDialog.isShowing()) {
						mAlertDialog.show();
					}
				}
			}
		});
	}

	/**
	 * Not posted to the handler, so call it on the thread that owns the dialog; button clicks
	 * already run there.
	 */
	public void dismiss() {
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}

    /**
     * Sets up one button by id. A non-null label is applied. When visible, a click runs the
     * Runnable if there is one and then dismisses the dialog. A missing button is ignored.
     */
    private void setButtonListener(
    		final View baseView,
    		final int id,
    		final boolean visible,
    		final String label,
    		final Runnable onClickRunnable) {
    	final Button button = (Button) baseView.findViewById(id);
    	if (button != null) {
    		if ( Build.VERSION.SDK_INT >= 14 ) { // setAllCaps needs API level 14
 
    			// Keeps labels in the case given by AuthTextManager instead of any upper case
    			// forced by the theme.
    			button.setAllCaps(false);
    		} 

    		if (label != null) {
    			button.setText(label);
    		}

        	if (visible) {
    			button.setVisibility(View.VISIBLE);
    			button.setOnClickListener(new View.OnClickListener() {
    				public void onClick(View v) {
    					if (onClickRunnable != null) {
    						onClickRunnable.run();
    					}

    					dismiss();
    				}
    			});
        	} else {
        		button.setVisibility(View.GONE);
        		button.setOnClickListener(null);
        	}
    	}

    }
}
