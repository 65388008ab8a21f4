/*
 * Shows a splash image, plays the "launch" animation on the "frame" layout, then starts
 * HGMainActivity and finishes. onCreate picks, from SDKConstant.CUR_SDK_TYPE, an optional first
 * image and the name of a second image kept in nextImageBgName. onAnimationEnd either replays the
 * animation with that second image and clears the name, or hands off to HGMainActivity. GameProxy
 * is asked first at every animation end; when it takes over, it is given firstAnimitCallBack,
 * which does the same hand-off. The first run also broadcasts a shortcut request, and each run
 * stores the screen's long and short sides in HGFrameworkActivity.
 */
package com.hg.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hg.Framework.DynamicActivityId;
import com.hg.Framework.HGFrameworkActivity;
import com.hg.sdk.GameProxy;
import com.hg.sdksupport.ISDKCallBack;
import com.rennonix.hg.SDKConstant;

//游戏欢迎界面，显示游戏logo
public class LaunchActivity extends Activity implements Animation.AnimationListener
{
	/**
	 * The view whose drawable is swapped between the first and second animation passes.
	 */
	private ImageView mImageBg = null;
	/**
	 * Drawable name for a second pass; empty means no second pass. It is cleared once that pass
	 * starts, so the next animation end takes the hand-off branch.
	 */
	private String nextImageBgName = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Log.v("hotgame", "onCreate launch");
		super.onCreate(savedInstanceState);
		setContentView(DynamicActivityId.Query(this, "launch", "layout"));
		
		// 设置背景
		mImageBg = (ImageView)findViewById(DynamicActivityId.Query(this, "launchImageBg", "id"));
		
		// 按渠道号(101)设置欢迎图
		if (SDKConstant.CUR_SDK_TYPE != 9)
		{
			// When the type is 9 nothing here runs, so there is one pass only. Types 11, 14, 15, 5
			// and 22 keep the layout's own first image and only set a second image. Types 20, 37
			// and 95 replace the first image and show "welcome" second. Any other type gets one
			// pass.
			if (SDKConstant.CUR_SDK_TYPE == 11)
			{
				nextImageBgName = "welcome_dl";
			}
			else if (SDKConstant.CUR_SDK_TYPE == 20)
			{
				int RESID = DynamicActivityId.Query(this, "welcome_4399", "drawable");
				mImageBg.setImageResource(RESID);
				nextImageBgName = "welcome";
			}
			else if (SDKConstant.CUR_SDK_TYPE == 14)
			{
				nextImageBgName = "welcom_anzhi";
			}
			else if (SDKConstant.CUR_SDK_TYPE == 15)
			{
				nextImageBgName = "welcome_mzw";
			}
			else if (SDKConstant.CUR_SDK_TYPE == 5)
			{
				nextImageBgName = "welcom_nduo";
			}
			else if (SDKConstant.CUR_SDK_TYPE == 22)
			{
				nextImageBgName = "welcom_yyh";
			}
			else if (SDKConstant.CUR_SDK_TYPE == 37)
			{
				int RESID = DynamicActivityId.Query(this, "welcome_sougou", "drawable");
				mImageBg.setImageResource(RESID);
				nextImageBgName = "welcome";
			}
			else if (SDKConstant.CUR_SDK_TYPE == 95)
			{
				int RESID = DynamicActivityId.Query(this, "welcom_49you", "drawable");
				mImageBg.setImageResource(RESID);
				nextImageBgName = "welcome";
			}
		}
		
		// 启动欢迎界面动画
		 FrameLayout layout = (FrameLayout)findViewById(DynamicActivityId.Query(this, "frame", "id"));
		 Animation animation = AnimationUtils.loadAnimation(this, DynamicActivityId.Query(this, "launch", "anim"));
		 // Fill-after, with fill enabled, keeps the view at the animation's last frame after it
		 // ends, instead of snapping back before the next step.
		 animation.setFillAfter(true);
		 animation.setFillEnabled(true);
		 animation.setAnimationListener(this);
		 // setAnimation, unlike startAnimation, lets the animation begin when the view is next
		 // drawn, that is, as the activity first appears.
		 layout.setAnimation(animation);
		
        
        //apk第一次运行后创建游戏快捷方式
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // A missing key reads as false, so a fresh install counts as the first run. The flag is
        // committed before the broadcast, so the request is sent once per saved preferences,
        // whatever the launcher does with it.
        Boolean isFirstCreateShortcut = preferences.getBoolean("first_createshortcut", false);

