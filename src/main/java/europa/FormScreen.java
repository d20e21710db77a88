/*
 * Menu form titled by the controller's label for its state; building one also sets the
 * controller's current state.
 */
package europa;

import javax.microedition.lcdui.Form;

class FormScreen extends Form {
	
	private final MenuController owner;

	public FormScreen(MenuController owner, int state) {
		super(owner.labels[state]);
		this.owner = owner;
		this.owner.currentState = state;
	}

}
