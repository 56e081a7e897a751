/*
 * Each test starts from GameCase's welcome screen and checks the view's state, its package-private
 * fields, the recorded sounds and the drawn pixels. Helpers wrap the shared steps: runOutOfTime
 * ends a round through the clock, and solvePair clears a pair. playing and text read the music
 * players and the latest dialog, and click presses that dialog's buttons. The coordinates are
 * screen points; for example, 253, 412 falls on the start button drawn at 186, 383.
 */
package com.cyrinix.finddifference.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrinix.finddifference.main.R;
import com.cyrinix.finddifference.main.ResultDialog;
import com.cyrinix.finddifference.resource.GameResource;
import com.cyrinix.finddifference.resource.International;
import com.cyrinix.finddifference.util.BackPlayer;
import com.google.ads.AdView;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * One test a job of the game (../shared/JOBS.md), run as a player runs it: taps on the 320x480
 * screen, the back key and the dialogs' buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest extends GameCase {
	static boolean playing(BackPlayer player) {
		// A BackPlayer counts as playing only while its current MediaPlayer, read from its private
		// __player, is in the STARTED state. Paused, stopped and completed players do not count.
		return shadowOf((MediaPlayer) Game.get(player, "__player")).getState() == ShadowMediaPlayer.State.STARTED;
	}

	static boolean dialogShows() {
		// getLatestDialog stays set after a dialog is dismissed, so isShowing is what shows
		// whether that dialog is still up.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	static String text(int id) {
		// Reads a TextView of the latest dialog by its layout id; that dialog must exist.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	static void click(int id) {
		// Clicks a view of the latest dialog, then runs what the click posted.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		Game.idle();
	}

	void runOutOfTime() {
		// Moves the start back by the whole round, for example now minus 60000 ms at 60 s. The
		// draw thread's next check then finds the time used up and opens the result dialog. 1000L
		// keeps the product in long.
		Game.set(view, "__gameStartTime", System.currentTimeMillis() - view.getTotalTime() * 1000L);
		Game.waitFor(JobsTest::dialogShows);
	}

	/** Taps every difference of the pair shown and waits for the next pair or the result. */
	void solvePair() {
		// Remembered so the final wait can tell when the game has moved on.
		int pair = view.__currentIndex;
		// Copied because hits remove their rectangles from __alLeave while the loop runs.
		for (Rect r : new ArrayList<Rect>(view.__alLeave)) {
			Game.waitFor(() -> !view.__findCurrentOut);
			game.tap(r.centerX(), r.centerY());
		}
		// A pair ends either when __currentIndex moves on or, after the last pair, when the game
		// leaves PLAY for the result.
		Game.waitFor(() -> view.__currentIndex != pair || view.getState() != GameView.PLAY);
	}

	void back() {
		// Only the press goes to the activity. idle then runs what leaving play or opening the
		// quit dialog posted.
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Game.idle();
	}

	@Test
	public void start_loadsTheGameAndDrawsTheWelcomeScreen() {
		// Of the five loaded pairs, level 1 plays two, with 60 s and three hints.
		assertEquals(GameView.WELCOME, view.getState());
		assertEquals(5, view.__alImages.size());
		assertEquals(2, view.__playImages.size());
		assertEquals(60, view.getTotalTime());
		assertEquals(3, view.getHelpNum());
		assertEquals("Exit", International.Instance().getValue(R.string.quit));
		assertTrue(playing(view.__welcomePlayer));
		Bitmap screen = game.screen();
		// Each picture must sit pixel for pixel at its spot, and at first only easy is drawn as
		// selected.
		assertTrue(Game.shows(screen, view.__bmpFlag, 12, 25));
		assertTrue(Game.shows(screen, view.__bmpEasySelected, 110, 197));
		assertTrue(Game.shows(screen, view.__bmpMedium, 101, 251));
		assertTrue(Game.shows(screen, view.__bmpDifficult, 87, 310));
		assertTrue(Game.shows(screen, view.__bmpStartButton, 186, 383));
	}

	@Test
	public void difficulty_isSelectedAndAddsFlowers() {
		// 159, 276 falls inside the medium picture drawn at 101, 251. Medium sets 7 flowers, and
		// difficult, at 159, 334, sets 15.
		game.tap(159, 276);
		assertTrue(Game.shows(game.screen(), view.__bmpMediumSelected, 101, 251));
		assertEquals(7, GameView.CURRENT_BUBBLE_NUM);
		game.tap(159, 334);
		Bitmap screen = game.screen();
		assertTrue(Game.shows(screen, view.__bmpDifficultSelected, 87, 310));
		assertTrue(Game.shows(screen, view.__bmpEasy, 110, 197));
		assertEquals(15, GameView.CURRENT_BUBBLE_NUM);
		// The game starts with difficult selected. The flower at index 14 then has to move on the
		// draw thread, which proves that at least 15 were made.
		game.tap(253, 412);
		Bubble flower = view.__alBubbles.get(14);
		int x = flower.__x, y = flower.__y;
		Game.waitFor(() -> flower.__x != x || flower.__y != y);

		// Back on the welcome screen, tapping easy at 159, 219 must not add flowers, and easy is
		// drawn as selected again.
		view.toWelcomView();
		game.tap(159, 219);
		assertFalse(view.__isAddBubble);
		assertTrue(Game.shows(game.screen(), view.__bmpEasySelected, 110, 197));
	}

	@Test
	public void play_startsWithRandomPairsFittedToTheFrames() {
		game.tap(253, 412);
		assertEquals(GameView.PLAY, view.getState());
		assertTrue(playing(view.__gamePlayer));
		assertFalse(playing(view.__welcomePlayer));
		assertNotSame(view.__playImages.get(0), view.__playImages.get(1));
		Bitmap first = view.__currentImages.get(0);
		// Each picture is fitted to the 300x180 frame keeping its shape, so one side fills the
		// frame. For example, 200x150 becomes 240x180.
		assertTrue(first.getWidth() == 300 && first.getHeight() <= 180 || first.getWidth() <= 300 && first.getHeight() == 180);
		// Pictures are centred on 160, 148, and the second one lies 188 lower. A 240x180 picture
		// therefore gets left 40, tops 58 and 246.
		int left = 160 - first.getWidth() / 2, top = 148 - first.getHeight() / 2;
		Bitmap screen = game.screen();
		assertTrue(Game.shows(screen, first, left, top));
		assertTrue(Game.shows(screen, view.__currentImages.get(1), left, top + 188));
		assertEquals(view.__bmpSeek.getPixel(0, 0), screen.getPixel(56, 20));
		assertTrue(Game.shows(screen, view.__bmpFindButton, 210, 10));
		// The hint count is drawn by index, so three hints left shows __bmpLeftNumber[3].
		assertTrue(Game.shows(screen, view.__bmpLeftNumber[3], 284, 14));
	}

	@Test
	public void find_ringsDifferencesIgnoresMissesForASecondAndMovesOn() {
		game.tap(253, 412);
		ArrayList<Rect> rects = new ArrayList<Rect>(view.__alLeave);
		// Taps off the frames are not misses. 5, 100 lies left of the frame, which starts at x 10,
		// and 160, 242 lies between the frames at 238 and 246. __touchAble therefore stays true.
		game.tap(5, 100);
		game.tap(160, 242);
		assertTrue(view.__touchAble);
		// 12, 60 lies inside the first frame but on no difference, so it counts as a miss and
		// blocks taps.
		game.tap(12, 60);
		assertFalse(view.__touchAble);
		assertTrue(Game.shows(game.screen(), view.__bmpError, 160, 246));
		Rect a = rects.get(0), b = rects.get(1);
		// While taps are blocked, even a true difference is ignored, and __alLeave keeps its size.
		game.tap(a.centerX(), a.centerY());
		assertEquals(rects.size(), view.__alLeave.size());

		// Moving the miss a second into the past and drawing once lifts the block without waiting
		// a real second.
		view.__showErrorTimeStart -= 1000;
		game.screen();
		game.tap(a.centerX(), a.centerY());
		assertEquals(Arrays.asList(a), view.__alFindOut);
		// The tip counts down from the pair's differences; with 3 it reads 2 differences left.
		assertEquals((rects.size() - 1) + " differences left", view.__tipLeaveStr);
		Game.waitFor(() -> !view.__findCurrentOut);
		// The tap comes while the rings are drawn, as the UI thread's may while the draw thread's draw runs.
		view.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				super.drawBitmap(bitmap, src, dst, paint);
				// The tap for b is sent only while a's ring is the one being drawn, at b's place
				// on the second picture, 188 lower. The size check keeps it from being sent again
				// once b is added.
				if (view.__alFindOut.size() == 1)
					view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, b.centerX(), b.centerY() + 188, 0));
			}
		});
		assertEquals(Arrays.asList(a, b), view.__alFindOut);
		long found = 0;
		for (Rect r : rects.subList(2, rects.size())) {
			Game.waitFor(() -> !view.__findCurrentOut);
			// The time of the last find, so the wait for the next pair can be measured from it.
			found = System.currentTimeMillis();
			game.tap(r.centerX(), r.centerY());
		}
		// Finding the last difference does not move on at once. The next pair comes at least 1000
		// ms later, with an empty found list.
		assertEquals(1, view.__currentIndex);
		Game.waitFor(() -> view.__currentIndex == 2);
		assertTrue(System.currentTimeMillis() - found >= 1000);
		assertTrue(view.__alFindOut.isEmpty());
	}

	@Test
	public void hint_revealsOneDifferenceUntilNoneAreLeft() {
		game.tap(253, 412);
		int left = view.__alLeave.size();
		// 240, 20 is on the find button drawn at 210, 10. Each press uses a hint and moves one
		// difference from __alLeave to __alFindOut.
		game.tap(240, 20);
		assertEquals(left - 1, view.__alLeave.size());
		assertEquals(1, view.__alFindOut.size());
		assertEquals(2, view.getHelpNum());
		assertTrue(Game.shows(game.screen(), view.__bmpLeftNumber[2], 284, 14));

		// With no hints left, pressing the button must change nothing.
		Game.set(view, "__helpNum", 0);
		Game.waitFor(() -> !view.__findCurrentOut);
		game.tap(240, 20);
		assertEquals(left - 1, view.__alLeave.size());
		assertEquals(0, view.getHelpNum());
	}

	@Test
	public void win_showsTheResultWithTheTimeUsed() {
		game.tap(253, 412);
		// Level 1 has two pairs, so solving two pairs wins the round.
		solvePair();
		solvePair();
		assertEquals(GameView.WIN, view.getState());
		Game.waitFor(JobsTest::dialogShows);
		// The finds record no effect; only the win sound is played.
		assertEquals(Arrays.asList(GameView.ID_SOUND_WIN), game.sounds);
		assertEquals("You found them all!", text(R.id.text_message));
		assertEquals("Time used: " + view.getPlayTime() + " s", text(R.id.text_time));
		// After a win, next is offered.
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.next_imgbtn).getVisibility());
	}

	@Test
	public void lose_whenTimeRunsOutAfterOneAlarm() throws InterruptedException {
		game.tap(253, 412);
		// With __alarmTime 12, 48 s used leaves 12 s and sounds nothing, while 49 s leaves 11 s
		// and sounds the alarm.
		Game.set(view, "__gameStartTime", System.currentTimeMillis() - 48000);
		// Gives the draw thread time to run its checks.
		Thread.sleep(200);
		assertTrue(game.sounds.isEmpty());
		Game.set(view, "__gameStartTime", System.currentTimeMillis() - 49000);
		Game.waitFor(() -> !game.sounds.isEmpty());
		// A further wait shows the alarm is not repeated, since sounds must hold it only once
		// before the lose effect.
		Thread.sleep(200);
		runOutOfTime();
		assertEquals(GameView.LOSE, view.getState());
		assertEquals(Arrays.asList(GameView.ID_SOUND_ALARM, GameView.ID_SOUND_LOSE), game.sounds);
		assertEquals("Out of time!", text(R.id.text_message));
	}

	@Test
	public void nextLevel_hasLessTimeAndMorePairs() {
		game.tap(253, 412);
		runOutOfTime();
		// Next can be taken straight after a loss. Level 2 has 50 s and three pairs, and its title
		// tip is drawn over __bmpTipbg.
		click(R.id.next_imgbtn);
		assertEquals(GameView.PLAY, view.getState());
		assertEquals(2, view.getCurrentLevel());
		assertEquals(50, view.getTotalTime());
		assertEquals(3, view.__playImages.size());
		assertEquals("Level 2", view.__sLevelTip);
		assertEquals(view.__bmpTipbg.getPixel(0, 0), game.screen().getPixel(38, 176));
	}

	@Test
	public void replayStartsAtLevelOneAndMenuGoesBack() {
		game.tap(253, 412);
		runOutOfTime();
		click(R.id.next_imgbtn);
		runOutOfTime();
		// Replay from level 2 resets to level 1: 60 s, the alarm at 12 s, two pairs and the game
		// music.
		click(R.id.replay_imgbtn);
		assertEquals(GameView.PLAY, view.getState());
		assertEquals(1, view.getCurrentLevel());
		assertEquals(60, view.getTotalTime());
		assertEquals(12, view.__alarmTime);
		assertEquals(2, view.__playImages.size());
		assertTrue(playing(view.__gamePlayer));

		runOutOfTime();
		// Menu on the result goes back to the welcome screen and its music.
		click(R.id.menu_imgbtn);
		assertEquals(GameView.WELCOME, view.getState());
		assertTrue(playing(view.__welcomePlayer));
		assertFalse(playing(view.__gamePlayer));
	}

	@Test
	public void backKey_leavesPlayOrAsksToQuit() {
		game.tap(253, 412);
		// Back during play returns to the welcome screen, and back there pauses and opens the quit
		// dialog.
		back();
		assertEquals(GameView.WELCOME, view.getState());
		assertTrue(playing(view.__welcomePlayer));

		back();
		assertEquals(GameView.PAUSE, view.getState());
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		// Back inside the quit dialog, pressed and released, leaves it showing.
		quit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		quit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Game.idle();
		assertTrue(quit.isShowing());
		// No closes the quit dialog and returns the state to WELCOME.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.idle();
		assertEquals(GameView.WELCOME, view.getState());

		back();
		// Yes ends the process with exit code 0. This manager turns the exit into an exception the
		// test can catch, and it allows every other check.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Game.idle();
			// Reached only if the button did not call exit.
			fail("the game did not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in every case, so the manager does not outlast this test.
			System.setSecurityManager(null);
		}
		// The activity must be finishing as well.
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void ads_bannerAtTheBottomAndPreloadOpensTheAdUrl() {
		RelativeLayout main = (RelativeLayout) game.activity.findViewById(R.id.mainbg);
		// The banner is added as the layout's last child.
		View banner = main.getChildAt(main.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		game.tap(253, 412);
		runOutOfTime();
		// The result reloads the banner; it lies at the bottom, empty over the preload image.
		assertEquals(new Rect(0, 430, 320, 480), new Rect(banner.getLeft(), banner.getTop(), banner.getRight(), banner.getBottom()));
		ImageView preload = (ImageView) game.activity.findViewById(R.id.ad_preload);
		View window = game.activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The empty banner lets the preload image, drawn at 0, 430, show in the window's drawing.
		assertTrue(Game.shows(screen, ((BitmapDrawable) preload.getDrawable()).getBitmap(), 0, 430));

		preload.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The press alone opens nothing; the release starts a view intent with the ad address.
		assertNull(shadowOf(game.activity).getNextStartedActivity());
		preload.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/ad", intent.getDataString());

		// With a blank ad address, the release opens nothing.
		Game.set(GameResource.instance(), "__adURL", " ");
		preload.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertNull(shadowOf(game.activity).getNextStartedActivity());
	}

	@Test
	public void texts_comeFromLanguageXmlElseStringsXml() {
		back();
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to quit?", ((TextView) quit.findViewById(android.R.id.message)).getText().toString());
		assertEquals("No", quit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Choose a level", International.Instance().getValue(R.string.choose_level));
		// A blank language value falls back to the string resource, which here gives OK.
		Game.set(International.Instance(), "__ok", " ");
		assertEquals("OK", International.Instance().getValue(R.string.button_ok));
		// ResultDialog formats any seconds with the same text; 42 gives Time used: 42 s.
		new ResultDialog(game.activity, view, "", 42).show();
		assertEquals("Time used: 42 s", text(R.id.text_time));
	}

	@Test
	public void music_restartsWhenItCompletesAndSwitchesWithTheScreen() {
		Object first = Game.get(view.__welcomePlayer, "__player");
		// 600 ms of looper time passes the 500 ms length set in Game, so the first player
		// completes and a new one is playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertNotSame(first, Game.get(view.__welcomePlayer, "__player"));
		assertTrue(playing(view.__welcomePlayer));
		game.tap(253, 412);
		assertTrue(playing(view.__gamePlayer));
		assertFalse(playing(view.__welcomePlayer));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void otherScreenSize_scalesTheLayout() {
		// Widths scale by 480/320 = 1.5 and heights by 800/480. The frame at 10, 58 of 300x180
		// becomes 15, 96 to 465, 396.
		assertEquals(new Rect(15, 96, 465, 396), view.__rectFirstImage);
		assertEquals(new Rect(165, 328, 312, 401), view.__rectEasy);
		assertEquals(147, view.__bmpEasy.getWidth());
		assertEquals(450, view.__alImages.get(0).get(0).getWidth());
		assertEquals(33f, view.__tipPaint.getTextSize(), 0f);
		assertEquals(7, view.__addWidth);
		// The start tap 253, 412 scales in the same way to 380, 686.
		game.tap(380, 686);
		assertEquals(GameView.PLAY, view.getState());

		// Leaving the game and coming back destroys the surface and creates it again.
		ArrayList<Object> pairs = new ArrayList<Object>(view.__playImages);
		ArrayList<Bitmap> shown = new ArrayList<Bitmap>(view.__currentImages);
		// Two rounds of stop and create must keep the chosen pairs and shown pictures, and must
		// not scale again, so __addWidth and the text size stay as they were.
		for (int i = 0; i < 2; i++) {
			game.stop();
			view.surfaceCreated(view.getHolder());
		}
		assertEquals(7, view.__addWidth);
		assertEquals(33f, view.__tipPaint.getTextSize(), 0f);
		assertEquals(pairs, view.__playImages);
		assertEquals(shown, view.__currentImages);
	}
}
