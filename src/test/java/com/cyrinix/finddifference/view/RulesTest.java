/*
 * Each test starts from GameCase's welcome screen and checks one rule directly on the view,
 * through package-private members and, with Game.set, private fields. The numbers rest on the test
 * assets: five pictures fitted to a 300x180 frame at 10, 58, and six levels.
 */
package com.cyrinix.finddifference.view;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.cyrinix.finddifference.main.R;
import com.cyrinix.finddifference.main.ResultDialog;
import com.cyrinix.finddifference.resource.GameResource;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules that the jobs rest on: the random pairs, the hit test, fitting the pictures to the
 * frames, reading images.xml and the levels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest extends GameCase {
	@Test
	public void createNoRepeat_givesDistinctValuesInRange() {
		// Repeated 50 times because the values are random.
		for (int i = 0; i < 50; i++) {
			// Asking for 5 of 5 must give a permutation of 0 to 4.
			int[] all = view.createNoRepeat(5, 5);
			Arrays.sort(all);
			assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, all);
			int[] two = view.createNoRepeat(5, 2);
			assertNotEquals(two[0], two[1]);
			assertTrue(two[0] >= 0 && two[0] < 5 && two[1] >= 0 && two[1] < 5);
		}
	}

	/** A miss blocks taps for a second; this lifts it. */
	void missed(int x, int y) {
		game.tap(x, y);
		// A miss turns taps off, and setting __touchAble back lets the next probe run at once.
		assertFalse(view.__touchAble);
		view.__touchAble = true;
	}

	@Test
	public void tap_hitsWhereItsBoxMeetsADifferenceOnEitherPicture() {
		game.tap(253, 412);
		Rect a = view.__alLeave.get(0), b = view.__alLeave.get(1);
		// A tap hits when x runs from left - 2 to right and y from top - 2 to bottom, on either
		// picture. left - 3, top - 3, right + 2 and bottom + 2 miss, while left - 2 and right + 1,
		// bottom + 1 hit.
		missed(a.left - 3, a.centerY());
		missed(a.right + 2, a.centerY());
		missed(a.centerX(), a.top - 3);
		// 188 lower is the same spot on the second picture.
		missed(a.centerX(), a.bottom + 2 + 188);
		game.tap(a.left - 2, a.centerY() + 188);
		assertEquals(Arrays.asList(a), view.__alFindOut);
		Game.waitFor(() -> !view.__findCurrentOut);
		game.tap(b.right + 1, b.bottom + 1);
		assertEquals(Arrays.asList(a, b), view.__alFindOut);
		assertTrue(view.__touchAble);
	}

	static void assertFitted(Bitmap picture, int width, int height, Rect difference, Rect expected) {
		assertEquals(width, picture.getWidth());
		assertEquals(height, picture.getHeight());
		assertEquals(expected, difference);
	}

	@Test
	public void scaleImage_movesTheDifferencesWithTheirPictures() {
		// Pictures 300x180, 150x90, 200x150, 120x200 and 150x200 in a 300x180 frame at 10, 58.
		assertFitted(view.__alImages.get(0).get(1), 300, 180, view.__alDifference.get(0).get(0), new Rect(30, 78, 60, 108));
		assertFitted(view.__alImages.get(1).get(1), 300, 180, view.__alDifference.get(1).get(0), new Rect(30, 78, 70, 118));
		assertFitted(view.__alImages.get(2).get(1), 240, 180, view.__alDifference.get(2).get(0), new Rect(52, 70, 88, 106));
		// Portrait pictures are turned first. 120x200 becomes 200x120 and then 300x180, 150x200
		// becomes 200x150 and then 240x180, and only these are listed in __rotaImages.
		assertFitted(view.__alImages.get(3).get(1), 300, 180, view.__alDifference.get(3).get(0), new Rect(235, 73, 280, 118));
		assertFitted(view.__alImages.get(4).get(1), 240, 180, view.__alDifference.get(4).get(0), new Rect(220, 82, 268, 118));
		assertEquals(Arrays.asList(view.__alImages.get(3), view.__alImages.get(4)), view.__rotaImages);
	}

	@Test
	public void gameResource_turnsWidthAndHeightIntoRightAndBottom() {
		// Cleared so instance() reads images.xml again instead of returning the copy loaded at
		// start.
		Game.set(GameResource.class, "__resource", null);
		GameResource resource = GameResource.instance();
		assertEquals(5, resource.imageCount());
		assertEquals(Arrays.asList(new Rect(20, 20, 50, 50), new Rect(130, 70, 170, 100), new Rect(240, 120, 280, 160)),
				resource.__differences.get(0));
		// The resource keeps picture 1 at its own width of 150; fitting happens in the view.
		assertEquals(150, resource.getBitmapArray(1).get(0).getWidth());
	}

	boolean nextOffered() {
		// A fresh ResultDialog shows next only while the current level is not the last.
		return new ResultDialog(game.activity, view, "", 0).findViewById(R.id.next_imgbtn).getVisibility() == View.VISIBLE;
	}

	@Test
	public void toNextLevel_lessTimeMorePairsUpToAllThenWon() {
		game.tap(253, 412);
		assertEquals(6, view.getTotalLevel());
		for (int level = 2; level <= 6; level++) {
			assertTrue(nextOffered());
			view.toNextLevel();
			assertEquals(level, view.getCurrentLevel());
			// Each level takes 10 s off, giving 50 s at level 2 and 10 s at level 6. Each also
			// adds one pair, up to all five from level 4 on.
			assertEquals(70 - 10 * level, view.getTotalTime());
			assertEquals(Math.min(level + 1, 5), view.__playImages.size());
			// No pair is repeated within a level.
			assertEquals(new HashSet<Object>(view.__playImages).size(), view.__playImages.size());
		}
		assertFalse(nextOffered());
		// Going past level 6 wins the game and opens the result dialog.
		view.toNextLevel();
		assertEquals(GameView.WIN, view.getState());
		Game.waitFor(() -> ShadowDialog.getLatestDialog() != null);
	}
}
