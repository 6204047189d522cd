/*
 * Hosts the 3D search view on the main window's canvas. setup loads the saved scene data, builds
 * the scene and then the input handlers, each of which keeps a reference back to this panel;
 * destroy tears them down. Clicks reach the scene only while the mouse controller reports a 3D
 * cursor.
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.api.renderapi.LDisplayObject;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.lawandorder.gameengine.LMainWindow;

import java.util.Hashtable;

public class LPanel3D extends LDisplayObject
{
    LRenderCanvas canvas3D;
    
    /**
     * Static, so the name given to the constructor is the one setup later loads; a newer panel
     * replaces it for all panels.
     */
    static String sceneName;
    LScene scene;
    LMouseMotion mouse;
    LMouseController mouseController;
    LKeyboardProxy keyProxy;
    LVRScript vrScript;
    /**
     * Shared by every panel, set through setPlay and read statically.
     */
    private static boolean play = false;
    
    public LPanel3D(String text)
    {
        super(text, 0);
        sceneName = text;
    }
    
    /**
     * Expects setup to have run, since every field used here is assigned there.
     */
    public void destroy()
    {
        vrScript.destroy();
        vrScript=null;
        mouse.destroy();
        mouse=null;
        keyProxy.destroy();
        keyProxy=null;
        scene.destroy();
        scene=null;
        mouseController=null;
    }
    
    //Static method
    protected static boolean getPlay()
    {
        return play;
    }
    
    public LScene getScene()
    {
        return scene;
    }
    
    public void mouseClicked()
    {
        if(mouseController.is3DCursor())
        {
            scene.mouseClicked();
        }
    }
    
    public void render(LRenderCanvas canvas)
    {
        canvas.render3D();
    }

    protected void setPlay(boolean set)
    {
        play = set;
    }
    
    public void setup()
    {
        canvas3D = LMainWindow.getMainWindow().getCanvas();
        LSearchSceneData data = new LSearchSceneData(sceneName);        
        Hashtable sceneState = (Hashtable)data.data.get(sceneName);
        // Only this scene's state table is kept; the loader is destroyed right after.
        data.destroy();
        
        scene = new LScene(this, sceneName, sceneState);
        
        setupInput();
    }
    
    private void setupInput()
    {      
        mouse=new LMouseMotion(this);
        mouseController = new LMouseController(this);
        vrScript = new LVRScript(this);
        keyProxy = new LKeyboardProxy(this);
    }
}
