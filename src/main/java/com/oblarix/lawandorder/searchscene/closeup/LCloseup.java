/*
 * Builds one closeup view of a search scene from a summary file and handles clicks on it. The
 * constructor reads closeupPath/summary.txt through setup(), which fills the audio list and three
 * item lists, then adds the background and every present item to this display group. Once built,
 * playAudio() should be called to start at most one voice-over and record the view event. Clicks
 * come back from the child items through buttonClicked, buttonClickedModule and
 * buttonClickedCloseup. Each click sets the exited flag, which render() uses to force the default
 * cursor.
 */
package com.oblarix.lawandorder.searchscene.closeup;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.searchscene.LSearchScene;
import com.oblarix.lawandorder.util.LFileReader;

import java.util.StringTokenizer;
import java.util.Vector;

// -------------------------------------------
public class LCloseup extends LDisplayGroup implements LButtonListener, LSoundListener
{
	/**
	 * Owner that created this closeup; buttonClickedCloseup asks it to replace this closeup with
	 * another one.
	 */
	private LCloseupManager theManager;
	
	private String scenePath;
	private String closeupPath;
	private String closeupName;
	private String texturePath;
	private String viewEvent;

	/**
	 * Name of the closeup to open when back is pressed; it stays empty unless the summary has an
	 * exit entry.
	 */
	private String exitCloseup = "";
	
	/**
	 * Each entry is a raw audio record string from the summary, parsed later in playAudio().
	 */
	private Vector audio;
	private Vector items;
	private Vector moduleItems;
	private Vector toCloseupItems;
	
	private LSprite bgSprite;
	private LButton backButton;
	
	private LSoundPlayer voiceOver;
	
	/**
	 * Set by every click handler so render() stops computing hover cursors once the player has
	 * acted.
	 */
	private boolean exited = false;
	
