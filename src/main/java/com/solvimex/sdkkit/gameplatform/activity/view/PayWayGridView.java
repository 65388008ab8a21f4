package com.solvimex.sdkkit.gameplatform.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of pay channels on the recharge screen; it hands back its adapter unwrapped.
 */
public class PayWayGridView extends GridView {

	public PayWayGridView(Context context) {
		super(context);
	}

	public PayWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PayWayGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
