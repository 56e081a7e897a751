/*
 * Replays a list of actions from the play property on one Game and reports where the game ended.
 * An action is a wait in seconds, an x,y tap, back, ok or cancel on the latest alert, or menu,
 * replay or next on the result dialog. After each action the looper runs and the view is drawn
 * onto one bitmap. The last drawing is saved as target/play.png and followed by a line of the
 * game's state and the texts of any dialog still showing.
 */
package com.cyrinix.finddifference.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrinix.finddifference.main.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the game under Robolectric: mvn -q test -Dtest=Play -Dplay="ACTION ...", see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		// Not a GameCase, so one game lasts through the whole list.
		Game game = new Game();
		Bitmap screen = Bitmap.createBitmap(game.view.getWidth(), game.view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		game.view.draw(canvas);
		// Actions are split on any whitespace, and an unset property yields one blank action,
		// which the last branch skips.
		for (String action : System.getProperty("play", "").trim().split("\\s+")) {
			// Read before the action, so back, ok, cancel and the result buttons act on the dialog
			// shown so far.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (action.startsWith("wait:")) {
				// The game's clock is real time; the main looper's clock (music) goes along.
				for (long end = System.currentTimeMillis() + Long.parseLong(action.substring(5)) * 1000; System.currentTimeMillis() < end;) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				}
			} else if (action.contains(",")) {
				String[] xy = action.split(",");
				// For example, 253,412 taps the start button.
				game.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			} else if (action.equals("back")) {
				// The key goes to the window with focus: a dialog that shows gets press and release;
				// else the activity gets the press, and the release goes to the dialog that it opens.
				if (dialog != null && dialog.isShowing()) {
					dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				} else
					game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (action.equals("ok") || action.equals("cancel")) {
				((AlertDialog) dialog).getButton(action.equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			} else if (!action.isEmpty()) {
				// Any other word is taken as next. It needs a dialog, since findViewById on a null
				// dialog throws.
				int id = action.equals("menu") ? R.id.menu_imgbtn : action.equals("replay") ? R.id.replay_imgbtn : R.id.next_imgbtn;
				dialog.findViewById(id).performClick();
			}
			Game.idle();
			// Each draw overwrites the same bitmap, so only the last screen is saved.
			game.view.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream("target/play.png")) {
			// PNG is lossless, and the quality of 100 is ignored for it.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GameView view = game.view;
		System.out.println("state " + view.getState() + ", level " + view.getCurrentLevel() + " of " + view.getTotalLevel() + ", time "
				+ view.getPlayTime() + " of " + view.getTotalTime() + " s, hints " + view.getHelpNum() + ", pair " + view.__currentIndex
				+ " of " + view.__totalImagePairs + ", differences left " + view.__alLeave.size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			printTexts(dialog.getWindow().getDecorView());
		game.stop();
	}

	private static void printTexts(View view) {
		// Walks the view tree depth first and prints every visible TextView, buttons included,
		// since Button extends TextView.
		if (view instanceof TextView && view.isShown())
			System.out.println("dialog: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
