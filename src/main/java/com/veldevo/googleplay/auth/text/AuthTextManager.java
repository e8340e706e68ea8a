/*
 * Holds the user-facing strings for the authentication and billing dialogs in one shared instance,
 * created when the class loads. Callers fill the strings through the setters before dialogs are
 * shown. Every field starts as an empty string, so a dialog built before its text is set shows it
 * blank. Getters return whatever was last set, including null, and AuthSelectDialog and
 * BillingInfoDialog read them when they build their content.
 */
package com.veldevo.googleplay.auth.text;

public class AuthTextManager {
	public static final String TAG = "TextManager";

	/**
	 * Created during class initialization, so get() never returns null and needs no locking to
	 * create it.
	 */
	private static final AuthTextManager self = new AuthTextManager();
	public static AuthTextManager get() {
		return self;
	}

	/**
	 * Private, so get() is the only way to reach the instance.
	 */
	private AuthTextManager() {}

	/**
	 * Selection dialog texts: title, message, member and carrier button labels in Au and DOCOMO
	 * variants, plus the Google Wallet and trial button labels.
	 */
	private String mAuthSelectDialogTitle = "";
	private String mAuthSelectDialogMessage = "";
	private String mAuthSelectDialogMemberAu = "";
	private String mAuthSelectDialogMemberDocomo = "";
	private String mAuthSelectDialogCarrierAu = "";
	private String mAuthSelectDialogCarrierDocomo = "";
	private String mAuthSelectDialogGooglewallet = "";
	private String mAuthSelectDialogPlayTrial = "";

	/**
	 * Serves both as the selection dialog's info button label and as the title of the
	 * carrier-based BillingInfoDialog.
	 */
	private String mBillingInfoTitle = "";

	/**
	 * Message and button label for an avatar-invalid dialog.
	 */
	private String mAvatarInvalidDialogMessage = "";
	private String mAvatarInvalidDialogButton = "";

	/**
	 * Public, so these can be assigned directly as well as through the setters. BillingInfoDialog
	 * joins a carrier part to the Google Wallet part with nothing in between, so any separator,
	 * such as a trailing newline in the Au text, has to be inside these strings.
	 */
	public String mBillingInfoAu = "";
	public String mBillingInfoDocomo = "";
	public String mBillingInfoGooglewallet = "";

	/**
	 * Trial dialog texts: an info message with one button, and an invalid-trial message with
	 * positive and negative buttons.
	 */
	private String mTrialInfoDialogMessage = "";
	private String mTrialInfoDialogButton = "";
	private String mTrialInvalidDialogMessage = "";
	private String mTrialInvalidDialogPositiveButton = "";
	private String mTrialInvalidDialogNegativeButton = "";

	public String getAuthSelectDialogTitle() {
		return mAuthSelectDialogTitle;
	}

	public void setAuthSelectDialogTitle(String authSelectDialogTitle) {
		mAuthSelectDialogTitle = authSelectDialogTitle;
	}

	public String getAuthSelectDialogMessage() {
		return mAuthSelectDialogMessage;
	}

	public void setAuthSelectDialogMessage(String authSelectDialogMessage) {
		mAuthSelectDialogMessage = authSelectDialogMessage;
	}

	public String getAuthSelectDialogMemberAu() {
		return mAuthSelectDialogMemberAu;
	}

	public void setAuthSelectDialogMemberAu(String authSelectDialogMemberAu) {
		mAuthSelectDialogMemberAu = authSelectDialogMemberAu;
	}

	public String getAuthSelectDialogMemberDocomo() {
		return mAuthSelectDialogMemberDocomo;
	}

	public void setAuthSelectDialogMemberDocomo(String authSelectDialogMemberDocomo) {
		mAuthSelectDialogMemberDocomo = authSelectDialogMemberDocomo;
	}

	public String getAuthSelectDialogCarrierAu() {
		return mAuthSelectDialogCarrierAu;
	}

	public void setAuthSelectDialogCarrierAu(String authSelectDialogCarrierAu) {
		mAuthSelectDialogCarrierAu = authSelectDialogCarrierAu;
	}

	public String getAuthSelectDialogCarrierDocomo() {
		return mAuthSelectDialogCarrierDocomo;
	}

