/*
 * Builds the menu screens and moves between them. showState sets currentState and creates a new
 * list or form for that state. It adds the screen's commands, attaches the one shared listener and
 * shows the screen. MenuCommandListener then reads currentState, currentList and the text fields
 * made here to react. Screens are rebuilt on every visit, so each one starts from the values in
 * GameConfig or the stores at that moment. The constructor shows the main menu at once.
 */
package europa;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

// Controls menu flow: screen switches, button handling
public class MenuController {
	
	/**
	 * Game whose display, game state, level, records and timer the menus use.
	 */
	Europa game;
	/**
	 * Created in a field initializer, so it exists before the constructor's first showState call
	 * attaches it.
	 */
	MenuCommandListener listener = new MenuCommandListener(this);

	/**
	 * Score entry picked in the score list: 0 is free flight, 1..20 a mission, 21 the totals.
	 */
	int selectedEntry;
	
	// Screen state constants
	final int stateMainMenu = 0;
	/**
	 * Each constant is both the index of its title in labels and the case number in both switch
	 * statements.
	 */
	final int stateExpedition = 1;
	final int stateDifficulty = 2;
	final int stateSettings = 3;
	final int stateBriefing = 4;
	final int stateFlightSettings = 5;
	final int stateInstructions = 6;
	final int stateLandscape = 7;
	final int stateModule = 8;
	final int stateGravity = 9;
	final int stateTimes = 10;
	final int stateConfirm = 11;
	final int stateCheat = 12;
	final int stateScore = 13;
	final int stateTables = 14;
	final int statePilot = 15;
	final int stateAbout = 16;
	final int stateLoading = 17;
	
	/**
	 * Offset for the main menu rows after Free flight: 0 with the score row, -1 without it.
	 */
	int extraItemCount = 0;
	
	/**
	 * Screen titles indexed by state constant, read by FormScreen and ListScreen.
	 */
	final String[] labels = {
			"Hlavní nabídka",
			"Expedice",
			"Obtížnost",
			"Nastavení",
			"Briefing",
			"Nastavení volného letu",
			"Instrukce",
			"Krajina",
			"Modul",
			"Gravitace",
			"Časy",
			"Potvrzení",
			"Cheat",
			"Score",
			"Tabulky",
			"Pilot",
			"",
			"",
			"",
			""
	};

	/**
	 * Text fields are replaced each time their form is built; the listener reads the latest ones.
	 */
	TextField widthField;
	TextField heightField;
	TextField roughnessField;
	TextField thrustField;
	TextField strengthField;
	TextField intervalField;
	TextField stepField;
	TextField codeField;
	TextField nameField;

	int currentState;
	/**
	 * -1 when the pilot screen is opened from settings; 0 or 1 when a first expedition or free
	 * flight needs a pilot name first.
	 */
	int pendingAction = -1;
	
	// Commands
	Command backCommand = new Command("Zpět", Command.BACK, 1);
	Command startCommand = new Command("Start", Command.OK, 1);
	/**
	 * Set has type CANCEL, not BACK, so the listener handles it in its state switch like a
	 * selection.
	 */
	Command setCommand = new Command("Nastav", Command.CANCEL, 1);
	Command yesCommand = new Command("Ano", Command.OK, 1);
	Command noCommand = new Command("Ne", Command.CANCEL, 1);
	Command deleteCommand = new Command("Vymaž", Command.OK, 1);
	
	/**
	 * Last form and list built; the listener reads currentList for the selected row of the screen
	 * on display.
	 */
	FormScreen currentForm = null;
	ListScreen currentList = null;

	public MenuController(Europa g) {
		game = g;

		showState(stateMainMenu);
	}
	
