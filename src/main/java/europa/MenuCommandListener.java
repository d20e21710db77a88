/*
 * Turns each command on the menu screens into a move to another screen or a change of settings.
 * commandAction reads the controller's currentState to know which screen fired. It then reads the
 * controller's current list or text fields, which showState built for that same state. It writes
 * the chosen values into GameConfig or the game state and calls showState for the next screen.
 * BACK commands are handled first, apart from all others.
 */
package europa;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

class MenuCommandListener implements CommandListener{

	/**
	 * Shared controller: every state, widget and command the listener reads lives on it.
	 */
	private final MenuController owner;
	
	MenuCommandListener(MenuController owner) {
		this.owner = owner;
	}
	
	// An empty number field keeps the value set before
	private static int number(TextField field, int value) {
		// Any text that fails to parse falls back to the caller's value, not only an empty field.
		// Callers pass the current GameConfig value, so that setting stays as it was.
		try {
			return Integer.valueOf(field.getString()).intValue();
		}
		catch (NumberFormatException e) {
			return value;
		}
	}
	
	/**
	 * s is not read; currentState already tells which screen is on display.
	 */
	public void commandAction(Command c, Displayable s) {
		// First, go back if applicable
		if (c.getCommandType() == Command.BACK) {
			// Expedition, difficulty, instructions, tables and about all return straight to the
			// main menu through the final else. The other states each pick their own parent below.
			if (owner.currentState != owner.stateExpedition && owner.currentState != owner.stateDifficulty &&
					owner.currentState != owner.stateInstructions && owner.currentState != owner.stateTables &&
					owner.currentState != owner.stateAbout) {

				if (owner.currentState == owner.stateSettings) {
					// The game state's settings are saved only when Back leaves the settings menu
					// itself.
					owner.game.gameState.saveSettings();
					owner.showState(owner.stateMainMenu);
				}
				else if (owner.currentState == owner.statePilot) {
					// The typed name is stored before leaving, whichever screen comes next.
					GameConfig.writePilotName(owner.nameField.getString());

					// pendingAction records why the pilot screen opened: 0 from Expedition, 1 from
					// Free flight on the main menu, -1 from the settings menu. Back then continues
					// to the screen first asked for.
					if (owner.pendingAction == 0) owner.showState(owner.stateExpedition);
					else if (owner.pendingAction == 1) owner.showState(owner.stateDifficulty);
					else owner.showState(owner.stateSettings);

					// Reset so a later visit from settings returns to settings and does not show
					// the first-flight text.
					owner.pendingAction = -1;
				}
				else if (owner.currentState == owner.stateFlightSettings) owner.showState(owner.stateSettings);
				else if (owner.currentState == owner.stateBriefing) owner.showState(owner.stateExpedition);
				else if (owner.currentState == owner.stateScore) owner.showState(owner.stateTables);
				else if (owner.currentState == owner.stateTables) {
					owner.game.records = null;
					System.gc();
				}
			}
			else owner.showState(owner.stateMainMenu);
		}
		else { // Otherwise, dispatch based on current state
			// Only non-BACK commands reach here: list selections, Start, Set and the yes/no pair.
			// The case numbers equal the state constants in MenuController.
			switch (owner.currentState) {
				// Main menu
				case 0: 
					if (owner.currentList.getSelectedIndex() == 0) { // Expedition
						// An empty stored pilot name sends the player to the pilot screen first,
						// with pendingAction saying where to go afterward.
						if (GameConfig.readPilotName().compareTo("") == 0) {
							owner.pendingAction = 0;
							owner.showState(owner.statePilot);
						}
						else {
							owner.showState(owner.stateExpedition);
						}
					}
					else if (owner.currentList.getSelectedIndex() == 1) { // Free flight
						if (GameConfig.readPilotName().compareTo("") == 0) {
							owner.pendingAction = 1;
							owner.showState(owner.statePilot);
						}
						else {
							owner.showState(owner.stateDifficulty);
						}
					}
					else if (owner.currentList.getSelectedIndex() == 2 && owner.extraItemCount == 0) { // Scores
						owner.showState(owner.stateTables);
					}
					else if (owner.currentList.getSelectedIndex() == 3 + owner.extraItemCount) { // Instructions
						owner.showState(owner.stateInstructions);
					}
					else if (owner.currentList.getSelectedIndex() == 4 + owner.extraItemCount) {
						owner.showState(owner.stateSettings);
					}
					else if (owner.currentList.getSelectedIndex() == 5 + owner.extraItemCount) {
						owner.showState(owner.stateAbout);
					}
					else if (owner.currentList.getSelectedIndex() == 6 + owner.extraItemCount) { // Exit
						owner.game.quit();
					}
					break;
				
				// Expedition
				case 1: 
					// List rows are zero-based and levels one-based: row 0 is level 1, and
					// unlocked gets the row index.
					owner.game.gameState.level = (byte) (owner.currentList.getSelectedIndex() + 1);
					owner.game.gameState.unlocked = (byte) owner.currentList.getSelectedIndex();
					owner.game.gameState.accomplished = false;
					owner.game.gameState.soundOn = true;
					owner.game.gameState.showBriefing();
					break;
				
				// Difficulty selection, and level setup and start
				case 2: // Difficulty
					// Rows 0..4 of the five difficulty entries are stored as they are.
					GameConfig.difficulty = owner.currentList.getSelectedIndex();

					// A fresh SpeedState is made when there is no level yet or the last one was an
					// expedition; otherwise the existing free-flight level is kept.
					if (owner.game.level == null || owner.game.gameState.expedition)
						owner.game.level = new SpeedState(owner.game);

					owner.showState(owner.stateLoading);

					// frameCount and reloadPending are set before resetTimer so the first tick
					// already sees them reset.
					owner.game.frameCount = 0;
					owner.game.reloadPending = true;
					owner.game.resetTimer(); // last: the new timer ticks at once
					break;
				
				case 3: // Settings
					if (owner.currentList.getSelectedIndex() == 0) {
						owner.showState(owner.statePilot);
					}
					else if (owner.currentList.getSelectedIndex() == 1) {
						// Loads the game state's settings before the flight settings screens show
						// and edit them.
						owner.game.gameState.loadSettings();
						owner.showState(owner.stateFlightSettings);
					}
					else if (owner.currentList.getSelectedIndex() == 2) {
						owner.showState(owner.stateTimes);
					}
					else if (owner.currentList.getSelectedIndex() == 3) {
						owner.showState(owner.stateConfirm);
					}
					else if (owner.currentList.getSelectedIndex() == 4) {
						owner.showState(owner.stateCheat);
					}
					break;
				
				case 4: // Briefing - confirm mission start
					// Mirror of the free-flight case: a MissionState is made when there is no
					// level or the current one is not an expedition.
					if (owner.game.level == null || !owner.game.gameState.expedition) {
						owner.game.level = new MissionState(owner.game);
					}

					owner.showState(owner.stateLoading);
					owner.game.frameCount = 0;
					owner.game.reloadPending = true;
					owner.game.resetTimer();
					break;
				
				case 5: // Flight settings
					if (owner.currentList.getSelectedIndex() == 0) owner.showState(owner.stateLandscape);
					else if (owner.currentList.getSelectedIndex() == 1) owner.showState(owner.stateModule);
					else if (owner.currentList.getSelectedIndex() == 2) owner.showState(owner.stateGravity);
					break;
				
				case 7: // Landscape settings
					// Only the Set command applies the typed values.
					if (c == owner.setCommand) {
						int width = number(owner.widthField, GameConfig.worldWidth);
						int height = number(owner.heightField, GameConfig.worldHeight);
						// Width is held between the terrain's minimum and 1000; height only gets
						// the 1000 cap.
						if (width > 1000) width = 1000;
						else if (width < owner.game.terrain.minWidth) width = owner.game.terrain.minWidth; // Not narrower than the landscape's minimum
						if (height > 1000) height = 1000;
						
						// The area, width times height, is capped at 64000 by lowering height. For
						// example, width 400 and height 200 give 80000, so height becomes 64000 /
						// 400 = 160.
						if (height * width > 64000) {
							height = 64000 / width;
						}
						
						GameConfig.worldHeight = height;
						GameConfig.worldWidth = width;
						// Roughness is taken as typed, with no limits applied.
						GameConfig.slopeNoise = number(owner.roughnessField, GameConfig.slopeNoise);
						GameConfig.worldWidth = width;
						GameConfig.worldHeight = height;
						owner.showState(owner.stateFlightSettings);
					}
					break;
				
				case 8: // Ship module settings
					if (c == owner.setCommand) {
						GameConfig.thrustPercent = number(owner.thrustField, GameConfig.thrustPercent);
						GameConfig.strengthPercent = number(owner.strengthField, GameConfig.strengthPercent);
						owner.showState(owner.stateFlightSettings);
					}
					break;
				
				case 9: // Gravity settings
					if (c == owner.setCommand) {
						// The selected row 0..4 of the exclusive list becomes the gravity index,
						// which showState uses to preselect that row next time.
						GameConfig.gravityIndex = owner.currentList.getSelectedIndex();

						owner.showState(owner.stateFlightSettings);
					}
					break;
				
				case 10: // Interval and step settings
					if (c == owner.setCommand) {
						GameConfig.tickInterval = number(owner.intervalField, GameConfig.tickInterval);
						GameConfig.timeStep = number(owner.stepField, GameConfig.timeStep);
						// Restarts the timer so the new interval takes effect.
						owner.game.resetTimer();
						owner.showState(owner.stateSettings);
					}
					break;

				case 11:
					// yesCommand has type OK and noCommand type CANCEL, so OK means the erase was
					// confirmed.
					if (c.getCommandType() == Command.OK) {
						owner.showState(owner.stateFlightSettings);
						// Writes 1 as record 3 of the central store. The expedition list reads
						// that byte, so afterward only the first mission is listed.
						Europa.saveRecord("central_rms", 3, new byte[]{ 1 });
					}
					else {
						owner.showState(owner.stateSettings);
					}
					break;

				case 12:
					try {
						// Set is the only command here. A number matching none of the codes
						// changes nothing. Text that does not parse, such as an empty field, sets
						// cheatMissions to 0, so the expedition list reads the store again.
						int cheat = Integer.valueOf(owner.codeField.getString()).intValue();
						// cheatMissions 20 makes the expedition list show all 20 missions in place
						// of the stored count.
						if (123 == cheat) GameConfig.cheatMissions = 20;
						if (888 == cheat) GameConfig.splashShown = true;
						if (666 == cheat) GameConfig.soundOn = true;
					}
					catch (Exception e) {
						GameConfig.cheatMissions = 0;
					}
					owner.showState(owner.stateSettings);
					break;

				case 13:
					// Reached through the delete command, which the score screen adds only for
					// single entries and not for totals. The same entry is then shown again.
					owner.game.records.deleteStore(owner.selectedEntry);
					owner.showState(owner.stateScore);
					break;

				case 14:
					// The row index is taken directly as the entry number.
					owner.selectedEntry = owner.currentList.getSelectedIndex();
					owner.showState(owner.stateScore);
					break;
			}
		}
	}
}
