/*
 * Robolectric tests of MainActivity with SdkManager. They charge against two local servers that
 * Game starts once for the whole class: an order server, and one that replies with the request
 * path. Each test sets up a new activity with the Play purchase activity registered, then checks
 * the purchase intents started and the dialog.
 */
package com.lantavan.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privelia.plugin.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
	private static String mCharge, mReply;
	private ActivityController<MainActivity> mApp;
	
	@BeforeClass
	public static void servers() throws Exception {
		mCharge = Game.startServer();
		mReply = Game.serve(uri -> uri.getPath().substring(1)); // replies the order server never gives
	}
	
	@Before
	public void start() throws Exception {
		Game.registerGooglePlay();
		mApp = Robolectric.buildActivity(MainActivity.class).setup();
	}
	
	@Test
	public void createdActivitySetsUpSdkManager() {
		// Finishing through runOnMainThread and then idling the main looper shows that posted work
		// runs there; isAvailable being true shows that onCreate ran init.
		SdkManager.runOnMainThread(mApp.get()::finish);
		shadowOf(getMainLooper()).idle();
		assertTrue(mApp.get().isFinishing());
		assertTrue(GooglePlaySdkManager.isAvailable());
	}
	
	@Test
	public void chargeShowsDialogThenOpensPurchase() throws Exception {
		SdkManager.doCharge(mCharge + "gem60");
		shadowOf(getMainLooper()).runOneTask();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Intent purchase = Game.charge(mApp.get(), mCharge + "gem300"); // ignored: one is in flight
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("gem60", purchase.getStringExtra("productId"));
		assertNotNull(purchase.getStringExtra("orderId"));
	}
	
	@Test
	public void purchaseResultEndsCharge() throws Exception {
		assertNotNull(Game.charge(mApp.get(), mCharge + "gem60"));
		// The second charge opens a purchase only if the cancelled result of the first freed the
		// SDK.
		assertNotNull(Game.charge(mApp.get(), mCharge + "gem300"));
	}
	
	@Test
	public void destroyedActivityReleasesGooglePlay() throws Exception {
		mApp.destroy();
		assertNull(Game.charge(mApp.get(), mCharge + "gem60"));
	}
	
	@Test
	public void failedChargesOpenNoPurchaseAndLeaveNextFree() throws Exception {
		// The cases are no product (status fail), success without an orderId, the non-JSON reply
		// p, an empty reply, and a port with nothing listening; each must open no purchase and
		// leave no dialog showing.
		for (String url : new String[] {mCharge, mReply + "%7B%22status%22:%22success%22,%22productId%22:%22p%22%7D",
				mReply + "p", mReply, "http://127.0.0.1:1/"}) {
			assertNull(url, Game.charge(mApp.get(), url));
			assertFalse(url, ShadowDialog.getLatestDialog().isShowing());
		}
		// Without a resolvable Play activity no purchase opens; registering it again restores
		// charging.
		shadowOf(mApp.get().getPackageManager()).removeActivity(Game.GOOGLE_PLAY);
		assertNull(Game.charge(mApp.get(), mCharge + "gem60"));
		Game.registerGooglePlay();
		assertNotNull(Game.charge(mApp.get(), mCharge + "gem60"));
	}
}
