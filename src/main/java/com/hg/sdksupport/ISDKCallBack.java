/*
 * Called once SDK init ends, on the UI thread, to start the game.
 */
package com.hg.sdksupport;

public interface ISDKCallBack
{
	void callback();
}
