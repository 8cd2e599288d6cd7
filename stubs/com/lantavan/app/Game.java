/*
 * Start example, stand-ins under Robolectric: the game's order server, Google Play (never paid)
 * and the game, charging each product in -Dproducts.
 */
package com.lantavan.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;

import com.privelia.plugin.SdkManager;
import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class Game {
	public final static ComponentName GOOGLE_PLAY = new ComponentName("com.android.vending", "Purchase");
	private static int mOrderId;
	
	/** Serves on this machine; replies come from the request URI. */
	public static String serve(Function<URI, String> replies) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] reply = replies.apply(exchange.getRequestURI()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}
	
	/** The order server; a product completes its URL. */
	public static String startServer() throws Exception {
		return serve(uri -> {
			String product = String.valueOf(uri.getQuery()).replaceFirst("^productId=|.*", "");
			return product.isEmpty() ? "{\"status\":\"fail\"}"
					: "{\"status\":\"success\",\"productId\":\"" + product + "\",\"orderId\":\"" + ++mOrderId + "\"}";
		}) + "charge?productId=";
	}
	
	public static void registerGooglePlay() throws Exception {
		IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASE");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.addActivityIfNotPresent(GOOGLE_PLAY);
		packageManager.addIntentFilterForActivity(GOOGLE_PLAY, filter);
	}
	
	/** Waits (bounded) for the order request, then answers the purchase unpaid. */
	public static Intent charge(Activity activity, String url) throws Exception {
		SdkManager.doCharge(url);
		for (int i = 0; i < 500; i++) {
			shadowOf(getMainLooper()).idle();
			if (!ShadowDialog.getLatestDialog().isShowing()) break;
			Thread.sleep(10);
		}
		Intent purchase = shadowOf(activity).getNextStartedActivity();
		if (purchase != null) shadowOf(activity).receiveResult(purchase, Activity.RESULT_CANCELED, null);
		return purchase;
	}
	
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		String url = startServer();
		registerGooglePlay();
		var app = Robolectric.buildActivity(MainActivity.class).setup();
		for (String product : System.getProperty("products", "gem60").split(",", -1)) charge(app.get(), url + product);
		app.destroy();
	}
}
