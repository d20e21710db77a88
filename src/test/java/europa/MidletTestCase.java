package europa;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the Europa MIDlet headless in MicroEmulator (one MIDlet a JVM: surefire
 * forks one for each test class) and drives it as the phone does: keys and
 * commands through the emulator's display.
 */
public abstract class MidletTestCase {

	static Europa game;

	static Displayable splash;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// The system class loader gives the MIDlet the same classes as the test, so the Europa
		// cast and the shared GameConfig statics work.
		Headless.main(new String[] { "--appclassloader", "system", "europa.Europa" });
		// Waits up to 5 s each for the MIDlet and then for its canvas.
		for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof Europa); i++)
			Thread.sleep(50);
		game = (Europa) MIDletBridge.getCurrentMIDlet();
		for (int i = 0; i < 100 && current() != game.gameScreen.canvas; i++)
			Thread.sleep(50);
		splash = current();
		key(Canvas.KEY_NUM5); // any key leaves the splash
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(game).getDisplayAccess();
	}

	static Displayable current() {
		return game.display.getCurrent();
	}

	/** the canvas gets the key as the phone hands it on */
	static void press(int code) {
		((GameCanvas) game.gameScreen.canvas).keyPressed(code);
	}

	static void release(int code) {
		((GameCanvas) game.gameScreen.canvas).keyReleased(code);
	}

	static void key(int code) {
		press(code);
		release(code);
	}

	static void hold(int code, boolean down, boolean wasDown) {
		// A press or release is sent only on a change, as the canvas gets them from the phone.
		if (down && !wasDown)
			press(code);
		else if (!down && wasDown)
			release(code);
	}

	/** gives the command, and waits for the display to show what it leads to */
	static void command(Command c) {
		Displayable before = current();
		// Delivers the command the way the phone's display would.
		display().commandAction(c, before);
		settle(before);
	}

	/** waits a while for the display to leave what it showed */
	static void settle(Displayable before) {
		// Waits up to 500 ms; a command that stays on the same screen just costs that time.
		for (int i = 0; i < 50 && current() == before; i++)
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
	}

	/** picks an item of the current list, as the phone's select key does */
	static void select(String label) {
		// The current screen must be a List.
		List list = (List) current();
		for (int i = 0; i < list.size(); i++)
			if (list.getString(i).equals(label)) {
				list.setSelectedIndex(i, true);
				command(List.SELECT_COMMAND);
				return;
			}
		throw new AssertionError("no item " + label + " in " + list.getTitle());
	}

	static void mainMenu() {
		Displayable before = current();
		// Jumps straight to the main menu from any screen.
		game.screens.showState(game.screens.stateMainMenu);
		settle(before);
	}

	static String title() {
		return current().getTitle();
	}

	/** the texts of the current form or list, one a line */
	static String text() {
		StringBuffer sb = new StringBuffer();
		if (current() instanceof List) {
			List l = (List) current();
			for (int i = 0; i < l.size(); i++)
				sb.append(l.getString(i)).append('\n');
		}
		else {
			// Anything that is not a List is taken as a Form of StringItems and TextFields.
			// StringItem texts carry their own line ends.
			Form f = (Form) current();
			for (int i = 0; i < f.size(); i++)
				if (f.get(i) instanceof StringItem)
					sb.append(((StringItem) f.get(i)).getText());
				else
					sb.append(((TextField) f.get(i)).getString()).append('\n');
		}
		return sb.toString();
	}

	/** waits for the loading screen to hand over to the flight, then stops the timer: the test ticks */
	static void waitForFlight() throws InterruptedException {
		// Waits up to 4 s. Once the timer stops, only tick() moves the flight; the sleep lets a
		// tick already running finish.
		for (int i = 0; i < 200 && !(game.ready && current() == game.gameScreen.canvas); i++)
			Thread.sleep(20);
		game.timer.cancel();
		Thread.sleep(100);
	}

	static void tick() {
		// Runs one step on the test thread.
		game.tickTask.run();
	}

	static int column() {
		return game.player.posX / 100 + game.terrain.halfWidth;
	}

	/** puts the lander height px above the ground of the column, falling at speed */
	static void drop(int column, int height, int speed) {
		Plane p = game.player;
		p.posX = (column - game.terrain.halfWidth) * 100;
		// heights[column] is the ground row, so the -1 puts the feet one row above it. offsetY is
		// taken off because posY counts from it.
		p.posY = (game.terrain.heights[column] - 1 - height - game.terrain.offsetY) * 100;
		p.velX = 0;
		p.velY = speed;
		p.flightOver = p.landed = false;
	}

	/** falls with no engine until the flight stands or ends */
	static void fall() {
		// Gives up after 2000 ticks.
		for (int i = 0; i < 2000 && !game.player.landed && !game.player.flightOver; i++)
			tick();
	}

	/**
	 * The pilot's keys, tick by tick: climbs above the landscape and holds
	 * the height until over the column, then goes down slowly; returns when
	 * the lander stands there or the flight ends.
	 */
	static void flyTo(int target) {
		boolean main = false, left = false, right = false;
		Plane p = game.player;
		// Gives up after 3000 ticks. It stops once standing on the target column with the main
		// engine released.
		for (int i = 0; i < 3000 && !p.flightOver && !(p.landed && main == false && target == column()); i++) {
			int d = target - column();
			// The wanted sideways speed is 10 per column of distance, capped at ±300; the ±20 band
			// keeps the thrusters from toggling every tick.
			int vx = Math.max(-300, Math.min(300, d * 10));
			hold(Canvas.KEY_NUM6, p.velX < vx - 20, right);
			right = p.velX < vx - 20;
			hold(Canvas.KEY_NUM4, p.velX > vx + 20, left);
			left = p.velX > vx + 20;
			// Away from the target it climbs at 100 until above row 0 and then holds its height.
			// Within 2 columns it goes down at 100.
			int vy = Math.abs(d) > 2 ? (p.posY / 100 + game.terrain.offsetY > 0 ? -100 : 0) : 100;
			hold(Canvas.KEY_NUM2, p.velY > vy, main);
			main = p.velY > vy;
			tick();
		}
		// Releases any held key so the next flight starts with the engines off.
		hold(Canvas.KEY_NUM2, false, main);
		hold(Canvas.KEY_NUM4, false, left);
		hold(Canvas.KEY_NUM6, false, right);
	}

	static int gameKey(int action) {
		// The key code the canvas maps to the given game action.
		return game.gameScreen.canvas.getKeyCode(action);
	}
}
