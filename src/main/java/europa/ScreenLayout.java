/*
 * Chooses HUD margins, three bar positions and a top padding from the canvas height, and sets the
 * terrain's vertical offset to leave room above the ground for the plane. It needs gameScreen,
 * player and terrain already built.
 */
package europa;

public class ScreenLayout {

    byte margin;
    Vector2 leftBar;
    Vector2 centerBar;
    Vector2 rightBar;

    int topPad;

    public ScreenLayout(Europa app){
        int screenHeight = app.gameScreen.canvas.getHeight();
        // Four height bands: up to 70, up to 100, below 208, and 208 or more; the last two differ
        // only in topPad, and the smallest subtracts the plane's width in the left and center
        // positions.
        if(screenHeight<=70){
            margin = 5;
            app.terrain.offsetY=app.player.getHeight()+1;
            topPad =8;
            // For a 128-wide screen and a 16-wide plane: left (128-16)/4-10 = 18, center 64-10-16
            // = 38, right 128-10-2 = 116.
            leftBar   = new Vector2((app.gameScreen.canvas.getWidth()-app.player.width)/4-2*margin,1);
            centerBar = new Vector2(app.gameScreen.canvas.getWidth()/2-margin*2-app.player.width,1);
            rightBar  = new Vector2(app.gameScreen.canvas.getWidth()-2*margin-2,1);
        }
        else
            if(screenHeight<=100){
                margin = 6;
                // Example: with margin 6 and a plane 10 high, the terrain offset is 12+10+3 = 25.
                app.terrain.offsetY=2*margin+app.player.getHeight()+3;
                topPad = 0;
                leftBar   = new Vector2(app.gameScreen.canvas.getWidth()/4-margin,1);
                centerBar = new Vector2(app.gameScreen.canvas.getWidth()/2-margin,1);
                rightBar  = new Vector2(app.gameScreen.canvas.getWidth()-2*margin-2,1);
            }
            else
                if(screenHeight<208){
                    margin = 7;
                    app.terrain.offsetY=2*margin+app.player.getHeight()+3;
                    topPad = 0;
                    leftBar   = new Vector2(app.gameScreen.canvas.getWidth()/4-margin,1);
                    centerBar = new Vector2(app.gameScreen.canvas.getWidth()/2-margin,1);
                    rightBar  = new Vector2(app.gameScreen.canvas.getWidth()-2*margin-2,1);
                }
                else
                    if(screenHeight>=208){
                        margin = 7;
                        app.terrain.offsetY=2*margin+app.player.getHeight()+3;
                        topPad =16;
                        leftBar   = new Vector2(app.gameScreen.canvas.getWidth()/4-margin,1);
                        centerBar = new Vector2(app.gameScreen.canvas.getWidth()/2-margin,1);
                        rightBar  = new Vector2(app.gameScreen.canvas.getWidth()-2*margin-2,1);
                    }

    }

}
