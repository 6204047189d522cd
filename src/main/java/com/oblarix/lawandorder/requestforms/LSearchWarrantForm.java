/*
 * Runs the search warrant screen, which has one suspect box with id 100 and twelve evidence boxes.
 * On submit, it reads a per-suspect ".sw" file of ';'-separated requirements. Tokens starting with
 * EVT must already be events. Other tokens are item IDs, or '|'-separated alternatives, that must
 * be present in the evidence boxes. The correct count is stored in the LSearchWarrantState
 * singleton, and then Logic_<suspect>_SW is loaded by reflection and run if every requirement is
 * met, or Logic_Denied_SW otherwise. loadState rebuilds the boxes and the "N of M" text from that
 * singleton. A one-time hint appears on the first render.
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

public class LSearchWarrantForm extends LDisplayGroup implements
		LButtonListener, LDropBoxListener, LPopupListener {

	private LSprite formsBG;
	private LSprite bgSprite;
	private LFormsBase theRequestForms;
	private LButton backButton;
	private LButton submitButton;
	private LButton clearButton;
	private LTextSprite correctItemText;
	private LItemDropBox witnessBox;
	private LItemDropBox evidenceBoxes[];
	/**
	 * -1 means no submission yet, in which case the result text stays blank.
	 */
	private int correctItems = -1;
	private int totalItems;
	private LPopupDialog messagePopup;

	/**
	 * Twelve (x, y) offsets, one per evidence box; x is added to 220 in setup, and the loops
	 * elsewhere hard-code 12 to match.
	 */
	private int[][] boxPositions = { { 27, 267 }, { 119, 267 }, { 212, 267 },
			{ 303, 267 }, { 27, 338 }, { 119, 338 }, { 212, 338 }, { 303, 338 },
			{ 27, 410 }, { 119, 410 }, { 212, 410 }, { 303, 410 } };

	private LPopupDialog hintPopup;
	/**
	 * Limits the hint check in render to once per form instance, and the hint event limits it to
	 * once per game.
	 */
	private boolean hintChecked = false;

	public LSearchWarrantForm(LFormsBase theRequestForms) {
		super("searchWarrantForm", 20);

		this.theRequestForms = theRequestForms;

		formsBG = new LSprite("formsBG", 0,
				"data/requestforms/Request_Forms_BG.bmp");
		this.addDisplayObject(formsBG);

		bgSprite = new LSprite("labTestBG", 5,
				"data/requestforms/search_warrant.bmp", 220, 0);
		this.addDisplayObject(bgSprite);

		backButton = new LButton("backButton", 10, "data/scenes/cursors/exit",
				20, 425, this);
		this.addDisplayObject(backButton);

		// setup must follow the assignment of theRequestForms because it reads navBar; setup also
		// calls loadState.
		setup();

		theRequestForms.navBar.setOpen(true);
	}

	public void buttonClicked(String buttonName) {
		if (buttonName.equalsIgnoreCase("backButton")) {
			saveState();
			theRequestForms.showFolder(true);
		} else if (buttonName.equalsIgnoreCase("clear")) {
			// Resetting to -1 blanks the result, but nothing is stored until back or submit calls
			// saveState.
			correctItems = -1;
			correctItemText.setText(" ");
			witnessBox.clear();

			for (int i = 0; i < 12; i++)
				evidenceBoxes[i].clear();
		} else if (buttonName.equalsIgnoreCase("submit")) {
			doSubmit();
		}
	}

	public void destroy() {
		theRequestForms = null;

		super.destroy();
	}

	private void doSubmit() {
		if (witnessBox.getItem() == null) {
			String message = LTextCache.getString("searchwarrant.nosuspect");

			messagePopup = new LPopupDialog("message", message,
					2, this);

			return;
		}

		// The first character is dropped, so "XAB" gives "AB"; "PH" is then mapped to "JR", so
		// those two suspects share one approval event.
		String id = witnessBox.getItem().getID().substring(1);

		if (id.equalsIgnoreCase("PH"))
			id = "JR";

		// If approval already exists, only a popup is shown, and neither state nor audio is
		// touched.
		if (LEventManager.get().exists("EVT_" + id + "_SearchApproval")) {
			String message = LTextCache.getString("searchwarrant.repeated");

			messagePopup = new LPopupDialog("message", message,
					2, this);

			return;
		}

		// Background audio is dumped before the requirements are checked, and this happens whether
		// or not a ".sw" file exists.
		LBackgroundAudioManager.get().dumpAll();

		String fileName = "data/requestforms/" + witnessBox.getItem().getID()
				+ ".sw";

		if (LStaticDataFileManager.exists(fileName)) {
			String data = LFileReader.getData(fileName);
			StringTokenizer tokens = new StringTokenizer(data, ";");

			String string;
			StringTokenizer subTokens;
			boolean allFound = true;

			correctItems = 0;
			totalItems = 0;

			// For the data "A;B|C;EVT_X", totalItems ends at 2; A counts if boxed, B or C counts
			// once if either is boxed, and EVT_X must exist for approval.
			while (tokens.hasMoreTokens()) {
				totalItems++;

				string = tokens.nextToken();

				// Event tokens are required conditions, not items
				if (string.startsWith("EVT") || string.startsWith("evt")) {
					// Event tokens are taken back out of the total, but a missing event still
					// blocks approval.
					totalItems--;

					if (!LEventManager.get().exists(string))
						allFound = false;
				} else {
					subTokens = new StringTokenizer(string, "|");

					if (subTokens.countTokens() > 1) {
						boolean foundOne = false;

						while (subTokens.hasMoreTokens()) {
							if (exists(subTokens.nextToken()))
								foundOne = true;
						}

						if (foundOne)
							correctItems++;
						else
							allFound = false;
					} else {
						if (exists(string))
							correctItems++;
						else
							allFound = false;
					}
				}
			}

			// The result is stored before either logic class runs.
			saveState();

			LWarrantLogic logic = null;

			if (allFound) {
				try {
					// The class name uses the full suspect ID; for "XAB" it is Logic_XAB_SW. A
					// load, cast or execute failure is only printed, with no fallback to the
					// denied logic.
					logic = (LWarrantLogic) Class
							.forName(
									"com.oblarix.lawandorder.requestforms.Logic_"
											+ witnessBox.getItem().getID()
											+ "_SW").newInstance();
					logic.execute();
					logic = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					logic = (LWarrantLogic) Class
							.forName(
									"com.oblarix.lawandorder.requestforms.Logic_Denied_SW")
							.newInstance();
					logic.execute();
					logic = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Without a ".sw" file the warrant is always denied, and none of the items count.
			correctItems = 0;

			saveState();

			LWarrantLogic logic = null;

			try {
				logic = (LWarrantLogic) Class
						.forName(
								"com.oblarix.lawandorder.requestforms.Logic_Denied_SW")
						.newInstance();
				logic.execute();
				logic = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True when any evidence box holds the ID, ignoring case; "CRS" never counts until
	 * "EVT_359_15PL" exists.
	 */
	private boolean exists(String itemID) {
		if (itemID.equalsIgnoreCase("CRS")
				&& !LEventManager.get().exists("EVT_359_15PL"))
			return false;

		boolean exists = false;

		for (int i = 0; i < 12 && !exists; i++) {
			if (evidenceBoxes[i].getItem() != null
					&& evidenceBoxes[i].getItem().getID()
							.equalsIgnoreCase(itemID))
				exists = true;
		}

		if (!exists)
			return false;

		return true;
	}

	public void itemDropped(int boxId, LItem item) {
		// Only the suspect box is type-checked; a non-witness item is removed at once and a hint
		// popup is shown.
		if (boxId == 100) {
			if (!item.getType().equalsIgnoreCase("witness")) {
				witnessBox.clear();

				String message = LTextCache.getString("warrants.wrongtype");

				hintPopup = new LPopupDialog("hint", message,
						3, 1, this);
			}
		}
	}

	/**
	 * totalItems is not stored, so it is recounted from the suspect's ".sw" file; with no file and
	 * no submission, the text is left as set in setup.
	 */
	public void loadState() {
		correctItems = LSearchWarrantState.get().getCorrectItems();

		String suspectID = LSearchWarrantState.get().getSuspect();

		if (!suspectID.equalsIgnoreCase(""))
			witnessBox.setItem(suspectID);

		totalItems = 0;

		if (witnessBox.getItem() != null) {
			String fileName = "data/requestforms/"
					+ witnessBox.getItem().getID() + ".sw";

			if (LStaticDataFileManager.exists(fileName)) {
				String data = LFileReader.getData(fileName);
				StringTokenizer tokens = new StringTokenizer(data, ";");

				String string;

				while (tokens.hasMoreTokens()) {
					totalItems++;

					string = tokens.nextToken();

					if (string.startsWith("EVT") || string.startsWith("evt"))
						totalItems--;
				}

				// For example, 3 correct out of 5 item tokens displays "3 of 5 items were
				// correct."
				if (correctItems >= 0)
					correctItemText.setText("" + correctItems + " of "
							+ totalItems + " items were correct.");
				else
					correctItemText.setText(" ");
			} else if (correctItems >= 0) {
				// With no file, a submitted warrant had no correct items.
				correctItemText.setText("0 items were correct.");
			}
		}

		Vector items = LSearchWarrantState.get().getItems();

		// saveState skips empty boxes, so stored items refill boxes from index 0, and gaps between
		// items disappear after a reload.
		for (int i = 0; i < items.size(); i++) {
			String itemID = (String) items.get(i);

			evidenceBoxes[i].setItem(itemID);
		}
	}

	public void popupClosed(String name, int button) {
	}

	public void render(LRenderCanvas renderCanvas) {
		super.render(renderCanvas);

		// Checked on the first render only.
		if (!hintChecked) {
			hintChecked = true;

			 if (!LEventManager.get().exists("EVT_hint_searchwarrant")) {
				LEventManager.get().addEvent("EVT_hint_searchwarrant");

				 String message = LTextCache.getString("hintpopup.searchwarrant");

				 hintPopup = new LPopupDialog("hint", message,
				 3, 1, this);
			 }
		}
	}

	public void saveState() {
		// clear resets the items and count but keeps the suspect, which is overwritten just below.
		LSearchWarrantState.get().clear();

		LSearchWarrantState.get().setCorrectItems(correctItems);

		if (witnessBox.getItem() == null)
			LSearchWarrantState.get().setSuspect("");
		else
			LSearchWarrantState.get().setSuspect(
					witnessBox.getItem().getID());

		for (int i = 0; i < 12; i++) {
			if (evidenceBoxes[i].getItem() != null)
				LSearchWarrantState.get().addItem(
						evidenceBoxes[i].getItem().getID());
		}
	}

	private void setup() {
		submitButton = new LButton("submit", 10,
				"data/requestforms/submitButton", 255, 172, this);
		addDisplayObject(submitButton);

		clearButton = new LButton("clear", 10, "data/requestforms/clear", 255,
				200, this);
		addDisplayObject(clearButton);

		witnessBox = new LItemDropBox(100, theRequestForms.navBar, this);
		witnessBox.setPosition(244, 113);
		addDisplayObject(witnessBox);

		evidenceBoxes = new LItemDropBox[12];

		for (int i = 0; i < 12; i++) {
			// Evidence boxes get ids 0–11 and are built without this form as listener, so
			// itemDropped only reacts to box 100.
			evidenceBoxes[i] = new LItemDropBox(i, theRequestForms.navBar);
			evidenceBoxes[i].setPosition(220 + boxPositions[i][0],
					boxPositions[i][1]);
			addDisplayObject(evidenceBoxes[i]);
		}

		correctItemText = new LTextSprite("correctitems", 10, " ", 175, 25,
				0xFF000000, 0x00ffffff, 1, 1, 1, 1, LFont
						.getFont("searchwarrant_correctitems"), 10, false,
				false, false);
		correctItemText.setPosition(365, 205);
		addDisplayObject(correctItemText);

		// Runs last so that the boxes and the text sprite exist when the stored state is applied.
		loadState();
	}
}
