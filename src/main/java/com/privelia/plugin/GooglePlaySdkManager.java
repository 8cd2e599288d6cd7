/*
 * Opens the Play Store purchase screen for an order and logs whether it came back paid. init keeps
 * the host activity in static state that isAvailable and pay read and release clears. pay needs
 * init first, and it stores the order id that the later result log reports.
 */
package com.privelia.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GooglePlaySdkManager {
	private final static String TAG = GooglePlaySdkManager.class.getSimpleName();
	private final static int REQUEST_PURCHASE = 10001;
	private static boolean mDebug = false;
	private static Activity mActivity;
	private static String mOrderId;
	
	public static void setDebug(boolean debug){
		mDebug = debug;
	}
	
	public static void init(Activity activity){
		mActivity = activity;
	}
	
	private static Intent purchaseIntent(){
		return new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
	}
	
	public static boolean isAvailable(){
		// False before init, after release, or when no activity in the vending package handles the
		// purchase action.
		return mActivity != null && purchaseIntent().resolveActivity(mActivity.getPackageManager()) != null;
	}
	
	public static void pay(String orderId, String productId){
		if (mDebug) Log.d(TAG, "pay "+productId);
		mOrderId = orderId;
		mActivity.startActivityForResult(purchaseIntent().putExtra("productId", productId).putExtra("orderId", orderId), REQUEST_PURCHASE);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode == REQUEST_PURCHASE) {
			Log.i(TAG, "orderId="+mOrderId+(resultCode == Activity.RESULT_OK ? " paid" : " not paid"));
		}
	}
	
	public static void release(){
		mActivity = null;
	}
}
