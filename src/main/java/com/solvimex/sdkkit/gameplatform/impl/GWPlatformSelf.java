/*
 * Concrete platform that runs the SDK's start-up network handshake and its login, server-binding,
 * user-center and recharge flows. init stores the Activity and screen size, clears the session,
 * then sends an IP request; on success it fires a game-start report and a service-phone request
 * before reporting back to the caller. login and recharge hand off to activities and pass the
 * results on, and a successful login also shows a welcome popup. The stored mActivity and the
 * login flag C.is_login_success are shared across calls, so init or login must run before
 * updateServer and openUserCenter, which rely on them. Network availability is checked up front,
 * and offline cases are reported through the listener.
 */
package com.solvimex.sdkkit.gameplatform.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solvimex.sdkkit.gameplatform.activity.MyFragmentActivity;
import com.solvimex.sdkkit.gameplatform.activity.RechargeActivity;
import com.solvimex.sdkkit.gameplatform.activity.view.CustomerToast;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.GWGlobalData;
import com.solvimex.sdkkit.gameplatform.data.bean.CallBackResult;
import com.solvimex.sdkkit.gameplatform.data.bean.GameServerBean;
import com.solvimex.sdkkit.gameplatform.data.bean.LoginResult;
import com.solvimex.sdkkit.gameplatform.data.bean.RechargeResult;
import com.solvimex.sdkkit.gameplatform.data.bean.Result;
import com.solvimex.sdkkit.gameplatform.data.bean.UserBean;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.data.factory.CacheKey;
import com.solvimex.sdkkit.gameplatform.engine.base.IEventHandler;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.InternetUtil;
import com.solvimex.sdkkit.gameplatform.util.RequestParamUtil;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;
import com.solvimex.sdkkit.gameplatform.util.SPHelper;
import com.solvimex.sdkkit.gameplatform.util.StringUtil;
import com.solvimex.sdkkit.gameplatform.util.UIUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏平台中间层<br>
 * <p/>
 */
public class GWPlatformSelf implements GamePlatform {

    public static final String TAG = "GWPlatformSelf";
    private static GWPlatformSelf instance;
    /**
     * Only read and written through the accessors below; none of this class's flows consult it.
     */
    private boolean isAutoLogin;
    /**
     * Activity from the latest init, login or recharge call; updateServer, openUserCenter and
     * getScreenOrientation use it, so one of those must have run first.
     */
    private Activity mActivity;

    /**
     * 构造函数
     */
    private GWPlatformSelf() {

    }

    /**
     * 获取实例
     *
     * @return
     */
    public static GWPlatformSelf getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new GWPlatformSelf();
        return instance;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    @Override
    public void init(Context context, final ICallBackListener initListener) {
        if (initListener == null) {
            new RuntimeException("InitListener is null !!! ");
        }
        // The Context is cast, so init must receive an Activity or a ClassCastException is thrown.
        this.mActivity = (Activity) context;
        // getXY is called twice, taking index 0 as the X size and index 1 as the Y size.
        C.DEVICEX = UIUtil.getXY(mActivity)[0];
        C.DEVICEY = UIUtil.getXY(mActivity)[1];
        // Clears any session value held by RequestParamUtil before the handshake request is made.
        RequestParamUtil.getInstance(mActivity).setSession("");
        // Offline, the listener gets a failure at once and no request is made.
        if (InternetUtil.checkNetWorkStatus(mActivity)) {
            getIPTask(mActivity, initListener);
        }else {
            initListener.onBack(new CallBackResult(false, ResourceUtil.getStrByRes(mActivity, "hjr_network_error")));
        }

    }

    /**
     * Posts to C.SYS_NET_URL with no parameters; the caller's callback runs right after
     * startGameTask and doServiceTel are called, not after their responses.
     */
    private void getIPTask(final Context context, final ICallBackListener initListener){
        IOManager.getInstance().addHttpPostTask(context, C.SYS_NET_URL, null, new IEventHandler() {
            @Override
            public void handleTask(int from, Task task, int what) {
                Result result = DataManager.getInstance().validateResult(task.getData());
                if (result.isSuccess()) {
                    String ip = (String) DataManager.getInstance().jsonParse(task.getData(), DataManager.TYPE_SYS_IP);
                    startGameTask(context, ip);
                    doServiceTel(mActivity);
                    // An empty server message falls back to a fixed success text; the failure
                    // branch likewise falls back to a fixed failure text.
                    initListener.onBack(new CallBackResult(true, TextUtils.isEmpty(result.getMessage()) ? "初始化成功" : result.getMessage()));
                }else {
                    initListener.onBack(new CallBackResult(false, TextUtils.isEmpty(result.getMessage()) ? "初始化失败" : result.getMessage()));
                }

            }
        });
    }

