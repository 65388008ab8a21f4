/*
 * Tests the two ways the engine collects text, run under Robolectric. One is a dialog from
 * HGFrameworkActivity.showEditTextDialog; the other is a keyboard field over the game view from
 * HGGLSurfaceView.openIMEKeyboard. Helpers from ShellJobsTest start the game, run pending
 * main-thread work (idle), find views by class and return the engine's call log (engine), which
 * the assertions search for native calls.
 */
package com.hg.Framework;

import static com.hg.game.ShellJobsTest.engine;
import static com.hg.game.ShellJobsTest.find;
import static com.hg.game.ShellJobsTest.idle;
import static com.hg.game.ShellJobsTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.game.HGMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The engine asks the player for text, by dialog or by the keyboard over the game's view. */
@RunWith(RobolectricTestRunner.class)
public class TextEntryTest
{
	/**
	 * Checks the dialog's title, hint, initial text, input type and length cap. It also checks
	 * that a second request is ignored while one is open, and that confirming passes the text to
	 * the engine before the finish call.
	 */
	@Test
	public void dialogHandsTheTextToTheEngine() throws Exception
	{
		startGame();
		HGFrameworkActivity.showEditTextDialog("昵称", "请输入昵称", InputType.TYPE_CLASS_TEXT, false, "abc", 6, 24, 1);
		idle();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg instanceof HGEditBoxDialog && dlg.isShowing());
		assertEquals("昵称", shadowOf(dlg).getTitle());
		EditText input = find(dlg.getWindow().getDecorView(), EditText.class);
		assertEquals("请输入昵称", ((TextView) ((ViewGroup) input.getParent()).getChildAt(0)).getText().toString());
		assertEquals("abc", input.getText().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType());
		input.setText("一二三四五六七八");
		// With the arguments above, the field keeps six characters, so setting eight leaves the
		// first six.
		assertEquals("一二三四五六", input.getText().toString());

		// A second request while the dialog shows does not open another one; the latest dialog is
		// still dlg.
		HGFrameworkActivity.showEditTextDialog("other", "", 0, true, "", 0, 0, 0);
		idle();
		assertSame(dlg, ShadowDialog.getLatestDialog());

		input.setText("龙骑士");
		engine(null);
		find(dlg.getWindow().getDecorView(), Button.class).performClick();
		String log = engine("SendInputFinish(1)");
		// The result text must appear in the log, and before SendInputFinish(1), so the engine has
		// the text when told input is done.
		assertTrue(log, log.indexOf("nativeSetEditTextResult(龙骑士)") >= 0
				&& log.indexOf("nativeSetEditTextResult(龙骑士)") < log.indexOf("SendInputFinish(1)"));
		idle();
		assertFalse(dlg.isShowing());
		assertFalse(HGEditBoxDialog.bShowEdit);
	}

	/**
	 * Checks that the keyboard field opens focused with the given text and default hint, and that
	 * typing sends only the new characters. Done must hide the keyboard and return focus to the
	 * game view.
	 */
	@Test
	public void keyboardHandsTypedTextToTheEngine() throws Exception
	{
		HGMainActivity main = startGame().get();
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		HGGLSurfaceView.openIMEKeyboard("ab");
		idle();
		HGEditText field = find(main.getWindow().getDecorView(), HGEditText.class);
		assertTrue(field.hasFocus());
		assertEquals("ab", field.getText().toString());
		assertEquals("<请输入>", field.getHint().toString());
		assertTrue(shadowOf(imm).isSoftInputVisible());

		engine(null);
		field.append("c");
		// Appending one character to "ab" sends just that character, c, not the whole field.
		engine("nativeSetEditTextResult(c)");
		field.setText("aX");
		// Going from "abc" to "aX" sends only what follows the shared prefix "a", which is X; the
		// whole text aX is never sent.
		String log = engine("nativeSetEditTextResult(X)");
		assertFalse(log, log.contains("nativeSetEditTextResult(aX)"));

		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertTrue(main.getGLView().hasFocus());

		// A null text opens the field empty and shows the keyboard again.
		HGGLSurfaceView.openIMEKeyboard(null);
		idle();
		assertEquals("", field.getText().toString());
		assertTrue(shadowOf(imm).isSoftInputVisible());
		HGGLSurfaceView.closeIMEKeyboard();
		idle();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
