package com.privelia.utils;

/**
 * Callback pair reporting whether a resource load succeeded or failed.
 */
public interface LoadResourcesListener {
	public void onSuccess();
	public void onFailure();
}
