package com.hg.sdksupport;

/**
 * What a channel SDK reports back to the game.
 */
public interface SDKUserListener
{
	void onInitEnd();
	void onLoginSuccess(SDKUser user);
	void onLogout(int code);
	void onPaySuccess(SDKPay pay);
	void onExit();
	void ExitProcess();
}
