package europa;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

class GameCanvas extends FullCanvas implements Listener{

    GameScreen listener;

    public void setHandler(GameScreen listener) {
        this.listener = listener;
    }

    public void paint(Graphics g) {
        listener.render(g);
    }

    protected void keyPressed(int kc){
    
      listener.keyPressed(kc);
      repaint(); // i v pauze, kdy časovač nekreslí
    }

    protected void keyReleased(int kc){

      listener.keyReleased(kc);
    }

}
