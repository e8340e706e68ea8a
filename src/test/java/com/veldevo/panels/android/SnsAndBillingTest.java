/*
 * Each test builds a bare Activity and wires either the whole platform or the Facebook helper
 * alone to it. It then collects every callback into a list, drains the main looper and only then
 * reads the list. createPlatform installs its factory globally through
 * PlatformFactory.setPlatformFactory, so the later PlatformFactory.get() calls in the test reach
 * that same factory.
 */
package com.veldevo.panels.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.veldevo.panels.android.facebook.FacebookUtilAndroid;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.billing.BillingResultListener;
import com.veldevo.panels.platform.facebook.FacebookStatusResult;
import com.veldevo.panels.twitter.TwitterManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The platform's billing and Facebook login as AndroidLauncher joins them, on a device with no
 * store and no Facebook account: a purchase ends unpaid in the failure callback, and a login ends
 * not signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsAndBillingTest {

	/**
	 * Builds the Facebook helper and the Android factory on the given activity and makes that
	 * factory the global one. The no-argument Handler binds to the calling thread's looper, which
	 * under Robolectric is the main looper the tests idle.
	 */
	private static AndroidPlatformFactory createPlatform(Activity activity) {
		FacebookUtilAndroid facebook = new FacebookUtilAndroid(activity, new Handler());
		AndroidPlatformFactory platform = new AndroidPlatformFactory(activity, facebook, new TwitterManager());
		PlatformFactory.setPlatformFactory(platform);
		return platform;
	}

	@Test
	public void purchaseWithoutStoreEndsUnpaidInFailureCallback() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		createPlatform(activity);
		final List<String> outcomes = new ArrayList<String>();

		PlatformFactory.get().getBilling().requestBuy("gp_pack_1", new BillingResultListener() {
			@Override
			public void onCompleted(String productId) { outcomes.add("completed " + productId); }

			@Override
			public void onFailed() { outcomes.add("failed"); }

			@Override
			public void onNeedRestore() { outcomes.add("restore"); }
		});
		// Runs everything queued on the main looper, so callbacks posted there have fired before
		// the list is read; without this the list could still be empty.
		shadowOf(Looper.getMainLooper()).idle();

		// Comparing the list's string form checks both that exactly one callback fired and which
		// one it was: a second failure would read [failed, failed], a success [completed
		// gp_pack_1].
		assertEquals("[failed]", outcomes.toString());
		assertNull(PlatformFactory.get().getBilling().getReceiptJson());
		// The manager's progress dialog is gone once the flow has ended.
		Dialog progress = ShadowDialog.getLatestDialog();
		// Passes both when no dialog was ever created and when the latest one has been dismissed.
		assertFalse(progress != null && progress.isShowing());
	}

	@Test
	public void facebookLoginWithoutAccountEndsNotSignedIn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FacebookUtilAndroid facebook = new FacebookUtilAndroid(activity, new Handler());
		// This test skips createPlatform and drives the helper alone, calling onCreate with null
		// before login.
		facebook.onCreate(null);
		final List<Boolean> results = new ArrayList<Boolean>();

		facebook.login(new FacebookStatusResult() {
			@Override
			public void onCompleted(boolean result) { results.add(result); }
		});
		shadowOf(Looper.getMainLooper()).idle();

		// As above, the string form rules out a second callback as well as a true result.
		assertEquals("[false]", results.toString());
		assertFalse(facebook.isSessionOpened());
	}
}
