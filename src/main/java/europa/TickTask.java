/*
 * Each timer tick runs the first matching phase: warm-up counting while frameCount is below 3, a
 * pending level reload that resets the level and shows the game, or, when ready and not paused,
 * one plane update, level tick and repaint.
 */
package europa;

import java.util.TimerTask;

public class TickTask extends TimerTask {

	Europa owner = null;
    
    public TickTask(Europa midlet) {
        owner = midlet;
    }

    public void run(){

        if(owner.frameCount<3)
        {
        if(owner.frameCount==0)
            System.gc();
        owner.frameCount++;
        }
        else //menu
        if(owner.reloadPending)
        {
            owner.reloadPending=false;
            owner.level.reset();
            owner.showGame();
            owner.ready=true;
            owner.gameScreen.canvas.repaint();
            owner.gameScreen.canvas.serviceRepaints();
        }

        else
        if(owner.ready)//canvas
            if(!owner.gameState.paused){
            owner.player.update();
            owner.level.tick();
            owner.gameScreen.canvas.repaint();
            }
    }
}
