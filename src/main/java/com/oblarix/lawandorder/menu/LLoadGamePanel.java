/*
 * Panel of save-slot entries placed at (55, 130). initSaves reads slot names from a Vector
 * serialized in game/.filelist and makes one LSave for each name; without that file it makes 11
 * slots named with a single space. markSelectedSave keeps at most one slot selected, and
 * getSelectedSlot returns that slot's index unless its name is blank.
 */
package com.oblarix.lawandorder.menu;

import com.oblarix.api.renderapi.LDisplayGroup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

public class LLoadGamePanel extends LDisplayGroup implements LLoadSaveConstants
{
    /**
     * LSave entries in slot order, so a slot's index in this vector is the slot number given to
     * its LSave.
     */
    public Vector saves;

    public LLoadGamePanel()
    {
        super("LoadGamePanel", 20);
        setPosition(55, 130);
        saves = new Vector();
        
        initSaves();
    }
    
    public void destroy()
    {
        super.destroy();
    }
    
    public int getSelectedSlot()
    {
        // Returns the first slot that is both selected and not blank, or -1 when no such slot
        // exists.
        for (int i = 0; i < saves.size(); i++)
        {
            if (((LSave) saves.get(i)).getSelected() == true 
            && !((LSave) saves.get(i)).getName().equalsIgnoreCase(" ")
            && !((LSave) saves.get(i)).getName().equalsIgnoreCase(""))
            {
                return i;
            }
        }
        return -1;
    }
    
	private void initSaves()
	{
		try
		{
				File file = new File(GAME_FOLDER, GAME_SAVENAMES_FILE);
				LSave save;
				if (file.exists())
				{
					FileInputStream fis = new FileInputStream(file);
					Vector saveNames;
					try
					{
						ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(fis));
						// The file must hold a serialized Vector of Strings; any other content
						// throws, and the exception is printed below.
						saveNames = (Vector) ois.readObject();
						ois.close();
					}
					finally
					{
						// The finally block closes the file even when reading or casting fails.
						fis.close();
					}
					// If creating a slot fails partway through, the slots already added stay in
					// the panel.
					for (int i = 0; i < saveNames.size(); i++)
					{
						save = new LSave((String) saveNames.get(i), i, this);
						saves.add(save);
						addDisplayObject(save);
					}
				}
				else
				{
					// Eleven blank placeholder slots, numbered 0 to 10.
					for (int i = 0; i < 11; i++)
					{
						save = new LSave(" ", i, this);
						saves.add(save);
						addDisplayObject(save);
					}
				}
			}
    		catch (IOException e)
    		{
                System.out.println("ERROR! LSaveGameMenu.initSaveNames() IOException");
                e.printStackTrace();
    		}
    		catch (Exception e)
    		{
                System.out.println("ERROR! LSaveGameMenu.initSaveNames() Exception");
                e.printStackTrace();
    		}
	}
   
   /**
    * All slots are cleared before the chosen one is selected; selected must be a valid index, or
    * Vector.get throws.
    */
   public void markSelectedSave(int selected)
   {
        for (int i = 0; i < saves.size(); i++)
        {
            ((LSave) saves.get(i)).unselect();
        }
        ((LSave) saves.get(selected)).select();
    }

}
