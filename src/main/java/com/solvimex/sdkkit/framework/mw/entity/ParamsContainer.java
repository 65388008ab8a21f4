package com.solvimex.sdkkit.framework.mw.entity;

import android.os.Bundle;

/** Named values the game hands to the platform; each keeps the type it was put with. */
public class ParamsContainer {

	private final Bundle bundle = new Bundle();

	public void putInt(String key, int value) {
		bundle.putInt(key, value);
	}

	public void putString(String key, String value) {
		bundle.putString(key, value);
	}

	public int getInt(String key) {
		return bundle.getInt(key);
	}

	public String getString(String key) {
		return bundle.getString(key);
	}

	/** A copy of the values. */
	public Bundle toBundle() {
		return new Bundle(bundle);
	}
}