	public void setAuthSelectDialogCarrierDocomo(String authSelectDialogCarrierDocomo) {
		mAuthSelectDialogCarrierDocomo = authSelectDialogCarrierDocomo;
	}

	public String getAuthSelectDialogGooglewallet() {
		return mAuthSelectDialogGooglewallet;
	}

	public void setAuthSelectDialogGooglewallet(String authSelectDialogGooglewallet) {
		mAuthSelectDialogGooglewallet = authSelectDialogGooglewallet;
	}


	public String getAuthSelectDialogPlayTrial() {
		return mAuthSelectDialogPlayTrial;
	}

	/**
	 * Like the other setters it does no check, so null is stored and returned as-is.
	 */
	public void setAuthSelectDialogPlayTrial(final String authSelectDialogPlayTrial) {
		mAuthSelectDialogPlayTrial = authSelectDialogPlayTrial;
	}

	public String getBillingInfoTitle() {
		return mBillingInfoTitle;
	}

	public void setBillingInfoTitle(String billingInfoTitle) {
		mBillingInfoTitle = billingInfoTitle;
	}

	public String getAvatarInvalidDialogMessage() {
		return mAvatarInvalidDialogMessage;
	}

	public void setAvatarInvalidDialogMessage(String avatarInvalidDialogMessage) {
		mAvatarInvalidDialogMessage = avatarInvalidDialogMessage;
	}

	public String getAvatarInvalidDialogButton() {
		return mAvatarInvalidDialogButton;
	}

	public void setAvatarInvalidDialogButton(String avatarInvalidDialogButton) {
		mAvatarInvalidDialogButton = avatarInvalidDialogButton;
	}

	/**
	 * Read by BillingInfoDialog only for KDDI.
	 */
	public String getBillingInfoAu() {
		return mBillingInfoAu;
	}

	public void setBillingInfoAu(String billingInfoAu) {
		mBillingInfoAu = billingInfoAu;
	}

	/**
	 * Read by BillingInfoDialog only for DOCOMO.
	 */
	public String getBillingInfoDocomo() {
		return mBillingInfoDocomo;
	}

	public void setBillingInfoDocomo(String billingInfoDocomo) {
		mBillingInfoDocomo = billingInfoDocomo;
	}

	/**
	 * Appended for KDDI and DOCOMO, and used alone for every other carrier.
	 */
	public String getBillingInfoGooglewallet() {
		return mBillingInfoGooglewallet;
	}

	public void setBillingInfoGooglewallet(String billingInfoGooglewallet) {
		mBillingInfoGooglewallet = billingInfoGooglewallet;
	}

	public String getTrialInfoDialogMessage() {
		return mTrialInfoDialogMessage;
	}

	public void setTrialInfoDialogMessage(String trialInfoDialogMessage) {
		mTrialInfoDialogMessage = trialInfoDialogMessage;
	}

	public String getTrialInfoDialogButton() {
		return mTrialInfoDialogButton;
	}

	public void setTrialInfoDialogButton(String trialInfoDialogButton) {
		mTrialInfoDialogButton = trialInfoDialogButton;
	}

	public String getTrialInvalidDialogMessage() {
		return mTrialInvalidDialogMessage;
	}

	public void setTrialInvalidDialogMessage(String trialInvalidDialogMessage) {
		mTrialInvalidDialogMessage = trialInvalidDialogMessage;
	}


	public String getTrialInvalidDialogPositiveButton() {
		return mTrialInvalidDialogPositiveButton;
	}

	public void setTrialInvalidDialogPositiveButton(String trialInvalidDialogPositiveButton) {
		this.mTrialInvalidDialogPositiveButton = trialInvalidDialogPositiveButton;
	}

	public String getTrialInvalidDialogNegativeButton() {
		return mTrialInvalidDialogNegativeButton;
	}

	/**
	 * Like all setters here, it stores the reference without validation, so a null set here
	 * reaches whoever reads it.
	 */
	public void setTrialInvalidDialogNegativeButton(String trialInvalidDialogNegativeButton) {
		this.mTrialInvalidDialogNegativeButton = trialInvalidDialogNegativeButton;
	}
}
