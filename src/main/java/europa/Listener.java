package europa;

// canvas, that passes its paint and key events to the GameScreen
interface Listener {

	/**
	 * Gives the canvas the GameScreen that its paint and key events go to.
	 */
	void setHandler(GameScreen handler);
}
