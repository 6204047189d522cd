/*
 * Holds a search scene's list of node tables and the one node currently shown. On setup it
 * restores the saved node and angles, or falls back to the first node. switchNode replaces the
 * current node and turns it along the entry for the node just left. The switching flag stops
 * rotation from reaching a node while it is being replaced.
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.lawandorder.util.LPoint;

import java.util.Hashtable;
import java.util.Vector;

public class LScene
{
    LPanel3D panel3D;
    Vector nodeData;
    LNode currentNode;
    String fromNodeName;
    String name;
    
    int nodeCount;
    
    boolean switching;
    
    protected LScene(LPanel3D panel3D, String name, Hashtable scene)
    {
        this.panel3D = panel3D;
        this.name = name;
        // Without a nodes entry no node is built and currentNode stays null, so rotateNode does
        // nothing.
        if(scene.containsKey("nodes"))
        {
            nodeData = (Vector)scene.get("nodes");
        
            fromNodeName = "none";
        
            setup();
        }
    }
    
    public void destroy()
    {
        panel3D.canvas3D.clearHotspots();
        
        if(currentNode!=null)
        {
            currentNode.destroy();
            currentNode=null;
        }
    }
    
    private void fadeIn()
    {
        // The top byte starts at 0xff and falls by 0x0f over 17 frames, so the last frame drawn
        // uses 0x0f.
        int color = 0xff000000;
        int decrease=0x0f000000;        
        for(int i=0; i<0x11; i++)
        {
            panel3D.canvas3D.beginRender();
            panel3D.canvas3D.render3D();
            panel3D.canvas3D.renderShade(color);
            LSearchScene.get().getNavBar().render(panel3D.canvas3D);
            panel3D.canvas3D.showBuffer(0);
            
            color-=decrease;
            try
            {
                Thread.sleep(2);
            }
            catch(Exception e)
            {
                
            }
        }
    }
    
    private void fadeOut()
    {
        // Ten frames, with the top byte rising by 0x0f from 0x00; the last frame drawn uses 0x87.
        int color = 0x00000000;
        int increase = 0x0f000000;
        for(int i=0; i<0x0a; i++)
        {
            panel3D.canvas3D.beginRender();
            panel3D.canvas3D.render3D();
            panel3D.canvas3D.renderShade(color);
            LSearchScene.get().getNavBar().render(panel3D.canvas3D);
            panel3D.canvas3D.showBuffer(0);
            
            color+=increase;
            try
            {
                Thread.sleep(2);
            }
            catch(Exception e)
            {
                
            }
        }
    }
    
    public LNode getCurrentNode()
    {
        return currentNode;
    }
    
    public void mouseClicked()
    {
        currentNode.mouseClicked();
    }
    
    public synchronized void rotateNode(LPoint point)
    {
        if(!switching && currentNode!=null)
        {
            currentNode.rotateNode(point);
        }
    }
    
    private void setup()
    {
        nodeCount = nodeData.size();
        
        setupCurrentNode();
    }
    
    private void setupCurrentNode()
    {
        // A saved state names the node and its angles; with none, node 0 opens at zero angles.
        LSearchSceneState state = LSearchSceneState.readData(LSearchScene.get().sceneName);
        
        if(state!=null)
            setupNodeName(state.nodeName, state.angleX, state.angleY);
        else
            setupNodeNum(0);
    }
    
    private void setupNode(Hashtable table, float angleX, float angleY)
    {        
        currentNode = new LNode(panel3D, table, this, angleX, angleY);
    }
    
    private void setupNodeName(String name, float angleX, float angleY)
    {
        for(int i=0; i<nodeCount; i++)
        {
            Hashtable table = (Hashtable)nodeData.elementAt(i);
            String name2 = (String)table.get("name");
            // Names match case-sensitively here, while switchNode compares them ignoring case;
            // with no match currentNode is left as it was.
            if(name2.equals(name))
            {
                setupNode(table, angleX, angleY);
                break;
            }
        }
    }
    
    private void setupNodeNum(int num)
    {
        if(num>-1 && num < nodeCount)
        {
            Hashtable table = (Hashtable)nodeData.get(num);
            setupNode(table, 0, 0);
        }
    }
    
    protected final void switchNode(String nodeName)
    {
        if(!switching)
        {
            // A request for the current node's name does nothing. Otherwise the new node opens at
            // zero angles and setFromAngles turns it to the entry for the node just left.
            switching = true;
            if(!nodeName.equalsIgnoreCase(currentNode.nodeName))
            {
                fromNodeName = currentNode.nodeName;
                panel3D.canvas3D.setCursor(5);
                setupNodeName(nodeName, 0, 0);
                currentNode.setFromAngles(fromNodeName);
                panel3D.canvas3D.setCursor(5);
            }
            switching = false;
        }
    }
}
