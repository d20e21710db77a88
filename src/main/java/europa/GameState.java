package europa;

import javax.microedition.lcdui.Graphics;

abstract class GameState {
	protected Europa game;

	boolean visible;

	int unitSize;

	int[] xPositions = null;

	int[] yPositions = null;

	boolean[] flags = null; // internal state flags

	protected boolean pending, restartRequested;

	// initially, no particular state is active
	boolean active = false;

	void reset() {
		// Nastavení začínajících proměnných stavu lodi
		game.gameState.crashed = false;
		game.gameState.musicOn = false;
		pending = false;
		game.player.statusFlag = false;
	}

	public GameState(Europa game) {
		this.game = game;
		pending = false;
		restartRequested = false;
	}

	public void requestRestart() {
		restartRequested = true;
	}

	void clearPending() {
		pending = false;
	}

	abstract int getState();

	abstract int getProgress();

	abstract void update();

	abstract void render(Graphics g);

	abstract boolean onKeyDown(int key);

	abstract boolean onKeyUp(int key);

	// vertical position depending on the ship's position on the screen
	protected int getTargetHeight() {
		if (game.display.isColor())
		{
			if (game.terrain.getViewY() > (game.game.canvas.getHeight()
					- 2 * game.layout.margin + game.player.height) / 2) {
				// t.y větší než poloviční výška plochy zmenšená o dvojitý okraj
				// plus
				// výška lodi :-)
				return 3 * game.layout.margin;
			} else {
				return game.game.canvas.getHeight() - 3 * game.layout.margin; // níže
			}
		} else {
			// grayscale (whiteboard)
			if (game.terrain.getViewY() - game.player.height < (game.layout.margin * 2)) {
				return (game.game.canvas.getHeight() / 2);
			} else {
				return 1;
			}
		}

	}

	void onEnter() {
	};

	void drawOverlay(Graphics g) {
	};
}
