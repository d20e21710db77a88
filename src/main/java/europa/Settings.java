package europa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stavové příznaky hry a uložené nastavení (central_rms, záznam 2)
 */
class Settings {
	private final Europa game;

	boolean paused; // simulace stojí (pauza)

	boolean clockStarted; // první klávesa letu už spustila hodiny

	boolean enabled, musicOn, soundOn;

	byte level; // mise 1-20

	byte unlocked;

	boolean accomplished; // mise byla splněna

	boolean expedition; // hraje se expedice, ne volný let

	private boolean loaded = false;

	Settings(Europa game) {
		this.game = game;
	}

	/**
	 * Zobrazí briefing mise, po splněné misi briefing té další
	 */
	void showBriefing() {
		// The level advances only after a win, and never past 20.
		if (accomplished && level < 20)
			level++;
		accomplished = false;
		game.screens.showState(game.screens.stateBriefing);
	}

	/**
	 * The record is eight ints, 32 bytes, in this order; loadSettings reads them back in the same
	 * order.
	 */
	void saveSettings() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(GameConfig.worldWidth);
			dos.writeInt(GameConfig.worldHeight);
			dos.writeInt(GameConfig.slopeNoise);
			dos.writeInt(GameConfig.thrustPercent);
			dos.writeInt(GameConfig.strengthPercent);
			dos.writeInt(GameConfig.gravityIndex);
			dos.writeInt(GameConfig.tickInterval);
			dos.writeInt(GameConfig.timeStep);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Europa.saveRecord("central_rms", 2, baos.toByteArray());
	}

	/**
	 * Načte uložené nastavení jen jednou, aby se neztratilo, co uživatel
	 * nastavil a ještě neuložil
	 */
	void loadSettings() {
		// Only the first call reads the record. Later calls would overwrite values the user has
		// set but not yet saved.
		if (loaded)
			return;
		loaded = true;
		byte[] ra = Europa.loadRecord("central_rms", 2);
		// A record shorter than eight ints stops reading at the first missing one; fields read
		// before it keep their new values.
		if (ra == null || ra.length < 2) // prázdný záznam: výchozí hodnoty
			return;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(ra));
		try {
			GameConfig.worldWidth = dis.readInt();
			GameConfig.worldHeight = dis.readInt();
			GameConfig.slopeNoise = dis.readInt();
			GameConfig.thrustPercent = dis.readInt();
			GameConfig.strengthPercent = dis.readInt();
			GameConfig.gravityIndex = dis.readInt();
			GameConfig.tickInterval = dis.readInt();
			GameConfig.timeStep = dis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
