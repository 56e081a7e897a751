/*
 * Each test gets a new Game, activity and view, and stop runs after a failing test too.
 */
package com.cyrinix.finddifference.view;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the game before each test and ends its draw thread after it.
 */
abstract class GameCase {
	Game game;
	GameView view;

	@Before
	public void start() {
		game = new Game();
		view = game.view;
	}

	@After
	public void stop() {
		game.stop();
	}
}
