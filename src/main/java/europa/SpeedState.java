package europa;

import javax.microedition.lcdui.Graphics;

/**
 * Volný let: vygenerovaná krajina s přistávací plochou
 */
class SpeedState extends GameState {

	// délka plochy v % šířky modulu: Nováček, Kadet, Pilot, Výborný pilot, Kyborg
	static final int[] PAD_LENGTH = { 400, 300, 200, 150, 110 };

	public SpeedState(Europa game) {
		super(game);
		// Marking free flight makes Plane use the gravity, thrust and strength settings.
		game.gameState.expedition = false;
	}

	void reset() {
		super.reset();
		Terrain t = game.terrain;
		t.worldWidth = GameConfig.worldWidth;
		t.worldHeight = GameConfig.worldHeight;
		// GameConfig.difficulty indexes PAD_LENGTH, 0 to 4.
		int length = PAD_LENGTH[GameConfig.difficulty];
		// For example, 200 % of an 11 px lander gives a 22 px pad.
		padLength = length * game.player.getWidth() / 100; // délka plochy v pixelech
		// generate gets the percentage, not the pixel length.
		t.generate(length);
		t.buildTiles();
		game.player.start(GameConfig.startFuel);
	}

	void update() {
		if (getState() == 3 && !game.player.flightOver) { // přistál na ploše
			game.player.flightOver = true;
			// Level 0 is the free-flight score table.
			game.scorer.finish(0);
		}
	}

	int getState() {
		if (!game.player.landed)
			return game.player.flightOver ? 1 : 0;
		return getProgress() == 0 ? 3 : 2;
	}

	// vzdálenost modulu od plochy, 0 nad ní
	int getProgress() {
		int x = game.player.posX / 100 + game.terrain.halfWidth;
		return isTarget(x) ? 0 : Math.abs(x - game.terrain.padX);
	}

	void render(Graphics g) {
		Terrain t = game.terrain;
		int x = t.padX - padLength / 2 - t.getScrollX(), y = t.heights[t.padX] - t.getScrollY();
		game.setDisplayColor(g, 0, 255, 0);
		g.drawLine(x, y, x + padLength, y);
		drawArrow(g, t.padX);
	}

	// sloupec x je na ploše
	boolean isTarget(int x) {
		// The pad covers padLength+1 columns. For example, padX 250 and padLength 22 give columns
		// 239 to 261.
		int start = game.terrain.padX - padLength / 2;
		return x >= start && x <= start + padLength;
	}

	// sloupec x je u plochy
	boolean isNearTarget(int x) {
		// Counts a column as near when it is within 5 columns of either end of the pad.
		return isTarget(x - 5) || isTarget(x + 5);
	}
}
