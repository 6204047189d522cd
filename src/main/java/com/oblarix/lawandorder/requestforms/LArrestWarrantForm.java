/*
 * Arrest warrant request form where the player drops one suspect item into a witness box and up to
 * twelve evidence items into a grid, then submits. Submitting reads the suspect's .aw data file, a
 * semicolon list of required item IDs, alternatives joined by '|', and event IDs. It then runs a
 * warrant-logic class loaded by name, and the approval class is used only when every entry is met.
 * The score and the contents of the boxes are copied into the LArrestWarrantState singleton by
 * saveState, both on leaving and after each submit, and loadState reads them back at the end of
 * setup.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LFont;
import com.oblarix.lawandorder.util.LStaticDataFileManager;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.StringTokenizer;
import java.util.Vector;

public class LArrestWarrantForm extends LDisplayGroup implements LButtonListener, LDropBoxListener, LPopupListener
{
	private LButton backButton;
	private LButton clearButton;
	private LButton submitButton;
	/**
	 * -1 means no submission has been scored yet; loadState and the clear button both rely on that
	 * value to leave the score text blank.
	 */
	private int correctItems = -1;
	private LTextSprite correctItemText;
	private LSprite formsBG, bgSprite;
	private int totalItems;
	private LPopupDialog messagePopup, hintPopup;
	private LItemDropBox witnessBox;
	private LItemDropBox evidenceBoxes[];
	/**
	 * Top-left offsets of the twelve evidence boxes within the form image, in box index order;
	 * setup adds 220 to each x because the form image is drawn at x 220, so box 4 lands at
	 * (247,338).
	 */
	private int boxPositions[][] =
	{
		{27,267},{119,267},{212,267},{303,267},
		{27,338},{119,338},{212,338},{303,338},
		{27,410},{119,410},{212,410},{303,410}
	};
	private LFormsBase theRequestForms;
	private boolean hintChecked = false;

	public LArrestWarrantForm(LFormsBase forms)
	{
		super("arrestWarrantForm", 20);

		// Must be set before setup runs, because setup takes the nav bar from it to build the drop
		// boxes.
		theRequestForms = forms;

		formsBG = new LSprite("formsBG",0,"data/requestforms/Request_Forms_BG.bmp");
		addDisplayObject(formsBG);

		//main background
		bgSprite = new LSprite("labTestBG",5,"data/requestforms/arrest_warrant.bmp",220,0);
		addDisplayObject(bgSprite);

		//buttons
		backButton = new LButton("backButton",10,"data/scenes/cursors/exit",20,425,this);
		addDisplayObject(backButton);

		// setup ends with loadState, so the boxes are refilled from the saved state before the
		// form is first rendered.
		setup();
		theRequestForms.navBar.setOpen(true);
	}

	public void buttonClicked(String theButtonId)
	{
		if(theButtonId.equalsIgnoreCase("backButton"))
		{
			// Save before handing control back to the folder, so the player's placements survive
			// this form being discarded.
			saveState();
			theRequestForms.showFolder(true);
		}
		else if(theButtonId.equalsIgnoreCase("clear"))
		{
			// Only the in-memory score returns to the unscored value; the stored state keeps the
			// old result until the next saveState.
			correctItems = -1;
			correctItemText.setText(" ");
			witnessBox.clear();
			for(int i = 0; i < 12; i++)
			{
				evidenceBoxes[i].clear();
			}
		}
		else if(theButtonId.equalsIgnoreCase("submit"))
		{
			doSubmit();
		}
	}

	public void destroy()
	{
		theRequestForms = null;
		super.destroy();
	}

	private void doSubmit()
	{
		String fileName = "",storedData = "";
		boolean allOk = true;

		// The witness item's ID names the data file, so an item with ID ABC is checked against
		// data/requestforms/ABC.aw.
		if(witnessBox.getItem() != null)
		{
			fileName = "data/requestforms/"+witnessBox.getItem().getID()+".aw";
		}
		else
		{
			//no witness selected
			messagePopup = new LPopupDialog("message",LTextCache.getString("arrestwarrant.nosuspect"),2,this);
			// Returns before any audio or state change, so an empty witness box leaves the stored
			// result untouched.
			return;
		}

		LBackgroundAudioManager.get().dumpAll();

		//check the submitted items against the suspect's data file...
		if(LStaticDataFileManager.exists(fileName))
		{
			storedData = LFileReader.getData(fileName);

			// check stored data for required items from submitted doc
			StringTokenizer st = new StringTokenizer(storedData,";");

			// Counters restart on each submission; totalItems ends up counting only item entries,
			// because event tokens undo their increment below.
			correctItems = 0;
			totalItems = 0;
			//load each token...
			while(st.hasMoreTokens())
			{
				totalItems++;
				String nextToken = st.nextToken();

				// Event entries are requirements but not items: a missing event fails the
				// submission without changing either count.
				if(nextToken.startsWith("EVT") || nextToken.startsWith("evt"))
				{
					totalItems--;

					if(!LEventManager.get().exists(nextToken))
						allOk = false;
				}
				else
				{
					// check to see if there are any ORs
					StringTokenizer innerTokens = new StringTokenizer(nextToken,"|");
					// An entry such as A|B is met when any alternative sits in an evidence box,
					// and then counts as one correct item.
					if(innerTokens.countTokens() > 1 )
					{
						boolean hasOne = false;
						
						while(innerTokens.hasMoreTokens())
						{
							if(exists(innerTokens.nextToken()))
								hasOne = true;
						}
						
						if(hasOne)
							correctItems++;
						else
							allOk = false;
					}
					else
					{
						if(exists(nextToken))
							correctItems++;
						else
							allOk = false;
					}
				}
			}
			// Saved before any warrant logic runs, so the stored score reflects this submission
			// whichever outcome class executes.
			saveState();
			
			if(allOk)
			{
				//This means you got all the correct items!
				//run the warrant logic for this suspect
				try
				{
					Class theClass;
					// The approval class is found by name as Logic_<ID>_AW; if it cannot be
					// loaded, created or cast, the exception is printed and nothing else happens.
					theClass = Class.forName("com.oblarix.lawandorder.requestforms.Logic_"+witnessBox.getItem().getID()+"_AW");
					LWarrantLogic logic = (LWarrantLogic)theClass.newInstance();
					logic.execute();
				} catch(Exception e) {e.printStackTrace();}
			}
			else
			{
				//this means you didn't get all of the correct items.
				try
				{
					Class theClass;
					
					// Suspect CMG has its own denial class; every other suspect shares
					// Logic_Denied_AW.
					if(witnessBox.getItem().getID().equalsIgnoreCase("CMG"))
						theClass = Class.forName("com.oblarix.lawandorder.requestforms.Logic_DeniedCMG_AW");
					else	
						theClass = Class.forName("com.oblarix.lawandorder.requestforms.Logic_Denied_AW");
					LWarrantLogic logic = (LWarrantLogic)theClass.newInstance();
					logic.execute();
				} catch(Exception e) {e.printStackTrace();}
			}
		}
		else
		{
			// On reload a missing data file shows the fixed "0 items were correct." text.
			correctItems = 0;
			saveState();

			// no data file for this suspect: deny
			try
			{
				Class theClass = Class.forName("com.oblarix.lawandorder.requestforms.Logic_Denied_AW");
				LWarrantLogic logic = (LWarrantLogic)theClass.newInstance();
				logic.execute();
			} catch(Exception e) {e.printStackTrace();}
		}
	}

	/**
	 * Scans all twelve boxes, skipping empty ones, and compares IDs case-insensitively; a miss is
	 * printed to the console before returning false.
	 */
	private boolean exists(String nextToken)
	{
		boolean found = false;
		for(int i = 0; i < 12; i++)
		{
			if(evidenceBoxes[i].getItem() == null)
				continue;

			String itemID = evidenceBoxes[i].getItem().getID();

			// substitute the item variant that applies once its event has happened
			if( itemID.equalsIgnoreCase("EMA06b_EH") && LEventManager.get().exists("EVT_EMA06a_EH_A") )
				itemID = "EMA06a_EH";

			if( itemID.equalsIgnoreCase("EME04a_EH") && LEventManager.get().exists("EVT_EME04b_EH_A") )
				itemID = "EME04b_EH";

			if(itemID.equalsIgnoreCase(nextToken))
				found = true;
		}

		if(!found)
		{
			System.out.println("Did not find: "+nextToken);
			return false;
		}
		else
		{
			return true;
		}
	}

	public void itemDropped(int id,LItem item)
	{
		// Only the witness box is built with id 100 and a listener, so evidence boxes never reach
		// here; a non-witness item is removed from it and a hint popup opens.
		if(id == 100)
		{
			if(!item.getType().equalsIgnoreCase("witness"))
			{
				witnessBox.clear();
				hintPopup = new LPopupDialog("hint",LTextCache.getString("warrants.wrongtype"),3,1,this);
			}
		}
	}
	
	public void loadState()
	{
		correctItems = LArrestWarrantState.get().getCorrectItems();
		String suspectID = LArrestWarrantState.get().getSuspect();
		if(!suspectID.equalsIgnoreCase(""))
		{
			witnessBox.setItem(suspectID);
		}

		String fileName = "";
		// totalItems is recounted from the data file exactly as doSubmit counts it, so the "N of
		// M" text matches the last submission while the file is unchanged.
		totalItems = 0;
		if(witnessBox.getItem() != null)
		{
			fileName = "data/requestforms/"+witnessBox.getItem().getID()+".aw";
			if(LStaticDataFileManager.exists(fileName))
			{
				String storedData = LFileReader.getData(fileName);
				StringTokenizer st = new StringTokenizer(storedData,";");
				while(st.hasMoreTokens())
				{
					totalItems++;
					String nextToken = st.nextToken();
					if(nextToken.startsWith("EVT") || nextToken.startsWith("evt"))
						totalItems--;
				}
				// A saved score of -1 means no submission yet, so the text stays blank.
				if(correctItems >= 0)
					correctItemText.setText(""+correctItems+" of "+totalItems+" items were correct.");
				else
					correctItemText.setText(" ");
			}
			else if(correctItems >= 0)
			{
			correctItemText.setText("0 items were correct.");
			}
		}

		// saveState skipped empty boxes, so the saved IDs refill the grid from box 0 in list order
		// and the original positions are not restored.
		Vector storedItems = LArrestWarrantState.get().getItems();

		for(int i = 0; i < storedItems.size(); i++)
		{
			String itemID = (String)storedItems.get(i);
			evidenceBoxes[i].setItem(itemID);
		}
	}

	public void popupClosed(String theTitle,int theIndex) {}
	
	public void render(LRenderCanvas theCanvas)
	{
		super.render(theCanvas);
		
		// Checked once per form instance; the event it adds stops the introductory hint from
		// appearing on later openings.
		if(!hintChecked)
		{
			hintChecked = true;
			if(!LEventManager.get().exists("EVT_hint_arrestwarrant"))
			{
				LEventManager.get().addEvent("EVT_hint_arrestwarrant");
				hintPopup = new LPopupDialog("hint",LTextCache.getString("hintpopup.arrestwarrant"),3,1,this);
			}
		}
	}

	public void saveState()
	{
		// clear resets the item list and score but not the suspect, which is set right after.
		LArrestWarrantState.get().clear();
		LArrestWarrantState.get().setCorrectItems(correctItems);
		// An empty suspect ID is what loadState treats as no suspect.
		if(witnessBox.getItem() == null)
		{
			LArrestWarrantState.get().setSuspect("");
		}
		else
		{
			LArrestWarrantState.get().setSuspect(witnessBox.getItem().getID());
		}
		for(int i = 0; i < 12; i++)
		{
			if(evidenceBoxes[i].getItem() != null)
				LArrestWarrantState.get().addItem(evidenceBoxes[i].getItem().getID());
		}
	}

	private void setup()
	{
		submitButton = new LButton("submit",10,"data/requestforms/submitButton",255,172,this);
		addDisplayObject(submitButton);

		clearButton = new LButton("clear",10,"data/requestforms/clear",255,200,this);
		addDisplayObject(clearButton);

		// Id 100 and this form as listener let itemDropped tell the witness box apart from the
		// evidence boxes, which get ids 0 to 11 and no listener.
		witnessBox = new LItemDropBox(100,theRequestForms.navBar,this);
		witnessBox.setPosition(244,113);
		addDisplayObject(witnessBox);

		evidenceBoxes = new LItemDropBox[12];
		for(int i = 0; i < 12; i++)
		{
			evidenceBoxes[i] = new LItemDropBox(i,theRequestForms.navBar);
			evidenceBoxes[i].setPosition(220+boxPositions[i][0],boxPositions[i][1]);
			addDisplayObject(evidenceBoxes[i]);
		}

		correctItemText = new LTextSprite("correctitems",10,
									" ",
									200,25,
									0xFF000000,0xFFFFFF,1,1,1,1,
									LFont.getFont("arrestwarrant_correctitems"), 10,
									false,false,false);
		correctItemText.setPosition(365,205);
		addDisplayObject(correctItemText);
		
		// Must come after every box and the text sprite exist, since loadState fills and updates
		// them.
		loadState();
	}
}
