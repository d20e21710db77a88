/*
 * Walks the menus as a user would: the splash and main menu, the pilot name prompt, instructions
 * and about, the free-flight settings with their limits and saving, the tick times, erasing
 * records, the cheat code and the score tables.
 */
package europa;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import com.nokia.mid.ui.FullCanvas;

import org.junit.Test;

/** The menus and settings: jobs 1, 2, 6-12 */
public class MenuTest extends MidletTestCase {

	@Test
	public void splashOnFullCanvasThenMainMenu() {
		// The splash is shown on the game canvas, a FullCanvas.
		assertTrue(splash instanceof GameCanvas);
		assertTrue(splash instanceof FullCanvas);
		mainMenu();
		assertEquals("Hlavní nabídka", title());
		assertEquals("Expedice\nVolný let\nScore\nInstrukce\nNastavení\nO aplikaci\nKonec\n", text());
	}

	@Test
	public void firstFlightAsksPilotAndSettingsChangeIt() {
		// An empty pilot name makes the first flight ask for one before the difficulty list.
		GameConfig.writePilotName("");
		mainMenu();
		select("Volný let");
		assertEquals("Pilot", title());
		assertTrue(text().startsWith("První let"));
		game.screens.nameField.setString("Jana");
		command(game.screens.backCommand);
		assertEquals("Obtížnost", title());

		mainMenu();
		select("Nastavení");
		select("Pilot");
		assertEquals("Jana\n", text());
		game.screens.nameField.setString("Petr");
		command(game.screens.backCommand);
		assertEquals("Nastavení", title());
		// The pilot name is stored as the bytes of record 1.
		assertEquals("Petr", new String(Europa.loadRecord("central_rms", 1)));
	}

	@Test
	public void instructionsOpenAndGoBack() {
		mainMenu();
		select("Instrukce");
		assertTrue(text().startsWith("OVLÁDÁNÍ TRYSEK"));
		command(game.screens.backCommand);
		assertEquals("Hlavní nabídka", title());
	}

	@Test
	public void aboutOpensAndGoesBack() {
		mainMenu();
		select("O aplikaci");
		assertTrue(text().startsWith("Europa v 1.0."));
		command(game.screens.backCommand);
		assertEquals("Hlavní nabídka", title());
	}

	/**
	 * Fills the three landscape fields and applies them, from the free-flight settings list.
	 */
	static void landscape(String width, String height, String roughness) {
		select("Krajina");
		game.screens.widthField.setString(width);
		game.screens.heightField.setString(height);
		game.screens.roughnessField.setString(roughness);
		command(game.screens.setCommand);
	}

	@Test
	public void flightSettingsAreClampedKeptAndSavedWhenLeavingSettings() {
		mainMenu();
		select("Nastavení");
		select("Volný let");
		landscape("50", "2000", "40"); // narrower than the screen, too high, too large
		// A width below the canvas width is raised to it, and the height is capped at 64000
		// divided by the width.
		assertEquals(game.gameScreen.canvas.getWidth(), GameConfig.worldWidth);
		assertEquals(64000 / GameConfig.worldWidth, GameConfig.worldHeight);
		landscape("5000", "100", "40");
		// 5000 is cut to 1000, which caps the height at 64000 / 1000 = 64.
		assertEquals(1000, GameConfig.worldWidth);
		assertEquals(64, GameConfig.worldHeight);
		assertEquals(40, GameConfig.slopeNoise);
		landscape("", "100", "40"); // an empty field keeps its value
		assertEquals(1000, GameConfig.worldWidth);
		select("Modul");
		game.screens.thrustField.setString("80");
		game.screens.strengthField.setString("150");
		command(game.screens.setCommand);
		select("Gravitace");
		// Index 4 is the largest gravity, 250 %.
		game.screens.currentList.setSelectedIndex(4, true);
		command(game.screens.setCommand);
		assertEquals(4, GameConfig.gravityIndex);

		// back in Nastavení and in again: nothing set is lost before it is saved
		command(game.screens.backCommand);
		select("Volný let");
		assertEquals(1000, GameConfig.worldWidth);
		command(game.screens.backCommand);
		command(game.screens.backCommand); // leaving Nastavení saves
		assertEquals("Hlavní nabídka", title());

		// Overwrites the statics so that only reading record 2 can bring back the saved values; a
		// new Settings has not loaded yet, so it reads.
		GameConfig.worldWidth = 400;
		GameConfig.worldHeight = 150;
		GameConfig.slopeNoise = 70;
		GameConfig.thrustPercent = GameConfig.strengthPercent = 100;
		GameConfig.gravityIndex = 2;
		new Settings(game).loadSettings(); // as the MIDlet does at its start
		assertEquals(1000, GameConfig.worldWidth);
		assertEquals(64, GameConfig.worldHeight);
		assertEquals(40, GameConfig.slopeNoise);
		assertEquals(80, GameConfig.thrustPercent);
		assertEquals(150, GameConfig.strengthPercent);
		assertEquals(4, GameConfig.gravityIndex);
	}

