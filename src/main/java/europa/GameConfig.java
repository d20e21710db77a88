/*
 * Holds the game's tunable settings as mutable statics shared across the program. It also holds
 * the name and briefing tables, both indexed by mission number. A cached pilot name is read from
 * and written to record 1 of the central_rms store through Europa's record helpers. readPilotName
 * loads it lazily, and writePilotName updates both the cache and the store.
 */
package europa;

/**
 * Game settings, mission names and briefings
 * 
 */
public class GameConfig {
	static int startAltitude = 300;
	static int maxLandingSpeed = 300;
	static int thrust = 300;
	static int tickInterval = 40;
	static int timeStep = 60;
	
	static int worldWidth = 400;

	static int worldHeight = 150;
	static int cheatMissions = 0;
	static int level;
    static boolean soundOn = false;
    static boolean splashShown = false;
    static int strengthPercent = 100;
    static int thrustPercent = 100;
    static int slopeNoise = 70;

    static int gravity = 100;
    static int gravityIndex = 2;
	
	// cached pilot name
	private static String pilotName = null;

	/**
	 * Indexed by mission number in step with missionBriefings; indices 20 and 21 hold empty
	 * strings.
	 */
	static final String missionNames[] = { "Přílet", // 0
			"Pohoda", "Průzkum", "Neznámo", "Skok", "Sopka", // 5
			"Pahorkatina", "Sestup", "Svah", "Kaskády", "Hop", // 10
			"Alpy", "Výlet", "Kužel", "Hory", "Údolí", // 15
			"Hrot", "Kráter", "Trhliny", "Odlet", "", "" };

	static final String missionBriefings[] = {
			"Jen trochu zabrzdi před dosednutím. \n Klávesa # ukončí hru, * zopakuje misi nebo spustí další po splnění této."
					+ "1\nKaždá mise je hodnocena až 100 % při nejrychlejším dokončení.",
			"Prostě přistaň a nerozbij to.", // 1
			"Odeber všechny vzorky a přistaň. "
					+ "Při průletu kolem zajímavého místa laser automaticky "
					+ "odpaří vzorek pro detekrory modulu.\n", // 2
			"Nepodařilo se najít žádné místo pro přistání, protože hory kryjí okolí. Pokus se něco najít.", // 3
			"Prozkoumej nejvyšší vrchol Europy.", // 4
			"Pozor na stěny kráteru. A paliva taky není moc.", // 5
			"Krajina je nezáludná, ale pozor na stav nádrže.", // 6
			"Prozkoumej svah a přistaň dole.", // 7
			"Pokračuj ve zkoumání údolí. Možná se budeš muset vracet doplnit palivo.", // 8
			"Nepodceň palivo.", // 9
			"Umíš lítat s prázdnou nádrží?", // 10
			"Nenapíchni se.", // 11
			"Pro změnu něco lehčího...", // 12
			"Chamtivost se nevyplácí.", // 13
			"Opatrně!", // 14
			"Maličká chyba a je to v háji.", // 15
			"Dlouhé visení může způsobit nejdnu havárii kvůli vyčerpání paliva.", // 16
			"Nezapomeň se včas vrátit pro palivo.", // 17
			"Mezi puklinami v ledu teoreticky jde přistát. Odeber všechny vzorky a vrat se do údolí.", // 18
			"Neper se s řízením, příliš velké brždění ubírá cenné palivo", // 19
			"", // 20
			"" // 21
	};

	static int difficulty = -3, startFuel = 100;

	/**
	 * Returns the cached name and reads the store only when nothing usable is cached; a missing
	 * record, or one whose first byte is zero, yields an empty name.
	 */
	static String readPilotName() {

		byte[] ra;
		boolean readFromStore = false;

		if (pilotName == null)
			readFromStore = true;
		else if (pilotName == "")
			readFromStore = true;

		if (readFromStore) {
			ra = Europa.loadRecord("central_rms", 1); // reads data from central_rms/1
			if (ra == null)
				pilotName = new String("");
			else {
				// A leading zero byte is treated as a blank name instead of being turned into
				// text.
				if (ra[0] == 0)
					pilotName = new String("");
				else
					pilotName = new String(ra); // stringifies data
			}
		}
		return pilotName;
	}

	/**
	 * The cache is overwritten first, so later reads return s without touching the store.
	 */
	static void writePilotName(String s) {
		pilotName = s;

		// The bytes use the platform default encoding, which readPilotName's String constructor
		// also uses to turn them back into text.
		byte[] ba = pilotName.getBytes();
		if (ba != null)
			Europa.saveRecord("central_rms", 1, ba); // saves data into
														// central_rms/1

		return;
	}
}
