/*
 * Shows an AlertDialog with confirm and cancel buttons and turns the choice into an SDKKitResponse
 * that has only a head. The response is sent through callBack.onResponse with requestCode
 * REQUEST_EXIT, and neither choice calls onError. The activity and callBack fields are
 * package-visible, and ExitDialogClickListener receives this holder.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * The SDK's exit dialog. Confirming reports status 1 to the callback and then lets
 * ExitDialogClickListener close the dialog and finish the activity; cancelling reports status 0.
 */
public final class ExitDialogHolder {

	/** requestCode of the exit dialog's result */
	public static final int REQUEST_EXIT = 2;

	final Activity activity;
	final ISDKKitCallBack callBack;

	public ExitDialogHolder(Activity activity, ISDKKitCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
	}

	public void show() {
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The report comes first, so the callback runs while the dialog is still
						// open and the activity not yet finished.
						report(1, "退出游戏");
						new ExitDialogClickListener(ExitDialogHolder.this).onClick(dialog, which);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling closes the dialog itself, then reports status 0.
						dialog.dismiss();
						report(0, "取消退出");
					}
				}).show();
	}

	/**
	 * No body is set, so getBody is null for every exit result.
	 */
	private void report(int status, String msg) {
		ResponseHead head = new ResponseHead();
		head.setStatus(status);
		head.setErrorMsg(msg);
		head.setRequestCode(REQUEST_EXIT);
		SDKKitResponse response = new SDKKitResponse();
		response.setHead(head);
		callBack.onResponse(response, REQUEST_EXIT);
	}
}
