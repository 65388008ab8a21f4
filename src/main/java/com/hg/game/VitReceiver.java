package com.hg.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The vitality alarm set by HGMainActivity.SetNotification(1, ...): asks GameService to post the
 * vitality-full reminder (id 1) now.
 */
public class VitReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent service = new Intent(context, GameService.class);
		service.putExtra("id", 1);
		service.putExtra("seconds", 0);
		context.startService(service);
	}
}
