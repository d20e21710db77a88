/*
 * Flies free flight through the emulator: a pad landing wins and is scored, keys fire the engines
 * and 0 pauses, and touchdowns crash when too fast or on a slope. Fuel, gravity, thrust and step
 * change the flight as set. Tests change the static GameConfig and set it back, as all tests of
 * the class share one MIDlet.
 */
package europa;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Volný let and the flying itself: jobs 4 and 5, and the rules they rest on */
public class FlightTest extends MidletTestCase {

	static SpeedState freeFlight(String difficulty) throws InterruptedException {
		GameConfig.writePilotName("Jana");
		mainMenu();
		select("Volný let");
		select(difficulty);
		assertEquals("Chvilku strpení, načítám misi.", text());
		waitForFlight();
		return (SpeedState) game.level;
	}

	/** a flat stretch of ground off the pad, under the start */
	static int flatOffThePad() {
		Terrain t = game.terrain;
		// Picks a spot 40 columns in from the edge on the half without the pad. It flattens 31
		// columns, wider than the 11-pixel lander, 10 pixels above the bottom.
		int c = t.padX > t.worldWidth / 2 ? 40 : t.worldWidth - 40;
		for (int i = c - 15; i <= c + 15; i++)
			t.heights[i] = t.worldHeight - 10;
		return c;
	}

	@Test
	public void landingOnThePadWinsAndSavesTheScore() throws InterruptedException {
		GameConfig.worldWidth = 500;
		GameConfig.worldHeight = 120;
		SpeedState level = freeFlight("Nováček");
		assertEquals(500, game.terrain.worldWidth);
		assertEquals(120, game.terrain.worldHeight);
		assertFalse(game.player.flightOver);

		flyTo(game.terrain.padX);
		assertTrue(game.player.landed);
		assertEquals(3, level.getState());
		assertTrue(game.scorer.score > 90);

		mainMenu();
		select("Score");
		select("Volný let %");
		assertTrue(text().startsWith("Volný let %\n" + game.scorer.score + ".."));
		assertTrue(text().endsWith("..Jana\n"));

		game.display.setCurrent(game.gameScreen.canvas);
		settle(game.screens.currentForm);
		key(Canvas.KEY_STAR); // new landscape
		assertFalse(game.player.flightOver || game.player.landed);
		assertEquals(0, level.getState());
		key(Canvas.KEY_POUND);
		settle(game.gameScreen.canvas);
		assertEquals("Hlavní nabídka", title());
	}

	@Test
	public void keysFireTheEnginesAndZeroPauses() throws InterruptedException {
		freeFlight("Kadet");
		int c = flatOffThePad();
		// key, then the sign of the sideways and of the downwards speed it gives
		int[][] keys = { { Canvas.KEY_NUM2, 0, -1 }, { Canvas.KEY_NUM4, -1, 1 }, { Canvas.KEY_NUM6, 1, 1 }, { Canvas.KEY_NUM1, -1, -1 }, { Canvas.KEY_NUM3, 1, -1 },
				{ Canvas.KEY_NUM7, -1, -1 }, { Canvas.KEY_NUM9, 1, -1 }, { gameKey(Canvas.DOWN), 0, -1 },
				{ gameKey(Canvas.LEFT), -1, 1 }, { gameKey(Canvas.RIGHT), 1, 1 } };
		// Key 4 fires the left thruster alone, so velX turns negative while gravity still pulls
		// velY down; 1, 3, 7 and 9 add the main engine, so velY goes up.
		for (int i = 0; i < keys.length; i++) {
			drop(c, 60, 0);
			int fuel = game.player.fuel;
			press(keys[i][0]);
			tick();
			release(keys[i][0]);
			assertEquals("key " + keys[i][0], keys[i][1], sign(game.player.velX));
			assertEquals("key " + keys[i][0], keys[i][2], sign(game.player.velY));
			assertTrue(game.player.fuel < fuel);
		}

		key(Canvas.KEY_NUM0); // pause
		int y = game.player.posY;
		tick();
		assertEquals(y, game.player.posY);
		key(Canvas.KEY_NUM5); // any other key goes on
		tick();
		assertTrue(game.player.posY > y);
	}

	static int sign(int v) {
		return v > 0 ? 1 : v < 0 ? -1 : 0;
	}

