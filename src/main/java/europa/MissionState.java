/*
 * Runs one expedition mission: reset loads the level's map, sample columns and fuel and starts the
 * lander, so it must come before update and render. Update marks samples taken under the flying
 * lander. On a landing with none left, it finishes the score and raises the unlocked mission.
 * getState gives 0 flying, 1 crashed, 2 landed with samples left and 3 won.
 */
package europa;

import javax.microedition.lcdui.Graphics;

/**
 * Expedice: mise s mapou z /europa/mise/N.map, vzorky a palivem
 */
class MissionState extends GameState {

	// palivo na startu misí 1-20
	static final int[] FUEL = { 100, 100, 100, 100, 100, 30, 40, 100, 60, 70, 0, 100, 100, 80, 100, 100, 50,
			50, 100, 60 };

	// sloupce vzorků misí 1-20
	static final int[][] SAMPLES = { {}, {}, { 250, 420 }, {}, { 300 }, { 90 }, { 230, 470 },
			{ 250, 400, 550 }, { 70, 600 }, { 230, 330, 450 }, { 260 }, { 280, 460 }, { 80, 700 },
			{ 225, 375, 300 }, { 260, 520 }, { 300 }, { 300 }, { 40, 560 }, { 240, 420, 560 }, { 600 } };

	// jak vysoko nad vzorkem ho laser odpaří
	static final int LASER = 30;

	public MissionState(Europa game) {
		super(game);
		game.gameState.expedition = true;
	}

	void reset() {
		super.reset();
		int n = game.gameState.level;
		game.terrain.loadMap("/europa/mise/" + n + ".map");
		// Mission n reads index n - 1; with no samples the progress starts at 0, so the first
		// landing wins.
		xPositions = SAMPLES[n - 1];
		flags = new boolean[xPositions.length];
		game.terrain.buildTiles();
		game.player.start(FUEL[n - 1]);
	}

	void update() {
		Plane p = game.player;
		int x = p.posX / 100 + game.terrain.halfWidth, y = p.posY / 100 + game.terrain.offsetY;
		// Width 11 gives 5 columns either side; with ground at 400 a sample is taken once y
		// reaches 370, and flags never reset.
		for (int i = 0; i < xPositions.length; i++)
			if (!p.flightOver && Math.abs(xPositions[i] - x) <= p.width / 2
					&& game.terrain.heights[xPositions[i]] - y <= LASER)
				flags[i] = true; // laser odpařil vzorek

		// The flightOver check makes the win run once, and setting it stops the lander's own
		// updates.
		if (getState() == 3 && !p.flightOver) { // vzorky odebrány a modul přistál
			p.flightOver = true;
			game.gameState.accomplished = true;
			int level = game.gameState.level;
			game.scorer.finish(level);
			// odemkne další misi
			byte[] unlocked = Europa.loadRecord("central_rms", 3);
			// Record 3 only grows: with 0 stored, winning mission 1 writes 2; with 10 stored it
			// stays 10; and mission 20 unlocks nothing.
			if (level < 20 && (unlocked == null || unlocked[0] <= level))
				Europa.saveRecord("central_rms", 3, new byte[] { (byte) (level + 1) });
		}
	}

	int getState() {
		if (!game.player.landed)
			return game.player.flightOver ? 1 : 0;
		return getProgress() == 0 ? 3 : 2;
	}

	// počet vzorků, které zbývá odebrat
	int getProgress() {
		int left = 0;
		for (int i = 0; i < flags.length; i++)
			if (!flags[i])
				left++;
		return left;
	}

	void render(Graphics g) {
		Terrain t = game.terrain;
		int x = game.player.posX / 100 + t.halfWidth, next = -1;
		game.setDisplayColor(g, 0, 255, 0);
		for (int i = 0; i < xPositions.length; i++)
			if (!flags[i]) {
				g.fillRect(xPositions[i] - t.getScrollX() - 1, t.heights[xPositions[i]] - t.getScrollY() - 3, 3, 3);
				if (next < 0 || Math.abs(xPositions[i] - x) < Math.abs(next - x))
					next = xPositions[i];
			}
		if (next >= 0) // šipka k nejbližšímu vzorku
			drawArrow(g, next);
	}

	// ve sloupci x je vzorek
	boolean isTarget(int x) {
		for (int i = 0; i < xPositions.length; i++)
			if (xPositions[i] == x)
				return true;
		return false;
	}

	// sloupec x je u vzorku
	boolean isNearTarget(int x) {
		for (int i = 0; i < xPositions.length; i++)
			if (Math.abs(xPositions[i] - x) <= 5)
				return true;
		return false;
	}
}
