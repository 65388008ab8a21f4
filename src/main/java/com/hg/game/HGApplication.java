/*
 * Forwards the application's attach, create and terminate callbacks to the GameProxy singleton,
 * calling it before the matching superclass method each time.
 */
package com.hg.game;

import android.app.Application;
import android.content.Context;

import com.hg.sdk.GameProxy;

public class HGApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
    	//调用sdk中Application接口
    	GameProxy.getInstance().applictionAttachContext(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
      //调用sdk中Application接口
    	GameProxy.getInstance().applicationCreate(this);
        super.onCreate();
    }

    @Override
    public void  onTerminate(){
    	GameProxy.getInstance().applicateDestroy(this);
    	super.onTerminate();
    }
}