	@Test
	public void touchdownCrashesWhenTooFastOrUnevenAndOffThePadDoesNotWin() throws InterruptedException {
		SpeedState level = freeFlight("Pilot");
		int c = flatOffThePad();
		GameConfig.strengthPercent = 100; // strength %
		drop(c, 0, 400);
		tick();
		assertTrue(game.player.flightOver);
		assertEquals(1, level.getState());

		// The free-flight landing limit is maxLandingSpeed times strengthPercent over 100, so 150
		// % takes the touchdown that broke the 100 % lander.
		GameConfig.strengthPercent = 150; // a stronger module survives it
		drop(c, 0, 400);
		tick();
		assertTrue(game.player.landed);
		assertEquals(2, level.getState()); // landed, but not on the pad
		assertFalse(game.player.flightOver);
		// Off the pad the progress is not zero, so finish never runs and no free-flight record
		// appears.
		assertNull(Europa.loadRecord("mise0", 1));

		for (int i = c - 15; i <= c + 15; i++) // a slope
			game.terrain.heights[i] = game.terrain.worldHeight - 30 + (i - c);
		// The ground under c climbs a pixel each column, so the legs 5 columns either side sit at
		// different heights and the touchdown crashes.
		drop(c, 5, 100);
		fall();
		assertTrue(game.player.flightOver);
		assertFalse(game.player.landed);
		GameConfig.strengthPercent = 100;
	}

	@Test
	public void fuelRefuelGravityThrustAndStep() throws InterruptedException {
		freeFlight("Pilot");
		int c = flatOffThePad();
		Plane p = game.player;

		drop(c, 30, 0); // an empty tank gives no thrust
		p.fuel = 0;
		// With no fuel the engines are skipped, so gravity alone makes velY positive.
		press(Canvas.KEY_NUM2);
		tick();
		release(Canvas.KEY_NUM2);
		assertTrue(p.velY > 0);

		fall(); // on the ground it refuels up to the full tank, and takes off
		assertTrue(p.landed);
		tick();
		assertTrue(p.fuel > 0);
		// Standing refuels 2 × timeStep hundredths a tick, 120 at step 60, capped at the full
		// tank.
		for (int i = 0; i < 200; i++)
			tick();
		assertEquals(GameConfig.startFuel * 100, p.fuel);
		int y = p.posY;
		press(Canvas.KEY_NUM2);
		tick();
		// Two ticks of thrust turn velY negative, which clears landed and lifts the lander.
		tick();
		release(Canvas.KEY_NUM2);
		assertFalse(p.landed);
		assertTrue(p.posY < y);

		assertTrue(fallAfterTicks(c, 4, 100, 60) > fallAfterTicks(c, 0, 100, 60)); // obrovská, mikro
		assertTrue(fallAfterTicks(c, 2, 100, 100) > fallAfterTicks(c, 2, 100, 60)); // a longer step
		assertTrue(brakeAfterTicks(c, 50) < brakeAfterTicks(c, 100)); // less thrust brakes less
		press(Canvas.KEY_NUM2); // Modul 9999 %: a speed whose square passes the int range
		fallAfterTicks(c, 2, 9999, 200);
		release(Canvas.KEY_NUM2);
		// velX stays 0, so the speed must equal the upward velY within 1.
		assertEquals(-p.velY, p.getSpeed(), 1);
		GameConfig.gravityIndex = 2;
		GameConfig.thrustPercent = 100;
		GameConfig.timeStep = 60;
	}

	/**
	 * Returns the downward travel in hundredths of a pixel over ten ticks from 100 pixels above
	 * column c, with the given gravity index, thrust percent and step.
	 */
	static int fallAfterTicks(int c, int gravity, int thrust, int step) {
		GameConfig.gravityIndex = gravity;
		GameConfig.thrustPercent = thrust;
		GameConfig.timeStep = step;
		drop(c, 100, 0);
		int y = game.player.posY;
		for (int i = 0; i < 10; i++)
			tick();
		return game.player.posY - y;
	}

	static int brakeAfterTicks(int c, int thrust) {
		press(Canvas.KEY_NUM2);
		int up = -fallAfterTicks(c, 2, thrust, 60);
		release(Canvas.KEY_NUM2);
		return up;
	}

	@Test
	public void padNarrowsFromNovacekToKyborg() throws InterruptedException {
		// With width 11, Kyborg's 110 % gives a 12-pixel pad, 13 target columns, against 44 pixels
		// and 45 columns for Nováček.
		assertTrue(padColumns(freeFlight("Kyborg")) < padColumns(freeFlight("Nováček")));
	}

	static int padColumns(SpeedState level) {
		int n = 0;
		for (int x = 0; x < game.terrain.worldWidth; x++)
			if (level.isTarget(x)) {
				assertEquals(game.terrain.heights[game.terrain.padX], game.terrain.heights[x]);
				n++;
			}
		return n;
	}
}
