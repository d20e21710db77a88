/*
 * Hosts the MIDlet: the constructor builds the game subsystems around one shared instance, the
 * timer drives TickTask, and switching between menu and game toggles the ready flag that TickTask
 * checks. It also loads resources and offers a colour helper that maps to black or white on
 * monochrome displays. Its record store helpers open, use and close a store on each call, printing
 * and swallowing any exception.
 */
package europa;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Europa extends MIDlet {

    /** The running MIDlet instance */
    private static Europa instance;

    public Europa () {
    	
    	/* Singleton pattern */
        instance=this;
    	
        /* Get the Display-Object of our MIDlet */
        display=Display.getDisplay(this);
        // Order matters: Terrain reads gameScreen.canvas and display, and ScreenLayout reads
        // gameScreen.canvas, player and terrain, so those must exist before the later constructors
        // run.
        gameState = new Settings(this);
        timer = new Timer();
        tickTask=new TickTask(this);
        gameScreen = new GameScreen(this);
        player = new Plane(this);
        terrain = new Terrain(this);
        layout = new ScreenLayout(this);
        screens = new MenuController(this);
        scorer = new Scorer(this);
        
        // Runs before loadSettings so the central store already holds its first three records.
        initRecordStore();
        gameState.loadSettings();

    }

    public void startApp() {
        //Display the canvas
        gameScreen.canvas.repaint();
        display.setCurrent(gameScreen.canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean arg0) {
    }
    
    public void quit(){
    	timer.cancel();
    	instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
    /**
     * Builds a fresh timer and task because a cancelled Timer cannot be scheduled again, then
     * ticks every GameConfig.tickInterval ms starting at once.
     */
    void resetTimer(){

        timer.cancel();
        timer  = null;
        tickTask = null;
        timer = new Timer();
        tickTask=new TickTask(this);
        timer.schedule(tickTask, 0,GameConfig.tickInterval);
        scheduled = true;
    }

    /**
     * Reads at most 1000 bytes in a single read and returns a copy trimmed to the count read; a
     * missing resource, or an empty one (read returns -1, giving a negative array size), is caught
     * and yields null.
     */
    public byte[] readResource(String name){
        int SIZE = 1000;
        DataInputStream dis = null;
        byte data[] = new byte[SIZE];
        byte data2[] = null;
        try
        {
            dis = new DataInputStream(instance.getClass().getResourceAsStream(name));
            int read  = dis.read(data);
            dis.close();
            data2 = new byte[read];
            System.arraycopy(data, 0, data2, 0, read);
            dis = null;
            data = null;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return data2;
    }

    public void setDisplayColor(Graphics g, int rv, int gv, int bv){
    	// On monochrome screens any nonzero component gives white, so (0x11,0x33,0x44) draws white
    	// and only (0,0,0) draws black.
    	if(display.isColor())
    		g.setColor(rv, gv, bv);
    	else
    		if(rv!=0||gv!=0||bv!=0)
    			g.setColor(0xFFFFFF);
    		else
    			g.setColor(0x000000);
    }

    /**
     * While this is below 3, TickTask counts it up instead of running the game and calls gc when
     * it is 0; a start value of 100 skips that phase.
     */
    int frameCount = 100;
    
    /**
     * When set, the next tick clears it, resets the level and switches to the game screen.
     */
    boolean reloadPending = false;
    
    Display display;
    Settings gameState;
    MenuController screens;
    Plane player;
    Terrain terrain;
    ScreenLayout layout;
    Timer timer;
    TickTask tickTask;
    Scorer scorer;
    GameScreen gameScreen;
    Random random = new Random();
    GameState level;

    MissionRecordStore records = null;

    boolean showingSplash = true;

    boolean scheduled = false;
    
    boolean ready = true;

    void showMenu(){
    	
    	ready =false;
        // Drops the terrain tiles so gc can reclaim them; they must be rebuilt before
        // Terrain.paint runs again.
        terrain.tiles = null;
        System.gc();
    	if(screens==null)
    		screens=new MenuController(this);
    	else
    		screens.showState(screens.stateMainMenu);
    }

    void showGame(){
    	display.setCurrent(gameScreen.canvas);
        System.gc();
    }

    /**
     * Opens or creates the central record store and makes sure it
     * holds at least three records.
     */
    public void initRecordStore() {
            RecordStore recStore = null;
            try {
                    try {
                            recStore = RecordStore.openRecordStore("central_rms", true);

                    } catch (RecordStoreNotFoundException  ex) {
                            ex.printStackTrace();
                    }

            byte[] byteArray = new byte[1];
            byteArray[0] = (byte) 0;

                    if (recStore != null) {
            int nrec = recStore.getNumRecords();
            if(recStore.getNumRecords() < 3) {
                 // Pads the store to three records of one zero byte each; with one existing
                 // record, two are added.
                 for(int i = 0; i < 3-nrec; i++) {
                   recStore.addRecord(byteArray, 0, byteArray.length);
                 }
            }

                    }

            } catch (Exception ex) {
                    ex.printStackTrace();
            } finally {

                    if (recStore != null) {
                            try {
                                    recStore.closeRecordStore();

                            } catch (Exception ex) {
                                    ex.printStackTrace();
                            }
                    }
            }

            recStore = null;
    }

   public static void saveRecord(String storeName,int offset,byte data[]) {
        RecordStore recStore = null;

    try {
       recStore = RecordStore.openRecordStore(storeName, true);

       if (recStore != null) {
           // Offset -1, or an ID beyond the current count, appends; otherwise the record with that
           // ID is overwritten, so with three records offset 2 replaces record 2 and offset 5
           // appends.
           if((offset == -1) ||(recStore.getNumRecords() < offset)) {
             recStore.addRecord(data, 0, data.length);
           }
           else {
             recStore.setRecord(offset, data, 0, data.length);
           }
       }

    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {

      if (recStore != null) {
        try {
          recStore.closeRecordStore();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    recStore  = null;
  }

  /**
    * Reads one record from the named store; returns null on failure.
    */

  public static byte[] loadRecord(String storeName,int offset) {
   RecordStore recStore = null;
   byte data[]= null;

    try {
       // Opens without creating, so a missing store throws, is caught, and leaves null.
       recStore = RecordStore.openRecordStore(storeName, false);

       if (recStore != null) {
            data= recStore.getRecord(offset);
       }

    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {

      if (recStore != null) {
        try {
          recStore.closeRecordStore();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    recStore  = null;
    return data;
  }

}
