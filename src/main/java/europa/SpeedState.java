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
		game.gameState.won = false;
	}

	void reset() {
		super.reset();
		Terrain t = game.terrain;
		t.worldWidth = GameConfig.worldWidth;
		t.worldHeight = GameConfig.worldHeight;
		int length = PAD_LENGTH[GameConfig.difficulty];
		unitSize = length * game.player.getWidth() / 100; // délka plochy v pixelech
		t.generate(length);
		t.buildTiles();
		game.player.start(GameConfig.startFuel);
	}

	void update() {
		if (getState() == 3 && !game.player.statusFlag) { // přistál na ploše
			game.player.statusFlag = true;
			game.menuController.finish(0);
		}
	}

	int getState() {
		if (!game.player.landed)
			return game.player.statusFlag ? 1 : 0;
		return getProgress() == 0 ? 3 : 2;
	}

	// vzdálenost modulu od plochy, 0 nad ní
	int getProgress() {
		int x = game.player.posX / 100 + game.terrain.halfWidth;
		return onKeyDown(x) ? 0 : Math.abs(x - game.terrain.peakX);
	}

	void render(Graphics g) {
		Terrain t = game.terrain;
		int x = t.peakX - unitSize / 2 - t.getScrollX(), y = t.heights[t.peakX] - t.getScrollY();
		game.setDisplayColor(g, 0, 255, 0);
		g.drawLine(x, y, x + unitSize, y);
		drawArrow(g, t.peakX);
	}

	// sloupec x je na ploše
	boolean onKeyDown(int x) {
		int start = game.terrain.peakX - unitSize / 2;
		return x >= start && x <= start + unitSize;
	}

	// sloupec x je u plochy
	boolean onKeyUp(int x) {
		return onKeyDown(x - 5) || onKeyDown(x + 5);
	}
}
