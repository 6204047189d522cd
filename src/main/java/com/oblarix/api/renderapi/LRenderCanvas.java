/*
 * Drawing and input back end that the render classes call through: device setup, image, text,
 * movie and 3D scene drawing, keyboard and mouse polling, and cursor control, with images and text
 * sprites referred to by integer handles.
 */
package com.oblarix.api.renderapi;

public interface LRenderCanvas
{
    public abstract int initD3D(int i, int i1);

    public abstract int killD3D();

    public abstract boolean setColorMode(boolean flag);

    public abstract void startRenderer();

    public abstract void stopRenderer();
    
    public abstract int beginRender();

    public abstract void showBuffer(int i);

    public abstract void showFPS(boolean flag);

    /**
     * LPopupDialog passes a packed value whose top byte sets opacity, with 0xff000000 as fully
     * opaque, and restores normal drawing with setDefaultAlpha.
     */
    public abstract void setAlphaFactor(int i);

    public abstract void setDefaultAlpha();

    public abstract long getTimeMillis();

    /**
     * LMouseProxy picks its cursor image set from this.
     */
    public abstract boolean isDevice32Bit();

    public abstract void clearAll();

    public abstract int loadImage(String s);

    public abstract int dumpImage(int i);

    public abstract int dumpAllImages();

    public abstract int getImageWidth(int i);

    public abstract int getImageHeight(int i);

    public abstract void setImageRotatePoint(int i, int j, int k);

    public abstract int renderImage(int z, int i, int j, float f, int k, long l);

    public abstract void renderShade(int i);

    public abstract void installFont(String s);

    public abstract void uninstallFont(String s);

    public abstract int createTextSprite(String s,int z,int i, int j, int k, int l, int i1, int j1, int k1, String s1,int l1, boolean flag, boolean flag1, boolean flag2);

    public abstract int getTextHeight(int i);

    public abstract int getTextWidth(int i);

    public abstract int renderTextSprite(int z, int i, int j);

    public abstract void dumpTextSprite(int i);

    public abstract void setupCube();

    public abstract void setTextures(String as[]);

    public abstract void setupCursors();

    public abstract void setAngles(float f, float f1);

    public abstract void addHotSpot(String s, int i, int j, int k, int l, int i1, String s1);

    public abstract void clearHotspots();

    public abstract void addAnimation(String s, int i, int j, int k);

    public abstract void clearAnimations();

    public abstract void setCursor(int i);
    
    public abstract void render3D();

    public abstract int openMovie(String s);
   
    public abstract void playMovie(int i);

    public abstract int closeMovie(int i);

    public abstract void pauseMovie(int i);

    public abstract void gotoMovieFrame(int i, int j);

    public abstract int renderMovie(int z, int i, int j, boolean flag);

    public abstract int getFrameRate(int i);

    public abstract int getSkippedFrames(int i);

    public abstract void setForceNoMovieAlpha(boolean flag);

    public abstract int getKeyPressed();

    public abstract boolean isShiftDown();

    public abstract boolean isCtrlDown();

    /**
     * LMouseProxy reads slots 0 and 1 as movement deltas and slots 3 and 4 as left and right
     * button states, with non-zero meaning pressed.
     */
    public abstract int[] getMouseInfo();

    public abstract void initCustomCursor(String as[]);

    /**
     * Called with 1 to show and 0 to hide the custom cursor.
     */
    public abstract void setCursorEnabled(int i);

    /**
     * Receives an index into the array given to initCustomCursor, such as LMouseProxy's CURSOR_
     * constants.
     */
    public abstract void setCursorImage(int i);
    
    /**
     * LMouseProxy passes an image handle and offsets to start a drag, and -1 to clear it when the
     * drag ends.
     */
    public abstract void setDraggedSprite(int i, int j, int k);

    public abstract void renderCursor(int i, int j);
}
