package europa;

import javax.microedition.lcdui.List;

// Menu list titled after the screen state it shows
class ListScreen extends List {
	
	private final MenuController owner;

	/**
	 * Unlike FormScreen, this does not change the controller's current state, so showState sets
	 * it.
	 */
	public ListScreen(MenuController owner, int state, int choiceType) {
		super(owner.labels[state], choiceType);
		this.owner = owner;
	}
}
