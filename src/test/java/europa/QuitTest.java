/*
 * Checks that selecting "Konec" from the main menu makes the game stop being the emulator's
 * current MIDlet.
 */
package europa;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 13 */
public class QuitTest extends MidletTestCase {

	@Test
	public void konecEndsTheMidlet() throws InterruptedException {
		mainMenu();
		select("Konec");
		// Polls every 10 ms, up to 100 times (about one second), so the MIDlet has time to leave
		// before the assertion.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == game; i++)
			Thread.sleep(10);
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}
}
