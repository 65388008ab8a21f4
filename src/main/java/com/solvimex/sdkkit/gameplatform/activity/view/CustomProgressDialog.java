/*
 * A progress dialog that swallows the Search key and offers popup helpers that set a title, a
 * message and cancelability, then show the dialog unless it is already on screen.
 */
package com.solvimex.sdkkit.gameplatform.activity.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

public class CustomProgressDialog extends ProgressDialog implements DialogInterface.OnKeyListener {

    public CustomProgressDialog(Context context) {
        // Uses the "hjr_theme_customer_progress_dialog" style resource as the default theme.
        this(context, ResourceUtil.getStyleId(context, "hjr_theme_customer_progress_dialog"));
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setOnKeyListener(this);
    }

    public void popup(Context context, String title, String message) {
        popup(context, title, message, false);
    }

    public void popup(Context context, String title, String message, boolean cancelable) {
        // The context is only checked for null; a null context skips everything.
        if (context == null) {
            return;
        }
        setCancelable(cancelable);
        title = (title == null ? "" : title);
        message = (message == null ? "" : message);
        setTitle(title);
        setMessage(message);
        // If the dialog is already showing, only its text and cancelability are updated.
        if (!isShowing()) {
            setCanceledOnTouchOutside(false);
            show();
        }
    }

    public void popup(Context context) {
        popup(context, null, null, false);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the Search key so it cannot act while the dialog is up.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }

}
