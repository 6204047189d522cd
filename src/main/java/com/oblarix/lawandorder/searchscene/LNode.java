/*
 * Models one viewpoint of a search scene. The constructor reads angles, limits and lists from a
 * property table, loads six face textures onto the shared canvas, then adds animations and
 * hotspots. rotateNode keeps the view angles in range, pushes them to the canvas and sets the
 * cursor from the first hotspot under the view. mouseClicked uses the same hit test to switch node
 * through the scene or to open a close-up or module. Canvas hotspots and animations are shared
 * state, so destroy and resetHotspots clear them before anything is rebuilt.
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LOptions;
import com.oblarix.lawandorder.util.LPoint;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LNode
{
    LPanel3D panel3D;
    String nodeName;
    /**
     * Angles are in degrees; rotateNode wraps angleX within 0 to 360 and clamps angleY between
     * -angleUpMax and angleDownMax.
     */
    float angleX,
        angleY,
        startAngleX,
        startAngleY,
        angleUpMax,
        angleDownMax,
        angleLeftMax,
        angleRightMax;
    /**
     * Each element is a Hashtable with name, x and y strings, read by setFromAngles.
     */
    Vector fromAngles;
    int animationIndex;
    
    /**
     * Filled from index 0 up to hotSpotIndex; slots past it stay null.
     */
    LHotSpot[] hotSpotList;
    Vector hotspotParams;
    int hotSpotIndex;
    /**
     * Pipe-separated animation names, kept so resetHotspots can rebuild the animations.
     */
    String animations="";
    LScene scene;
    /**
     * A zero argument leaves its field at the default zero, so setupCube falls back to the start
     * angles.
     */
    float restartAngleX, restartAngleY;
    
    /**
     * Face texture paths in the order south, north, east, west, up, down.
     */
    String[] texturePaths = new String[6];
    
    protected LNode(LPanel3D panel3D, Hashtable nodeProps, LScene scene, float restartAngleX, float restartAngleY)
    {
        this.panel3D = panel3D;
        this.scene = scene;
        
        nodeName = (String)nodeProps.get("name");
        
        // Each angle key must be present and numeric, or parsing throws and no node is built.
        startAngleX = Float.parseFloat((String)nodeProps.get("startAngleX"));
        startAngleY = Float.parseFloat((String)nodeProps.get("startAngleY"));
        fromAngles = (Vector)nodeProps.get("fromAngles");
        angleUpMax = Float.parseFloat((String)nodeProps.get("angleUpMax"));
        angleDownMax = Float.parseFloat((String)nodeProps.get("angleDownMax"));
        angleLeftMax = Float.parseFloat((String)nodeProps.get("angleLeftMax"));
        angleRightMax = Float.parseFloat((String)nodeProps.get("angleRightMax"));
        
        if(restartAngleX != 0)
        {
            this.restartAngleX = restartAngleX;
        }
        
        if(restartAngleY != 0)
        {
            this.restartAngleY = restartAngleY;
        }
        
        // setupCube builds file paths from scene and nodeName, so both must be assigned first.
        setupCube();
        animations = (String)nodeProps.get("animations");
        setupAnimations(animations);
        hotspotParams = (Vector)nodeProps.get("hotSpots");
        setupHotSpots(hotspotParams);
    }
    
    private void createHotSpot(Hashtable hotSpotProps)
    {
        // The node stores itself in the caller's property table so the hotspot can reach it; the
        // table is changed in place.
        hotSpotProps.put("node", this);
        LHotSpot hotspot = new LHotSpot(panel3D, hotSpotProps);
        // setupHotSpots checks the count before this runs, so the index stays within the 60 slots.
        hotSpotList[hotSpotIndex] = hotspot;
        hotSpotIndex++;
    }
    
    public void destroy()
    {        
        if(hotSpotList!=null)
        {
            for(int i=0; i<hotSpotList.length; i++)
                if(hotSpotList[i]!=null)
                {
                    hotSpotList[i].destroy();
                    hotSpotList[i]=null;
                }
        }
        
        // Canvas animations are cleared here, while canvas hotspots are cleared by the scene's
        // destroy.
        panel3D.canvas3D.clearAnimations();
        panel3D=null;
        fromAngles = null;
        hotspotParams = null;
        hotSpotList = null;
        scene = null;
        nodeName=null;
    }
    
    public void mouseClicked()
    {
        String targetName = "";
        boolean itemClicked = false;
        boolean nodeClicked = false;
        boolean moduleClicked = false;
        
        // Negated degrees become radians, with the horizontal angle feeding the first argument;
        // rotateNode uses the same conversion, so clicks and rollovers agree.
        float yAngle = (float)LSearchScene.degreesToRadians(-angleX);
        float xAngle = (float)LSearchScene.degreesToRadians(-angleY);
        // Only the first hotspot whose rollover test passes is used. Module, locationModule and
        // witness all open a module by target name.
        for(int i=0; i<hotSpotIndex; i++)
        {
            if(hotSpotList[i].checkRollover(yAngle, xAngle))
            {
                if(hotSpotList[i].getNodeType().equalsIgnoreCase("item"))
                {
                    itemClicked = true;
                    targetName = hotSpotList[i].closeUpName;
                }
                else if(hotSpotList[i].getNodeType().equalsIgnoreCase("node"))
                {
                    nodeClicked = true;
                    targetName = hotSpotList[i].nodeTargetName;
                }
                else if(hotSpotList[i].getNodeType().equalsIgnoreCase("module"))
                {
                    moduleClicked = true;
                    targetName = hotSpotList[i].nodeTargetName;
                }
                else if(hotSpotList[i].getNodeType().equalsIgnoreCase("locationModule"))
                {
                    moduleClicked = true;
                    targetName = hotSpotList[i].nodeTargetName;
                }
                else if(hotSpotList[i].getNodeType().equalsIgnoreCase("witness"))
                {
                    moduleClicked = true;
                    targetName = hotSpotList[i].nodeTargetName;
                }
                
                // The break follows any match, so a hotspot of an unlisted type still stops the
                // search and no action is taken.
                break;
            }
        }
        
        if(nodeClicked)
        {
            // Hotspots and animations are cleared before the switch so the new node starts with
            // empty canvas lists; the cursor is reset afterwards.
            panel3D.canvas3D.clearHotspots();
            panel3D.canvas3D.clearAnimations();
            scene.switchNode(targetName);
            panel3D.canvas3D.setCursor(0);
        }
        else if(itemClicked)
        {
            LSearchScene.get().openCloseup(targetName);
        }
        else if(moduleClicked)
        {
            LSearchScene.get().openModule(targetName);
        }
    }
    
    /**
     * Destroys and rebuilds hotspots and animations from the stored parameters. Canvas hotspots
     * are cleared before setupAnimations runs because still images are added as hotspots; the
     * reverse order would remove them.
     */
    public void resetHotspots()
    {
        if(hotSpotList!=null)
        {
            for(int i=0; i<hotSpotList.length; i++)
                if(hotSpotList[i]!=null)
                {
                    hotSpotList[i].destroy();
                    hotSpotList[i]=null;
                }
        }
        panel3D.canvas3D.clearHotspots();
        setupHotSpots(hotspotParams);
        panel3D.canvas3D.clearAnimations();
        setupAnimations(animations);
    }
    
    /**
     * Adds the delta in point to the angles, wraps angleX and clamps angleY. For example, angleX
     * 350 plus 20 gives 370, then 10. With angleUpMax 30 and angleDownMax 20, angleY -45 becomes
     * -30 and 25 becomes 20.
     */
    protected final void rotateNode(LPoint point)
    {
        angleY += point.y;
        angleX += point.x;
        
        //Since it is a wraparound, do the following:
        if(angleY >= 360)
            angleY -= 360;
        else if(angleX <0)
            angleX = 360 + angleX;
        
        if(angleX >= 360)
            angleX -= 360;
        else if(angleX <0)
            angleX = 360 + angleX;
        
        //Check Y Max
        if(angleY <= -angleUpMax)
            angleY = -angleUpMax;
        else if(angleY >= angleDownMax)
            angleY = angleDownMax;
        
        float yAngle = (float)LSearchScene.degreesToRadians(-angleX);
        float xAngle = (float)LSearchScene.degreesToRadians(-angleY);
        panel3D.canvas3D.setAngles(yAngle, xAngle);
        
        boolean itemRollover = false;
        boolean nodeRollover = false;
        boolean witnessRollover = false;
        // Only the first hotspot hit is checked, as in mouseClicked.
        for(int i=0; i<hotSpotIndex; i++)
        {
            if(hotSpotList[i].checkRollover(yAngle, xAngle))
            {
                if(hotSpotList[i].getNodeType().equalsIgnoreCase("item") )
                {
                    itemRollover=true;
                }
                else if(hotSpotList[i].getNodeType().equalsIgnoreCase("node"))
                {
                    nodeRollover = true;
                }
                else if(hotSpotList[i].getNodeType().equalsIgnoreCase("witness"))
                {
                    witnessRollover = true;
                }
                else if(hotSpotList[i].getNodeType().equalsIgnoreCase("module"))
                {
                    itemRollover=true;
                }
                else if(hotSpotList[i].getNodeType().equalsIgnoreCase("locationModule"))
                {
                    nodeRollover=true;
                }
                
                break;
            }
        }
        
        // Cursor 1 is for item and module, 2 for node and locationModule, 3 for witness, and 0
        // when nothing is hit.
        if(itemRollover)
        {
            panel3D.canvas3D.setCursor(1);
        }
        else if(nodeRollover)
        {
            panel3D.canvas3D.setCursor(2);
        }
        else if(witnessRollover)
        {
            panel3D.canvas3D.setCursor(3);
        }
        else
        {
            panel3D.canvas3D.setCursor(0);
        }
    }
    
    protected final void setAngleX(float x)
    {
        angleX = x;
    }
    
    protected final void setAngleY(float y)
    {
        angleY = y;
    }
    
    /**
     * Finds the entry for the node just left and turns to its angles by rotating from zero, so
     * wrapping, clamping, canvas angles and cursor all update. With no matching entry the angles
     * stay as they were.
     */
    protected final void setFromAngles(String fromNode)
    {
        int num = fromAngles.size();
        for(int i=0; i<num; i++)
        {
            Hashtable table = (Hashtable)fromAngles.get(i);
            if(((String)table.get("name")).equals(fromNode))
            {
                angleX = 0;
                angleY = 0;
                float x = Float.parseFloat((String)table.get("x"));
                float y = Float.parseFloat((String)table.get("y"));
                float[] widths = {x,y};
                LPoint point = new LPoint(widths);
                rotateNode(point);
                
                break;
            }
        }
    }
    
    /**
     * Each pipe-separated name selects a text file under the node's animations folder holding
     * semicolon-separated key=value pairs; a file that reads as fnf is skipped. An animation is
     * added only when its positive event exists and its negative event does not. The locals are
     * not reset between names, so a file that omits a key keeps the previous file's value.
     */
    protected final void setupAnimations(String names)
    {
        String movieFileName="";
        int view=0;
        int xPos=0;
        int yPos=0;
        String positiveEvent="EVT_always";
        String negativeEvent="EVT_never";
        if(names!=null && !names.equals(""))
        {
            StringTokenizer tokenizer = new StringTokenizer(names, "|");
            while(tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                
                //Get the data for the animation
                String data = LFileReader.getData("data/scenes/"+scene.name+"/nodes/"+nodeName+"/animations/"+token+".txt");
                if(data.equalsIgnoreCase("fnf"))
                {
                    continue;
                }
                StringTokenizer tokenize2 = new StringTokenizer(data, ";");
                while(tokenize2.hasMoreTokens())
                {
                    StringTokenizer tokenize3 = new StringTokenizer(tokenize2.nextToken(), "=");
                    String type = tokenize3.nextToken();
                    // The movie path resolves relative to the same animations folder.
                    if(type.equalsIgnoreCase("movie"))
                    {
                        movieFileName = LStaticDataFileManager.getFilePath("data/scenes/"+scene.name+"/nodes/"+nodeName+"/animations/"+tokenize3.nextToken());
                    }
                    else if(type.equalsIgnoreCase("view"))
                    {
                        String token2 = tokenize3.nextToken();
                        // Face index follows setupCube's texture order: south 0, north 1, east 2,
                        // west 3, down 5; any other word, including up, gives 4.
                        if(token2.equalsIgnoreCase("north"))
                            view = 1;
                        else if(token2.equalsIgnoreCase("south"))
                            view = 0;
                        else if(token2.equalsIgnoreCase("east"))
                            view = 2;
                        else if(token2.equalsIgnoreCase("west"))
                            view = 3;
                        else if(token2.equalsIgnoreCase("down"))
                            view = 5;
                        else
                            view = 4;
                    }
                    else if(type.equalsIgnoreCase("x"))
                    {
                        // A non-numeric position prints a warning and keeps the earlier value.
                        try
                        {
                            xPos = Integer.parseInt(tokenize3.nextToken());
                        }
                        catch(NumberFormatException e)
                        {
                            System.out.println("Warning! Animation X position not a number");
                        }
                    }
                    else if(type.equalsIgnoreCase("y"))
                    {
                        try
                        {
                            yPos = Integer.parseInt(tokenize3.nextToken());
                        }
                        catch(NumberFormatException e)
                        {
                            System.out.println("Warning! Animation Y position not a number");
                        }
                    }
                    else if(type.equalsIgnoreCase("posEvent"))
                    {
                        positiveEvent = tokenize3.nextToken();
                    }
                    else if(type.equalsIgnoreCase("negEvent"))
                    {
                        negativeEvent = tokenize3.nextToken();
                    }                    
                }
                
                //----POSITIVE RESULT----
                if(LEventManager.get().exists(positiveEvent)
                    && !LEventManager.get().exists(negativeEvent))
                {
                    //Add the data to the Canvas
                    if(LOptions.isAnimationsOn())
                    {
                        panel3D.canvas3D.addAnimation(movieFileName, view, xPos, yPos);                    
                    }
                    else
                    {
                        //Use Non-anim files
                        StringTokenizer stemTokenizer = new StringTokenizer(movieFileName, ".");
                        // With animations off, a still image named by the text before the first
                        // dot plus .tga is used instead, so clip.avi becomes clip.tga. It is added
                        // only if that file exists.
                        String filename = stemTokenizer.nextToken()+".tga";
                        if(LStaticDataFileManager.exists(filename))
                        {
                            String newFileName = LStaticDataFileManager.getFilePath(filename);
                            // The still image is added as a zero-size canvas hotspot at the
                            // animation's face and position.
                            panel3D.canvas3D.addHotSpot("stillImage",
                                view, xPos, yPos, 0, 0, newFileName);
                        }
                    }
                }
            }
        }
    }
    
    protected final void setupHotSpots(Vector params)
    {        
        // A fresh 60-slot array replaces the old one on each call; hotspots in the old array are
        // not destroyed here, so resetHotspots destroys them first.
        hotSpotList = new LHotSpot[60];
        hotSpotIndex = 0;
        if(params!=null)
        {
            int num = params.size();
            // Exactly 60 still fits; 61 or more prints an error and leaves the node with no
            // hotspots.
            if(num>hotSpotList.length)// must be greater
            {
                //tooManyHotSpots!
                System.out.println("ERROR: LNode.setupHotSpots(): Ran out of space for HotSpots.");
                return;
            }
            for(int i=0; i<num; i++)
            {
                createHotSpot((Hashtable)params.get(i));
            }
        }
    }
    
    /**
     * A face whose lookup throws prints the trace and keeps its previous path, which is null on
     * first load; the canvas still gets all six entries.
     */
    private void setupCube()
    {
        String[] prefixes = {"south", "north", "east", "west", "up", "down"};
        for(int i=0; i<6; i++)
        {
            try
            {
                File file = LStaticDataFileManager.getFile("data/scenes/"+scene.name+"/nodes/"+nodeName+"/textures/"+prefixes[i]+".bmp");
                texturePaths[i] = file.getAbsolutePath();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
         }
        
        panel3D.canvas3D.setTextures(texturePaths);
        
        // Restart angles win when either one is nonzero. Saved angles of exactly 0,0 cannot be
        // told from none, so the start angles are used.
        if(restartAngleX != 0 || restartAngleY != 0)
        {
            angleX = restartAngleX;
            angleY = restartAngleY;
        }
        else
        {
            angleX = startAngleX;
            angleY = startAngleY;
        }
        
        float yAngle = (float)LSearchScene.degreesToRadians(-angleX);
        float xAngle = (float)LSearchScene.degreesToRadians(-angleY);
        
        panel3D.canvas3D.setAngles(yAngle, xAngle);
    }
}
