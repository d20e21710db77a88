package europa;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// provides an event handler for non-fullcanvas devices (unified GameScreen)
class CanvasView extends Canvas implements Listener {
	GameScreen handler;

	public void setHandler(GameScreen handler) {
		this.handler = handler;
	}

	protected void paint(Graphics g) {
		// setHandler must run before the first paint or key event, since every callback
		// dereferences handler without a check.
		handler.render(g);
	}

	protected void keyPressed(int keyCode) {
		handler.keyPressed(keyCode);
		repaint(); // i v pauze, kdy časovač nekreslí
	}

	protected void keyReleased(int keyCode) {
		handler.keyReleased(keyCode);
	}

}
