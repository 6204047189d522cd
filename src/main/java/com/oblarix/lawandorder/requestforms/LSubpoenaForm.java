/*
 * Subpoena form screen where witnesses and evidence are placed into two LSubpoenaItemPanel grids,
 * each moved by its own scroll bar. Panel contents are restored from the LSubpoenaFormState
 * singleton in setup and written back in destroy, so placements survive leaving the screen. The
 * back button hides the form and shows the folder again; the submit button either plays a cut
 * scene that ends in a search scene, or records each placed item as an event and opens the first
 * trial day, depending on EVT_411_ALL. A hint popup may be raised on the first render.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LScrollBar;
import com.oblarix.api.renderapi.LScrollBarListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBarDummy;
import com.oblarix.lawandorder.util.LTextCache;

public class LSubpoenaForm extends LDisplayGroup implements LButtonListener, LScrollBarListener, LPopupListener
{
	private LSprite bgSprite, fgSprite;
	private LFormsBase theRequestForms;

	private LButton backButton, trialButton;

	private LScrollBar witnessScrollBar, evidenceScrollBar;

	LSubpoenaItemPanel witnessPanel, evidencePanel;

	private LPopupDialog hintPopup;
	/**
	 * Makes the hint check run on the first render only instead of on every frame.
	 */
	private boolean hintChecked = false;

	public LSubpoenaForm(LFormsBase myForms)
	{
		super("subpoenaForm", 20);

		theRequestForms = myForms;

		bgSprite = new LSprite("subpoenaBG", 0, "data/requestforms/forms_subpoena_folderBG.bmp");
		this.addDisplayObject(bgSprite);

		fgSprite = new LSprite("subpoenaFG", 10, "data/requestforms/form_subpoena.tga");
		this.addDisplayObject(fgSprite);

		backButton = new LButton("backButton", 10, "data/scenes/cursors/exit", 20, 425, this);
		this.addDisplayObject(backButton);

		// setup needs theRequestForms already assigned, since both panels take its navBar.
		setup();
		
		// If the nav bar is closed, a simulated click on "invWitness" is sent to it.
		if (!theRequestForms.navBar.isOpen())
			theRequestForms.navBar.buttonClicked("invWitness");
	}

	public void buttonClicked(String theButton)
	{
		if (theButton.equalsIgnoreCase("backButton"))
		{
			this.setVisible(false);
			theRequestForms.showFolder(true);
		}
		else if (theButton.equalsIgnoreCase("clear"))
		{

		}
		else if (theButton.equalsIgnoreCase("submit"))
		{
			this.doSubmit();
		}
	}

	public void destroy()
	{
		// Panel contents are saved before the group is torn down; the next form built reads them
		// back in setup.
		LSubpoenaFormState.get().setWitnesses(witnessPanel.getItems());
		LSubpoenaFormState.get().setEvidence(evidencePanel.getItems());

		super.destroy();
	}
	
	private void doSubmit()
	{
		// Background audio is dumped before either branch changes the display.
		LBackgroundAudioManager.get().dumpAll();

		// Until EVT_411_ALL exists the player is sent to the cut scene and nothing is submitted.
		if (!LEventManager.get().exists("EVT_411_ALL"))
		{
			NotReadyCutScene nqs = new NotReadyCutScene();
			LMainWindow.getMainWindow().setDisplayGroup(nqs);
			nqs.start();
		}
		else
		{
			// Both panels tag their items with "S1", adding events such as "EVT_S1_<itemID>".
			witnessPanel.submitItems("S1");
			evidencePanel.submitItems("S1");

			LGameState.openTrial_Day1();
		}
	}

	public void render(LRenderCanvas theCanvas)
	{
		super.render(theCanvas);
		
		if (!hintChecked)
		{
			hintChecked = true;
			
			if (!LEventManager.get().exists("EVT_hint_subpoena"))
			{
				// The event is added before the popup is created, so the hint is shown only while
				// EVT_hint_subpoena is absent.
				LEventManager.get().addEvent("EVT_hint_subpoena");
			
				hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.subpoena"), 3,
						1, this);
			}
		}
	}

	private void setup()
	{
		String scrollData[] = new String[]
		{
			"data/requestforms/up_arrow",
			"data/requestforms/down_arrow",
			"data/requestforms/slider",
			"px195"
		};
		
		// Both scroll bars share the same asset list and report through updateScrollPosition under
		// the names "witness" and "evidence".
		witnessScrollBar = new LScrollBar("witness", scrollData, this);
		witnessScrollBar.setPosition(350,188);
		witnessScrollBar.setScrollHeight(490);
		this.addDisplayObject(witnessScrollBar);

		evidenceScrollBar = new LScrollBar("evidence", scrollData, this);
		evidenceScrollBar.setPosition(731,84);
		evidenceScrollBar.setScrollHeight(490);
		this.addDisplayObject(evidenceScrollBar);

		witnessPanel = new LSubpoenaItemPanel(theRequestForms.navBar, true, 50, 189, 350, 406);
		witnessPanel.setPosition(33,185);
		witnessPanel.setItems(LSubpoenaFormState.get().getWitnesses());
		this.addDisplayObject(witnessPanel);

		evidencePanel = new LSubpoenaItemPanel(theRequestForms.navBar, false, 433, 85, 733, 302);
		evidencePanel.setPosition(415,80);
		evidencePanel.setItems(LSubpoenaFormState.get().getEvidence());
		this.addDisplayObject(evidencePanel);

		trialButton = new LButton("submit", 20, "data/requestforms/gotoTrial", 275, 100, this);
		this.addDisplayObject(trialButton);
	}

	public void updateScrollPosition(String scrollBarName, int position)
	{
		// The panel moves up from its base y by the scroll position: witness at position 50 sits
		// at y 135 instead of 185.
		if (scrollBarName.equalsIgnoreCase("witness"))
			witnessPanel.setPosition(33, 185-position);

		if (scrollBarName.equalsIgnoreCase("evidence"))
			evidencePanel.setPosition(415, 80-position);
	}

	public void popupClosed(String popupName, int buttonNumber)
	{
		// The only popup this form opens is the hint, so any close just drops its reference.
		hintPopup = null;
	}

	class NotReadyCutScene extends LDisplayGroup implements LMoviePlayerListener
	{
		private LBinkPlayer player;

		public NotReadyCutScene()
		{
			super("cutScene", 0);

			// The cut scene carries an LNavBarDummy alongside the movie player.
			this.addDisplayObject(new LNavBarDummy());
		}

		public void start()
		{
			player = new LBinkPlayer("cutScene", 0, "data1/movieplayer/653_04CN.bik", this, true);
			player.set3D(false);
			this.addDisplayObject(player);

			player.play();
		}

		public void movieFinished(String name)
		{
			// When the movie ends, the search scene is opened with "ADA".
			LGameState.openSearchScene((new String[]{"ADA"}));
		}
	}

}
