package com.solvimex.sdkkit.gameplatform.util;

import java.util.regex.Pattern;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.solvimex.sdkkit.gameplatform.activity.view.CustomerToast;

public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
	private static final Pattern USERNAME = Pattern.compile("[A-Za-z]\\w{3,19}");
	private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7e]{6,20}");

	/** The Base64 text decoded as UTF-8; "" for null or empty, the text itself when it is no Base64. */
	public static String decodeByBase64(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		try {
			return new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** The account's mark as the platform keeps it: 1 e-mail, 2 mobile number, 5 user name, -1 none of them. */
	public static int verifyEmailOrMobile(Context ctx, String account) {
		if (account == null) {
			return -1;
		}
		account = account.trim();
		if (EMAIL.matcher(account).matches()) {
			return 1;
		}
		if (MOBILE.matcher(account).matches()) {
			return 2;
		}
		return USERNAME.matcher(account).matches() ? 5 : -1;
	}

	/** 6 to 20 visible characters; shows why when the password does not pass. */
	public static boolean verifyPassword(Context ctx, String password) {
		if (TextUtils.isEmpty(password)) {
			CustomerToast.showToast(ctx, ResourceUtil.getStrByRes(ctx, "hjr_password_not_null"));
			return false;
		}
		if (!PASSWORD.matcher(password).matches()) {
			CustomerToast.showToast(ctx, ResourceUtil.getStrByRes(ctx, "hjr_password_format_error"));
			return false;
		}
		return true;
	}

	/** Not null and not blank. */
	public static boolean isvalidateString(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** Letters and digits only, at least one. */
	public static boolean checkCharacterNum(String s) {
		return s != null && s.matches("[A-Za-z0-9]+");
	}
}
