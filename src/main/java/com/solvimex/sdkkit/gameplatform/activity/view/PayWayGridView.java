package com.solvimex.sdkkit.gameplatform.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of pay channels on the recharge screen (hjr_payway_gridview).
 */
public class PayWayGridView extends GridView {

	public PayWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