        if (!isFirstCreateShortcut ) 
        {

            // 创建菜单快捷方式
            preferences.edit().putBoolean("first_createshortcut", true).commit();            
            AddShortcut(this);
        }
        
        DisplayMetrics metric = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        	
			// The larger side goes to sW and the smaller to sH in either orientation. A 1080x1920
			// portrait display gives sW=1920 and sH=1080.
			HGFrameworkActivity.sW =  ( metric.widthPixels > metric.heightPixels ? metric.widthPixels : metric.heightPixels);
			HGFrameworkActivity.sH =  ( metric.widthPixels <  metric.heightPixels ? metric.widthPixels : metric.heightPixels);
    }
    
    // 快捷方式
	private boolean AddShortcut(Activity context)
	{
		// The shortcut opens this activity's class unless the type is 17 or 9, which each name a
		// fixed activity class instead.
		String MainActivityName = context.getClass().getName();

		if(SDKConstant.CUR_SDK_TYPE == 17)
		{
			MainActivityName = "com.lenovo.lsf.gamesdk.ui.WelcomeActivity";
		}
		else if(SDKConstant.CUR_SDK_TYPE == 9)
		{
			MainActivityName = "com.rennonix.hg.BaiduInit";
		}
		
		//桌面快捷方式
		Intent launcher = new Intent(Intent.ACTION_MAIN);		
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launcher.setClassName(context, MainActivityName);


		// Broadcast carrying the launch intent, the app name and the icon. "duplicate" false asks
		// the launcher not to add a second copy. The method returns true whatever happens.
		Intent addShortCut= new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Intent.ShortcutIconResource icon= android.content.Intent.ShortcutIconResource.fromContext(context, DynamicActivityId.Query(this, "hg_hl_icon", "drawable"));
	
		addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,launcher);
		String appName = context.getString(DynamicActivityId.Query(this, "hg_hl_app_name", "string"));
		addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME,appName);
		addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,icon);
		addShortCut.putExtra("duplicate",false);

		context.sendBroadcast(addShortCut);

		return true;
	}
   
	   @Override
	   public void onAnimationEnd(Animation animation) 
	   {
			// 返回true时由外接SDK接管启动动画后的流程
			if (!GameProxy.getInstance().onLauchFirstAnimationEnd(this, firstAnimitCallBack))
			{
			   // Only reached when GameProxy declines. An empty name ends the splash; otherwise
			   // the second pass starts with the same animation resource and this listener.
			   if(nextImageBgName.isEmpty())
				{
					Intent intent = new Intent(LaunchActivity.this, HGMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LaunchActivity.this.startActivity(intent);
					LaunchActivity.this.finish();
				}
				else
				{
		            int RESID = DynamicActivityId.Query(this, nextImageBgName, "drawable");
		            mImageBg.setImageResource(RESID);
		            
		            //启动特定渠道的欢迎动画
					 FrameLayout layout = (FrameLayout)findViewById(DynamicActivityId.Query(this, "frame", "id"));
					 Animation nextAnimation = AnimationUtils.loadAnimation(this, DynamicActivityId.Query(this, "launch", "anim"));
					 nextAnimation.setFillAfter(true);
					 nextAnimation.setFillEnabled(true);
					 nextAnimation.setAnimationListener(this);
					 layout.setAnimation(nextAnimation); 
					 
					 // Cleared after the new animation is set, so the end of this second pass goes
					 // straight to HGMainActivity.
					 nextImageBgName = "";
				}
			}
			
	   }

	   @Override
	   public void onAnimationRepeat(Animation animation){}

	   @Override
	   public void onAnimationStart(Animation animation){}
	   
	  @Override
	  protected void onResume()
	  {
		  super.onResume();
	  }

	  @Override
	  protected void onPause()
	  {
		  super.onPause();
	  }

	// 放到启动动画后的回调函数
	ISDKCallBack firstAnimitCallBack = new ISDKCallBack()
	{
		// Same hand-off as the empty-name branch of onAnimationEnd, for when GameProxy has taken
		// over the flow.
		@Override
		public void callback()
		{
			Intent intent = new Intent(LaunchActivity.this, HGMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LaunchActivity.this.startActivity(intent);
			LaunchActivity.this.finish();
		}
	};
	
}
