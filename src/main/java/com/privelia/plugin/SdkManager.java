/*
 * Runs a charge flow: doCharge fetches a URL on a background thread and hands the response text to
 * a handler, which parses it as JSON and, on status "success" with GooglePlaySdkManager available,
 * passes orderId and productId to GooglePlaySdkManager.pay. The isPaying flag makes repeat
 * doCharge calls do nothing while a charge is in progress. It is cleared when the response is
 * rejected, when the request throws, or in onActivityResult. init must be called first, since it
 * stores the activity and creates the handler that dialogs and results are posted through.
 */
package com.privelia.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager {
	private final static String TAG = SdkManager.class.getSimpleName();
	private static Activity mActivity;
	/**
	 * Built with Handler's no-argument constructor, so it is bound to the looper of the thread
	 * that calls init, and runOnMainThread silently drops work while this is null.
	 */
	private static MainHandler mMainHandler;
	/**
	 * Set on entry to doCharge and cleared on the failure paths or in onActivityResult, so later
	 * doCharge calls are ignored while it is set.
	 */
	private static boolean isPaying = false;
	
	public static void init(Activity activity){
		Log.i(TAG, "init...");
		mActivity = activity;
		mMainHandler = new MainHandler();
		
		GooglePlaySdkManager.setDebug(false);
		GooglePlaySdkManager.init(activity);
	}
	
	public static void doCharge(final String url){
		Log.i(TAG, "doCharge google_jp ="+url);
		
		if(!isPaying){
			isPaying = true;
			showProgressDialog();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						String result = HttpUtils.doGet(url);
						Log.i(TAG, "result="+result);
						
						// The response is sent to the handler, so JSON parsing and dialog work run
						// on the handler's thread rather than on this worker thread.
						Message msg = mMainHandler.obtainMessage();
						msg.obj = result;
						mMainHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						isPaying = false;
						hideProgressDialog();
					}
				}
			}).start();
		}
	}
	
	public static void runOnMainThread(Runnable r) {
		if (mMainHandler != null) {
			 mMainHandler.post(r);
		}
	}
	
	public static void release() {
		GooglePlaySdkManager.release();
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		isPaying = false;
		GooglePlaySdkManager.onActivityResult(requestCode, resultCode, data);
	}
	
	private static ProgressDialog mProgressDialog = null;
	
	public static void showProgressDialog(){
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(mActivity);
					mProgressDialog.setMessage("正在处理数据...");
					mProgressDialog.setCancelable(true);	// 允许取消
				}
				
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		});
	}
	
	public static void hideProgressDialog(){
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Nulling the field makes the next showProgressDialog build a new dialog
					// instead of reusing a dismissed one.
					if (mProgressDialog != null) { 
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private static class MainHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			
			if(msg.obj!=null){
				String result = (String) msg.obj;
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject obj = new JSONObject(result);
						String status = obj.getString("status");
						if("success".equals(status)){
							String productId = obj.getString("productId");
							String orderId = obj.getString("orderId");
							
							// When this check fails, the flag is cleared so a later doCharge can
							// try again.
							if(GooglePlaySdkManager.isAvailable()){
								GooglePlaySdkManager.pay(orderId, productId);
							}else{				
								isPaying = false;
							}
						}else{
							Log.i(TAG, "status="+status);
							
							isPaying = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.i(TAG, "JSONException="+e.toString());
						
						isPaying = false;
					}
				}else{
					isPaying = false;
				}
			}
			super.handleMessage(msg);
		}
	}
}
