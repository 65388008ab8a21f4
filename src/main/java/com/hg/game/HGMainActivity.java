/*
 * Runs the game's main Android activity. On creation it picks a resource directory: external
 * storage under the package name, or internal files when the card reports no free space. It also
 * sends device data to a server on a background thread and, when ExtractRes returns false,
 * initialises the SDK proxy and then starts the game. Starting the game loads the native libraries
 * and hands the paths to the engine. Each lifecycle callback is mirrored to GameProxy, and while
 * bStart is set, pause, stop, destroy and exit send notification id 999 and post a native command,
 * while resume and restart clear notifications and send id 1000. Static fields hold the activity,
 * the single waiting dialog and the resource path so static methods can reach them without an
 * instance.
 */
package com.hg.game;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.hg.Framework.DynamicActivityId;
import com.hg.Framework.HGFrameworkActivity;
import com.hg.dynupdate.DYNUpdate;
import com.hg.dynupdate.DYNUpdateEvent;
import com.hg.dynupdate.DYNUpdateListener;
import com.hg.sdk.GameProxy;
import com.hg.sdksupport.ISDKCallBack;
import com.rennonix.hg.SDKConstant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

/**
 * Implements SensorEventListener so the activity itself receives the accelerometer events
 * registered in onResume.
 */
