/*
 * Full-screen canvas that forwards painting, key presses and key releases to its GameScreen
 * handler, which must be set before the first paint or key event.
 */
package europa;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

class GameCanvas extends FullCanvas implements Listener{

    GameScreen handler;

    public void setHandler(GameScreen handler) {
        this.handler = handler;
    }

    public void paint(Graphics g) {
        handler.render(g);
    }

    protected void keyPressed(int kc){
    
      handler.keyPressed(kc);
      repaint(); // i v pauze, kdy časovač nekreslí
    }

    protected void keyReleased(int kc){

      handler.keyReleased(kc);
    }

}
