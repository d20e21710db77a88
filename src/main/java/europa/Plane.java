package europa;

import javax.microedition.lcdui.Graphics;

/**
 * Přistávací modul
 */
class Plane {
	private final Europa game;

	// gravitace v % podle nastavení: mikro, nízká, normální, velká, obrovská
	static final int[] GRAVITY = { 20, 50, 100, 150, 250 };

	int width, height; // rozměry v pixelech

	int posX, posY; // poloha dolního středu modulu v setinách pixelu

	int velX, velY; // rychlost v setinách pixelu za krok 100

	int fuel; // palivo v setinách

	int mainThrust, sideThrust;

	boolean leftThruster, rightThruster;

	boolean flightOver; // let skončil (havárie nebo splnění)

	boolean landed; // stojí na zemi

	Plane(Europa game) {
		this.game = game;
		width = 11;
		height = 10;
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	// modul v letu nad začátkem krajiny s daným palivem
	void start(int startFuel) {
		// posX 0 is world column halfWidth; MissionState and the tests convert it the same way.
		posX = 0;
		// posY plus offsetY*100 gives the world row in hundredths, so the start sits above row 0.
		posY = -GameConfig.startAltitude * 10 - game.terrain.offsetY * 100; // 30 px nad krajinou
		velX = velY = 0;
		// Fuel is kept in hundredths, so a start fuel of 100 gives 10000.
		fuel = startFuel * 100;
		landed = false;
		game.terrain.clampView();
	}

	int getSpeed() {
		return MathUtil.sqrt(MathUtil.square(velX) + MathUtil.square(velY));
	}

	// nejvyšší rychlost, kterou modul přečká při dosednutí
	int getMaxSpeed() {
		// In an expedition strengthPercent is ignored. For example, strength 150 lets the lander
		// survive 1.5 times maxLandingSpeed.
		return GameConfig.maxLandingSpeed * (game.gameState.expedition ? 100 : GameConfig.strengthPercent) / 100;
	}

	void update() {
		if (flightOver)
			return;
		// k scales every change of speed and position; a step of 100 is the unit the velocities
		// are given in.
		int k = GameConfig.timeStep; // krok
		// modul a gravitace se nastavují pro volný let, expedice má normální
		boolean free = !game.gameState.expedition;
		int power = free ? GameConfig.thrustPercent : 100;
		// Gravity is scaled by a percentage; index 2 is 100 %, the normal gravity an expedition
		// always uses.
		int ax = 0, ay = GameConfig.gravity * GRAVITY[free ? GameConfig.gravityIndex : 2] / 1000;
		if (fuel > 0) {
			if (mainThrust > 0) {
				// The y axis grows downwards, so the main engine lowers ay.
				ay -= mainThrust * power / 1000;
				fuel -= mainThrust * k / GameConfig.thrust / 2;
			}
			// With both side thrusters or neither pressed there is no sideways force and no fuel
			// burns.
			if (leftThruster != rightThruster) {
				ax = (leftThruster ? -sideThrust : sideThrust) * power / 1000;
				fuel -= sideThrust * k / GameConfig.thrust / 2;
			}
			// The last burn still gives its full thrust in this step; only the tank is clamped at
			// 0.
			if (fuel < 0)
				fuel = 0;
		}
		velX += ax * k / 100;
		velY += ay * k / 100;
		// Standing and not pushed upwards: the lander stays put and refuels 2*k per step, for
		// example 120 at step 60, up to GameConfig.startFuel even in a mission.
		if (landed && velY >= 0) { // na zemi doplňuje palivo
			velX = velY = 0;
			fuel = Math.min(fuel + 2 * k, GameConfig.startFuel * 100);
		}
		else
			landed = false;
		posX += velX * k / 100;
		posY += velY * k / 100;

		// okraje krajiny
		Terrain t = game.terrain;
		// Hitting either end of the landscape stops the sideways motion there.
		if (posX < -t.halfWidth * 100) {
			posX = -t.halfWidth * 100;
			velX = 0;
		}
		else if (posX > (t.worldWidth - t.halfWidth - 1) * 100) {
			posX = (t.worldWidth - t.halfWidth - 1) * 100;
			velX = 0;
		}

		int x = posX / 100, y = posY / 100;
		// Touchdown is checked only while moving down or still. The lander is lifted out of type-2
		// cells so that it stands on the surface.
		if (!landed && velY >= 0 && t.cellType(x, y) != 0) {
			while (t.cellType(x, y) == 2)
				y--;
			posY = y * 100;
			// příliš rychle nebo na nerovné zemi je havárie
			int l = width / 2;
			// Each leg must be outside type-2 cells at the foot row and have ground within 3 rows
			// below it; otherwise the touchdown is treated like a touchdown that is too fast.
			landed = getSpeed() <= getMaxSpeed() && t.cellType(x - l, y) != 2
					&& t.cellType(x + l, y) != 2 && t.cellType(x - l, y + 3) != 0
					&& t.cellType(x + l, y + 3) != 0;
			flightOver = !landed;
			velX = velY = 0;
		}
		// The view follows the lander only after its final position for this step is set.
		t.clampView();
	}

	void draw(Graphics g) {
		int x = game.terrain.getViewX(), y = game.terrain.getViewY(), l = width / 2;
		if (flightOver && !landed) { // trosky
			game.setDisplayColor(g, 255, 90, 0);
			g.drawLine(x - l, y, x + l, y - height / 2);
			g.drawLine(x - l, y - height / 2, x + l, y);
			return;
		}
		if (fuel > 0) { // plameny trysek
			game.setDisplayColor(g, 255, 170, 0);
			if (mainThrust > 0)
				g.fillTriangle(x - 2, y - 4, x + 2, y - 4, x, y);
			// The flame of the left thruster shows on the right side, opposite to where it pushes.
			if (leftThruster)
				g.fillTriangle(x + l - 1, y - height + 2, x + l - 1, y - height + 5, x + l + 4, y - height + 3);
			if (rightThruster)
				g.fillTriangle(x - l + 1, y - height + 2, x - l + 1, y - height + 5, x - l - 4, y - height + 3);
		}
		game.setDisplayColor(g, 200, 200, 210);
		g.fillRect(x - l + 2, y - height, width - 4, height - 4);
		g.drawLine(x - l + 2, y - 4, x - l, y);
		g.drawLine(x + l - 2, y - 4, x + l, y);
	}
}
