/*
 * Concrete spinner adapter that adds nothing to AbstractSpinerAdapter beyond its constructor.
 */
package com.solvimex.sdkkit.gameplatform.activity.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
	
	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
