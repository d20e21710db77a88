package europa;

/**
 * Hodiny letu a jeho skóre
 */
class Scorer {
	private long start;

	int score; // % posledního splněného letu

	Scorer(Europa game) {
	}

	// první klávesa letu spouští hodiny
	void activate() {
		// Scores count from this moment, not from the start of the level.
		start = System.currentTimeMillis();
	}

	/**
	 * Spočte skóre splněného letu: 100 % při nejrychlejším dokončení, za
	 * každou sekundu o 1 % méně; uloží ho pod jménem pilota.
	 * 
	 * @param level
	 *            0 volný let, 1-20 mise
	 */
	void finish(int level) {
		// For example, finishing after 12.5 s scores 88. The floor of 1 keeps every saved score
		// positive.
		score = 100 - (int) ((System.currentTimeMillis() - start) / 1000);
		if (score < 1)
			score = 1;
		new MissionRecordStore().saveRecord(score, GameConfig.readPilotName(), level);
	}
}
