/*
 * Holds shared SDK state in a lazily created singleton and turns encrypted server replies into
 * beans, maps and lists. Callers get the instance through getInstance, then pass each raw reply
 * and a request type code to jsonParse. jsonParse decrypts the reply with AESUtil, reads its
 * "data" member and branches on the code; validateResult does the same for replies that carry an
 * "info" status block. Several branches also write into shared objects: cached beans from
 * BeanFactory, the static C strings, the logo, company and gameId fields, and the account list
 * returned by getAccountList. Any exception inside the parse makes jsonParse return false and
 * posts a Base64-encoded error report through IOManager.
 */
package com.solvimex.sdkkit.gameplatform.data;

import android.util.Base64;
import android.util.Log;

import com.solvimex.sdkkit.framework.aes.AESUtil;
import com.solvimex.sdkkit.gameplatform.data.bean.AccountBean;
import com.solvimex.sdkkit.gameplatform.data.bean.GameServerBean;
import com.solvimex.sdkkit.gameplatform.data.bean.OrderBean;
import com.solvimex.sdkkit.gameplatform.data.bean.OrderFromBean;
import com.solvimex.sdkkit.gameplatform.data.bean.PayChannelBean;
import com.solvimex.sdkkit.gameplatform.data.bean.PaymentBean;
import com.solvimex.sdkkit.gameplatform.data.bean.PaymentModeBean;
import com.solvimex.sdkkit.gameplatform.data.bean.RechargeAmountBean;
import com.solvimex.sdkkit.gameplatform.data.bean.Result;
import com.solvimex.sdkkit.gameplatform.data.bean.UserBean;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.data.factory.CacheKey;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.L;
import com.solvimex.sdkkit.gameplatform.util.RequestParamUtil;
import com.solvimex.sdkkit.gameplatform.util.StringUtil;
import com.solvimex.sdkkit.gameplatform.util.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: DataManager
 * @Description: 提供程序运行时需要的对象或数据
 */
public class DataManager {
    private static final String TAG = "DataManager";

    /**
     * Created by init on first use; every caller goes through getInstance, so all callers share
     * the one set of fields below.
     */
    private static DataManager mSingleton = null;

    /**
     * Login-state values 0 to 2, kept apart from the request codes below; this class stores
     * loginSign but never compares it against them.
     */
    public static final int TYPE_UNLOGIN = 0;
    public static final int TYPE_LOGINING = 1;
    public static final int TYPE_LOGINED = 2;

    /**
     * Request type codes passed to jsonParse as its type argument. Only codes with a case there
     * produce a result. Any other code, such as TYPE_RECHARGE_HISTORY or TYPE_GAME_BANNER, leaves
     * the result at Boolean false after a successful parse.
     */
    public static final int TYPE_USER_REGISTER = 100;
    public static final int TYPE_USER_LOGIN = 101;
    public static final int TYPE_ORDER_PAYMENT = 820;
    public static final int TYPE_ORDER_FROM = 821;
    public static final int TYPE_ORDER_NEXT = 822;
    public static final int TYPE_ORDER_THIRD = 823;
    public static final int TYPE_ORDER_RESULT = 824;
    public static final int TYPE_RECHARGE_HISTORY = 825;
    public static final int TYPE_CMCC_LIST = 826;
    public static final int TYPE_GET_TMP_USER = 827;
    public static final int TYPE_TMP_USER_LOGIN = 828;
    public static final int TYPE_WLAN_AUTOLOGIN = 829;
    public static final int TYPE_GET_GAME_INFO = 830;
    public static final int TYPE_CT_LIST = 831;
    public static final int TYPE_CT_ORDER = 832;
    public static final int TYPE_START_GAME = 833;
    public static final int TYPE_CMCC_ORDER = 834;
    public static final int TYPE_GAME_DETAIL = 835;
    public static final int TYPE_LIST_CMCCMM = 836;
    public static final int TYPE_CHECK_LOGIN = 837;
    public static final int TYPE_ORDER_THIRD_UP = 838;
    public static final int TYPE_GET_IMAGE_URL = 840;

    public static final int TYPE_SYS_IP = 817;

    public static final int TYPE_THIRD_LOGIN = 816;

    public static final int TYPE_GAME_BANNER = 300;
    public static final int TYPE_SERVICE_TEL = 400;

    /**
     * Filled by the TYPE_CHECK_LOGIN branch of jsonParse. getAccountList hands out this same live
     * list, so a later check-login reply changes what earlier callers hold.
     */
    private List<AccountBean> accountList = new ArrayList<AccountBean>();

    /**
     * Set only by the TYPE_START_GAME branch; stays null until such a reply has been parsed.
     */
    private String gameId = null;

    /**
     * Plain holder set by callers; jsonParse writes uids into UserBean and never into this field.
     */
    private String uid;

    // 登录标识
    private int loginSign;

    /**
     * Logo URLs and company text start empty and are replaced when a TYPE_START_GAME reply is
     * parsed; the setters let other code override them as well.
     */
    private String larg_logo = "";
    private String small_logo = "";
    private String middle_logo = "";