	/**
	 * Each call builds a fresh screen. currentState is set first so the listener sees the new
	 * state.
	 */
	void showState(int state) {
		currentState = state;
		
		switch (state) {
			case 0: // Main menu
				currentList = new ListScreen(this, state, Choice.IMPLICIT);
				currentList.insert(0, labels[1], null);
				currentList.insert(1, "Volný let", null);
				
				// Score menu item only when the score class is present
				try {
					// A missing class throws ClassNotFoundException, caught below, and the score
					// row is left out.
					Class.forName("europa.MissionRecordStore");
					currentList.insert(2, "Score", null);
				}
				catch (Exception e) {
					// Once set to -1 it stays so for later visits.
					extraItemCount = -1;
				}

				// For example, with the score row Instructions sits at 3; without it, at 2, right
				// after Free flight.
				currentList.insert(3 + extraItemCount, labels[6], null);
				currentList.insert(4 + extraItemCount, labels[3], null);
				currentList.insert(5 + extraItemCount, "O aplikaci", null);
				currentList.insert(6 + extraItemCount, "Konec", null);

				currentList.setCommandListener(listener);
				game.display.setCurrent(currentList);
				break;
			
			case 1: // Expedition
				currentList = new ListScreen(this, state, Choice.IMPLICIT);

				int lastMissionId;
				// A cheat may override the number of unlocked missions,
				//   otherwise it is read from the central record store.
				if (GameConfig.cheatMissions == 0) {
					// Record 3 of the central store holds the highest unlocked mission in its
					// first byte; no record or a 0 byte unlocks mission 1.
					byte[] missionStoreData = Europa.loadRecord("central_rms", 3);

					// When the list of missions is loaded for the first time, just one level
					//   is unlocked, the rest are hidden.
					if (missionStoreData == null) lastMissionId = 1;
					else if (missionStoreData[0] == 0) lastMissionId = 1;
					else lastMissionId = missionStoreData[0];
				}
				else {
					// A nonzero cheatMissions replaces the stored count.
					lastMissionId = GameConfig.cheatMissions;
				}

				int itemCount = currentList.size();

				for (int i = 0; i < itemCount; i++) {
					currentList.delete(0);
				}
				
				int k = 0;

				// Only the unlocked levels are listed, the rest of the levels is hidden
				while (k < lastMissionId && k < 20) {
					// Rows are numbered from 1 and at most 20 are listed: lastMissionId 5 lists
					// missions 1 to 5.
					currentList.insert(k, Integer.toString(k + 1) + ". " + GameConfig.missionNames[k], null);
					k++;
				}

				// Highlight the last unlocked level
				if (k < 20) {
					// With lastMissionId 5, k ends at 5 and row 4 is selected. When all 20 rows
					// are listed, no row is preselected.
					currentList.setSelectedIndex(k - 1, true);
				}

				currentList.addCommand(backCommand);
				currentList.setCommandListener(listener);
				game.display.setCurrent(currentList);
				break;
			
			case 2: // Difficulty selection
				currentList = new ListScreen(this, state, Choice.IMPLICIT);
				currentList.setCommandListener(listener);
				game.display.setCurrent(currentList);
				// This row order is what the listener stores as GameConfig.difficulty.
				currentList.insert(0, "Nováček", null);
				currentList.insert(1, "Kadet", null);
				currentList.insert(2, "Pilot", null);
				currentList.insert(3, "Výborný pilot", null);
				currentList.insert(4, "Kyborg", null);
				currentList.addCommand(backCommand);
				break;

			case 3: // Settings
				currentList = new ListScreen(this, state, Choice.IMPLICIT);
				// The listener maps these rows by index 0..4.
				currentList.insert(0, "Pilot", null);
				currentList.insert(1, "Volný let", null);
				currentList.insert(2, labels[10], null);
				currentList.insert(3, "Smaž záznamy", null);
				currentList.insert(4, "Cheat", null);
				currentList.addCommand(backCommand);
				currentList.setCommandListener(listener);
				game.display.setCurrent(currentList);
				break;
			
			case 4: // Briefing
				currentForm = new FormScreen(this, state);
				// level is one-based, so the mission arrays are read at level - 1.
				currentForm.append(Integer.toString(game.gameState.level) + ". ");
				currentForm.append(GameConfig.missionNames[game.gameState.level - 1] + "\n" +
						GameConfig.missionBriefings[game.gameState.level - 1]
				);
				currentForm.addCommand(backCommand);
				currentForm.addCommand(startCommand);
				currentForm.setCommandListener(listener);
				game.display.setCurrent(currentForm);
				break;
			
			case 5: // Flight settings
				currentList = new ListScreen(this, state, Choice.IMPLICIT);
				currentList.insert(0, "Krajina", null);
				currentList.insert(1, "Modul", null);
				currentList.insert(2, "Gravitace", null);
				currentList.addCommand(backCommand);
				currentList.setCommandListener(listener);
				game.display.setCurrent(currentList);
				break;
			
			case 6: // Instructions
				currentForm = new FormScreen(this, state);
				currentForm.append("OVLÁDÁNÍ TRYSEK\n");
				currentForm.append("4 levá\n");
				currentForm.append("6 pravá\n");
				currentForm.append("5|8|2 hlavní\n");
				currentForm.append("7|1 hlavní + levá\n");
				currentForm.append("9|3 hlavní + pravá\n");

				currentForm.append("\nOVLÁDÁNÍ HRY\n");
				currentForm.append("*  nová hra nebo\n");
				currentForm.append("   další mise\n");
				currentForm.append("#  hlavní nabídka\n");
				currentForm.append("0  pauza\n");

				currentForm.append("\nTIPY\n");
				currentForm.append("Každá mise je hodnocena až 100 % při nejrychlejším dokončení.\n");
				currentForm.append("Když je modul na zemi, doplňuje si palivo.\n");
				currentForm.append("Pokud jsi přistál a šipka ukazuje někam pryč, pak jsi tam na něco zapomněl.\n");

				currentForm.addCommand(backCommand);
				currentForm.setCommandListener(listener);
				game.display.setCurrent(currentForm);
				break;
			
			case 7: // Landscape settings
				currentForm = new FormScreen(this, state);
				// Fields start with the current GameConfig values and take at most 4 digits, so a
				// typed value is at most 9999 before the listener applies its limits.
				widthField = new TextField("Šířka", Integer.toString(GameConfig.worldWidth), 4, TextField.NUMERIC);
				heightField = new TextField("Výška", Integer.toString(GameConfig.worldHeight), 4, TextField.NUMERIC);
				roughnessField = new TextField("Drsnost", Integer.toString(GameConfig.slopeNoise), 4, TextField.NUMERIC);
				currentForm.append(widthField);
				currentForm.append(heightField);
				currentForm.append(roughnessField);
				currentForm.addCommand(setCommand);
				currentForm.setCommandListener(listener);
				game.display.setCurrent(currentForm);
				break;
			
			case 8: // Ship module settings
				currentForm = new FormScreen(this, state);
				thrustField = new TextField("Výkon trysek %", Integer.toString(GameConfig.thrustPercent), 4, TextField.NUMERIC);
				strengthField = new TextField("Pevnost %", Integer.toString(GameConfig.strengthPercent), 4, TextField.NUMERIC);
				currentForm.append(thrustField);
				currentForm.append(strengthField);
				currentForm.addCommand(setCommand);
				currentForm.setCommandListener(listener);
				game.display.setCurrent(currentForm);
				break;
			
			case 9: // Gravity settings
				currentList = new ListScreen(this, state, Choice.EXCLUSIVE);
				currentList.insert(0, "mikro", null);
				currentList.insert(1, "nízká", null);
				currentList.insert(2, "normální", null);
				currentList.insert(3, "velká", null);
				currentList.insert(4, "obrovská", null);
				// Preselects the current gravity, so Set without a change keeps it.
				currentList.setSelectedIndex(GameConfig.gravityIndex, true);
				currentList.addCommand(setCommand);
				currentList.setCommandListener(listener);
				game.display.setCurrent(currentList);
				break;
			
			case 10: // Interval and step settings
				currentForm = new FormScreen(this, state);
				// Three-digit fields, so each value is at most 999.
				intervalField = new TextField("Interval", Integer.toString(GameConfig.tickInterval), 3, TextField.NUMERIC);
				stepField = new TextField("Krok", Integer.toString(GameConfig.timeStep), 3, TextField.NUMERIC);
				currentForm.append(intervalField);
				currentForm.append(stepField);
				currentForm.append("Interval určuje minimální dobu mezi zobrazením v tisícinách " +
						"sekundy. Menší hodnota zvyšuje rychlost, ale ta potom může kolísat\n" +
						"Krok určuje rychlost plynutí času ve hře. Větší hodnota zrychlí čas.");
				currentForm.addCommand(setCommand);
				currentForm.setCommandListener(listener);
				game.display.setCurrent(currentForm);
				break;

			case 11: // Erase store
				currentForm = new FormScreen(this, state);
				currentForm.append("Opravdu si přejete smazat dohrané mise a začít znovu?");
				// The listener tells these two apart by command type, OK or CANCEL.
				currentForm.addCommand(yesCommand);
				currentForm.addCommand(noCommand);
				currentForm.setCommandListener(listener);
				game.display.setCurrent(currentForm);
				break;

			case 12: // Cheat
				currentForm = new FormScreen(this, state);
				// Starts empty, so Set with nothing typed clears the mission cheat.
				codeField = new TextField("Napiš kód", "", 3, TextField.NUMERIC);
				currentForm.append(codeField);
				currentForm.addCommand(setCommand);
				currentForm.setCommandListener(listener);
				game.display.setCurrent(currentForm);
				break;

			case 13: // Scores
				currentForm = new FormScreen(this, state);
				currentForm.addCommand(backCommand);
				// Entry 21 is the totals row of the score list. It gets only Back, so nothing can
				// be deleted from it.
				if (selectedEntry == 20 + 1) {
					currentForm.append("Celkové pořadí %\n");
					currentForm.setCommandListener(listener);
					game.display.setCurrent(currentForm);
					// Totals are taken over 20 missions.
					game.records.showTotals(currentForm, 20);
				}
				else {
					// Entry 0 is free flight; entries 1..20 index missionNames at entry - 1.
					if (selectedEntry == 0) currentForm.append("Volný let %\n");
					else currentForm.append(selectedEntry + ". " + GameConfig.missionNames[selectedEntry - 1] + " %\n");
					currentForm.addCommand(backCommand);
					currentForm.addCommand(deleteCommand);
					currentForm.setCommandListener(listener);
					game.display.setCurrent(currentForm);
					// records was created when the score list was shown, and the listener opens
					// this screen only from that list or after a delete.
					game.records.listRecords(currentForm, selectedEntry);
				}
				break;

			case 14: // Score list
				// A new record store object is made on each visit to the list; the score screen
				// and delete then use it.
				game.records = new MissionRecordStore();
				
				currentList = new ListScreen(this, state, Choice.IMPLICIT);
				currentList.insert(0, "Volný let %", null);

				for (int i = 1; i <= 20; i++) {
					currentList.insert(i, Integer.toString(i) + ". " + GameConfig.missionNames[i - 1], null);
				}

				// Row 21 follows the 20 mission rows and is the totals entry.
				currentList.insert(20 + 1, "Celkové pořadí", null);
				
				currentList.addCommand(backCommand);
				currentList.setCommandListener(listener);
				game.display.setCurrent(currentList);
				break;

			case 15: // Pilot name
				currentForm = new FormScreen(this, state);
				// The first-flight notes appear only when the screen was opened from the main menu
				// with no pilot name.
				if (pendingAction >= 0) currentForm.append("První let");
				// Prefilled with the stored name; it accepts up to 200 characters of any text.
				nameField = new TextField("Jméno: ", GameConfig.readPilotName(), 200, TextField.ANY);
				currentForm.append(nameField);
				if (pendingAction >= 0) currentForm.append("Další změnu pilota můžete provést v Nastavení -> Pilot");
				currentForm.addCommand(backCommand);
				currentForm.setCommandListener(listener);
				game.display.setCurrent(currentForm);
				break;

			case 16: // About
				currentForm = new FormScreen(this, state);
				currentForm.append("Europa v 1.0.\n©2003 Petr Vzorek\nčlen skupiny vývojářů Sample Studio\nstudio.example");
				currentForm.addCommand(backCommand);
				currentForm.setCommandListener(listener);
				game.display.setCurrent(currentForm);
				break;

			case 17: // Loading
				// No commands or listener are attached, so the menu offers no way to leave this
				// screen.
				currentForm = new FormScreen(this, state);
				currentForm.append("Chvilku strpení, načítám misi.");
				game.display.setCurrent(currentForm);
				break;
		}
	}
}
