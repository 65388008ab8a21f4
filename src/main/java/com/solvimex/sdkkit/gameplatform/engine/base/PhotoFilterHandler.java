/*
 * Callback that an implementer receives once photo filtering has finished.
 */
package com.solvimex.sdkkit.gameplatform.engine.base;

public interface PhotoFilterHandler {

	/**
	 * 完成图片过滤
	 */
	void callPhotoFilterBack();

}