    private String commpany = "";

    public String getGameId() {
        return gameId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Stored and returned as given, with no range check against the TYPE_UNLOGIN..TYPE_LOGINED
     * values.
     */
    public int getLoginSign() {
        return loginSign;
    }

    public void setLoginSign(int loginSign) {
        this.loginSign = loginSign;
    }

    /**
     * Private so that instances come only from init.
     */
    private DataManager() {
    }

    public String getLarg_logo() {
        return larg_logo;
    }

    public void setLarg_logo(String larg_logo) {
        this.larg_logo = larg_logo;
    }

    public String getSmall_logo() {
        return small_logo;
    }

    public void setSmall_logo(String small_logo) {
        this.small_logo = small_logo;
    }

    public String getMiddle_logo() {
        return middle_logo;
    }

    public void setMiddle_logo(String middle_logo) {
        this.middle_logo = middle_logo;
    }

    public String getCommpany() {
        return commpany;
    }

    public void setCommpany(String commpany) {
        this.commpany = commpany;
    }

    /**
     * Creates the singleton once. Because it is static synchronized, it shares the class lock with
     * getInstance, so two threads cannot both create an instance. Returns false only if the
     * constructor throws, which leaves mSingleton null.
     */
    public synchronized static boolean init() {
        if (mSingleton != null)
            return true;

        try {
            mSingleton = new DataManager();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static void exit() {
        if (mSingleton == null)
            return;

    }

    /**
     * Builds the singleton on first call. If init fails, it logs (when L.ERROR is on) and still
     * returns mSingleton, which is then null, so callers get null rather than an exception.
     */
    public final static synchronized DataManager getInstance() {
        if (mSingleton == null && !init()) {
            if (L.ERROR)
                L.e(TAG, "Failed to init itself");
        }
        return mSingleton;
    }

    /**
     * 校验结果判断
     */
    public Result validateResult(String result) {
        // Decrypts the reply, stores info.errorinfo as the message and parses info.result as an
        // int into the state. Failures are swallowed and the Result holds whatever was set before
        // the throw. For example, a "result" of "ok" leaves the message set but the state at its
        // default, while a null reply or one without "info" sets nothing.
        Result mResult = new Result();
        try {
            String jsonStr = AESUtil.s_Decryption(result, result.length(), "YOUR_AES_KEY");
            TLog.w("validateResult params = " + jsonStr);
            JSONObject json = new JSONObject(jsonStr);
            json = json.getJSONObject("info");
            String errorMsg = json.getString("errorinfo");
            mResult.setMessage(errorMsg);
            int state = Integer.parseInt(json.getString("result"));
            mResult.setState(state);
            TLog.i("validateResult errorinfo = " + mResult.getMessage());
        } catch (Exception e) {
            TLog.e("validateResult Exception ");
        }
        return mResult;
    }

    /**
     * 获取accontList集合
     */
    public List<AccountBean> getAccountList() {
        // Returns the internal list itself, not a copy. After a check-login parse, its last entry
        // is the "-1" placeholder account.
        return accountList;
    }

    /**
     * Decrypts a reply and converts its "data" object according to type. The class of the result
     * depends on the branch: a List of GameServerBean or PayChannelBean, a Map of strings, an
     * OrderFromBean or OrderBean, a String, null, or Boolean false. False comes back when the
     * branch sets nothing or parsing fails, so callers must know which type they asked for before
     * casting.
     */
    public Object jsonParse(String str, int type) {
        // Decryption runs before the try block, so an exception from AESUtil, or a null str,
        // reaches the caller instead of becoming false plus an error report.
        str = AESUtil.s_Decryption(str, str.length(), "YOUR_AES_KEY");
        // Boolean false is the default result. It survives for types without a case, for
        // TYPE_USER_REGISTER, for TYPE_GET_GAME_INFO, for TYPE_START_GAME and for
        // TYPE_GAME_DETAIL.
        Object object = false;
        try {
            JSONObject json = new JSONObject(str);

            // data stays null when the reply has no "data" key or that key holds an array.
            // Branches that dereference it then throw, and the catch turns that into false.
            JSONObject data = null;
            if (json.has("data")) {
                data = json.optJSONObject("data");

                if (data == null) {
                    json.getJSONArray("data");
                }

            }
            switch (type) {

                case TYPE_USER_REGISTER:
                    // Writes the uid into the shared UserBean from BeanFactory. getString throws
                    // if "uid" is absent, which turns the whole call into a failure.
                    UserBean user = BeanFactory.get(CacheKey.Bean.USER, UserBean.class);
                    user.setUid(data.getString("uid"));
                    break;

                case TYPE_USER_LOGIN:
                    object = parseUserLogin(data);
                    break;
                case TYPE_SYS_IP:
                    // One of the few branches that checks data: a reply without a data object
                    // yields an empty string rather than false.
                    object = data != null ? data.getString("ip") : "";
                    break;

                case TYPE_GAME_DETAIL:
                    break;

                case TYPE_SERVICE_TEL:
                    // optString gives "" for a missing key, so the map holds all three keys even
                    // when the server omits some.
                    String passservicetel = data.optString("passservicetel");
                    String payservicetel = data.optString("payservicetel");
                    String serviceqq = data.optString("serviceqq");
                    Map<String, String> svMap = new HashMap<String, String>();
                    svMap.put("passservicetel", passservicetel);
                    svMap.put("payservicetel", payservicetel);
                    svMap.put("serviceqq", serviceqq);
                    object = svMap;

                    break;

                // Writes the help and about texts into the static C fields. Each is Base64-decoded
                // first and wrapped in an HTML page with zero body margin. The result stays false,
                // so callers read C rather than the return value.
                case TYPE_GET_GAME_INFO:
                    // 游戏操作帮助
                    C.GAME_HELP_CONTENT = "<html><head><style type=\"text/css\"><!--body {margin: 0px;}--></style></head><body>"
                            + StringUtil.decodeByBase64(data.optString("operationhelp")) + "</body></html>";
                    // 游戏介绍
                    C.GAME_ABOUT_CONTENT = "<html><head><style type=\"text/css\"><!--body {margin: 0px;}--></style></head><body>"
                            + StringUtil.decodeByBase64(data.optString("aboutgame")) + "</body></html>";

                    break;
                case TYPE_ORDER_PAYMENT:
                    // Builds two views of the payment options. A nested list of modes, each with
                    // its channels, is stored on the cached PaymentBean. A flat list of every
                    // channel is returned.
                    if (data != null) {
                        List<PayChannelBean> payChannelBeans = new ArrayList<PayChannelBean>();

                        PaymentBean paymentBean = BeanFactory.get(CacheKey.Bean.PAYMENT, PaymentBean.class);
                        // rate, gamename and account are Base64-decoded, while allow, gameid,
                        // logopic and email are stored as sent.
                        paymentBean.setGameRate(StringUtil.decodeByBase64(data.optString("rate")));
                        paymentBean.setMin_money_number(data.optString("allow"));
                        paymentBean.setGameId(data.optString("gameid"));
                        paymentBean.setGameName(StringUtil.decodeByBase64(data.optString("gamename")));
                        paymentBean.setGameIcon(data.optString("logopic"));
                        paymentBean.setAccount(StringUtil.decodeByBase64(data.optString("account")));
                        paymentBean.setEmail(data.optString("email"));

                        List<PaymentModeBean> payModelBeans = new ArrayList<PaymentModeBean>(); // 支付模式

                        JSONArray jsons = data.optJSONArray("list");
                        // Without a "list" array this returns an empty channel list at once. The
                        // PaymentBean keeps the header fields just set, but its payment modes are
                        // not replaced.
                        if (jsons == null) {
                            return payChannelBeans;
                        }
                        for (int i = 0; i < jsons.length(); i++) {
                            JSONObject obj = (JSONObject) jsons.get(i);
                            PaymentModeBean pmb = new PaymentModeBean();
                            pmb.setId(obj.optString("id"));
                            pmb.setIcon(obj.optString("icon"));
                            pmb.setDesc(StringUtil.decodeByBase64(obj.optString("desc")));
                            pmb.setName(StringUtil.decodeByBase64(obj.optString("name")));
                            pmb.setCode(obj.optString("code"));

                            List<PayChannelBean> pcbs = new ArrayList<PayChannelBean>();
                            JSONArray jsons1 = obj.optJSONArray("sub");
                            if (jsons1 != null) {
                                for (int j = 0; j < jsons1.length(); j++) {
                                    JSONObject object2 = (JSONObject) jsons1.get(j);
                                    PayChannelBean pcb = new PayChannelBean();
                                    pcb.setId(object2.optString("id"));
                                    pcb.setIcon(object2.optString("icon"));
                                    pcb.setDesc(StringUtil.decodeByBase64(object2.optString("desc")));
                                    pcb.setName(StringUtil.decodeByBase64(object2.optString("name")));
                                    pcb.setCode(object2.optString("code"));
                                    // Only a trimmed "jump" equal to "1" marks the channel as
                                    // third-party. " 1 " counts, while "true" or a missing key
                                    // does not.
                                    pcb.setThird("1".equals(object2.optString("jump").trim()));
                                    pcb.setOff_swith_icon(object2.optString("off_swith_icon")); // 关闭状态的图标
                                    pcb.setOn_swith_icon(object2.optString("on_swith_icon"));   // 打开状态的图标
                                    // These indices let a flat-list entry be traced back to its
                                    // place. For example, the third channel under the second mode
                                    // gets mode index 1 and channel index 2.
                                    pcb.setPayModeIndex(i);         //父模式位置
                                    pcb.setPayChanelIndex(j);       // 子模式位置
                                    pcb.setPayModeCode(pmb.getCode());
                                    // 充值金额集合
                                    List<RechargeAmountBean> amountBeans = new ArrayList<RechargeAmountBean>();
                                    JSONArray jsons2 = object2.optJSONArray("amount");
                                    // A channel without an "amount" array keeps whatever amounts
                                    // list the bean starts with, because setAmounts is called only
                                    // when the array exists.
                                    if (jsons2 == null) {
                                    } else {
                                        for (int k = 0; k < jsons2.length(); k++) {
                                            JSONObject jsonsc = (JSONObject) jsons2.get(k);
                                            RechargeAmountBean amountBean = new RechargeAmountBean();
                                            amountBean.setId(jsonsc.optString("id"));
                                            amountBean.setAmount(jsonsc.optString("amount"));
                                            amountBeans.add(amountBean);
                                        }
                                        pcb.setAmounts(amountBeans);
                                    }
                                    pcbs.add(pcb);
                                }
                                // Modes without a "sub" array are still added to the mode list,
                                // but they contribute no channels to the returned flat list.
                                payChannelBeans.addAll(pcbs);
                                pmb.setChannels(pcbs);
                            }
                            payModelBeans.add(pmb);
                        }
                        paymentBean.setPaymentModes(payModelBeans);
                        object = payChannelBeans;
                    } else {
                        // A missing data object yields null here, which differs from the false of
                        // a failed parse.
                        object = null;
                    }

                    break;

                case TYPE_ORDER_FROM:

                    // Returns a fresh OrderFromBean, not a cached one. With no data object, it
                    // comes back empty rather than null or false.
                    OrderFromBean formBean = new com.solvimex.sdkkit.gameplatform.data.bean.OrderFromBean();
                    if (data != null) {

                        // Unlike TYPE_ORDER_NEXT, none of these header fields is Base64-decoded;
                        // only the server names below are.
                        formBean.setLogopic(data.optString("logopic"));
                        formBean.setGameid(data.optString("gameid"));
                        formBean.setGamename(data.optString("gamename"));
                        formBean.setAccount(data.optString("account"));
                        formBean.setEmail(data.optString("email"));
                        formBean.setUnit(data.optString("unit"));
                        formBean.setStatus(data.optString("status"));
                        formBean.setCaptchaurl(data.optString("captchaurl"));
                        formBean.setPayid(data.optString("payid"));
                        formBean.setPayname(data.optString("payname"));
                        formBean.setChannelid(data.optString("channelid"));
                        formBean.setMold(data.optString("mold"));

                        // 服务器集合
                        List<GameServerBean> rss = new ArrayList<GameServerBean>();

                        JSONArray jsons = data.optJSONArray("serverlist");
                        if (jsons == null) {
                        } else {
                            for (int i = 0; i < jsons.length(); i++) {

                                GameServerBean gsb = new GameServerBean();
                                JSONObject obj = jsons.getJSONObject(i);
                                // server_id must be an integer string. Integer.valueOf throws on
                                // "" or "abc", which makes the whole call return false rather than
                                // just skipping this server.
                                gsb.setServer_id(Integer.valueOf(obj.optString("server_id")));
                                gsb.setServer_no(obj.optString("server_no"));
                                gsb.setServer_name(StringUtil.decodeByBase64(obj.optString("server_name")));
                                gsb.setServer_url(obj.optString("server_url"));
                                gsb.setServer_enabled(obj.optString("server_enabled"));
                                gsb.setServer_net(obj.optString("server_net"));
                                gsb.setIs_new(obj.optString("is_new"));
                                gsb.setIs_command(obj.optString("is_command"));
                                gsb.setIs_full(obj.optString("is_full"));
                                gsb.setIs_show(obj.optString("is_show"));
                                gsb.setIs_weihu(obj.optString("is_weihu"));
                                gsb.setIs_open(obj.optString("is_open"));
                                gsb.setOpen_time(obj.optString("open_time"));

                                // 过滤不可用 与距离显示服务器
                                if (!"0".equals(gsb.getServer_enabled()) && !"0".equals(gsb.getIs_show())) {
                                    // This list is filtered on server_enabled and is_show only.
                                    // is_open is not checked here, unlike the login branches, so a
                                    // server with is_open "0" is still offered. Any value other
                                    // than "0", including "", passes.
                                    rss.add(gsb);
                                }
                            }
                            // setServers and setAmounts run only when their arrays exist, so a
                            // missing list leaves the bean's own default.
                            formBean.setServers(rss);
                        }

                        // 默认充值金额集合
                        List<RechargeAmountBean> amounts = new ArrayList<RechargeAmountBean>();
                        JSONArray jsons2 = data.optJSONArray("amountlist");
                        if (jsons2 == null) {
                        } else {
                            for (int i = 0; i < jsons2.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsons2.get(i);
                                RechargeAmountBean amountBean = new RechargeAmountBean();
                                amountBean.setId(jsonObject.optString("id"));
                                amountBean.setAmount(jsonObject.optString("amount"));
                                amounts.add(amountBean);
                            }
                            formBean.setAmounts(amounts);
                        }
                    }

                    object = formBean;
                    break;

                case TYPE_ORDER_NEXT:
                    if (data != null) {
                        // Fills the cached OrderBean shared through BeanFactory, so the result is
                        // the same instance across calls. With no data object, the result stays
                        // false.
                        OrderBean orderBean = BeanFactory.get(CacheKey.Bean.ORDER, OrderBean.class);
                        orderBean.setLogopic(data.optString("logopic"));
                        orderBean.setGameid(data.optString("gameid"));
                        // gamename, account, payname, servername and unit are Base64-decoded; the
                        // remaining fields are stored as sent.
                        orderBean.setGamename(StringUtil.decodeByBase64(data.optString("gamename")));
                        orderBean.setAccount(StringUtil.decodeByBase64(data.optString("account")));
                        orderBean.setEmail((data.optString("email")));
                        orderBean.setPayname(StringUtil.decodeByBase64(data.optString("payname")));
                        orderBean.setServername(StringUtil.decodeByBase64(data.optString("servername")));
                        orderBean.setOrder_number(data.optString("order_number"));
                        orderBean.setAmount(data.optString("amount"));
                        orderBean.setUnit(StringUtil.decodeByBase64(data.optString("unit")));
                        orderBean.setMail(data.optString("mail"));
                        orderBean.setCreate_time(data.optString("create_time"));
                        object = orderBean;
                    }

                    break;

                case TYPE_ORDER_THIRD:
                    // TYPE_ORDER_THIRD, TYPE_ORDER_THIRD_UP and TYPE_ORDER_RESULT read data
                    // without a null check. A reply lacking a data object ends in the catch and
                    // returns false.
                    Map<String, String> orderResult = new HashMap<String, String>();
                    orderResult.put("url", data.optString("url"));
                    orderResult.put("aliclient", data.optString("aliclient"));
                    orderResult.put("trans", data.optString("trans"));
                    object = orderResult;
                    break;

                case TYPE_ORDER_THIRD_UP:
                    Map<String, String> orderResultMap_up = new HashMap<String, String>();
                    orderResultMap_up.put("tn", data.optString("tn"));
                    orderResultMap_up.put("mode", data.optString("mode"));
                    object = orderResultMap_up;
                    break;
                case TYPE_ORDER_RESULT:
                    Map<String, String> orderResultMap = new HashMap<String, String>();
                    orderResultMap.put("success", data.optString("success"));
                    TLog.d(Log.VERBOSE, "TYPE_ORDER_RESULT success =  " + data.optString("success"));
                    orderResultMap.put("status", data.optString("status"));
                    orderResultMap.put("amount", data.optString("amount"));
                    String errMsg = StringUtil.decodeByBase64(data.optString("errMsg"));
                    // An empty or null decode result is stored as "", so "errMsg" never maps to
                    // null.
                    if (errMsg == null || "".equals(errMsg)) {
                        orderResultMap.put("errMsg", "");
                    } else {
                        orderResultMap.put("errMsg", errMsg);
                    }

                    // The reply key is "ordernumber" but the map key is "order_number"; callers
                    // must look up the latter.
                    orderResultMap.put("order_number", data.optString("ordernumber"));
                    orderResultMap.put("msg", StringUtil.decodeByBase64(data.optString("msg")));
                    object = orderResultMap;
                    break;
                case TYPE_GET_TMP_USER:
                    // Shares parseUserLogin with TYPE_USER_LOGIN, so a temporary user fills the
                    // same cached UserBean and yields the same sorted server list.
                    object = parseUserLogin(data);
                    break;
                case TYPE_TMP_USER_LOGIN:
                    // Explicitly null, which callers can tell apart from the false of a failed
                    // parse.
                    object = null;
                    break;
                case TYPE_WLAN_AUTOLOGIN:
                    // Repeats parseUserLogin's field and server handling on the cached UserBean.
                    // It differs in two ways: it leaves mark, initialpwd and solidify untouched,
                    // and it takes the account from the Base64-decoded "mail" for every user.
                    UserBean wlanuser = BeanFactory.get(CacheKey.Bean.USER, UserBean.class);
                    wlanuser.setSession(data.optString("session"));
                    wlanuser.setUid(data.optString("uid"));
                    wlanuser.setNickname(StringUtil.decodeByBase64(data.optString("nickname")));
                    wlanuser.setAccount(StringUtil.decodeByBase64(data.optString("mail")));

                    List<GameServerBean> lastserver = new ArrayList<GameServerBean>();
                    JSONObject lastServerJson = data.optJSONObject("lastserver");
                    if (lastServerJson != null) {
                        GameServerBean gsb = new GameServerBean();
                        gsb.setServer_id(Integer.valueOf(lastServerJson.optString("server_id")));
                        gsb.setServer_no(lastServerJson.optString("server_no"));
                        gsb.setServer_name(StringUtil.decodeByBase64(lastServerJson.optString("server_name")));
                        gsb.setServer_url(lastServerJson.optString("server_url"));
                        gsb.setServer_enabled(lastServerJson.optString("server_enabled"));
                        gsb.setServer_net(lastServerJson.optString("server_net"));
                        gsb.setIs_new(lastServerJson.optString("is_new"));
                        gsb.setIs_command(lastServerJson.optString("is_command"));
                        gsb.setIs_full(lastServerJson.optString("is_full"));
                        gsb.setIs_show(lastServerJson.optString("is_show"));
                        gsb.setIs_weihu(lastServerJson.optString("is_weihu"));
                        gsb.setIs_open(lastServerJson.optString("is_open"));
                        gsb.setOpen_time(lastServerJson.optString("open_time"));

                        // 过滤不可用 与距离显示服务器
                        if (!"0".equals(gsb.getServer_enabled()) && !"0".equals(gsb.getIs_show())
                                && !"0".equals(gsb.getIs_open())) {
                            // The last server is kept only if it is enabled, shown and open.
                            // Otherwise the user gets an empty last-server list rather than null.
                            lastserver.add(gsb);
                        }
                    }

                    wlanuser.setLastserver(lastserver);
                    wlanuser.setRoleaccount(data.optString("roleaccount"));
                    // status is copied only when present, so an earlier value on the shared bean
                    // survives a reply that lacks it.
                    if (data.has("status")) {
                        wlanuser.setStatus(data.optString("status"));
                    }

                    // 解析服务器
                    List<GameServerBean> servers = new ArrayList<GameServerBean>();
                    List<GameServerBean> recommendServers = new ArrayList<GameServerBean>();
                    List<GameServerBean> newsServers = new ArrayList<GameServerBean>();
                    List<GameServerBean> maintainServers = new ArrayList<GameServerBean>();
                    List<GameServerBean> otherServers = new ArrayList<GameServerBean>();

                    JSONArray jsons = data.optJSONArray("serverlist");
                    if (jsons == null) {
                    } else {
                        for (int i = 0; i < jsons.length(); i++) {

                            GameServerBean gsb = new GameServerBean();
                            JSONObject obj = jsons.optJSONObject(i);
                            gsb.setServer_id(Integer.valueOf(obj.optString("server_id")));
                            gsb.setServer_no(obj.optString("server_no"));
                            gsb.setServer_name(StringUtil.decodeByBase64(obj.optString("server_name")));
                            gsb.setServer_url(obj.optString("server_url"));
                            gsb.setServer_enabled(obj.optString("server_enabled"));
                            gsb.setServer_net(obj.optString("server_net"));
                            gsb.setIs_new(obj.optString("is_new"));
                            gsb.setIs_command(obj.optString("is_command"));
                            gsb.setIs_full(obj.optString("is_full"));
                            gsb.setIs_show(obj.optString("is_show"));
                            gsb.setIs_weihu(obj.optString("is_weihu"));
                            gsb.setIs_open(obj.optString("is_open"));
                            gsb.setOpen_time(obj.optString("open_time"));

                            // 过滤不可用 与距离显示服务器
                            if (!"0".equals(gsb.getServer_enabled()) && !"0".equals(gsb.getIs_show())
                                    && !"0".equals(gsb.getIs_open())) {
                                // The buckets are checked in order, so each server lands in
                                // exactly one; a server with both is_command "1" and is_new "1"
                                // counts as recommended. The final order is recommended, new,
                                // maintenance, then other, each keeping reply order. For example,
                                // servers A (other), B (new) and C (recommended) come out as C, B,
                                // A.
                                if ("1".equals(gsb.getIs_command())) {
                                    recommendServers.add(gsb);
                                } else if ("1".equals(gsb.getIs_new())) {
                                    newsServers.add(gsb);
                                } else if ("1".equals(gsb.getIs_weihu())) {
                                    maintainServers.add(gsb);
                                } else {
                                    otherServers.add(gsb);
                                }
                            }
                        }
                        servers.addAll(recommendServers);
                        servers.addAll(newsServers);
                        servers.addAll(maintainServers);
                        servers.addAll(otherServers);
                        wlanuser.setServers(servers);
                    }

                    // Returns the list even when "serverlist" is absent. It is then empty and
                    // setServers is not called, so the bean keeps its previous servers.
                    object = servers;

                    break;
                case TYPE_CT_ORDER:
                    // Returns "" when "orderNo" is missing, since optString does not give null
                    // here.
                    object = data.optString("orderNo");
                    break;
                case TYPE_START_GAME:
                    TLog.w(Log.VERBOSE, "TYPE_START_GAME");
                    // The only place gameId is set. The logo and company fields are assigned
                    // directly and then passed through their setters with the same values, and the
                    // result stays false.
                    gameId = data.optString("gameid");

                    small_logo = data.optString("small_logo");
                    middle_logo = data.optString("middle_logo");
                    larg_logo = data.optString("large_logo");

                    commpany = StringUtil.decodeByBase64(data.optString("commpany"));

                    setLarg_logo(larg_logo);
                    setSmall_logo(small_logo);
                    setMiddle_logo(middle_logo);
                    setCommpany(commpany);
                    break;
                case TYPE_CHECK_LOGIN:
                    // Clearing first means the list is rebuilt for each reply. If getString then
                    // throws because "tmpUserStatus" is missing, the list is left empty and false
                    // is returned.
                    accountList.clear();
                    String tmpUserStatus = data.getString("tmpUserStatus");

                    // 游戏登陆账号集合
                    JSONArray gameMailListJson = data.optJSONArray("loginGameMailList");
                    JSONArray macMailListJson = data.optJSONArray("loginMacMailList");
                    // Game-bound accounts take priority; the second list is read only when the
                    // game list is absent or empty.
                    if (gameMailListJson != null && gameMailListJson.length() > 0) {
                        for (int i = 0; i < gameMailListJson.length(); i++) {
                            JSONObject jo = gameMailListJson.getJSONObject(i);
                            AccountBean accountBean = parseJsonToAccounBean(jo);
                            accountList.add(accountBean);
                        }
                    } else if (accountList.size() == 0 && macMailListJson != null && macMailListJson.length() > 0) {
                        for (int i = 0; i < macMailListJson.length(); i++) {
                            JSONObject jo = macMailListJson.getJSONObject(i);
                            AccountBean accountBean = parseJsonToAccounBean(jo);
                            accountList.add(accountBean);
                        }
                    }

                    // A placeholder entry is appended last each time this branch completes: type
                    // "-1" with a fixed account label. So even with no server accounts, the list
                    // holds one item.
                    AccountBean accountBean = new AccountBean();
                    accountBean.setAccount("其他账号");
                    accountBean.setType("-1");
                    accountList.add(accountBean);

                    // Returns the tmpUserStatus string as given; the accounts themselves are read
                    // through getAccountList.
                    object = tmpUserStatus;
                    break;
            }
        } catch (Exception e) {
            // Any exception inside the switch lands here. The result becomes false, and the
            // message is reported together with a timestamp in seconds.
            object = false;
            long timestamp = System.currentTimeMillis();
            // Dropping the last three digits of the millisecond time gives whole seconds:
            // 1234567890123 becomes "1234567890".
            String timeString = String.valueOf(timestamp).substring(0, String.valueOf(timestamp).length() - 3);
            // The report text has the form [message#seconds]; a null message prints as "null".
            String re = "[" + e.getMessage() + "#" + timeString + "]";

            sendExpTask(re);
        }
        return object;
    }

    /**
     * 封装json对象成AccountBean对象
     */
    private AccountBean parseJsonToAccounBean(JSONObject jo) {
        // Maps one account entry by its account_mark. "1" reads mail, "2" reads mobile and "5"
        // reads username, each Base64-decoded, and "0", "3" and "4" give an empty account. Any
        // other mark, including a missing one, leaves the account unset but still stores the mark
        // as the type.
        AccountBean accountBean = new AccountBean();

        String tempString; // 临时变量
        String mark = jo.optString("account_mark");
        tempString = StringUtil.decodeByBase64(jo.optString("nickname"));
        accountBean.setNickName(tempString);
        // mark comes from optString, so it is "" rather than null for a missing key, and equals
        // cannot throw here.
        if (mark.equals("0")) {
            accountBean.setAccount("");
        } else if (mark.equals("1")) { // 邮箱用户
            tempString = StringUtil.decodeByBase64(jo.optString("mail"));
            accountBean.setAccount(tempString);
        } else if (mark.equals("2")) { // 手机号用户
            tempString = StringUtil.decodeByBase64(jo.optString("mobile"));
            accountBean.setAccount(tempString);
        } else if (mark.equals("5")) { // 用户名用户
            tempString = StringUtil.decodeByBase64(jo.optString("username"));
            accountBean.setAccount(tempString);
        } else if (mark.equals("3")) {
            accountBean.setAccount("");
        } else if (mark.equals("4")) {
            accountBean.setAccount("");
        }
        accountBean.setType(mark);
        accountBean.setUid(jo.optString("uid"));
        return accountBean;
    }

    /**
     * Fills the UserBean from BeanFactory under CacheKey.Bean.USER and returns the sorted, visible
     * servers. Account comes from the mark: "1" mail, "2" mobile, "5" username. Only username is
     * Base64-decoded; every other mark gives "".
     */
    private List<GameServerBean> parseUserLogin(JSONObject data) {
        // Uses the same cached UserBean as the register and WLAN branches, so each login
        // overwrites the fields left by the previous one.
        UserBean user = BeanFactory.get(CacheKey.Bean.USER, UserBean.class);
        user.setSession(data.optString("session"));
        user.setUid(data.optString("uid"));
        user.setNickname(StringUtil.decodeByBase64(data.optString("nickname")));
        user.setMark(data.optString("account_mark"));
        user.setInitialpwd(data.optString("initialpwd"));
        user.setSolidify(data.optString("solidify"));

        if (user.getMark().equals("1")) {
            user.setAccount(data.optString("mail"));
        } else if (user.getMark().equals("2")) {
            user.setAccount(data.optString("mobile"));
        } else if (user.getMark().equals("5")) {
            user.setAccount(StringUtil.decodeByBase64(data.optString("username")));
        } else if (user.getMark().equals("3") || user.getMark().equals("4")) {
            user.setAccount("");
        } else {
            user.setAccount("");
        }

        List<GameServerBean> lastserver = new ArrayList<GameServerBean>();
        JSONObject lastServerJson = data.optJSONObject("lastserver");
        if (lastServerJson != null) {
            GameServerBean gsb = new GameServerBean();
            // A non-numeric server_id in lastserver or serverlist throws out of this method. The
            // caller's catch then turns the whole login into false, even though the UserBean was
            // already partly filled.
            gsb.setServer_id(Integer.valueOf(lastServerJson.optString("server_id")));
            gsb.setServer_no(lastServerJson.optString("server_no"));
            gsb.setServer_name(StringUtil.decodeByBase64(lastServerJson.optString("server_name")));
            gsb.setServer_url(lastServerJson.optString("server_url"));
            gsb.setServer_enabled(lastServerJson.optString("server_enabled"));
            gsb.setServer_net(lastServerJson.optString("server_net"));
            gsb.setIs_new(lastServerJson.optString("is_new"));
            gsb.setIs_command(lastServerJson.optString("is_command"));
            gsb.setIs_full(lastServerJson.optString("is_full"));
            gsb.setIs_show(lastServerJson.optString("is_show"));
            gsb.setIs_weihu(lastServerJson.optString("is_weihu"));
            gsb.setIs_open(lastServerJson.optString("is_open"));
            gsb.setOpen_time(lastServerJson.optString("open_time"));

            // 过滤不可用 与距离显示服务器
            if (!"0".equals(gsb.getServer_enabled()) && !"0".equals(gsb.getIs_show())
                    && !"0".equals(gsb.getIs_open())) {
                lastserver.add(gsb);
            }
        }

        // An empty list, not null, is stored when the reply has no last server or it is filtered
        // out.
        user.setLastserver(lastserver);
        user.setRoleaccount(data.optString("roleaccount"));
        if (data.has("status")) {
            user.setStatus(data.optString("status"));
        }

        // 解析服务器
        List<GameServerBean> servers = new ArrayList<GameServerBean>();
        List<GameServerBean> recommendServers = new ArrayList<GameServerBean>();
        List<GameServerBean> newsServers = new ArrayList<GameServerBean>();
        List<GameServerBean> maintainServers = new ArrayList<GameServerBean>();
        List<GameServerBean> otherServers = new ArrayList<GameServerBean>();

        JSONArray jsons = data.optJSONArray("serverlist");

        // With no serverlist, an empty list is returned before setServers runs, so the bean keeps
        // the servers from an earlier login.
        if (jsons == null) {
            return servers;
        } else {
            for (int i = 0; i < jsons.length(); i++) {

                GameServerBean gsb = new GameServerBean();
                // optJSONObject returns null for an element that is not an object, and the next
                // line then throws, so every element must be an object.
                JSONObject obj = jsons.optJSONObject(i);
                gsb.setServer_id(Integer.valueOf(obj.optString("server_id")));
                gsb.setServer_no(obj.optString("server_no"));
                gsb.setServer_name(StringUtil.decodeByBase64(obj.optString("server_name")));
                gsb.setServer_url(obj.optString("server_url"));
                gsb.setServer_enabled(obj.optString("server_enabled"));
                gsb.setServer_net(obj.optString("server_net"));
                gsb.setIs_new(obj.optString("is_new"));
                gsb.setIs_command(obj.optString("is_command"));
                gsb.setIs_full(obj.optString("is_full"));
                gsb.setIs_show(obj.optString("is_show"));
                gsb.setIs_weihu(obj.optString("is_weihu"));
                gsb.setIs_open(obj.optString("is_open"));
                gsb.setOpen_time(obj.optString("open_time"));

                // 过滤不可用 与距离显示服务器
                if (!"0".equals(gsb.getServer_enabled()) && !"0".equals(gsb.getIs_show())
                        && !"0".equals(gsb.getIs_open())) {
                    // Same bucket order as the WLAN branch: recommended, then new, then
                    // maintenance, then the rest, each in reply order.
                    if ("1".equals(gsb.getIs_command())) {
                        recommendServers.add(gsb);
                    } else if ("1".equals(gsb.getIs_new())) {
                        newsServers.add(gsb);
                    } else if ("1".equals(gsb.getIs_weihu())) {
                        maintainServers.add(gsb);
                    } else {
                        otherServers.add(gsb);
                    }
                }
            }
            servers.addAll(recommendServers);
            servers.addAll(newsServers);
            servers.addAll(maintainServers);
            servers.addAll(otherServers);
            user.setServers(servers);
        }
        return servers;
    }

    /**
     * Reports a parse failure as a background upload. The text is Base64-encoded into a "content"
     * parameter, formatted by RequestParamUtil and queued as a POST task to C.ABNORMAL_URL.
     * msg.getBytes uses the platform default charset, which is UTF-8 on Android.
     */
    private void sendExpTask(final String msg) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("content", new String(Base64.encode(msg.getBytes(), Base64.DEFAULT)));
        String params = RequestParamUtil.getInstance().getRequestParams(paramsMap);

        Task task = new Task(C.ABNORMAL_URL, null, null, null);
        task.setPostData(params.getBytes());
        // The task is only handed to IOManager, so nothing in this method learns whether the
        // report was delivered.
        IOManager.getInstance().addTask(task);
    }

}