    /**
     * Sends the IP under the key "cood" to C.GAME_START_URL; the null handler means no response is
     * read.
     */
    private void startGameTask(final Context context, String ip){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cood", ip);
        IOManager.getInstance().addHttpPostTask(context, C.GAME_START_URL, map, null);
    }

    /**
     * Fills GWGlobalData.kefuTel from the Base64-encoded payservicetel field; a failed result
     * leaves kefuTel unchanged and reports nothing.
     */
    private void doServiceTel(final Context context) {
        IOManager.getInstance().addHttpPostTask(context, C.SERVICE_TEL_URL, null, new IEventHandler() {
            @Override
            public void handleTask(int from, Task task, int what) {
                Result result = DataManager.getInstance().validateResult(task.getData());
                if (result.isSuccess()) {
                    Map<String, String> temp_maps = (Map<String, String>) DataManager.getInstance().jsonParse(task.getData(), DataManager.TYPE_SERVICE_TEL);
                    String tel = StringUtil.decodeByBase64(temp_maps.get("payservicetel"));
                    GWGlobalData.getInstance().kefuTel = tel;
                }
            }
        });
    }

    @Override
    public void login(Context context, final IOnLoginListener listener) {
        this.mActivity = (Activity) context;
        // Offline, the listener gets a failure, a toast is shown and the login screen is never
        // opened.
        if (InternetUtil.checkNetWorkStatus(mActivity)) {
            MyFragmentActivity.startLogin(mActivity, new IOnLoginListener() {
                @Override
                public void onLogin(LoginResult loginResult) {
                    if (loginResult.isSuccess()) {
                        // Set only on success; openUserCenter checks this flag, and popup errors
                        // are swallowed so the caller's listener still runs.
                        C.is_login_success = true;
                        try {
                            showWelcomeWindows(mActivity);
                        } catch (Exception e) {
                        }
                    }
                    // The caller's listener receives every result, success or failure, after the
                    // popup step.
                    listener.onLogin(loginResult);
                }
            });
        } else {
            String error = ResourceUtil.getStrByRes(mActivity, "hjr_network_error");
            listener.onLogin(new LoginResult(false, error));
            CustomerToast.showToast(mActivity, ResourceUtil.getStringId(mActivity, "hjr_network_error"));
            return;
        }
    }

