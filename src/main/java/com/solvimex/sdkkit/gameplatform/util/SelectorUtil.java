package com.solvimex.sdkkit.gameplatform.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a background that changes with the view's state.
 */
public class SelectorUtil {

	/**
	 * Pressed shows pressedResId, focused or selected shows focusedResId, any other state
	 * normalResId.
	 */
	public static Drawable getSelectorDrawable(Context ctx, int normalResId, int pressedResId, int focusedResId) {
		StateListDrawable selector = new StateListDrawable();
		Drawable focused = ctx.getResources().getDrawable(focusedResId);
		selector.addState(new int[] { android.R.attr.state_pressed }, ctx.getResources().getDrawable(pressedResId));
		selector.addState(new int[] { android.R.attr.state_focused }, focused);
		selector.addState(new int[] { android.R.attr.state_selected }, focused);
		selector.addState(new int[] {}, ctx.getResources().getDrawable(normalResId));
		return selector;
	}
}
