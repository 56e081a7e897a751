/*
 * Builds a started game for JobsTest, RulesTest and Play. The constructor gives media a fixed
 * length, clears the two static singletons and sets the activity up. It then wraps the view's
 * static SoundPlay to record effect ids, creates the surface, and waits until the draw thread has
 * scaled the pictures and sleeps. After that, tap, screen and waitFor drive the game from the test
 * thread while the draw thread keeps running, and stop destroys the surface. get and set reach
 * private fields by reflection, either on an instance or, given a Class, on its statics.
 */
package com.cyrinix.finddifference.view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import com.cyrinix.finddifference.main.FindDifferenceActivity;
import com.cyrinix.finddifference.main.R;
import com.cyrinix.finddifference.main.SoundPlay;
import com.cyrinix.finddifference.resource.GameResource;
import com.cyrinix.finddifference.resource.International;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone's part for a start or a test: starts FindDifferenceActivity under Robolectric with
 * playable sounds, creates the game view's surface as Android does, and taps the view.
 */
class Game {
	final FindDifferenceActivity activity;
	final GameView view;
	/** The effects played, by the game's sound ids. */
	final List<Integer> sounds = new CopyOnWriteArrayList<Integer>();

	Game() {
		// Every data source gets a 500 ms length and no preparation delay. The music can therefore
		// start at once, and it completes after 500 ms of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// A new start reads images.xml and language.xml again, as a new process on the phone would.
		set(GameResource.class, "__resource", null);
		set(International.class, "__international", null);
		// setup() takes the activity through create, start, resume and visible, so the view is
		// laid out and has its size before the surface is created.
		activity = Robolectric.buildActivity(FindDifferenceActivity.class).setup().get();
		view = (GameView) activity.findViewById(R.id.game_view);
		final SoundPlay soundPlay = GameView.__soundPlay;
		// The replacement records each id in sounds and then passes the call on to the old
		// SoundPlay, so the effects still play. Because the field is static, each new Game wraps
		// it again.
		GameView.__soundPlay = new SoundPlay() {
			@Override
			public void play(int id, int loop) {
				sounds.add(id);
				soundPlay.play(id, loop);
			}
		};
		// The surface callback is called by hand. The draw thread that the wait below watches runs
		// from here on.
		view.surfaceCreated(view.getHolder());
		// The draw thread's first logic() scales the pictures, then the thread sleeps.
		waitFor(() -> view.__isScaleImage && view.__gameViewDrawThread.getState() == Thread.State.TIMED_WAITING);
	}

	void tap(int x, int y) {
		// Both the press and the release are sent, and idle then runs what they posted to the main
		// looper, such as a result dialog.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** What the surface would show now. */
	Bitmap screen() {
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}

	/** Whether the screen shows the image with its top left corner at left, top. */
	static boolean shows(Bitmap screen, Bitmap image, int left, int top) {
		// Compares pixel by pixel, so any shift, blend or scaling of the image fails the check. An
		// image reaching past the screen's edge makes getPixel throw.
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (screen.getPixel(left + x, top + y) != image.getPixel(x, y))
					return false;
		return true;
	}

	static void idle() {
		// Runs every task that is due on the main looper, without moving its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to five seconds, running the main looper meanwhile. */
	static void waitFor(BooleanSupplier condition) {
		// The timeout uses wall-clock time, because the draw thread runs in real time, apart from
		// the looper's clock.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			idle();
			try {
				// Gives the draw thread time to run between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle lets anything posted just before the condition held reach the main thread.
		idle();
	}

	void stop() {
		view.surfaceDestroyed(view.getHolder());
	}

	static Object get(Object owner, String name) {
		try {
			return field(owner, name).get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			field(owner, name).set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object owner, String name) throws NoSuchFieldException {
		// A Class owner names a static field, and Field.get and set then ignore the owner
		// argument. Any other owner is searched in its own runtime class only, so a field
		// inherited from a superclass is not found.
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		// Lets private fields be read and written.
		field.setAccessible(true);
		return field;
	}
}