public class HGMainActivity extends HGFrameworkActivity implements
		SensorEventListener {

	/**
	 * The single waiting dialog shared by the static open and close methods; null means none is
	 * showing, and onCreate resets it to null.
	 */
	private static ProgressDialog mCommonWaiting = null;
	private static ProgressDialog mCommonWaiting2 = null;
	
	/**
	 * Set in onCreate; the waiting dialog and the Wi-Fi dialog are built on it, and
	 * OpenCommonWaitingDlg does nothing while it is null.
	 */
	public static Context mMainActivity =null;

	/**
	 * Request code checked in onActivityResult: a result with this code enters the game, and any
	 * other is forwarded to the SDK proxy.
	 */
	public static final int R_UpdateFinish = 1800;

	/**
	 * Written by CheckResPath and passed to native code by startGame; static so GetResPath can
	 * return it without an instance.
	 */
	private static String sDestResPath;
	private static String sLibPath;
	/**
	 * Asset folder that CopyLostResFileToDst reads from and that onCreate passes to ExtractRes.
	 */
	private String sAssetsRes = "resources";
	private String sPayOrder = "";
	private final boolean bSmartUpdate = false;

	/**
	 * Pid cached by getDisplayBriefMemory; 0 means not found yet, so the process list is scanned
	 * again on the next call.
	 */
	private static int ncur_pid = 0;
	private Handler updateWattingHandler;

	private SensorManager mSensorManager = null;

	public StartGameUpdateActivity dialog = null;
	/**
	 * These three flags are set by checkHasHPDLost and read by ExtraLostHPD; true means the
	 * matching .hpd file was not found in the resource directory.
	 */
	public boolean mb_img_hpd_lost = false;
	public boolean mb_eff_hpd_lost = false;
	public boolean mb_mod_hpd_lost = false;
	/**
	 * Reused for the GameService intent: onCreate stops the service with it, and SetNotification
	 * replaces it each time it starts the service.
	 */
	private Intent intent = null;
	/**
	 * Singleton fetched at construction; startGame initialises it, and onPause and onResume
	 * forward to it.
	 */
	private DataSDKMgr mDataSDKMgr = DataSDKMgr.getInstance();
	public String ToURL = "";
	public boolean UseOldUpdate = false;

	public HGMainActivity() {
	}

	/**
	 * Both paths are static and must be set before ExtractRes and startGame use them.
	 * readSDCardSize returns 0 both when the card is not mounted and when under 1024 bytes are
	 * free (integer division by 1024), so either case moves resources to internal storage.
	 */
	private void CheckResPath() {
		sLibPath = getFilesDir().getAbsolutePath() + "/../lib";
		sDestResPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + getPackageName();

		if (readSDCardSize() <= 0)// 如果SD卡满了
		{
			sDestResPath = getFilesDir().getAbsolutePath(); // 将资源放在本地
		}
	}

	// 关闭等待转圈对话框；
	public static void CloseCommonWaitingDlg() {
		// With no dialog open this does nothing; clearing the field lets the next
		// OpenCommonWaitingDlg build a fresh dialog.
		Log.v("hotgame", "CloseCommonWaitingDlg");
		if (null != mCommonWaiting) {
			Log.v("hotgame", "mCommonWaiting.dismiss();");
			mCommonWaiting.dismiss();
			mCommonWaiting = null;
			Log.v("hotgame", "if (null != mCommonWaiting)");
		}
	}

	/**
	 * Copies assets/resources/<name> to the same name under sDestResPath, truncating any existing
	 * file, in 51200-byte chunks until read returns -1. The finally block closes the streams, so
	 * an IOException during the copy still closes them before it propagates to ExtraLostHPD.
	 */
	private void CopyLostResFileToDst(String srcFileName) throws IOException {

		String sSrcPath = sAssetsRes + "/" + srcFileName;
		String sDstPath = sDestResPath + "/" + srcFileName;
		InputStream myInput = null;
		myInput = getAssets().open(sSrcPath);
		File destFile = new File(sDstPath);

		final BufferedInputStream bis = new BufferedInputStream(myInput);
		final FileOutputStream bos = new FileOutputStream(destFile);
		if (bis != null) {
			
			try {
				byte buff[] = new byte[1024*50];
				while (true) {
					int c = 0;
					c = bis.read(buff);
					if (c == -1) {
						break;
					}
				
					bos.write(buff, 0, c);
				}
				buff = null;
			} finally {
				bis.close();
				bos.close();
				myInput.close();
			}
		}

	}

	/**
	 * Returns null until CheckResPath has run in onCreate.
	 */
	public static String GetResPath() {
		return sDestResPath;
	}

	/**
	 * Native methods resolve into the libraries loaded in startGame; calling one before that
	 * throws UnsatisfiedLinkError.
	 */
	public static native void NotifyPayResult(int ret);

	public static native void OnTrigerYaoYiYao();

	// 打开等待转圈对话框；
	public static void OpenCommonWaitingDlg() {
		// Returns early if a dialog already exists or no activity is set, so repeated calls show
		// one dialog. Style and layout ids are looked up by name at run time, and the dialog is
		// not cancelable, so only CloseCommonWaitingDlg removes it.
		if (null == mCommonWaiting && mMainActivity!=null) {
			mCommonWaiting = new ProgressDialog(mMainActivity,
					DynamicActivityId.MainQuery("commonwaiting", "style"));
			mCommonWaiting.show();
			mCommonWaiting.setContentView(DynamicActivityId.MainQuery(
					"hg_progress", "layout"));
			mCommonWaiting.setCancelable(false);

		}

	}

	/**
	 * Sends the JSON text as the request body and returns the response body, or the literal
	 * "error" if building, sending or reading fails; the exception is only printed. It blocks, so
	 * it is called off the main thread.
	 */
	private String Post(String Url, JSONObject jsonParam) {
		String result = "error";
		try {
			HttpPost post = new HttpPost(Url);
			StringEntity se = new StringEntity(jsonParam.toString());
			post.setEntity(se);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(post);
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static native void PostCmd(int nCMD, int param);

	/**
	 * Sends the version code and a device id; when the telephony id is null or empty the Wi-Fi MAC
	 * address is used instead. The URL comes from the soft_senduserdata string resource, the reply
	 * is ignored and failures are only printed.
	 */
	private void SendUserData() {
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("version", getVersionCode());
			String sDeviceID = "";
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			sDeviceID = tm.getDeviceId();

			if (sDeviceID == null || sDeviceID.isEmpty()) {
				WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				sDeviceID = info.getMacAddress();
			}
			jsonParam.put("deviceid", sDeviceID);
			String url = this.getString(DynamicActivityId.MainQuery(
					"soft_senduserdata", "string"));
			Post(url, jsonParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static native void SetClipText(String clipText);

	public static native void SetDeviceID(String sDeviceID);

	public static native void SetResPath(String workDir);

	/**
	 * Returns 0 when the package lookup fails.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo info1 = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = info1.versionCode; // 版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;

	}

	/**
	 * Free external space in KB, or 0 when storage is not mounted. Example: 4096-byte blocks with
	 * 2560 available gives 4096 * 2560 / 1024 = 10240 KB; the product is taken in long before
	 * dividing.
	 */
	private long readSDCardSize() {
		long availSize = 0;
		// 判断SD卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File sdcard = Environment.getExternalStorageDirectory();// 取得sdcard文件路径
			StatFs fs = new StatFs(sdcard.getPath());
			long blockSize = fs.getBlockSize();
			long blockCount = fs.getBlockCount();
			availSize = blockSize * fs.getAvailableBlocks() / 1024;
		}
		return availSize;
	}

	private void showNoStroage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(DynamicActivityId.MainQuery(
				"soft_update_title", "string")));
		builder.setMessage(getString(DynamicActivityId.MainQuery(
				"soft_update_storage", "string")));
		builder.setCancelable(false);
		builder.setNegativeButton(
				DynamicActivityId.MainQuery("soft_update_exit", "string"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		builder.create().show();
	}

	private void smartUpdate() {
		String url = this.getString(DynamicActivityId.MainQuery(
				"soft_update_url", "string"));

		System.loadLibrary("HotGameSDK");
		DYNUpdate.getInstance().init(this, HGMainActivity.sDestResPath, url,
				new DYNUpdateListener() {
					@Override
					public void OnSmartUpdate(DYNUpdateEvent ev) {
						switch (ev.getCode()) {
						case 1:
							startGame();
							break;
						case 2:
						case 3:
							startGame();
							break;
						case 4:
							startGame();
							break;
						case 6:
							Toast.makeText(
									HGMainActivity.this,
									HGMainActivity.this
											.getString(DynamicActivityId
													.MainQuery(
															"soft_update_storage",
															"string")),
									Toast.LENGTH_SHORT).show();
							startGame();
							break;
						case 5:

							showNoStroage();
							break;
						default:
							break;
						}
					}
				});

		DYNUpdate.getInstance().setScreenOrientation(
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		DYNUpdate.getInstance().start();
	}

	/**
	 * The native libraries must load before SetResPath and the other native calls, which resolve
	 * into them; a load failure is only printed, so those calls would then throw. The resource
	 * path reaches native code before Cocos2d-x is initialised, the device id is sent, and
	 * EnterGame receives both paths.
	 */
	private void startGame() {
		try {
			mDataSDKMgr.Init(this);

			System.loadLibrary("HotGameSDK");
			System.loadLibrary("SummonAttack");
		} catch (UnsatisfiedLinkError unsatisfiederr) {
			unsatisfiederr.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		SetResPath(sDestResPath);
		GameHelper.getInstance().setMainActivity(this);
		Log.v("hotgame", "XXXXXX");

		Cocos2dxHelper.init(this, null);
		UpdatePhoneState();
		EnterGame(sDestResPath, sLibPath);
	}

	/**
	 * Both branches end in the same native command: directly when Wi-Fi is up, or after the user
	 * confirms the warning shown by showWiFiNotConnent.
	 */
	public void CheckWifi() {
		if (!(isWifiConnected(this))) {
			showWiFiNotConnent();
		} else {
			PostCmd(2003, 0);
		}
	}

	/**
	 * Same steps as the confirm button in ShowMyExit: notify and post while the game is started,
	 * close the waiting dialog, let the SDK proxy clean up, then finish and kill the process, so
	 * nothing after it runs.
	 */
	public void ExitProcess() {
		if (bStart) {
			SetNotification(999, 1, "begin");
			PostCmd(2002, 0);
		}
		Log.v("HLService", "PostCmd showExit");
		CloseCommonWaitingDlg();

		GameProxy.getInstance().onDestroy(HGMainActivity.this);
		
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * Relies on checkHasHPDLost having set the flags; with all three false nothing is copied.
	 * Files are copied image, model, effect in turn, and an IOException from one skips the rest
	 * and reaches the caller.
	 */
	public void ExtraLostHPD() throws IOException {
		if ((mb_img_hpd_lost || mb_mod_hpd_lost || mb_eff_hpd_lost)) {
			if (mb_img_hpd_lost) {
				CopyLostResFileToDst("image.hpd");
			}

			if (mb_mod_hpd_lost) {
				CopyLostResFileToDst("model.hpd");
			}

			if (mb_eff_hpd_lost) {
				CopyLostResFileToDst("effect.hpd");
			}
		}
	}

	public void Pay(Product product) {

		onPause();

	}

	/**
	 * Id 1 sets a wake-up alarm for VitReceiver: minute is added to the seconds field, so 1 fires
	 * one second from now, and the lenient Calendar rolls second 59 + 1 into the next minute.
	 * Request code 0 with the same receiver intent lets onCreate cancel it. Any other id starts
	 * GameService with id, tips and minute * 1000 as "seconds", so 1 becomes 1000.
	 */
	public void SetNotification(int id, int minute, String msg) {
		try {
			if (id == 1) {
				AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
				if (manager != null) {
					Calendar day = Calendar.getInstance();
					day.setTimeInMillis(System.currentTimeMillis());
					day.set(Calendar.SECOND, day.get(Calendar.SECOND)
							+ minute);
					Intent intent_alert = new Intent(this, VitReceiver.class);
					PendingIntent operation = PendingIntent.getBroadcast(this,
							0, intent_alert, 0);
					manager.set(AlarmManager.RTC_WAKEUP,
							day.getTimeInMillis(), operation);
				}

			} else {
				Log.v("HLService", "intent");
				intent = new Intent(this, GameService.class);
				// 加上启动Flag开启任务栈
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle mBundle = new Bundle();
				mBundle.putInt("id", id);
				mBundle.putInt("seconds", minute * 1000);
				mBundle.putString("tips", msg);
				intent.putExtras(mBundle);
				startService(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirm runs the same shutdown as ExitProcess and kills the process; cancel sends action 102
	 * to the SDK proxy and only closes the dialog. Title, message and button texts are inherited
	 * fields.
	 */
	public void ShowMyExit() {

		new AlertDialog.Builder(this)
				.setTitle(strappexitgametitle)
				.setMessage(strappexitgame)
				.setPositiveButton(strappexitok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								if (bStart) {

									SetNotification(999, 1, "begin");
									PostCmd(2002, 0);

								}
								Log.v("HLService", "PostCmd showExit");
								CloseCommonWaitingDlg();

								GameProxy.getInstance().onDestroy(HGMainActivity.this);
								finish();
								
								android.os.Process.killProcess(android.os.Process.myPid());

							}
						})

				.setNegativeButton(strappexitcancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								GameProxy.getInstance().TakeAction(HGMainActivity.this, 102);
								dialog.cancel();
							}
						}).show();

	}

	/**
	 * Same device-id fallback as SendUserData; the result goes to native code, so this must run
	 * after startGame has loaded the libraries.
	 */
	public void UpdatePhoneState() {
		String sDeviceID = "";
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		sDeviceID = tm.getDeviceId();

		if (sDeviceID == null || sDeviceID.isEmpty()) {
			WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			sDeviceID = info.getMacAddress();
		}

		SetDeviceID(sDeviceID);
	}

	/**
	 * Forwards progress to the update screen through its static handler, with what, procent and
	 * txtid in what, arg1 and arg2; with no handler set the call is dropped.
	 */
	public void UpdateWaittingNotify(int what, int procent, int txtid) {
		if (StartGameUpdateActivity.m_handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = procent;
			msg.arg2 = txtid;
			StartGameUpdateActivity.m_handler.sendMessage(msg);
			msg = null;
		}

	}

	/**
	 * Returns false without touching the flags when the directory is missing. Otherwise all flags
	 * start true and each is cleared when a file name contains its name, so image.hpd.bak also
	 * counts. An empty or unreadable directory returns true. Example: only image.hpd and model.hpd
	 * present clears two flags and returns true.
	 */
	boolean checkHasHPDLost() {
		File f = new File(sDestResPath);
		if (f == null || !f.exists())
		 return false;

		String[] filelist = f.list();
		mb_img_hpd_lost = true;
		mb_eff_hpd_lost = true;
		mb_mod_hpd_lost = true;
		if ((null != filelist) && (0 != filelist.length)) {
			
			for (String thisStr : filelist) {
				if (thisStr.contains("image.hpd")) {
					mb_img_hpd_lost = false;
				} else if (thisStr.contains("model.hpd")) {
					mb_mod_hpd_lost = false;
				} else if (thisStr.contains("effect.hpd")) {
					mb_eff_hpd_lost = false;
				}
				
			}
			if (mb_img_hpd_lost || mb_mod_hpd_lost || mb_eff_hpd_lost) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Runs on the UI thread and reads only the first item of a plain-text primary clip; an empty
	 * result is not sent to native code. Any exception, such as an item with no text, is
	 * swallowed.
	 */
	public void getClipBoardText() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String text = "";
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					if (clipboard.hasPrimaryClip()
							&& clipboard.getPrimaryClipDescription().hasMimeType(
									ClipDescription.MIMETYPE_TEXT_PLAIN))
						text = clipboard.getPrimaryClip().getItemAt(0).getText()
								.toString();
					if (!text.isEmpty()) {
						SetClipText(text);
					}
				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * Scans running processes only until ncur_pid is found, then reuses that pid. Returns an empty
	 * string when nothing matches; otherwise three memory totals of that process in KB plus
	 * available system memory in MB, so 524288000 bytes prints as 500.00M.
	 */
	public String getDisplayBriefMemory() {
		String result = "";
		ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);

		if (ncur_pid == 0) {
			List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo info : procList) {
				int pid = info.pid;
				String processName = info.processName;
				Debug.MemoryInfo memoinfo[] = activityManager.getProcessMemoryInfo(new int[] { pid });
				int totalPrivateDirty = memoinfo[0].dalvikPrivateDirty;
				if (processName.equalsIgnoreCase("com.zenrario.hl")) {
					ncur_pid = pid;
					break;
				}
				String[] packages = info.pkgList;
			}
		}

		if (ncur_pid != 0) {
			Debug.MemoryInfo memoinfo[] = activityManager.getProcessMemoryInfo(new int[] { ncur_pid });
			int nativePss = memoinfo[0].nativePss;
			result = String.format("Rss:%dKB Pss:%dKB USS:%dKB\nLeftMem:%.2fM",
									memoinfo[0].getTotalSharedDirty(),
									memoinfo[0].getTotalPss(),
									memoinfo[0].getTotalPrivateDirty(), 
									mi.availMem * 1.0f / (1024 * 1024));
		}
		return result;
	}

	/**
	 * True only when the per-type Wi-Fi network info reports connected.
	 */
	public boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnectedWifi = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).isConnected();
		return isConnectedWifi;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * A result with any other request code first resumes the activity through a direct onResume
	 * call, then goes to the SDK proxy.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == R_UpdateFinish) {
			EnterGameReal();
		} else {
			onResume();
			GameProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);			
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Orientation is locked to portrait or landscape from the framework's device setting.
		int orientation = HGFrameworkActivity.GetDeviceOrientation();
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// sW always gets the longer side and sH the shorter, whatever the rotation: 1080x1920
		// gives sW 1920 and sH 1080.
		sW = (metrics.widthPixels>metrics.heightPixels?metrics.widthPixels:metrics.heightPixels); 
		sH = (metrics.widthPixels<metrics.heightPixels?metrics.widthPixels:metrics.heightPixels);		
		// Must be set before any dialog opens, since OpenCommonWaitingDlg returns early while it
		// is null.
		mMainActivity=this;
		mCommonWaiting = null;

		// 关闭前次的唤醒定时
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The PendingIntents are built like SetNotification's (request code 0, same receiver, no
		// extras), so cancel matches and removes alarms still pending from earlier; the
		// AlarmReceiver alarm is cleared the same way.
		if (am != null) {
			Intent iSummonAttackClock = new Intent(this, VitReceiver.class);
			PendingIntent pendingIntenten = PendingIntent.getBroadcast(this, 0,
					iSummonAttackClock, 0);
			am.cancel(pendingIntenten);
			
			pendingIntenten = PendingIntent.getBroadcast(this, 0, new Intent(
					this, AlarmReceiver.class), 0);
			am.cancel(pendingIntenten);
		}

		// Stops any running GameService, which SetNotification starts.
		intent = new Intent(this, GameService.class);
		this.stopService(intent);
		// 记录数据
		new Thread() {
			public void run() {
				SendUserData();
			}
		}.start();
		// Look for a valid persistent path.
		CheckResPath();

		// When ExtractRes returns false, the SDK proxy is initialised first and the game starts
		// only in its callback, with the waiting dialog open around startGame.
		if (!ExtractRes(sAssetsRes, sDestResPath)) {
			GameProxy.getInstance().applicateInit(this,new ISDKCallBack() {
				
				@Override
				public void callback() {
					HGMainActivity.OpenCommonWaitingDlg();
					startGame();
					HGMainActivity.CloseCommonWaitingDlg();
				}
			});
		}

		GameProxy.getInstance().onCreate(this);
	}

	/**
	 * super.onDestroy runs first, the steps then mirror ExitProcess, and System.exit ends the
	 * process only when CanSystemExit is set; exceptions are printed, not rethrown.
	 */
	public void onDestroy() {
		try {
			super.onDestroy();
			CloseCommonWaitingDlg();
			if (bStart) {

				SetNotification(999, 1, "begin");
				PostCmd(2002, 0);
			}
			Log.v("HLService", "onDestroy_main");
			GameProxy.getInstance().onDestroy(this);
			if(CanSystemExit) System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Action 103 reaches the SDK proxy before super.onPause. Keep-screen-on and the accelerometer
	 * listener are removed here and restored in onResume, so shakes are not checked while paused.
	 */
	protected void onPause() {
		try {
			GameProxy.getInstance().TakeAction(this, 103);
			super.onPause();
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			mSensorManager.unregisterListener(this);
			if (bStart) {

				SetNotification(999, 1, "begin");
				PostCmd(2002, 0);
			}
			Log.v("HLService", "onPause");

			mDataSDKMgr.onPause(this);
			
			GameProxy.getInstance().onPause(this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears all notifications and, while the game is started, sends id 1000 to GameService, where
	 * pause and stop send 999.
	 */
	protected void onRestart() {
		try {
			super.onRestart();
			GameProxy.getInstance().onRestart(this);
			NotificationManager notificationManger = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			notificationManger.cancelAll();

			if (bStart) {
				SetNotification(1000, 1, "stop");
			}
			Log.v("HLService", "onRestart");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Action 104 reaches the SDK proxy before super.onResume. The steps after the sensor
	 * registration sit in a try block, so their failures are only printed.
	 */
	@Override
	protected void onResume() {
		GameProxy.getInstance().TakeAction(this, 104);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onResume();
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		try {
			mDataSDKMgr.onResume(this);
			NotificationManager notificationManger = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			notificationManger.cancelAll();
			GameProxy.getInstance().onResume(this);
			if (bStart)
				SetNotification(1000, 1, "stop");
			Log.v("HLService", "onResume");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bundle goes to the SDK proxy, which then runs action 19872, before super saves the
	 * activity's own state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		GameProxy.getInstance().setOutBundle(outState);
		GameProxy.getInstance().TakeAction(this, 19872);

		super.onSaveInstanceState(outState);

	}

	/**
	 * A shake is reported when any axis exceeds 14 m/s² in magnitude. At rest one axis reads about
	 * 9.8 from gravity, so a still device stays below the limit, while -15 on any axis triggers.
	 * Every event over the limit calls native code, so one shake can report several times.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) // 判断是不是加速度传感器
		{
			if ((Math.abs(values[0]) > 14)
					|| (Math.abs(values[1]) > 14 || (Math.abs(values[2]) > 14))) {
				OnTrigerYaoYiYao();
			}
		}
	}

	/**
	 * super.onStop runs before the proxy is told; the listener is unregistered and the same exit
	 * notification as onPause is sent.
	 */
	@Override
	protected void onStop() {
		try {
			super.onStop();
			GameProxy.getInstance().onStop(this);
			
			mSensorManager.unregisterListener(this);

			if (bStart) {

				SetNotification(999, 1, "begin");
				PostCmd(2002, 0);
			}
			Log.v("HLService", "onStop");
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * For the listed SDK types, action 0 lets the SDK proxy handle exit, and the app's own dialog
	 * appears only if that call throws. Every other type runs action 101 and then shows the app's
	 * dialog.
	 */
	@Override
	public void showExit() {

		if (SDKConstant.CUR_SDK_TYPE == 8 || SDKConstant.CUR_SDK_TYPE == 7 || SDKConstant.CUR_SDK_TYPE == 20 || SDKConstant.CUR_SDK_TYPE == 26 || SDKConstant.CUR_SDK_TYPE == 23
				|| SDKConstant.CUR_SDK_TYPE == 36 || SDKConstant.CUR_SDK_TYPE == 37 || SDKConstant.CUR_SDK_TYPE == 12 || (SDKConstant.CUR_SDK_TYPE >= 53 && SDKConstant.CUR_SDK_TYPE <= 79) || SDKConstant.CUR_SDK_TYPE == 90 || SDKConstant.CUR_SDK_TYPE == 91
				|| SDKConstant.CUR_SDK_TYPE == 92 || SDKConstant.CUR_SDK_TYPE == 93 || SDKConstant.CUR_SDK_TYPE == 94 || SDKConstant.CUR_SDK_TYPE == 97 || SDKConstant.CUR_SDK_TYPE == 101 || SDKConstant.CUR_SDK_TYPE == 102 || SDKConstant.CUR_SDK_TYPE == 103) {

			try {
				GameProxy.getInstance().TakeAction(this, 0);
				
			} catch (Exception e) {
				ShowMyExit();

			}

		} else

			 
		{	
			GameProxy.getInstance().TakeAction(this, 101);
			ShowMyExit();
		}

	}

	/**
	 * The dialog lives on a new thread: Looper.prepare gives that thread a looper for the dialog
	 * and Looper.loop runs it. Confirm posts the same native command CheckWifi sends when Wi-Fi is
	 * up; cancel sends the exit notification while the game is started, then finishes and kills
	 * the process.
	 */
	public void showWiFiNotConnent() {
		new Thread() {
			private AlertDialog show;

			public void run() {
				Looper.prepare();
				AlertDialog.Builder m;
				m = new AlertDialog.Builder(mMainActivity)
						.setTitle(strappexitgametitle)
						.setMessage(strWifiNot)
						.setPositiveButton(strappexitok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										PostCmd(2003, 0);
									}
								})

						.setNegativeButton(strappexitcancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (bStart) {

											SetNotification(999, 1, "begin");
											PostCmd(2002, 0);

										}
										Log.v("HLService", "PostCmd showExit");
										finish();
										android.os.Process
												.killProcess(android.os.Process
														.myPid());

									}
								});
				// The thread ends with the dialog.
				m.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						Looper.myLooper().quit();
					}
				});
				show = m.show();
				
				
				Looper.loop();
			}
		}.start();

	}

}
