/*
 * Drives the expedition through its menus with the pilot's keys. Winning mission one unlocks
 * mission two, and a crash replays the same briefing. Samples must be lasered before a landing
 * wins, the unlock record never falls or passes twenty, and every map loads and flies.
 */
package europa;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Expedice: job 3, and the rules it rests on */
public class ExpeditionTest extends MidletTestCase {

	/**
	 * Sets a pilot so the flight starts without asking for a name, opens the briefing and starts
	 * the mission, then returns it once the test ticks by hand.
	 */
	static MissionState mission(String item) throws InterruptedException {
		GameConfig.writePilotName("Jana");
		mainMenu();
		select("Expedice");
		select(item);
		assertEquals("Briefing", title());
		command(game.screens.startCommand);
		waitForFlight();
		return (MissionState) game.level;
	}

	static int unlocked() {
		return Europa.loadRecord("central_rms", 3)[0];
	}

	@Test
	public void missionOneWonUnlocksTheNextAndStarShowsItsBriefing() throws InterruptedException {
		GameConfig.cheatMissions = 0;
		Europa.saveRecord("central_rms", 3, new byte[] { 0 }); // as a new phone has it
		mainMenu();
		GameConfig.writePilotName("Jana");
		select("Expedice");
		assertEquals("1. Přílet\n", text());
		select("1. Přílet");
		assertTrue(text().startsWith("1. Přílet\nJen trochu zabrzdi"));
		command(game.screens.backCommand);
		assertEquals("Expedice", title());

		MissionState level = mission("1. Přílet");
		assertEquals(400, game.terrain.worldWidth);
		flyTo(column());
		assertEquals(3, level.getState());
		// The record held 0, which is at most level 1, so the win stores 2.
		assertEquals(2, unlocked());
		assertTrue(game.scorer.score > 90);

		// After a win the star shows the next mission's briefing, since the level was marked
		// accomplished.
		key(Canvas.KEY_STAR);
		settle(game.gameScreen.canvas);
		assertTrue(text().startsWith("2. Pohoda\n"));
		command(game.screens.backCommand);
		assertEquals("1. Přílet\n2. Pohoda\n", text());

		mission("2. Pohoda");
		drop(column(), 5, 500); // a crash: * gives the same mission again
		fall();
		assertEquals(1, game.level.getState());
		key(Canvas.KEY_STAR);
		settle(game.gameScreen.canvas);
		assertTrue(text().startsWith("2. Pohoda\n"));
		command(game.screens.startCommand);
		waitForFlight();
		key(Canvas.KEY_POUND);
		settle(game.gameScreen.canvas);
		assertEquals("Hlavní nabídka", title());
	}

	@Test
	public void noWinWhileSamplesAreLeftAndTheLaserTakesThem() throws InterruptedException {
		// Twenty missions are listed, so any can be picked whatever the record holds.
		GameConfig.cheatMissions = 20;
		MissionState level = mission("3. Průzkum");
		assertEquals(2, level.getProgress());
		flyTo(column()); // landed by the start: the samples are left
		assertTrue(game.player.landed);
		assertEquals(2, level.getState());
		assertFalse(game.player.flightOver);

		flyTo(250); // over the first sample, the laser takes it
		assertEquals(1, level.getProgress());
		assertEquals(2, level.getState());
		flyTo(420);
		assertEquals(0, level.getProgress());
		assertEquals(3, level.getState());
		assertTrue(game.gameState.accomplished);

		mainMenu();
		select("Score");
		select("3. Průzkum");
		assertTrue(text().endsWith("..Jana\n"));
		command(game.screens.backCommand);
		select("Celkové pořadí");
		assertTrue(text().endsWith("..Jana\n"));
	}

	@Test
	public void aWinUnlocksTheNextMissionButNeverLowersNorPassesTwenty() throws InterruptedException {
		GameConfig.cheatMissions = 20;
		Europa.saveRecord("central_rms", 3, new byte[] { 10 });
		mission("1. Přílet");
		drop(column(), 0, 0);
		// The drop leaves the lander one pixel above the ground, so one tick lands it; mission one
		// has no samples, so that landing wins.
		tick();
		assertEquals(3, game.level.getState());
		// A stored 10 is above level 1, so the win leaves it.
		assertEquals(10, unlocked());

		Europa.saveRecord("central_rms", 3, new byte[] { 20 });
		MissionState level = mission("20. Odlet");
		// Marks every sample taken, so a landing away from the sample at 600 still wins.
		for (int i = 0; i < level.flags.length; i++)
			level.flags[i] = true;
		drop(650, 0, 0);
		tick();
		assertEquals(3, level.getState());
		// Level 20 never raises the record.
		assertEquals(20, unlocked());
		key(Canvas.KEY_STAR); // no mission after the last
		settle(game.gameScreen.canvas);
		assertTrue(text().startsWith("20. Odlet\n"));
	}

	@Test
	public void everyMissionStartsOnItsOwnLandscapeAndCanBeFlown() throws InterruptedException {
		GameConfig.cheatMissions = 20;
		int[] heights = null;
		for (int n = 1; n <= 20; n++) {
			MissionState level = mission(n + ". " + GameConfig.missionNames[n - 1]);
			// The world is as wide as the map resource has bytes.
			assertEquals(game.readResource("/europa/mise/" + n + ".map").length, game.terrain.worldWidth);
			assertTrue(game.terrain.worldWidth >= game.terrain.minWidth);
			// Consecutive missions must differ; the first comparison is against null.
			assertFalse(Arrays.equals(heights, game.terrain.heights));
			heights = game.terrain.heights;
			for (int i = 0; i < level.xPositions.length; i++)
				assertTrue(level.xPositions[i] < heights.length);
			int y = game.player.posY;
			tick();
			// Positive y points down, so one tick of gravity from the start raises posY.
			assertTrue(game.player.posY > y);
			assertEquals(0, level.getState());
		}
	}
}
