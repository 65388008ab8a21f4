package com.hg.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.Framework.DynamicActivityId;
import com.hg.Framework.HGFrameworkActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, with Robolectric as its host: `mvn -q test -Dtest=GameLauncher`. It starts the
 * server stand-in, opens the launcher activity, ends its animation as the framework would, and
 * follows every activity the app starts until the game's view shows, printing each screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class GameLauncher
{
	@Test
	public void start() throws Exception
	{
		standin.server.PlatformServer.start();
		show("server stand-in on " + standin.server.PlatformServer.BASE);
		// Cleared before any activity is built, so every framework activity started below sees it
		// false.
		HGFrameworkActivity.CanSystemExit = false;

		show("start LaunchActivity");
		// setup() runs create, start, postCreate, resume and visible, so whatever the launcher
		// sends while starting is already recorded when the next lines read it.
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		int shortcuts = 0;
		// Robolectric records every broadcast the application sent. Only those with the launcher's
		// shortcut action are counted, so a count above 1 shows a repeated request.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
		{
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
			{
				shortcuts++;
				show("shortcut requested: \"" + i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME) + "\"");
			}
		}
		screen(launch, texts(launch) + ", " + shortcuts + " shortcut request(s)");
		// The id is looked up by name at run time. No frames are drawn here, so the animation's
		// end is delivered by hand, and the next activity is read from what that callback started.
		View frame = launch.findViewById(DynamicActivityId.Query(launch, "frame", "id"));
		launch.onAnimationEnd(frame.getAnimation());

		// Stays null until the main activity is built. The update branch hands its result to it,
		// so that branch relies on the main activity coming earlier in the chain.
		HGMainActivity main = null;
		Intent next = shadowOf(launch).getNextStartedActivity();
		while (next != null)
		{
			show("start " + next.getComponent().getShortClassName());
			// Builds the class named in the intent and passes the intent itself, so its extras
			// reach the new activity as they would on a device.
			Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			if (a instanceof HGMainActivity)
			{
				main = (HGMainActivity) a;
				screen(a, "resource path " + HGMainActivity.GetResPath());
				next = shadowOf(a).getNextStartedActivity();
			}
			else if (a instanceof com.hg.Framework.CopyResFilesActivity)
			{
				// Read before the wait because the copy writes into this folder; list() afterwards
				// names what ended up there.
				String dest = next.getStringExtra("destResPath");
				next = waitForNext(a);
				screen(a, texts(a) + "; copied " + String.join(", ", new File(dest).list()) + " to " + dest);
			}
			else if (a instanceof StartGameUpdateActivity)
			{
				// Moves the main looper 3 s ahead of clock time for work the update screen posts
				// with a delay, before polling until it finishes.
				ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
				waitForNext(a);
				screen(a, texts(a) + "; result " + shadowOf(a).getResultCode());
				// Delivers the update screen's result to the main activity under the intent that
				// started that screen. next is cleared because the game view comes up from this
				// result.
				shadowOf(main).receiveResult(next, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				next = null;
			}
			else
			{
				screen(a, texts(a));
				next = shadowOf(a).getNextStartedActivity();
			}
		}
		// Runs what the result delivery posted, so the game's view is attached before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		View gl = main.getGLView();
		ViewGroup rel = (ViewGroup) gl.getParent();
		// Prints the tree around the GL view: its grandparent, its parent, the parent's first
		// child and the GL view with its layout size, next to the framework's sW and sH.
		screen(main, "game view " + rel.getParent().getClass().getSimpleName() + " > " + rel.getClass().getSimpleName()
				+ " > [" + rel.getChildAt(0).getClass().getSimpleName() + ", " + gl.getClass().getSimpleName() + " "
				+ gl.getLayoutParams().width + "x" + gl.getLayoutParams().height + "] on a "
				+ HGFrameworkActivity.sW + "x" + HGFrameworkActivity.sH + " screen");
		// The last dialog created in this run. Both null (none was made) and hidden read as
		// closed.
		Dialog waiting = ShadowDialog.getLatestDialog();
		show("waiting dialog " + (waiting == null || !waiting.isShowing() ? "closed" : "still open"));
		// Drains the application's queue of started activities, listing any started besides those
		// followed above.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
		{
			show("also started: " + i.getComponent().getClassName());
		}
	}

	// Lets the activity's thread work until it finishes, and returns what it started.
	private static Intent waitForNext(Activity a) throws InterruptedException
	{
		// At most 500 passes 10 ms apart, about 5 s. Each pass runs the main looper so work posted
		// from the activity's other threads is handled. If the activity never finishes, whatever
		// it started so far is returned, which may be null.
		for (int i = 0; i < 500 && !a.isFinishing(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(a).getNextStartedActivity();
	}

	private static String texts(Activity a)
	{
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb)
	{
		// Leaf views are written depth first, in tree order, separated by " | ". An empty text
		// view or an image view without a drawable adds nothing.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
		{
			sb.append(sb.length() > 0 ? " | " : "").append('"').append(((TextView) v).getText()).append('"');
		}
		else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null)
		{
			sb.append(sb.length() > 0 ? " | " : "").append("image");
		}
		else if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static void screen(Activity a, String what)
	{
		show("screen " + a.getClass().getSimpleName() + ": " + what);
	}

	// System.err, where the engine stand-in writes too, so both keep their order.
	private static void show(String line)
	{
		System.err.println("[start] " + line);
	}
}
