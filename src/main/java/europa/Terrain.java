/*
 * Holds the terrain as one surface height per world column, with y growing downward, built either
 * from a byte resource or by a random generator that places one flat landing pad. buildTiles
 * prerenders that height map into 100-pixel image tiles, which paint draws offset by the scroll
 * position. clampView derives that scroll and the plane's screen position from the plane's
 * position in hundredths of a pixel, and cellType classifies a point against the heights. Heights
 * and world size must be set, and app.level available, before buildTiles runs.
 */
package europa;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Terrain {

    Europa app;
    
    private final int chunkSize     = 20;
    /**
     * Numerator of the correction generate adds to the slope noise near topLimit.
     */
    int tension      = 5000000;
    private byte mode       = 5;

    //data
    int worldWidth  = GameConfig.worldWidth;
    int worldHeight = GameConfig.worldHeight;
    int padX;
    int baseHeight;
    /**
     * Surface y of each world column; cellType treats y at or past it as ground.
     */
    int heights[];

    //view
    int scrollX, scrollY;
    int viewX, viewY;
    public final int halfWidth;
    // nejužší krajina: šířka obrazovky
    int minWidth;
    /**
     * Vertical shift added to y in cellType and used as the plane's screen row; set by
     * ScreenLayout.
     */
    public int offsetY =0;

    public Terrain(Europa app) {
        this.app     = app;
        worldWidth   = GameConfig.worldWidth;
        worldHeight  = GameConfig.worldHeight;
        heights      = new int[worldWidth];
        halfWidth    = app.gameScreen.canvas.getWidth()/2;
        minWidth     = app.gameScreen.canvas.getWidth();
        tileImages   = new Image[6];
        // Without colour, six 1-pixel-wide marker images are drawn, the first two 4 rows tall and
        // the rest 3, white only in row 0 since the black line starts at row 1.
        if(!app.display.isColor()){
            for(int i=0;i<tileImages.length;i++){
                if(i<=1)
                tileImages[i] = Image.createImage(1,4);
                else
                tileImages[i] = Image.createImage(1,3);
                Graphics g = tileImages[i].getGraphics();
                g.setColor(0xffffff);
                g.drawLine(0, 0, 0, 1);
                g.setColor(0);
                g.drawLine(0, 1, 0, g.getClipHeight());
            }
        }
        else{
            try {
            // Colour displays load the column cap image and six marker images from resources; an
            // IOException is printed and the remaining images stay unloaded.
            topImage = Image.createImage("/europa/img/vrt.png");
            for(int i=0;i<tileImages.length;i++){
               tileImages[i] = Image.createImage("/europa/img/bod"+Integer.toString(i)+".png");
            }
            } catch (IOException ex) {
            ex.printStackTrace();
            }
        }
    }

    void paint(Graphics g){
        // Draws every tile shifted by the scroll and leaves the off-screen parts to clipping;
        // tiles must have been built.
        for(int i=0;i<columns;i++){
            for(int j=0;j<rows;j++){
                g.drawImage(tiles[i][j],i*cellSize-getScrollX(), j*cellSize-getScrollY(), Graphics.TOP|Graphics.LEFT);
            }
        }
    }

    public void clampView() {

        // Normally the plane sits at the screen's horizontal centre; with musicOn unset the view
        // also follows it vertically, otherwise scrollY is kept and viewY moves with the plane.
        viewX = this.halfWidth;
        if(!app.gameState.musicOn)
        viewY = this.offsetY;
        else
        viewY = this.offsetY - getScrollY() +app.player.posY/100;

        setScrollX(app.player.posX/100);
        if(!app.gameState.musicOn)
        setScrollY(app.player.posY/100);
        // Left edge
        if(getScrollX() < 0) {
            // Near the left edge the scroll stops at 0 and the plane moves left of centre: scrollX
            // -30 with halfWidth 64 gives viewX 34.
            viewX =  getScrollX()+halfWidth;
            setScrollX(0);
        }
        // Right edge
        else if(getScrollX() + app.gameScreen.canvas.getWidth() >= worldWidth) {
            // At the right edge the scroll is pinned so the screen's right side meets worldWidth,
            // and the overshoot moves the plane right of centre.
            viewX = getScrollX()+app.gameScreen.canvas.getWidth()+halfWidth - worldWidth;
            setScrollX(worldWidth -  app.gameScreen.canvas.getWidth());
        }

    
        if(!app.gameState.musicOn)
        // Bottom edge
        if(getScrollY() + app.gameScreen.canvas.getHeight() >= worldHeight) {
            // Only when musicOn is unset is the bottom scroll clamped, moving the plane down the
            // screen by the overshoot.
            viewY = getScrollY()+app.gameScreen.canvas.getHeight()+ offsetY- worldHeight;
            setScrollY(worldHeight - app.gameScreen.canvas.getHeight());
        }
    
    }

    public void setScrollX(int x) {
        scrollX = x;
    }

    public void setScrollY(int y) {
        scrollY = y;
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY ;
    }

    public int getViewX(){
        return viewX;
    }

    public int getViewY(){
        return viewY;
    }

    public byte cellType(int x, int y)
    {

        x = x+halfWidth;
        y = y+offsetY;
        // Outside the world columns a point is free (0) while y is under worldHeight and out (2)
        // otherwise.
        if((x < 0)|(x >= worldWidth))
        {
            if(y<worldHeight)
                return 0;
            else
                return 2; //out
        }
        else if((y >= heights[x]))
            return 2; //border
        else if((y+1 == heights[x]))
            return 1; //landing

        // Example with heights[x] 40: a shifted y of 40 or more gives 2, 39 (the row just above
        // the surface) gives 1, and anything smaller gives 0.
        return 0;
    }
    
    public void loadMap(String resourcePath){
        byte raw[]=null;
        raw = app.readResource(resourcePath);
        // The map width is the resource length and the world height is the tallest column;
        // negative bytes get 255 added, so -56 becomes 199.
        worldWidth = raw.length;
        worldHeight = 0;
        heights = new int[worldWidth];
        for(int i=0;i<worldWidth;i++){
            if(raw[i]<0)
                heights[i]=raw[i]+255;
            else
                heights[i]=raw[i];
            if(heights[i]>worldHeight)
                worldHeight =heights[i];
        }
        // Clears paused so ticks resume once the map is in place.
        app.gameState.paused = false;
        raw=null;
    }

    public void generate(int length) {

        // mission generator
        try {

        heights = new int[worldWidth];
        // Pad height is drawn from 2 to worldHeight-3; with worldHeight 100 that is 0..95 plus 2.
        baseHeight = Math.abs(app.random.nextInt()) %
                         (worldHeight-4)+
                         2;
        // The walk works in hundredths relative to baseHeight; clamping against these limits keeps
        // every generated height between 1 and worldHeight-1.
        int topLimit = (worldHeight-baseHeight)*
                            100;
        int bottomLimit = -baseHeight *
                               100;
        // startX is chosen so the pad, length times the plane width over 100 columns wide, fits
        // inside the world; padX is its centre.
        int startX = Math.abs(app.random.nextInt()) %
                        (worldWidth-
                        length*app.player.getWidth()/100);
        int endX = startX + length*
                            app.player.getWidth() /100;
        padX = (startX+endX)/2;
        for(int i=startX;i<=endX;i++)
            heights[i] = baseHeight;


        int slope = 0;
        int heightX100 = 0;
       /// BETWEEN 0 AND STARTX
        for (int i = startX-1; i>= 0; i--) {
        
            // Each column takes the height from before this step's update, so the column beside
            // the pad matches the pad.
            heights[i] = baseHeight+heightX100/100;
            // Slope is kept within ±200, at most two pixels of height per column.
            if(slope>200) slope = 200;
            if(slope < -200) slope = -200;
            heightX100 += slope;
            // Java's % keeps the sign of the dividend, so the noise lies strictly between
            // -slopeNoise and slopeNoise.
            int m = app.random.nextInt() % GameConfig.slopeNoise;

            // At topLimit the value is clamped and positive noise and slope are zeroed; at
            // bottomLimit it is clamped, negative noise is zeroed and a negative slope is flipped.
            if(heightX100>=topLimit){
                heightX100=topLimit - 1;
                if(m>0) m=0;
                if(slope>0) slope=0;
            }
            else
            if(heightX100<=bottomLimit){
                heightX100=bottomLimit + 1;
                if(m<0) m=0;
                if(slope<0) slope=-slope;
            }
            else
            if(Math.abs(topLimit-heightX100) <20)
            {
                // Within 20 of topLimit the divisor is small and negative, so a value 10 under the
                // limit adds 5000000/-10 = -500000, which the ±200 clamp caps on the next column.
                m+=tension / (heightX100-topLimit);
            }

            slope += m;

        }

        // The right side starts its own walk from the pad height with zero slope.
        heightX100 = 0;
        slope = 0;
        // BETWEEN ENDX AND THE RIGHT EDGE
        for (int i = endX+1; i < worldWidth; i++) {
            heights[i] = baseHeight+heightX100/100;
            if(slope>200) slope = 200;
            if(slope < -200) slope = -200;
            heightX100 += slope;
            int m = app.random.nextInt() % GameConfig.slopeNoise;

            if(heightX100>=topLimit){
                heightX100=topLimit - 1;
                if(m>0) m=0;
                if(slope>0) slope=0;
            }
            else
            if(heightX100<=bottomLimit){
                heightX100=bottomLimit + 1;
                if(m<0) m=0;
                if(slope<0) slope=-slope;
            }
            else
            if(Math.abs(topLimit-heightX100) <20)
            {
                m+=tension / (heightX100-topLimit);
            }


            slope += m;
        }


        } catch(Exception error) {
                    error.printStackTrace();
            }
            // Runs even after a caught exception, so the game unpauses either way.
            app.gameState.paused = false;
  }
    
    void drawColumn(Graphics g, int x, int h, int level){

        app.setDisplayColor(g, 0x11,
                               0x33,
                               0x44);
        // Colour columns start below the cap image; both fill from the surface to the tile's
        // bottom row, clipped at the tile top when h is negative.
        if(app.display.isColor()){
        g.drawLine(x, h+ topImage.getHeight(), x, columnHeight);
        g.drawImage(topImage,x,h,Graphics.TOP|Graphics.LEFT);
        }
        else
        g.drawLine(x, h, x, columnHeight);
        
        // Only marker levels 0 to 5 draw an image; 255 marks a column with no target nearby.
        level = Math.abs(level);
        if((level!=255)&&(level<tileImages.length))
        g.drawImage(tileImages[level],x,h,Graphics.TOP|Graphics.LEFT);
        
    }

    Image[][] tiles;

    int columns;
    int rows;
    final int cellSize = 100;
    final int columnHeight = 100;
    Image topImage = null;

    Image tileImages[];

    public void buildTiles(){

        // An extra column and row hold any remainder: worldWidth 250 gives 3 columns with the last
        // 50 wide, while worldWidth 200 gives 3, cut back to 2 below since the remainder is 0.
        columns = worldWidth / cellSize + 1;
        rows = worldHeight / cellSize + 1;
        int modi =  worldWidth % cellSize;
        int modj =  worldHeight % cellSize;
        // The old tiles are released and gc requested before allocating the new set.
        tiles = null;
        System.gc();
        tiles = new Image[columns][rows];
        for(int i=0;i<columns-1;i++){
            for(int j=0;j<rows-1;j++){
                tiles[i][j] =Image.createImage(cellSize,cellSize);
            }
        }

        if(modj>0)
        for(int i=0;i<columns-1;i++)
        tiles[i][rows-1] = Image.createImage(cellSize,modj);


        if(modi>0)
        for(int i=0;i<rows-1;i++)
        tiles[columns-1][i] = Image.createImage(modi,cellSize);

        if(modi>0 && modj>0)
        tiles[columns-1][rows-1] = Image.createImage(modi,modj);


        if(modi == 0)
            columns-=1;
        if(modj == 0)
            rows-=1;


           System.gc();

        // Each tile starts black, so only columns reaching into it are drawn over.
        for(int i=0;i<columns;i++){
            for(int j=0;j<rows;j++){
               Graphics g = tiles[i][j].getGraphics();
               g.setColor(0, 0, 0);
               g.fillRect(0, 0, tiles[i][j].getWidth(), tiles[i][j].getHeight());
            }
        }


        for(int i=0;i<columns;i++){
           for(int j=0;j<rows;j++){
              Graphics g = tiles[i][j].getGraphics();

              int _x = i*cellSize;
              int _y = j*cellSize;

              for(int u=0;u<tiles[i][j].getWidth();u++){
                 if(u+i*cellSize >= heights.length)
                 continue;
                 
                 int column=u+_x;
                 // h is the surface row local to this tile: a surface above the tile gives a
                 // negative h and a full column, and one below its bottom (h over 100) draws
                 // nothing.
                 int h = heights[column]-_y;
                 
                  int level = 0xff;
                  if(app.level.isNearTarget(column)){
                        // Counting down from 5 leaves the smallest distance to a target, so a
                        // target 2 columns away gives level 2.
                        for(int x=5;x>=0;x--){
                            if(app.level.isTarget(column-x)||app.level.isTarget(column+x))
                                level=x;
                        }
                    }

                    if(h<=columnHeight)
                    drawColumn(g,u, h, level);
              }
           }
    }
    }
}
