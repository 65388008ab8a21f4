package com.solvimex.sdkkit.gameplatform.util;

/**
 * Which view of a list row was clicked last.
 */
public enum ClickedViews {
	VIEW_NONE
}