	// -------------------------------------------
	public LCloseup(String _scenePath, String _closeupName, LCloseupManager _theManager)
	{
		super(_closeupName, 0);
		
		setPosition(0, 0);
		
		theManager = _theManager; 
		
		// The back button is added before setup() runs, so it is the first child, ahead of the
		// background sprite.
		backButton = new LButton("back", 1000, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(backButton);
		
		closeupName = _closeupName;
		
		// For example, scene "s1" and closeup "c2" give data/scenes/s1/closeups/c2, and item
		// textures resolve beneath it.
		closeupPath = "data/scenes/" + _scenePath + "/closeups/" + _closeupName;
		scenePath = "data/scenes/" + _scenePath;
		
        String summaryPath = closeupPath + "/summary.txt";
		
		audio = new Vector();
		items = new Vector();
		toCloseupItems = new Vector();
		moduleItems = new Vector();
		
		// The vectors must already exist here, because setup() adds entries to them while parsing.
		setup(summaryPath);
	}
	
	// -------------------------------------------
	public void buttonClicked(String buttonID)
	{
		exited = true;
		
		// Any ID except "back" (compared ignoring case) is matched exactly against the IDs of the
		// pickup items.
		if (!buttonID.equalsIgnoreCase("back")) 
		{
			for (int i = 0; i < items.size(); i++)
			{
                LCloseupItem item = (LCloseupItem)items.get(i);
				if (buttonID.equals(item.getID()))
				{
					// A picked item records its add event, goes to the nav bar and leaves both the
					// display and the list. Because createCloseupItem skips items whose add event
					// exists, the item will not be created again.
					LEventManager.get().addEvent(item.addEvent);
					LSearchScene.get().getNavBar().addItem(item.getID());
					removeDisplayObject(item);
					items.remove(i);
					return;
				}
			}
		} 
		else 
		{
			if (voiceOver != null)
			{
				voiceOver.stop();
				voiceOver = null;
			}

			// This closeup name sends back into an interview instead of returning to the scene,
			// and it skips the exit and hide steps below.
			if (closeupName.equalsIgnoreCase("ELR04") )
			{ 
				String interviewId ="scene317";
		        String [] interviewIds ={interviewId};
		        LGameState.openInterview(interviewIds);
		        return;
			}
			
			// With an exit entry, back chains to that closeup; otherwise the 3D scene's hotspots
			// are reset before the closeup is hidden.
			if( !exitCloseup.equals("") )
				LSearchScene.get().openCloseup( exitCloseup );
			else
			{
				LSearchScene.get().getPanel3D().getScene().getCurrentNode().resetHotspots();
				LSearchScene.get().hideCloseup();
			}	
		}
	}
	
	// -------------------------------------------
	public void buttonClickedModule( String moduleID)
	{
		try{
			exited = true;
			
			if (voiceOver != null)
			{
				voiceOver.stop();
				voiceOver = null;
			}
			
			// The module ID from the summary is turned into a class name in the modules package,
			// so it must match that class exactly; any exception is only printed.
			String classname ="com.oblarix.lawandorder.modules."+moduleID;
			LSearchScene.get().openModule(classname);
			
		} catch(Exception e){
			System.out.println("ERROR: LCloseUp.buttonClickedModule(): " + e);
		}
	}
	
	// -------------------------------------------
	public void buttonClickedCloseup( String moduleID)
	{
		try{
			exited = true;
			// The ID here is a closeup name, and the manager replaces this closeup with it.
			theManager.showCloseup(moduleID);
			
		} catch(Exception e){
			System.out.println("ERROR: LCloseUp.buttonClickedModule(): " + e);
		}
	}
    
    // -------------------------------------------
	private void createCloseupItem(String data)
	{
		// StringTokenizer merges consecutive delimiters, so an empty field such as "a||b" counts
		// as one token fewer and fails the count check.
		StringTokenizer tok = new StringTokenizer(data, "|");
		
		// The expected layout is id|texture|x|y|z|addEvent|activeEvent|voiceOver. A non-numeric x,
		// y or z throws NumberFormatException out of the constructor.
		if (tok.countTokens() != 8)
		{
			System.out.println("WARNING! LCloseup.createCloseupItem() incorrect data format.");
			System.out.println(data);
			return;
		}
		
        String id = tok.nextToken();
        String texture = tok.nextToken();
        
        String path = closeupPath + "/" + texture;
		
		int x = Integer.parseInt(tok.nextToken());
		int y = Integer.parseInt(tok.nextToken());
		
		String z = tok.nextToken();
		int zIndex;
		// The literal NULL in the z field means z-index 0; for example
		// "key|key.png|100|200|NULL|A|B|V" gives position (100,200) at z 0.
		if (z.equalsIgnoreCase("NULL"))
		{
			zIndex = 0;
		}
			else
		{
			zIndex = Integer.parseInt(z);
		}
		
		String addEvent = tok.nextToken();
		String activeEvent = tok.nextToken();
		String addVoiceOver = tok.nextToken();
		
		// Don't add the closeup item if its corresponding event
		// exists.
		if (! LEventManager.get().exists(addEvent))
		{
            // An item is created only while its add event is absent, so once it has been picked it
            // no longer appears.
            items.add(new LCloseupItem(id, path, x, y, zIndex, addEvent, activeEvent, addVoiceOver, this));
		}
	}

	// -------------------------------------------
	private void createCloseupModuleItem(String data)
	{
		StringTokenizer tok = new StringTokenizer(data, "|");
		
		// The expected layout is texture|x|y|z|width|height|posEvent|negEvent|module, with no ID
		// field; every module item gets the fixed ID "module".
		if (tok.countTokens() != 9)
		{
			System.out.println("WARNING! LCloseup.createCloseupModuleItem() incorrect data format.");
			System.out.println(data);
			return;
		}
		
        String texture = tok.nextToken();
		String path = closeupPath + "/" + texture;
		
		int x = Integer.parseInt(tok.nextToken());
		int y = Integer.parseInt(tok.nextToken());
		
		String z = tok.nextToken();
		int zIndex;
		if (z.equalsIgnoreCase("NULL"))
		{
			zIndex = 0;
		}
			else
		{
			zIndex = Integer.parseInt(z);
		}
		
		int width = Integer.parseInt(tok.nextToken());
		int	height = Integer.parseInt(tok.nextToken());
		String posEvent = tok.nextToken();
		String negEvent = tok.nextToken();
		String module = tok.nextToken();
		
		// The item itself decides whether it is present from posEvent and negEvent; setup() later
		// shows or destroys it.
		moduleItems.add(new LCloseupModuleItem("module", path, x, y, zIndex, width, height, posEvent, negEvent, module, this));	
	}
	
	// -------------------------------------------
	private void createCloseupToCloseupItem(String data)
	{
		StringTokenizer tok = new StringTokenizer(data, "|");
		
		// This uses the same nine-field layout as module items, but the last field names the
		// target closeup.
		if (tok.countTokens() != 9)
		{
			System.out.println("WARNING! LCloseup.createCloseupModuleItem() incorrect data format.");
			System.out.println(data);
			return;
		}
		
        String texture = tok.nextToken();
		String path = closeupPath + "/" + texture;
		
		int x = Integer.parseInt(tok.nextToken());
		int y = Integer.parseInt(tok.nextToken());
		
		String z = tok.nextToken();
		int zIndex;
		if (z.equalsIgnoreCase("NULL"))
		{
			zIndex = 0;
		}
			else
		{
			zIndex = Integer.parseInt(z);
		}
		
		int width = Integer.parseInt(tok.nextToken());
		int	height = Integer.parseInt(tok.nextToken());
		String posEvent = tok.nextToken();
		String negEvent = tok.nextToken();
		String module = tok.nextToken();
		
		toCloseupItems.add(new LCloseupToCloseupItem("closeup", path, x, y, zIndex, width, height, posEvent, negEvent, module, this));	
	}
	
	public void destroy()
	{	
		if( voiceOver != null )
		{
			voiceOver.stop();
			voiceOver = null;
		}

		// The lists are dropped after destroy(), so no other method may be called on this closeup
		// afterwards.
		items = null;
		moduleItems = null;
		toCloseupItems = null;
		audio = null;
 		
		super.destroy();
	}
	
	// -------------------------------------------
	public void playAudio()
	{
		// Entries are tried in summary order, and only the first one whose condition holds is
		// played.
		for ( int i = 0; i < audio.size(); i++)
		{
            String audioItem = (String)audio.get(i);
			StringTokenizer tok = new StringTokenizer(audioItem, "|");
			
			// Each entry needs file|addEvent|removeEvent|soundEvent; extra fields are ignored. A
			// short entry returns at once, which also skips the view event below.
			if ( tok.countTokens() < 4) 
			{
				System.out.println("WARNING! LCloseup.playAudio() incorrect data format");
				System.out.println(audioItem);
				return;
			}
			
			String path = scenePath + "/audio/" + tok.nextToken();
			String pusheventAdd = tok.nextToken();
			String pusheventRemove = tok.nextToken();
			String sndEvent = tok.nextToken();
			
			// An entry plays only while its add event exists and its remove event does not.
			if ( (LEventManager.get().exists(pusheventAdd)) && (!LEventManager.get().exists(pusheventRemove) ))
			{
				voiceOver = new LSoundPlayer(sndEvent, path, this);
				voiceOver.play();
				// The sound event is recorded as soon as playback starts, and soundDone adds the
				// event it is given again when it is called.
				LEventManager.get().addEvent(sndEvent);
				break;
			}
		}
		
		// The view event is added after the audio choice, so a voice-over whose add event is this
		// same view event cannot play on the first visit.
		LEventManager.get().addEvent(viewEvent);
	}
	
	// -------------------------------------------
	public void render(LRenderCanvas canvas)
	{
		// The flags are rebuilt each frame from all three item lists, and the cursor chosen from
		// them is then set.
		if( !exited)
		{
			boolean isOver = false;
			boolean isGrab = false;
			boolean isOverModule = false;
			
			for( int i = 0; i < items.size(); i ++)
			{
                LCloseupItem item = (LCloseupItem)items.get(i);
				isOver = ( isOver || item.isOver() ) ? true : false;			
				isGrab = ( isGrab || item.isGrabbing() ) ? true : false;
			}
			for( int i = 0; i < moduleItems.size(); i ++)
			{
                LCloseupModuleItem item = (LCloseupModuleItem)moduleItems.get(i);
				isOver = ( isOver || item.isOver() ) ? true : false;
				isOverModule = ( isOverModule || item.isOver() ) ? true : false;			
				isGrab = ( isGrab || item.isGrabbing() ) ? true : false;		
			}
			
			for( int i = 0; i < toCloseupItems.size(); i ++)
			{
                LCloseupToCloseupItem item = (LCloseupToCloseupItem)toCloseupItems.get(i);
				isOver = ( isOver || item.isOver() ) ? true : false;

				// Closeup-link items count as module hovers too, so they get the same cursor as
				// modules.
				isOverModule = ( isOverModule || item.isOver() ) ? true : false;			
				isGrab = ( isGrab || item.isGrabbing() ) ? true : false;		
			}

			
			// Priority runs as follows: hovering any module or link gives cursor 3 (1 in EMO21),
			// grabbing an item gives 2, hovering an item gives 1, and otherwise 0.
			if (isOver)
			{
				if (isOverModule )
    			{
					// the EMO21 closeup uses the plain hover cursor for its modules
					if( closeupName != null && closeupName.equalsIgnoreCase("EMO21") )
						LMouseProxy.get().setCursor(1);
					else
						LMouseProxy.get().setCursor(3);
    			}
    			else
    			{
    				if (isGrab)
    				{
    					LMouseProxy.get().setCursor(2);
    				}
    				else
    				{
    					LMouseProxy.get().setCursor(1);
    				}
    			}
			}
			else
			{
				LMouseProxy.get().setCursor(0);
			}
		}
		else
		{
			LMouseProxy.get().setCursor(0);
		}
		// Children, including the items, are drawn after the cursor has been chosen.
		super.render(canvas);
	}
	
	// -------------------------------------------
	public void setAllActive()
	{
		// This only affects pickup items; module and link items have no active state here.
		for ( int i = 0; i < items.size(); i++)
		{
            ((LCloseupItem)items.get(i)).setActive(true);
		}
	}
	
	// -------------------------------------------
	public void setActiveItems()
	{
		// Each item re-reads its active event, so items become clickable once that event has been
		// added.
		for ( int i = 0; i < items.size(); i++)
		{
            ((LCloseupItem)items.get(i)).checkActive();
		}
	}
	
	// -------------------------------------------
	public void setup(String filePath)
	{
		// The summary is a list of key=value entries separated by ';'. Keys are compared ignoring
		// case, and unknown keys are ignored.
		String data = LFileReader.getData(filePath);
		StringTokenizer tok = new StringTokenizer(data, ";");

		while (tok.hasMoreTokens()) 
		{
            String item = tok.nextToken();
			StringTokenizer tok2 = new StringTokenizer(item, "=");
			
			// A malformed entry stops parsing altogether and returns before the background and
			// items are added, leaving only the back button.
			if ( tok2.countTokens() <= 1) 
			{
				System.out.println("WARNING! LCloseup.setup() incorrect data format");
				System.out.println(item);
				return;
			}
			
			// Only the token after the first '=' is used, so a value containing '=' is cut off at
			// that character.
			String indentifier = tok2.nextToken();
			
			if (indentifier.equalsIgnoreCase("name"))
			{
				closeupName = tok2.nextToken();
				continue;
			}
			
			if (indentifier.equalsIgnoreCase("bgTexture"))
			{
				String str = tok2.nextToken();
				
				texturePath = closeupPath + "/" + str;
				continue;
			}
			
			if (indentifier.equalsIgnoreCase("view_evt"))
			{
				viewEvent = tok2.nextToken();
				continue;
			}
			
			if (indentifier.equalsIgnoreCase("audio"))
			{
				String asset = tok2.nextToken();
				audio.add(asset);
				continue;
			}
			
			if (indentifier.equalsIgnoreCase("item"))
			{
				String id = tok2.nextToken();
				createCloseupItem(id);
				continue;
			}

			if (indentifier.equalsIgnoreCase("module"))
			{
				String id = tok2.nextToken();
				createCloseupModuleItem(id);
				continue;
			}
			
			if (indentifier.equalsIgnoreCase("closeup"))
			{
				String id = tok2.nextToken();
				createCloseupToCloseupItem(id);
				continue;
			}
			
			if ( indentifier.equalsIgnoreCase("exit") )
			{
				String id = tok2.nextToken();
				exitCloseup = id;
				continue;
			}

		}
		
		// If the summary had no bgTexture entry, texturePath is still null here.
		bgSprite = new LSprite("backGround", 0, texturePath, 0, 0);
		addDisplayObject(bgSprite);
		
		for( int i = 0; i < items.size(); i ++)
		{
            LCloseupItem item = (LCloseupItem)items.get(i);
    		
    		// Items that are not present are destroyed but stay in their lists, where render()
    		// still reads their hover flags, which remain false.
    		if( item.isPresent() )
    		{
    			addDisplayObject( item );
    		}
    		else
    			item.destroy();
		}
		
		for( int i = 0; i < moduleItems.size(); i ++)
		{
            LCloseupModuleItem item = (LCloseupModuleItem)moduleItems.get(i);
    		
    		if( item.isPresent() )
    		{
    			addDisplayObject( item );
    		}
    		else
    			item.destroy();
		}
		
		for( int i = 0; i < toCloseupItems.size(); i ++)
		{
            LCloseupToCloseupItem item = (LCloseupToCloseupItem)toCloseupItems.get(i);
    		
    		if( item.isPresent() )
    		{
    			addDisplayObject( item );
    		}
    		else
    			item.destroy();
		}
	}	
	
	// -------------------------------------------
	public void soundDone( String eventID )
	{
		// This records the event of the finished voice-over and clears the player, so a later back
		// click has nothing to stop.
		LEventManager.get().addEvent(eventID);
		voiceOver = null;
	}	
}
