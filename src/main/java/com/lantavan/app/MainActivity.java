/*
 * Binds SdkManager to this activity's lifecycle: it is set up on create, handed every activity
 * result, and released just before the activity is destroyed.
 */
package com.lantavan.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privelia.plugin.SdkManager;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SdkManager.init(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SdkManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		SdkManager.release();
		super.onDestroy();
	}
}
