/*
 * Feeds DataManager.jsonParse encrypted login replies (type 101) and login-record replies (type
 * 837) in the same envelope the SDK reads. It then checks what the parse left in the shared
 * UserBean from BeanFactory type 100 and in DataManager's account list. Server rows carry Base64
 * names, so the tests can show which rows are dropped, how the rest are ordered, how the last
 * server is kept and how GameServerAdapter paints a recycled row. These objects are shared, so a
 * later parse overwrites or keeps what an earlier one set.
 */
package com.solvimex.sdkkit.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.solvimex.sdkkit.framework.aes.AESUtil;
import com.solvimex.sdkkit.gameplatform.activity.adapter.GameServerAdapter;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.AccountBean;
import com.solvimex.sdkkit.gameplatform.data.bean.GameServerBean;
import com.solvimex.sdkkit.gameplatform.data.bean.UserBean;
import com.solvimex.sdkkit.gameplatform.data.factory.BeanFactory;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DataManager's reading of the login reply (101) and of the login records (837). */
@RunWith(RobolectricTestRunner.class)
public class ServerListRulesTest {

	/**
	 * NO_WRAP keeps the encoded text on one line so it fits in a JSON string; getBytes uses the
	 * platform charset.
	 */
	private static String b64(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	/** A server row: id, server_enabled, is_show, is_open, is_command, is_new, is_weihu. */
	private static String server(int id, String enabled, String show, String open, String command, String isNew, String weihu) {
		// Every field is a string; server_no repeats the id, and the name is "S" plus the id,
		// Base64-encoded.
		return "{\"server_id\":\"" + id + "\",\"server_no\":\"" + id + "\",\"server_name\":\"" + b64("S" + id)
				+ "\",\"server_enabled\":\"" + enabled + "\",\"is_show\":\"" + show + "\",\"is_open\":\"" + open
				+ "\",\"is_command\":\"" + command + "\",\"is_new\":\"" + isNew + "\",\"is_weihu\":\"" + weihu + "\"}";
	}

	/**
	 * Returns whatever jsonParse returns, which is false when the reply fails.
	 */
	private static Object parse(String data, int type) {
		return DataManager.getInstance().jsonParse(AESUtil.s_Encryption(
				"{\"info\":{\"result\":\"0\",\"errorinfo\":\"\"},\"data\":" + data + "}", "YOUR_AES_KEY"), type);
	}

	private static List<Integer> ids(List<GameServerBean> servers) {
		List<Integer> ids = new ArrayList<Integer>();
		for (GameServerBean s : servers)
			ids.add(s.getServer_id());
		return ids;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void serversAreFilteredAndOrderedRecommendedNewMaintenanceRest() {
		// Server 2 is disabled, 3 is hidden and 4 is closed. Server 7 is recommended and new, 6 is
		// new and in maintenance, 5 is in maintenance, and 1 and 8 are plain.
		String list = "[" + server(1, "1", "1", "1", "0", "0", "0") + "," + server(2, "0", "1", "1", "1", "0", "0") + ","
				+ server(3, "1", "0", "1", "1", "0", "0") + "," + server(4, "1", "1", "0", "1", "0", "0") + ","
				+ server(5, "1", "1", "1", "0", "0", "1") + "," + server(6, "1", "1", "1", "0", "1", "1") + ","
				+ server(7, "1", "1", "1", "1", "1", "0") + "," + server(8, "1", "1", "1", "0", "0", "0") + "]";
		// The last server given is server 4 with is_open 0.
		List<GameServerBean> servers = (List<GameServerBean>) parse("{\"session\":\"s1\",\"serverlist\":" + list
				+ ",\"lastserver\":" + server(4, "1", "1", "0", "0", "0", "0") + "}", 101);
		// disabled (2), hidden (3) and closed (4) rows are left out; list order kept within a bucket
		assertEquals(java.util.Arrays.asList(7, 6, 5, 1, 8), ids(servers));
		UserBean user = BeanFactory.get(100, UserBean.class);
		// The returned list equals the one the user keeps.
		assertEquals(servers, user.getServers());
		assertEquals("S7", user.getServers().get(0).getServer_name());
		// a closed last server is not offered
		assertTrue(user.getLastserver().isEmpty());

		// A reply with only lastserver replaces the last server and leaves the server list alone.
		parse("{\"session\":\"s2\",\"lastserver\":" + server(1, "1", "1", "1", "0", "0", "0") + "}", 101);
		assertEquals(1, user.getLastserver().get(0).getServer_id());
		// without a serverlist the earlier servers stay
		assertEquals(java.util.Arrays.asList(7, 6, 5, 1, 8), ids(user.getServers()));
		// a server id that is no number fails the whole reply
		assertEquals(false, parse("{\"serverlist\":[" + server(1, "1", "1", "1", "0", "0", "0").replace("\"1\",\"server_no", "\"x\",\"server_no") + "]}", 101));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void recycledServerRowLooksAsANewRowOfItsServer() {
		// Row 0 is server 6, marked new; row 1 is the plain server 1.
		List<GameServerBean> servers = (List<GameServerBean>) parse("{\"serverlist\":[" + server(6, "1", "1", "1", "0", "1", "0")
				+ "," + server(1, "1", "1", "1", "0", "0", "0") + "]}", 101);
		GameServerAdapter adapter = new GameServerAdapter(RuntimeEnvironment.getApplication(), servers);
		// the new server's row, recycled for the ordinary one
		assertEquals(look(adapter.getView(1, null, null)), look(adapter.getView(1, adapter.getView(0, null, null), null)));
	}

	/** Each text of a server row with its colour. */
	private static String look(View row) {
		// Joins each text with its colour value so two rows compare as one string.
		String s = "";
		for (String id : new String[] { "gw_serviceinfo", "gw_serviceinfo_name", "gw_change_tv" }) {
			TextView t = (TextView) row.findViewById(ResourceUtil.getId(row.getContext(), id));
			s += t.getText() + " " + t.getCurrentTextColor() + "; ";
		}
		return s;
	}

	@Test
	public void loginReplyTakesTheAccountByItsMark() {
		UserBean user = BeanFactory.get(100, UserBean.class);
		// account_mark 1 takes the mail as the account; the nickname is Base64-decoded.
		parse("{\"uid\":\"7\",\"account_mark\":\"1\",\"mail\":\"a@b.cn\",\"nickname\":\"" + b64("昵称") + "\"}", 101);
		assertEquals("a@b.cn", user.getAccount());
		assertEquals("昵称", user.getNickname());
		// Mark 5 takes the decoded username and ignores the mail.
		parse("{\"uid\":\"8\",\"account_mark\":\"5\",\"username\":\"" + b64("player01") + "\",\"mail\":\"a@b.cn\"}", 101);
		assertEquals("player01", user.getAccount());
		// Mark 0 leaves the account empty even though a mobile is given.
		parse("{\"uid\":\"9\",\"account_mark\":\"0\",\"mobile\":\"13800000000\",\"solidify\":\"0\"}", 101);
		assertEquals("", user.getAccount());
		assertEquals("0", user.getSolidify());
		assertEquals("9", user.getUid());
	}

	@Test
	public void loginRecordsPreferTheGameListAndEndWithTheSentinel() {
		// The list is read once; later parses change its contents, so the asserts see each new
		// result.
		List<AccountBean> accounts = DataManager.getInstance().getAccountList();
		String game = "[{\"uid\":\"1\",\"account_mark\":\"2\",\"mobile\":\"" + b64("13800000000") + "\"},"
				+ "{\"uid\":\"2\",\"account_mark\":\"0\",\"nickname\":\"" + b64("游客2") + "\"}]";
		String mac = "[{\"uid\":\"3\",\"account_mark\":\"1\",\"mail\":\"" + b64("a@b.cn") + "\"}]";
		// The game's list is used and the call returns tmpUserStatus. There are three entries: two
		// records, then a sentinel with type "-1".
		assertEquals("1", parse("{\"tmpUserStatus\":\"1\",\"loginGameMailList\":" + game + ",\"loginMacMailList\":" + mac + "}", 837));
		assertEquals(3, accounts.size());
		assertEquals("13800000000", accounts.get(0).getShowName());
		assertEquals("游客2", accounts.get(1).getShowName());
		assertEquals("-1", accounts.get(2).getType());

		// the device's list only when the game's is empty
		parse("{\"tmpUserStatus\":0,\"loginGameMailList\":[],\"loginMacMailList\":" + mac + "}", 837);
		assertEquals("a@b.cn", accounts.get(0).getShowName());
		assertEquals("3", accounts.get(0).getUid());
		// One record plus the sentinel.
		assertEquals(2, accounts.size());

		// without tmpUserStatus the reply fails and the list is left empty
		assertEquals(false, parse("{\"loginGameMailList\":" + game + "}", 837));
		assertTrue(accounts.isEmpty());
	}
}