	@Test
	public void timesSetTheTickIntervalOfTheFlight() throws InterruptedException {
		GameConfig.writePilotName("Jana");
		mainMenu();
		select("Nastavení");
		select("Časy");
		game.screens.intervalField.setString("100");
		game.screens.stepField.setString("80");
		command(game.screens.setCommand);
		assertEquals("Nastavení", title());
		assertEquals(80, GameConfig.timeStep);
		mainMenu();
		select("Volný let");
		select("Nováček");
		// Waits up to 2 s for the flight to be ready before counting ticks.
		for (int i = 0; i < 100 && !game.ready; i++)
			Thread.sleep(20);
		int ticks = 0; // one each 100 ms, not each 40 ms as it was
		// Counts how often the tick task's scheduled time changes in 500 ms: about 5 at 100 ms,
		// where 40 ms would give about 12. The 2 to 6 bounds allow timing slack.
		long t = game.tickTask.scheduledExecutionTime(), start = System.currentTimeMillis();
		while (System.currentTimeMillis() - start < 500) {
			if (game.tickTask.scheduledExecutionTime() != t) {
				t = game.tickTask.scheduledExecutionTime();
				ticks++;
			}
			Thread.sleep(2);
		}
		// Stops the timer so the flight no longer runs on its own.
		game.timer.cancel();
		assertTrue(ticks >= 2 && ticks <= 6);
		key(Canvas.KEY_POUND);
		settle(game.gameScreen.canvas);
		assertEquals("Hlavní nabídka", title());
	}

	@Test
	public void eraseRecordsLeavesMissionOneOrGoesBack() {
		GameConfig.writePilotName("Jana");
		Europa.saveRecord("central_rms", 3, new byte[] { 5 });
		mainMenu();
		select("Nastavení");
		select("Smaž záznamy");
		// Declining keeps the unlock record at 5.
		command(game.screens.noCommand);
		assertEquals("Nastavení", title());
		assertEquals(5, Europa.loadRecord("central_rms", 3)[0]);
		select("Smaž záznamy");
		// Confirming erases the records, so only mission 1 is listed again.
		command(game.screens.yesCommand);
		mainMenu();
		select("Expedice");
		assertEquals("1. Přílet\n", text());
	}

	@Test
	public void cheatListsAllMissionsAndEmptyCodeResetsIt() {
		GameConfig.writePilotName("Jana");
		Europa.saveRecord("central_rms", 3, new byte[] { 1 });
		// Code 123 lists all twenty missions; an empty code goes back to the unlocked ones, here
		// only mission 1.
		cheat("123");
		select("Expedice");
		assertEquals(20, game.screens.currentList.size());
		assertEquals("20. Odlet", game.screens.currentList.getString(19));
		cheat("");
		select("Expedice");
		assertEquals(1, game.screens.currentList.size());
	}

	/**
	 * Enters a code in the cheat form from the main menu and returns to the main menu.
	 */
	static void cheat(String code) {
		mainMenu();
		select("Nastavení");
		select("Cheat");
		game.screens.codeField.setString(code);
		command(game.screens.setCommand);
		assertEquals("Nastavení", title());
		mainMenu();
	}

	@Test
	public void scoreTablesListBestFirstDeleteAndTotal() {
		MissionRecordStore scores = new MissionRecordStore();
		scores.saveRecord(40, "Jana", 3);
		scores.saveRecord(70, "Petr", 3);
		// Each pilot keeps only the best score of a mission, so lower scores are dropped.
		scores.saveRecord(30, "Jana", 3); // lower than her best: kept 40
		scores.saveRecord(20, "Jana", 4);
		scores.saveRecord(10, "Petr", 5);
		scores.saveRecord(5, "Petr", 5); // lower: not kept, and the store is closed so that it can be deleted
		scores.deleteStore(5);
		mainMenu();
		select("Score");
		select("3. Průzkum");
		// The table lists best first, one line per pilot.
		assertEquals("3. Průzkum %\n70....Petr\n40....Jana\n", text());
		command(game.screens.deleteCommand);
		assertEquals("3. Průzkum %\n", text());
		command(game.screens.backCommand);
		// After the deletes only Jana's mission 4 score remains in any table, so the total lists
		// her alone.
		select("Celkové pořadí");
		assertEquals("Celkové pořadí %\n1......Jana\n", text());
	}
}
