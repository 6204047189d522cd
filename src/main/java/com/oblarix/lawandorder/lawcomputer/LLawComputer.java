/*
 * A law reference screen, built as a display group that swaps its whole contents from one screen
 * to the next. The constructor shows a menu of topic buttons. Each click on a topic calls
 * removeAll and then one setup method, which rebuilds the frame, the nav bar and a back button. It
 * also adds a text page loaded from a .page file and a scroll bar. The scroll bar reports its
 * position through updateScrollPosition, which slides the current page vertically. On the legal
 * terms screen, each letter button loads that letter's file into the existing page.
 */
package com.oblarix.lawandorder.lawcomputer;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LScrollBar;
import com.oblarix.api.renderapi.LScrollBarListener;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LFileReader;

/**
 * Registers itself as the listener for every button, nav bar and scroll bar it creates, so all
 * input comes back through the three callbacks below.
 */
public class LLawComputer extends LDisplayGroup implements 
	LNavBarListener, LButtonListener, LScrollBarListener {
	/**
	 * These fields are reassigned by every setup method, so they always point at the objects of
	 * the screen built most recently.
	 */
	private LSprite bgSprite;
	private LSprite frameSprite;
	private LSprite frameBG;
	private LNavBar navBar;
	private LButton exitButton;
	
	/**
	 * Stays null until a topic or legal terms screen is built; the main menu creates no page and
	 * no scroll bar.
	 */
	private LLawComputerPage lawPage;
	
	/**
	 * The same array is passed to every scroll bar created here, so all topic screens share one
	 * look.
	 */
	private String scrollBarAssets[] = { 
		"data/gameengine/lawcomputer/up",
		"data/gameengine/lawcomputer/down",
		"data/gameengine/lawcomputer/slider.bmp",
		"data/gameengine/lawcomputer/slider_bg.bmp"
	};
	
	private LScrollBar scrollBar;
	
	// true while the main menu is showing
	private boolean mainPageShowing = true;
	
	/**
	 * Starts on the main menu, the only screen whose button carries the id "exit".
	 */
	public LLawComputer() {
		super("lawcomputer", 0);
		
		setupMainPage();
	}
	
	/**
	 * Ids are compared case-insensitively in separate if blocks; each topic id matches exactly one
	 * block, and a topic branch clears the group before building so no sprite from the previous
	 * screen survives.
	 */
	public void buttonClicked(String id) {
		if (id.equalsIgnoreCase("exit")) {
			if (mainPageShowing) {
				// exit back to the ADA scene
				LGameState.openSearchScene( new String[] { "ADA" } );
			} else {
				// go back to the main page
				mainPageShowing = true;
				
				// The else branch runs only if the flag has been cleared; the next screen is then
				// built from scratch, nav bar included, because removeAll dropped everything.
				removeAll();
				setupMainPage();
			}
		}
		
		// Topic screens give their exit image the id "back", so it lands here and returns to the
		// menu.
		if (id.equalsIgnoreCase("back")) {
			// go back to the main page
			removeAll();
			setupMainPage();
		}
		
		if (id.equalsIgnoreCase("questioning")) {
			removeAll();
			setupQuestioning();
		}
		
		if (id.equalsIgnoreCase("exclusionaryrule")) {
			removeAll();
			setupExclusionaryRule();
		}
		
		if (id.equalsIgnoreCase("hearsayrule")) {
			removeAll();
			setupHearsayRule();
		}
		
		if (id.equalsIgnoreCase("miranda")) {
			removeAll();
			setupMiranda();
		}
		
		if (id.equalsIgnoreCase("courtsystem")) {
			removeAll();
			setupCourtSystem();
		}
		
		if (id.equalsIgnoreCase("priviledged")) {
			removeAll();
			setupPriviledged();
		}
		
		if (id.equalsIgnoreCase("probableCause")) {
			removeAll();
			setupProbableCause();
		}
		
		if (id.equalsIgnoreCase("searchseizures")) {
			removeAll();
			setupSearchSeizures();
		}
		
		if (id.equalsIgnoreCase("trialprocedures")) {
			removeAll();
			setupTrialProcedures();
		}
		
		if (id.equalsIgnoreCase("legalterms")) {
			removeAll();
			setupLegalTerms();
		}
		
		// No topic id is one character long, so only the A to Z buttons from setupLegalTerms reach
		// this call; that screen has already created the lawPage and scrollBar it uses.
		if (id.length() == 1) {
			setGlossaryPage(id);
		}
	}
	
	/**
	 * Ids other than these four are ignored.
	 */
	public void navbarButtonPressed(String id) {
		if (id.equalsIgnoreCase("disk")) {
			LGameState.openMainMenu();
		} else if (id.equalsIgnoreCase("phone")) {
			LGameState.openPhone();
		} else if (id.equalsIgnoreCase("map")) {
			LGameState.openMap();
		} else if (id.equalsIgnoreCase("log")) {
			LGameState.openCaseLog();
		}
	}
	
	/**
	 * The slider offset is subtracted from the page's resting y of 131, set in its constructor.
	 * Position 0 keeps the page at 131; position 200 moves it to -69, lifting the text 200 pixels.
	 * The id is ignored because each screen has a single scroll bar.
	 */
	public void updateScrollPosition(String id, int pos) {
		lawPage.setPosition(98, 131 - pos);
	}
	
	/**
	 * The menu needs no page or scroll bar. Its background gets 0 as the second argument, where
	 * topic screens pass 20.
	 */
	private void setupMainPage() {
		bgSprite = new LSprite("bg", 0, "data/gameengine/lawcomputer/bg/LawComputer_top.bmp");
		addDisplayObject(bgSprite);
		
		// The frame and frameBG are rebuilt with identical values on every screen, around the area
		// where the page sits at (98, 131).
		frameSprite = new LSprite("frame", 20, 
			"data/gameengine/lawcomputer/bg/border.tga",
			0, 97);
		addDisplayObject(frameSprite);
		
		frameBG = new LSprite("frameBG", 0, 
			"data/gameengine/lawcomputer/bg/frameBG.bmp",
			101, 134);
		addDisplayObject(frameBG);
		
		// A new nav bar is made for each rebuild because removeAll dropped the previous one, and
		// it needs this class set as its listener again.
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		// This same exit image appears on topic screens, but there it is created with the id
		// "back".
		exitButton = new LButton("exit", 50, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		// our links on the left
		addDisplayObject(new LButton("questioning", 10, "data/gameengine/lawcomputer/btns/questioning", 123, 145, this));
		addDisplayObject(new LButton("exclusionaryrule", 10, "data/gameengine/lawcomputer/btns/exclusionaryrule", 123, 188, this));
		addDisplayObject(new LButton("hearsayrule", 10, "data/gameengine/lawcomputer/btns/hearsayrule", 123, 215, this));
		addDisplayObject(new LButton("miranda", 10, "data/gameengine/lawcomputer/btns/miranda", 123, 244, this));
		addDisplayObject(new LButton("courtsystem", 10, "data/gameengine/lawcomputer/btns/courtsystem", 123, 272, this));
		// The id "priviledged" must match the string tested in buttonClicked, apart from case; the
		// image path uses a different name.
		addDisplayObject(new LButton("priviledged", 10, "data/gameengine/lawcomputer/btns/priviledgedComm", 123, 301, this));
		
		addDisplayObject(new LButton("probableCause", 10, "data/gameengine/lawcomputer/btns/probableCause", 433, 151, this));
		addDisplayObject(new LButton("searchseizures", 10, "data/gameengine/lawcomputer/btns/SearchesSeizures", 433, 177, this));
		addDisplayObject(new LButton("trialprocedures", 10, "data/gameengine/lawcomputer/btns/trialprocedures", 433, 205, this));
		addDisplayObject(new LButton("legalterms", 10, "data/gameengine/lawcomputer/btns/legalterms", 433, 235, this));
	}
	
	/**
	 * This is the pattern every topic screen follows: the background, frame and nav bar first,
	 * then the page, then the scroll bar. setText must run before getTextHeight, because the
	 * height comes from the layout it computes.
	 */
	private void setupQuestioning() {
		bgSprite = new LSprite("bg", 20, "data/gameengine/lawcomputer/bg/question_top.bmp");
		addDisplayObject(bgSprite);
		
		frameSprite = new LSprite("frame", 20, 
			"data/gameengine/lawcomputer/bg/border.tga",
			0, 97);
		addDisplayObject(frameSprite);
		
		frameBG = new LSprite("frameBG", 0, 
			"data/gameengine/lawcomputer/bg/frameBG.bmp",
			101, 134);
		addDisplayObject(frameBG);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		exitButton = new LButton("back", 50, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		lawPage = new LLawComputerPage();
		String data = LFileReader.getData("data/gameengine/lawcomputer/question.page");
		lawPage.setText(data);
		addDisplayObject(lawPage);
		
		// At y 131 the scroll bar lines up with the top of the page; its range is the text height
		// the page has just measured.
		scrollBar = new LScrollBar("scrollbar", scrollBarAssets, this);
		scrollBar.setPosition(704, 131);
		scrollBar.setScrollHeight(lawPage.getTextHeight());
		// A new page always starts at y 131, so the slider is put back at the top to match.
		scrollBar.setSliderPos(0);
		addDisplayObject(scrollBar);
	}
	
	/**
	 * Same layout as setupQuestioning, with exclusionaryRule.page as the text.
	 */
	private void setupExclusionaryRule() {
		bgSprite = new LSprite("bg", 20, "data/gameengine/lawcomputer/bg/exclusionaryRule_top.bmp");
		addDisplayObject(bgSprite);
		
		frameSprite = new LSprite("frame", 20, 
			"data/gameengine/lawcomputer/bg/border.tga",
			0, 97);
		addDisplayObject(frameSprite);
		
		frameBG = new LSprite("frameBG", 0, 
			"data/gameengine/lawcomputer/bg/frameBG.bmp",
			101, 134);
		addDisplayObject(frameBG);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		exitButton = new LButton("back", 50, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		lawPage = new LLawComputerPage();
		String data = LFileReader.getData("data/gameengine/lawcomputer/exclusionaryRule.page");
		lawPage.setText(data);
		addDisplayObject(lawPage);
		
		scrollBar = new LScrollBar("scrollbar", scrollBarAssets, this);
		scrollBar.setPosition(704, 131);
		scrollBar.setScrollHeight(lawPage.getTextHeight());
		scrollBar.setSliderPos(0);
		addDisplayObject(scrollBar);
	}
	
	/**
	 * Same layout as setupQuestioning, with hearsayRule.page as the text.
	 */
	private void setupHearsayRule() {
		bgSprite = new LSprite("bg", 20, "data/gameengine/lawcomputer/bg/hearsayRule_top.bmp");
		addDisplayObject(bgSprite);
		
		frameSprite = new LSprite("frame", 20, 
			"data/gameengine/lawcomputer/bg/border.tga",
			0, 97);
		addDisplayObject(frameSprite);
		
		frameBG = new LSprite("frameBG", 0, 
			"data/gameengine/lawcomputer/bg/frameBG.bmp",
			101, 134);
		addDisplayObject(frameBG);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		exitButton = new LButton("back", 50, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		lawPage = new LLawComputerPage();
		String data = LFileReader.getData("data/gameengine/lawcomputer/hearsayRule.page");
		lawPage.setText(data);
		addDisplayObject(lawPage);
		
		scrollBar = new LScrollBar("scrollbar", scrollBarAssets, this);
		scrollBar.setPosition(704, 131);
		scrollBar.setScrollHeight(lawPage.getTextHeight());
		scrollBar.setSliderPos(0);
		addDisplayObject(scrollBar);
	}
	
	/**
	 * Same layout as setupQuestioning, with miranda.page as the text.
	 */
	private void setupMiranda() {
		bgSprite = new LSprite("bg", 20, "data/gameengine/lawcomputer/bg/miranda_top.bmp");
		addDisplayObject(bgSprite);
		
		frameSprite = new LSprite("frame", 20, 
			"data/gameengine/lawcomputer/bg/border.tga",
			0, 97);
		addDisplayObject(frameSprite);
		
		frameBG = new LSprite("frameBG", 0, 
			"data/gameengine/lawcomputer/bg/frameBG.bmp",
			101, 134);
		addDisplayObject(frameBG);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		exitButton = new LButton("back", 50, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		lawPage = new LLawComputerPage();
		String data = LFileReader.getData("data/gameengine/lawcomputer/miranda.page");
		lawPage.setText(data);
		addDisplayObject(lawPage);
		
		scrollBar = new LScrollBar("scrollbar", scrollBarAssets, this);
		scrollBar.setPosition(704, 131);
		scrollBar.setScrollHeight(lawPage.getTextHeight());
		scrollBar.setSliderPos(0);
		addDisplayObject(scrollBar);
	}
	
	/**
	 * Same layout as setupQuestioning, with courtSystem.page as the text.
	 */
	private void setupCourtSystem() {
		bgSprite = new LSprite("bg", 20, "data/gameengine/lawcomputer/bg/courtSystem_top.bmp");
		addDisplayObject(bgSprite);
		
		frameSprite = new LSprite("frame", 20, 
			"data/gameengine/lawcomputer/bg/border.tga",
			0, 97);
		addDisplayObject(frameSprite);
		
		frameBG = new LSprite("frameBG", 0, 
			"data/gameengine/lawcomputer/bg/frameBG.bmp",
			101, 134);
		addDisplayObject(frameBG);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		exitButton = new LButton("back", 50, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		lawPage = new LLawComputerPage();
		String data = LFileReader.getData("data/gameengine/lawcomputer/courtSystem.page");
		lawPage.setText(data);
		addDisplayObject(lawPage);
		
		scrollBar = new LScrollBar("scrollbar", scrollBarAssets, this);
		scrollBar.setPosition(704, 131);
		scrollBar.setScrollHeight(lawPage.getTextHeight());
		scrollBar.setSliderPos(0);
		addDisplayObject(scrollBar);
	}
	
	/**
	 * Same layout as setupQuestioning, with privileged.page as the text.
	 */
	private void setupPriviledged() {
		bgSprite = new LSprite("bg", 20, "data/gameengine/lawcomputer/bg/privileged_top.bmp");
		addDisplayObject(bgSprite);
		
		frameSprite = new LSprite("frame", 20, 
			"data/gameengine/lawcomputer/bg/border.tga",
			0, 97);
		addDisplayObject(frameSprite);
		
		frameBG = new LSprite("frameBG", 0, 
			"data/gameengine/lawcomputer/bg/frameBG.bmp",
			101, 134);
		addDisplayObject(frameBG);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		exitButton = new LButton("back", 50, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		lawPage = new LLawComputerPage();
		String data = LFileReader.getData("data/gameengine/lawcomputer/privileged.page");
		lawPage.setText(data);
		addDisplayObject(lawPage);
		
		scrollBar = new LScrollBar("scrollbar", scrollBarAssets, this);
		scrollBar.setPosition(704, 131);
		scrollBar.setScrollHeight(lawPage.getTextHeight());
		scrollBar.setSliderPos(0);
		addDisplayObject(scrollBar);
	}

	/**
	 * Same layout as setupQuestioning, with probableCause.page as the text.
	 */
	private void setupProbableCause() {
		bgSprite = new LSprite("bg", 20, "data/gameengine/lawcomputer/bg/probableCause_top.bmp");
		addDisplayObject(bgSprite);
		
		frameSprite = new LSprite("frame", 20, 
			"data/gameengine/lawcomputer/bg/border.tga",
			0, 97);
		addDisplayObject(frameSprite);
		
		frameBG = new LSprite("frameBG", 0, 
			"data/gameengine/lawcomputer/bg/frameBG.bmp",
			101, 134);
		addDisplayObject(frameBG);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		exitButton = new LButton("back", 50, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		lawPage = new LLawComputerPage();
		String data = LFileReader.getData("data/gameengine/lawcomputer/probableCause.page");
		lawPage.setText(data);
		addDisplayObject(lawPage);
		
		scrollBar = new LScrollBar("scrollbar", scrollBarAssets, this);
		scrollBar.setPosition(704, 131);
		scrollBar.setScrollHeight(lawPage.getTextHeight());
		scrollBar.setSliderPos(0);
		addDisplayObject(scrollBar);
	}
	
	/**
	 * Same layout as setupQuestioning, with search.page as the text.
	 */
	private void setupSearchSeizures() {
		bgSprite = new LSprite("bg", 20, "data/gameengine/lawcomputer/bg/search_top.bmp");
		addDisplayObject(bgSprite);
		
		frameSprite = new LSprite("frame", 20, 
			"data/gameengine/lawcomputer/bg/border.tga",
			0, 97);
		addDisplayObject(frameSprite);
		
		frameBG = new LSprite("frameBG", 0, 
			"data/gameengine/lawcomputer/bg/frameBG.bmp",
			101, 134);
		addDisplayObject(frameBG);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		exitButton = new LButton("back", 50, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		lawPage = new LLawComputerPage();
		String data = LFileReader.getData("data/gameengine/lawcomputer/search.page");
		lawPage.setText(data);
		addDisplayObject(lawPage);
		
		scrollBar = new LScrollBar("scrollbar", scrollBarAssets, this);
		scrollBar.setPosition(704, 131);
		scrollBar.setScrollHeight(lawPage.getTextHeight());
		scrollBar.setSliderPos(0);
		addDisplayObject(scrollBar);
	}
	
	/**
	 * Same layout as setupQuestioning, with trial.page as the text.
	 */
	private void setupTrialProcedures() {
		bgSprite = new LSprite("bg", 20, "data/gameengine/lawcomputer/bg/trial_top.bmp");
		addDisplayObject(bgSprite);
		
		frameSprite = new LSprite("frame", 20, 
			"data/gameengine/lawcomputer/bg/border.tga",
			0, 97);
		addDisplayObject(frameSprite);
		
		frameBG = new LSprite("frameBG", 0, 
			"data/gameengine/lawcomputer/bg/frameBG.bmp",
			101, 134);
		addDisplayObject(frameBG);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		exitButton = new LButton("back", 50, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		lawPage = new LLawComputerPage();
		String data = LFileReader.getData("data/gameengine/lawcomputer/trial.page");
		lawPage.setText(data);
		addDisplayObject(lawPage);
		
		scrollBar = new LScrollBar("scrollbar", scrollBarAssets, this);
		scrollBar.setPosition(704, 131);
		scrollBar.setScrollHeight(lawPage.getTextHeight());
		scrollBar.setSliderPos(0);
		addDisplayObject(scrollBar);
	}
	
	/**
	 * Starts with an empty page. Text arrives only when a letter button is pressed and
	 * setGlossaryPage runs.
	 */
	private void setupLegalTerms() {
		bgSprite = new LSprite("bg", 20, "data/gameengine/lawcomputer/bg/LegalTerms_top.bmp");
		addDisplayObject(bgSprite);
		
		frameSprite = new LSprite("frame", 20, 
			"data/gameengine/lawcomputer/bg/border.tga",
			0, 97);
		addDisplayObject(frameSprite);
		
		frameBG = new LSprite("frameBG", 0, 
			"data/gameengine/lawcomputer/bg/frameBG.bmp",
			101, 134);
		addDisplayObject(frameBG);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject(navBar);
		
		exitButton = new LButton("back", 50, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		// letter buttons along the bottom
		int x = 120;
		// Each letter serves as both the button id and the name of its image under letters/.
		String letters[] = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", 
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
		// x advances by each button's own width plus 8, so the buttons pack left to right whatever
		// their image widths. For example, a 20-pixel A at x 120 puts B at x 148.
		for (int i = 0; i < letters.length; i++) {
			LButton btn = new LButton(letters[i], 30, "data/gameengine/lawcomputer/letters/" + letters[i], x, 454, this);
			addDisplayObject(btn);
			
			x += (btn.getWidth() + 8);
		}
		
		// The empty page is kept in lawPage so setGlossaryPage can fill it later without
		// rebuilding the screen.
		lawPage = new LLawComputerPage();
		addDisplayObject(lawPage);
		
		scrollBar = new LScrollBar("scrollbar", scrollBarAssets, this);
		scrollBar.setPosition(704, 131);
		// The range is 0 because no text is loaded yet.
		scrollBar.setScrollHeight(0);
		scrollBar.setSliderPos(0);
		addDisplayObject(scrollBar);
	}
	
	/**
	 * Builds the path from the letter, so "C" reads "data/gameengine/lawcomputer/C.page". The text
	 * of the existing page is replaced and the scroll range is recomputed from the new layout. The
	 * slider goes back to the top while the letter buttons remain.
	 */
	private void setGlossaryPage(String letter) {
		String data = LFileReader.getData("data/gameengine/lawcomputer/" + letter + ".page");
		lawPage.setText(data);
		
		scrollBar.setScrollHeight(lawPage.getTextHeight());
		scrollBar.setSliderPos(0);
	}
}
