/*
 * Abstract base for a mission's play state. Subclasses supply the state code, the update step,
 * their own drawing and the target tests. The base owns the common reset, the heads-up display and
 * the placement of status messages.
 */
package europa;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

abstract class GameState {
	protected Europa game;

	boolean visible;

	int padLength;

	int[] xPositions = null;

	int[] yPositions = null;

	boolean[] flags = null; // internal state flags

	protected boolean pending, restartRequested;

	// initially, no particular state is active
	boolean active = false;

	/**
	 * Resets shared flags on game.gameState and on the player, plus this state's pending flag;
	 * restartRequested is left as it is.
	 */
	void reset() {
		// Nastavení začínajících proměnných stavu lodi
		game.gameState.clockStarted = false;
		game.gameState.musicOn = false;
		pending = false;
		game.player.flightOver = false;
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

	abstract boolean isTarget(int x);

	abstract boolean isNearTarget(int x);

	// vertical position depending on the ship's position on the screen
	protected int getTargetHeight() {
		// On colour displays the message goes near the top when the view's Y exceeds half of the
		// usable height, and near the bottom otherwise; on grayscale it sits mid-screen or at y 1.
		if (game.display.isColor())
		{
			if (game.terrain.getViewY() > (game.gameScreen.canvas.getHeight()
					- 2 * game.layout.margin + game.player.height) / 2) {
				// t.y větší než poloviční výška plochy zmenšená o dvojitý okraj
				// plus
				// výška lodi :-)
				return 3 * game.layout.margin;
			} else {
				return game.gameScreen.canvas.getHeight() - 3 * game.layout.margin; // níže
			}
		} else {
			// grayscale (whiteboard)
			if (game.terrain.getViewY() - game.player.height < (game.layout.margin * 2)) {
				return (game.gameScreen.canvas.getHeight() / 2);
			} else {
				return 1;
			}
		}

	}

	void tick() {
		update();
	}

	void drawOverlay(Graphics g) {
		Plane p = game.player;
		ScreenLayout l = game.layout;
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		game.setDisplayColor(g, 255, 255, 255);
		// Fuel is shown divided by 100 and speed by 10, so fuel 2500 and speed 345 read P 25 and R
		// 34; a speed above getMaxSpeed turns red and gains a trailing !.
		g.drawString("P " + p.fuel / 100, l.leftBar.x, l.leftBar.y, Graphics.HCENTER | Graphics.TOP);
		String speed = "R " + p.getSpeed() / 10;
		if (p.getSpeed() > p.getMaxSpeed()) { // příliš rychle na přistání
			game.setDisplayColor(g, 255, 0, 0);
			speed += "!";
		}
		g.drawString(speed, l.centerBar.x, l.centerBar.y, Graphics.HCENTER | Graphics.TOP);
		render(g);

		String message = null;
		// States 0 to 3 map to pause (shown only while paused), crash, failed task and success
		// with the scorer's percentage; any other code shows no message.
		switch (getState()) {
			case 0:
				if (game.gameState.paused)
					message = "Pauza";
				break;
			case 1:
				message = "Havárie! * znovu";
				break;
			case 2:
				message = "Úkol nesplněn";
				break;
			case 3:
				message = (game.gameState.expedition ? "Mise splněna " : "Přistál jsi ")
						+ game.scorer.score + " %";
				break;
		}
		if (message != null) {
			game.setDisplayColor(g, 255, 255, 0);
			g.drawString(message, game.gameScreen.canvas.getWidth() / 2, getTargetHeight(),
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	// šipka vpravo nahoře ukazuje ke sloupci x krajiny
	void drawArrow(Graphics g, int x) {
		// d is column x minus the ship's column posX/100 and halfWidth; for example x 150, posX
		// 10000 and halfWidth 40 give d 10, which exceeds half of a ship width of 8, so the arrow
		// points right.
		int d = x - game.player.posX / 100 - game.terrain.halfWidth;
		int m = game.layout.margin;
		int ax = game.layout.rightBar.x, ay = game.layout.rightBar.y + m;
		game.setDisplayColor(g, 0, 255, 0);
		if (d < -game.player.width / 2)
			g.fillTriangle(ax - m, ay, ax + m, ay - m, ax + m, ay + m);
		else if (d > game.player.width / 2)
			g.fillTriangle(ax + m, ay, ax - m, ay - m, ax - m, ay + m);
		else
			g.fillTriangle(ax - m, ay - m, ax + m, ay - m, ax, ay + m);
	}
}
