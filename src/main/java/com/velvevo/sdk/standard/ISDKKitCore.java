/*
 * Declares what a core must handle: setup (setContext, init), login, account switch, logout,
 * payment, user center, order lookup and exit. It also takes the Activity and Application
 * lifecycle events passed on to it. The request calls report through an ISDKKitCallBack whose
 * requestCode tells which request answered, while the lifecycle calls return nothing.
 */
package com.velvevo.sdk.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The SDK core the middleware drives: platform init, login, pay, user center, exit and the
 * activity and application lifecycle.
 */
public interface ISDKKitCore {

	void setContext(Context ctx);

	void init(Activity activity, Bundle bundle, ISDKKitCallBack callBack);

	void onResume();

	void onPause();

	void onStop();

	void login(Bundle bundle, ISDKKitCallBack callBack);

	void switchAccount(Bundle bundle, ISDKKitCallBack callBack);

	void pay(Bundle bundle, ISDKKitCallBack callBack);

	void userCenter(Bundle bundle, ISDKKitCallBack callBack);

	/**
	 * Unlike the request calls, this one takes the Activity instead of a Bundle. Its result
	 * arrives with requestCode ExitDialogHolder.REQUEST_EXIT.
	 */
	void exitGame(Activity activity, ISDKKitCallBack callBack);

	void onSaveInstanceState(Bundle bundle, ISDKKitCallBack callBack);

	void onDestroy();

	void logout(Bundle bundle, ISDKKitCallBack callBack);

	void getOrderInfo(Bundle bundle, ISDKKitCallBack callBack);

	void appOnCreate(Context ctx, Bundle bundle);

	void appAttachBaseContext(Context ctx, Bundle bundle);

	void onNewIntent(Intent intent);

	void onConfigurationChanged(Configuration newConfig);

	void appOnTerminate(Context ctx, Bundle bundle);
}
