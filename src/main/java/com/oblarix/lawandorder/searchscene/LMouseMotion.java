/*
 * Tracks the pointer for the 3D panel: it registers with the shared mouse proxy, records each
 * reported position, and turns button releases into panel actions; destroy unregisters it.
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LMouseProxyListener;
import com.oblarix.lawandorder.util.LPoint;

public class LMouseMotion implements LMouseProxyListener
{
    private int x, y;
    private boolean ignoreEvent=true;
    private LPanel3D panel3D;
    
    public LMouseMotion(LPanel3D panel3D)
    {
        // Starting point, pushed to the proxy before this listener registers.
        x=400;
        y=250;
        
        this.panel3D = panel3D;
        
        LMouseProxy.get().move(x, y);
        LMouseProxy.get().register(this);
    }
    
    public void destroy()
    {
        LMouseProxy.get().unregister(this);
        panel3D=null;
    }
    
    public void getPos(LPoint point)
    {
        point.x = x;
        point.y = y;
    }
    
    public void move(int x, int y)
    {
        // Sends the position without an update, so x and y here change only when mouseMoved
        // reports a position.
        LMouseProxy.get().moveNoUpdate(x, y);
    }

    public void mouseDown(int x, int y, int button)
    {
    }

    public void mouseMoved(int x, int y)
    {
        this.x=x;
        this.y=y;
    }

    public void mouseUp(int x, int y, int button)
    {
        if(panel3D.isVisible())
        {
            // Button 1 toggles the mouse controller; any other button counts as a click.
            if(button == 1)
            {
                panel3D.mouseController.toggleState();
            }
            else
            {
                panel3D.mouseClicked();
            }
        }
    }
}
