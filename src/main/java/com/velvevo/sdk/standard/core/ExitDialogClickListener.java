/*
 * Dismisses the exit dialog on any button click, then finishes the activity kept in the holder,
 * ending that screen.
 */
package com.velvevo.sdk.standard.core;

import android.content.DialogInterface;

final class ExitDialogClickListener implements
		DialogInterface.OnClickListener {

	final ExitDialogHolder host;

	ExitDialogClickListener(ExitDialogHolder holder) {
		host = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SDKKitCore.getActivity(host.activity).finish();
	}
}