    /**
     * 显示欢迎信息
     */
    private void showWelcomeWindows(final Activity context) {
        // Shows the account name, or the nickname when the account is empty, in a popup that
        // dismisses itself after 2500 ms.
        LayoutInflater profileCardInflater = LayoutInflater.from(context);
        View welcome_view = profileCardInflater.inflate(ResourceUtil.getLayoutId(context, "hjr_welcome_window"), null);

        TextView tv_account_name = (TextView) welcome_view.findViewById(ResourceUtil.getId(context, "hjr_tv_account_name"));
        // Read from the BeanFactory cache under CacheKey.Bean.USER.
        final UserBean user = BeanFactory.get(CacheKey.Bean.USER, UserBean.class);
        tv_account_name.setText(!TextUtils.isEmpty(user.getAccount()) ? user.getAccount() : user.getNickname());

        final PopupWindow pw_welcome = new PopupWindow(welcome_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Offline, the method returns before showing anything, so no welcome appears.
        if (InternetUtil.checkNetWorkStatus(context)) {
            pw_welcome.setAnimationStyle(ResourceUtil.getStyleId(context, "hjr_mypopwindow_anim_style"));
        } else {
            return;
        }

        // showAtLocation runs only while the Activity is not finishing; the dismiss timer is
        // posted either way, and its isShowing check then makes it do nothing.
        if (context != null && !context.isFinishing()) {
            // Anchored to the decor view, centered horizontally at the top, with a 25-pixel
            // downward offset.
            pw_welcome.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 25); // 显示PopupWindow
        }

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        final Handler handler = new Handler();
        // 定义一个Runnable对象，处理关闭对话框的工作
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (pw_welcome != null && pw_welcome.isShowing()) {
                    try {
                        pw_welcome.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        };
        handler.postDelayed(runnable, 2500);
    }

    @Override
    public void login(Context context, boolean isShowServer, IOnLoginListener listener) {
        // The flag is stored in GWGlobalData before delegating, since the one-listener login takes
        // no such argument.
        GWGlobalData.getInstance().isShowServer = isShowServer;
        login(context, listener);
    }

    /**
     * 获取屏幕方向
     *
     * @return int：1为竖屏，2为横屏
     */
    public int getScreenOrientation() {
        int screenOrientation = 0;
        // Compares width with height, e.g. 1920 x 1080 gives 2 and 1080 x 1920 gives 1; equal
        // sizes also give 1.
        if (UIUtil.getXY(mActivity)[0] > UIUtil.getXY(mActivity)[1]) {
            screenOrientation = 2;//横屏
        } else {
            screenOrientation = 1;//竖屏
        }
        return screenOrientation;
    }

    @Override
    public void updateServer(GameServerBean gameServerBean, ICallBackListener listener) {
        // Uses mActivity from the last init, login or recharge instead of taking a Context.
        addServerTask(mActivity, gameServerBean, listener);

    }

    public void addServerTask(final Context context, GameServerBean gameServer, final ICallBackListener listener){
        HashMap<String, Object> temp_params = new HashMap<String, Object>();
        // Only the server id is sent, as a string under "serverid".
        temp_params.put("serverid", String.valueOf(gameServer.getServer_id()));

        IOManager.getInstance().addHttpPostTask(context, C.ADD_SERVER_URL, temp_params, new IEventHandler() {
            @Override
            public void handleTask(int from, Task task, int what) {
                Result result = DataManager.getInstance().validateResult(task.getData());
                if (result.isSuccess()) {
                    listener.onBack(new CallBackResult(true, result.getMessage()));
                    return;
                }
                // On failure the toast shows the task's error message while the listener gets the
                // result message; the two can differ.
                CustomerToast.showToast(context, task.getErrMessage());
                listener.onBack(new CallBackResult(false, result.getMessage()));

            }
        });
    }

    @Override
    public boolean openUserCenter(Activity context) {
        boolean result = false;
        // Gated on the flag set by a successful login; before that, a toast is shown and false is
        // returned.
        if (!C.is_login_success) {
            CustomerToast.showToast(mActivity, ResourceUtil.getStringId(mActivity, "hjr_no_login"));
            return result;
        }
        if (InternetUtil.checkNetWorkStatus(context)) {
            // The screen opens from mActivity, while the network check and the offline toast use
            // the passed context.
            MyFragmentActivity.startUserCenter(mActivity);
            result = true;
        } else {
            result = false;
            CustomerToast.showToast(context, ResourceUtil.getStringId(context, "hjr_network_error"), Toast.LENGTH_SHORT);
        }
        return result;
    }

    private boolean isLogin(Context context) {
        // Any non-empty stored session value counts as logged in.
        String session = SPHelper.getValue(context, "session");
        if (!TextUtils.isEmpty(session)) {
            return true;
        }
        return false;
    }

    @Override
    public void recharge(Context ctx, String gameUserId, String gameExtend, String chargeTitle, String gameServerName, boolean isQuota, int payMoney, IOnRechargeListener listener) {
        // The cast requires an Activity, which also replaces mActivity for later updateServer and
        // openUserCenter calls.
        this.mActivity = (Activity) ctx;
        if (InternetUtil.checkNetWorkStatus(mActivity)) {
            // Argument order differs from this method's signature: gameServerName and chargeTitle
            // come before gameExtend here.
            RechargeActivity.startRecharge(mActivity, gameUserId, gameServerName, chargeTitle, gameExtend, isQuota, payMoney, listener);
        } else {
            String error = ResourceUtil.getStrByRes(mActivity, "hjr_network_error");
            // Offline, the failure goes to the listener before the toast shows the same text.
            listener.onRecharge(new RechargeResult(false, error));
            CustomerToast.showToast(mActivity, error);
        }
    }


}
