/*
 * Bridges the canvas and the game: it picks a canvas implementation, registers itself as that
 * canvas's handler and receives its paint and key events. render draws either the splash or, once
 * the game is ready, the terrain, the ship and the level overlay. keyPressed turns keys into
 * player thruster flags and thrust values, pause toggling, a mission restart or the menu, and
 * keyReleased clears those flags again.
 */
package europa;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen {
	Europa game;
	Canvas canvas;
	int height, width;

	/**
	 * Starts paused, so nothing advances until keyPressed clears the flag; the canvas must exist
	 * before its size is read.
	 */
	public GameScreen(Europa game) {
		this.game = game;
		game.gameState.paused = true;
		this.canvas = createCanvas();
		((Listener) canvas).setHandler(this);
		height = canvas.getHeight();
		width = canvas.getWidth();
	}

	private Canvas createCanvas() {
		Canvas obj;
		try {
			// Probes for the FullCanvas class; if it is absent, or creating GameCanvas by
			// reflection fails, the exception lands in the catch and the plain CanvasView is used
			// instead.
			Class.forName("com.nokia.mid.ui.FullCanvas");
			obj = (Canvas) Class.forName("europa.GameCanvas")
					.newInstance();
		} catch (Exception exc) {
			obj = new CanvasView();
		}
		return obj;
	}

	protected void drawSplash(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		try {
			// Screens under 96x64 skip the splash entirely and go straight to the menu.
			if (canvas.getHeight() >= 64 && canvas.getWidth() >= 96) {
				Image name = null, ship = null, nazev = null;
				int i;

				try {// obrázky z jar
					try {
						nazev = Image.createImage("/europa/img/europa.png");
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Taller screens try the large title and ship first and drop to the small pair
					// if either fails; i is the ship's bottom edge, 30 or 27 pixels above the
					// screen bottom.
					if (canvas.getHeight() > 100) {
						i = canvas.getHeight() - 30;
						try {
							name = Image
									.createImage("/europa/img/velkynazev.png");
							ship = Image.createImage("/europa/img/velkalod.png");
						} catch (Exception ex) {
							try {
								name = Image.createImage("/europa/img/nazev.png");
								ship = Image.createImage("/europa/img/lod.png");
							} catch (Exception ex2) {
								ex2.printStackTrace();
							}
						}
					} else {
						i = canvas.getHeight() - 27;
						try {
							name = Image.createImage("/europa/img/nazev.png");
							ship = Image.createImage("/europa/img/lod.png");
						} catch (Exception ex3) {
							ex3.printStackTrace();
						}
					}
					// A width of exactly 176 stacks the title, ship and name centred; other sizes
					// put the title bottom-right, the ship bottom-left and the name centred above
					// them.
					if (canvas.getWidth() == 176) {
						g.drawImage(nazev, canvas.getWidth() / 2, canvas
								.getHeight(), Graphics.HCENTER
								| Graphics.BOTTOM);
						g.drawImage(ship, canvas.getWidth() / 2, canvas
								.getHeight()
								- nazev.getHeight() - 4, Graphics.HCENTER
								| Graphics.BOTTOM);
						g.drawImage(name, canvas.getWidth() / 2, 10,
								Graphics.HCENTER | Graphics.TOP);
					} else {
						g.drawImage(nazev, canvas.getWidth(), canvas
								.getHeight(), Graphics.RIGHT
								| Graphics.BOTTOM);
						g.drawImage(ship, 3, i, Graphics.LEFT | Graphics.BOTTOM);
						g.drawImage(name, canvas.getWidth() / 2,
								(canvas.getHeight() - name.getHeight() - 30) /
										2,
								Graphics.HCENTER | Graphics.VCENTER);
					}
				} catch (Exception splashFail) { // draw splash using drawString
					// Reached when an image failed to load, because drawing a null image throws;
					// the title is then drawn as text.
					game.setDisplayColor(g, 55, 145, 200);
					g.setFont(Font.getFont(Font.FACE_MONOSPACE,
							Font.STYLE_PLAIN, Font.SIZE_LARGE));
					g.drawString("Europa", canvas.getWidth() / 2, canvas
							.getHeight() * 3 / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
			} else { // screen height<64 or screen width<96
				// Clears the ship's thrust inputs before handing control to the menu, the same
				// reset a key press does during the splash.
				game.showingSplash = false;

				// reset ship state flags
				game.player.mainThrust = 0;
				game.player.rightThruster = false;
				game.player.leftThruster = false;

				game.screens = new MenuController(game);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void render(Graphics g) {
		if (game.showingSplash) { // spouští splash
			drawSplash(g);
		} else if (game.ready) { // nebo paintuje
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
			game.terrain.paint(g);
			game.player.draw(g);
			game.level.drawOverlay(g);

		}
	}

	/**
	 * Podle hodnot vstupu rozhoduje o chodu hry
	 * 
	 * @param key
	 *            zmáčknutá klávesa
	 */
	protected void keyPressed(int key) {
		// The first press while enabled is set is consumed: it only clears the flag and turns
		// music on.
		if (game.gameState.enabled) {
			game.gameState.enabled = false;
			game.gameState.musicOn = true;
		} else {
			// Any key but 0 unpauses; 0 is excluded so that its toggle below works from the
			// current pause state instead of always pausing again.
			if (key != Canvas.KEY_NUM0)
				game.gameState.paused = false;
			// The first handled key starts the mission clock and the scorer, so timing begins at
			// the player's first input.
			if (!game.gameState.clockStarted)
			{
				game.gameState.clockStarted = true;
				game.scorer.activate();
			}
			if (game.showingSplash) { // cokoliv v průběhu splashe zobrazí menu
				game.showingSplash = false;
				game.player.mainThrust = 0;
				game.player.rightThruster = false;
				game.player.leftThruster = false;
				game.screens = new MenuController(game);
			} else {
				switch (key) {
					// Keys 1, 3, 7 and 9 fire a side thruster together with main thrust; 4 and 6
					// fire only a side thruster, and 2, 5 and 8 give only main thrust.
					case Canvas.KEY_NUM1: // 1 spustí zpomalovač vlevo
						game.player.leftThruster = true;
						game.player.sideThrust = 200;
						game.player.mainThrust = GameConfig.thrust;
						break;
					case Canvas.KEY_NUM3: // 3 spustí zpomalovač vpravo
						game.player.rightThruster = true;
						game.player.sideThrust = 200;
						game.player.mainThrust = GameConfig.thrust;
						break;
					case Canvas.KEY_NUM7:
						game.player.leftThruster = true;
						game.player.sideThrust = 200;
						game.player.mainThrust = GameConfig.thrust;
						break; // 7
					case Canvas.KEY_NUM9:
						game.player.rightThruster = true;
						game.player.sideThrust = 200;
						game.player.mainThrust = GameConfig.thrust;
						break; // 9
					case Canvas.KEY_NUM0:
						game.gameState.paused = !game.gameState.paused;
						break; // 0
					case Canvas.KEY_STAR:
						// Below level 21, an expedition shows the briefing while other modes reset
						// the current level; ready stays false during the briefing, so render
						// draws nothing.
						if (game.gameState.level < 21) { // * přejít na další level
							game.ready = false;
							if (game.gameState.expedition) {
								game.gameState.showBriefing();
							} else {
								game.level.reset();
								game.ready = true;
							}
						}
						break;
					case Canvas.KEY_NUM4:
						game.player.leftThruster = true;
						game.player.sideThrust = 200;
						break; // 4 pohony vle
					case Canvas.KEY_NUM6:
						game.player.rightThruster = true;
						game.player.sideThrust = 200;
						break; // 6 pohony vpravo
					case Canvas.KEY_NUM2:
						game.player.mainThrust = GameConfig.thrust;
						break; // 2 - hlavní pohon
					case Canvas.KEY_NUM8:
						game.player.mainThrust = GameConfig.thrust;
						break; // 8 - hlavní pohon
					case Canvas.KEY_NUM5:
						game.player.mainThrust = GameConfig.thrust;
						break; // 5 - hlavní pohon
					case Canvas.KEY_POUND:
						game.showMenu();
						break;
					default:
						// Keys without a numeric binding fall back to the device's game actions,
						// so the arrow keys map to main and side thrust.
						switch (canvas.getGameAction(key)) // další klávesové
															// zkratky
						{
							case Canvas.DOWN:
								game.player.mainThrust = GameConfig.thrust;
								break;
							case Canvas.RIGHT:
								game.player.rightThruster = true;
								game.player.sideThrust = 200;
								break;
							case Canvas.LEFT:
								game.player.leftThruster = true;
								game.player.sideThrust = 200;
								break;
						}
				}
			}
		}
	}

	/**
	 * Uvolnění kláves se děje bez ohledu na stisknutí; nastavení příslušného
	 * boolean true na false
	 * 
	 * @param key
	 *            uvolněná klávesa
	 */
	protected void keyReleased(int key) {
		// Release handling mirrors keyPressed: the diagonal keys clear both their side flag and
		// main thrust, while sideThrust keeps its last value.
		switch (key) {
			case Canvas.KEY_NUM1: // 1 spustí zpomalovač vlevo
				game.player.leftThruster = false;
				game.player.mainThrust = 0;
				break;
			case Canvas.KEY_NUM7:
				game.player.leftThruster = false;
				game.player.mainThrust = 0;
				break; // 7
			case Canvas.KEY_NUM3: // 3 spustí zpomalovač vpravo
				game.player.rightThruster = false;
				game.player.mainThrust = 0;
				break;
			case Canvas.KEY_NUM9:
				game.player.rightThruster = false;
				game.player.mainThrust = 0;
				break; // 9
			case Canvas.KEY_NUM4:
				game.player.leftThruster = false;
				break; // 4 pohony vle
			case Canvas.KEY_NUM6:
				game.player.rightThruster = false;
				break; // 6 pohony vpravo
			case Canvas.KEY_NUM2:
				game.player.mainThrust = 0;
				break; // 2 - hlavní pohon
			case Canvas.KEY_NUM8:
				game.player.mainThrust = 0;
				break; // 8 - hlavní pohon
			case Canvas.KEY_NUM5:
				game.player.mainThrust = 0;
				break; // 5 - hlavní pohon
			default:
				switch (canvas.getGameAction(key)) // jiné zkratky
				{
					case Canvas.DOWN:
						game.player.mainThrust = 0;
						break;
					case Canvas.RIGHT:
						game.player.rightThruster = false;
						break;
					case Canvas.LEFT:
						game.player.leftThruster = false;
						break;
				}
				break;
		}
	}
}
