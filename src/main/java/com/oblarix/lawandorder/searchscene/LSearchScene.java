/*
 * Builds and runs one searchable 3D scene. The constructor stores its launch arguments and
 * publishes itself in a static field. It then builds the nav bar, closeup manager and 3D panel,
 * and can jump to a named node and queue a named closeup for the first render. Each render pass
 * draws the children, an optional overlay and the nav bar, and the first pass also plays one-time
 * hints and voiceovers gated by event flags. Leaving through the nav bar or a module first saves
 * the scene, node and view angles through LSearchSceneState. The closeup view and the 3D panel are
 * shown one at a time, and the panel's mouse controller is off while it is hidden or a popup is
 * open.
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LPopupListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LBackgroundAudioManager;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.searchscene.closeup.LCloseupManager;
import com.oblarix.lawandorder.util.LOptions;
import com.oblarix.lawandorder.util.LPoint;
import com.oblarix.lawandorder.util.LTextCache;

public class LSearchScene extends LDisplayGroup implements LNavBarListener, LPopupListener, LSoundListener {
	public static final int FASTEST = 0;
	public static final int NICEST = 1;

	/**
	 * Shared by all instances and read through getRenderQuality.
	 */
	public static int renderQuality;

	/**
	 * Recomputed in every setup() from LOptions.isSoundOn().
	 */
	public static boolean musicShouldPlay = false;
	/**
	 * Set by each constructor and cleared by dump(), so get() returns the most recently built
	 * scene until it is destroyed.
	 */
	public static LSearchScene searchScene = null;

	LNavBar navBar;
	LCloseupManager closeupManager;
	LPanel3D panel3D;
	String sceneName;

	static boolean goingToCloseup = false;
	static boolean comingFromCloseup = false;

	private LSprite overlay;

	private LPopupDialog hintPopup;
	/**
	 * Makes the hint and voiceover checks in render run only on the first pass.
	 */
	private boolean hintChecked = false;

	private static String[] args;
	private String pendingCloseup;
	private boolean closeupPending = false;
	private boolean nodePending = false;
	private String pendingNode;

	private LSoundPlayer soundPlayer = null;

	/**
	 * data[0] is the scene name, data[1] an optional start node and data[2] an optional closeup;
	 * data[2] is read only when data[1] is present, so {"precinct", null, "desk"} opens no
	 * closeup.
	 */
	public LSearchScene(String[] data) {
		super("searchScene", 0);
		LSearchScene.args = data;

		if(args.length > 0 && args[0] != null) {
			this.sceneName = args[0];
		} else {
			System.out.println("ERROR: LSearchScene(): No sceneName provided");
		}

		// Published before setup() runs, so get() already returns this instance while the scene is
		// being built.
		searchScene = this;
		setup();

		if(args.length > 1 && args[1] != null) {
			// The node name is compared ignoring case, and the current node's hotspots and
			// animations are cleared only when an actual switch follows.
			if(!panel3D.scene.currentNode.nodeName.equalsIgnoreCase(args[1])) {
				panel3D.canvas3D.clearHotspots();
				panel3D.canvas3D.clearAnimations();
				panel3D.scene.switchNode(args[1]);
			}

			if(args.length > 2 && args[2] != null) {
				// The closeup is opened on the next render pass
				pendingCloseup = args[2];
				closeupPending = true;
			}
		}
	}
	protected static double degreesToRadians(double d) {
		return (d * (Math.PI / 180.0));
	}

	/**
	 * Returns a new point with both components converted.
	 */
	protected static LPoint degreesToRadians(LPoint p) {
		float x = p.x * (float)(Math.PI / 180.0);
		float y = p.y * (float)(Math.PI / 180.0);
		return new LPoint(x, y);
	}
	/**
	 * Releases the overlay and any voiceover player, then the nav bar, then clears the scene name
	 * and static reference before the group itself is destroyed.
	 */
	public void destroy() {
		if(overlay != null) {
			overlay.destroy();
		}
		
		if(soundPlayer != null) {
			soundPlayer.destroy();
		}

		this.navBar.destroy();
		this.dump();
		super.destroy();
	}
	private void dump() {
		this.sceneName = null;
		this.searchScene = null;
	}
	public static LSearchScene get() {
		return searchScene;
	}
	public LNavBar getNavBar() { return this.navBar; }
	public LPanel3D getPanel3D() { return this.panel3D; }
	/**
	 * Written through searchScene but reads a static field, so it works whether or not an instance
	 * is set.
	 */
	protected static int getRenderQuality() { return searchScene.renderQuality; }
	/**
	 * Reverses openCloseup: the mouse controller is turned back on so the LVRScript loop resumes
	 * rotating.
	 */
	public void hideCloseup() {
		this.panel3D.mouseController.setToggleOn();
		this.panel3D.setVisible(true);
		this.closeupManager.setVisible(false);
	}
	/**
	 * Names match ignoring case; disk and map also stop all background audio, phone and log keep
	 * it, and any other name does nothing.
	 */
	public void navbarButtonPressed(String buttonName) {
		if(buttonName.equalsIgnoreCase("disk")) {
			this.saveState();
			LBackgroundAudioManager.get().dumpAll();
			LGameState.openMainMenu();
		} else if(buttonName.equalsIgnoreCase("map")) {
			this.saveState();
			LBackgroundAudioManager.get().dumpAll();
			LGameState.openMap();
		} else if(buttonName.equalsIgnoreCase("phone")) {
			this.saveState();
			LGameState.openPhone();
		} else if(buttonName.equalsIgnoreCase("log")) {
			this.saveState();
			LGameState.openCaseLog();
		}
	}
	/**
	 * With the toggle off, LVRScript.loopAction skips rotation while the closeup covers the panel.
	 */
	public void openCloseup(String closeupName) {
		closeupManager.showCloseup(closeupName);
		panel3D.mouseController.setToggleOff();
		closeupManager.setVisible(true);
		panel3D.setVisible(false);
	}
	/**
	 * moduleName must be a fully qualified class with a no-argument constructor that implements
	 * LLogicModule; if loading fails the error is printed and the mouse controller stays off.
	 */
	public void openModule(String moduleName) {
		this.saveState();
		panel3D.mouseController.setToggleOff();

		try {
			Class moduleClass = Class.forName(moduleName);
			LLogicModule logicModule = (LLogicModule)moduleClass.newInstance();

			logicModule.execute(new Object());
		} catch(Exception e) {	
			System.out.println("ERROR: LSearchScene.openModule: " + e);
			System.out.println("moduleFullName = " + moduleName);
		}
	}
	/**
	 * The state goes to a file named after the scene, so each scene keeps a single saved position
	 * that every save overwrites.
	 */
	public void saveState() {
		LSearchSceneState state = new LSearchSceneState();
		state.sceneName = searchScene.sceneName;
		state.nodeName = searchScene.panel3D.scene.currentNode.nodeName;
		state.angleX = searchScene.panel3D.scene.currentNode.angleX;
		state.angleY = searchScene.panel3D.scene.currentNode.angleY;

		LSearchSceneState.writeData(state, searchScene.sceneName);
	}
	public void setGoingToCloseup() {
		this.goingToCloseup = true;
	}
	public void render(LRenderCanvas g) {
		// Opens the closeup queued by the constructor on this pass and clears the flag so it opens
		// once.
		if(closeupPending) {
			closeupPending = false;
			openCloseup(pendingCloseup);
		}
		super.render(g);
		if(overlay != null && panel3D.isVisible()) {
			// The alpha factor covers only the overlay and is reset before the nav bar draws.
			LMainWindow.getMainWindow().getCanvas().setAlphaFactor(0xfa000000);
			overlay.render(g);			//jimmy_russo
			LMainWindow.getMainWindow().getCanvas().setDefaultAlpha();
		}

		if(navBar != null) {
			navBar.render(g);
		}

		if(!hintChecked) {
			hintChecked = true;
			// The generic hint comes first: on a first-ever visit to precinct only the generic
			// hint shows, and the precinct hint waits for a later scene instance.
			if(!LEventManager.get().exists("EVT_hint_searchscene")) {
				LEventManager.get().addEvent("EVT_hint_searchscene");
				panel3D.mouseController.setToggleOff();
				hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.searchscene"), 3, 1, this);
			} else if(sceneName.equalsIgnoreCase("precinct") && !LEventManager.get().exists("EVT_hint_precinct")) {
				LEventManager.get().addEvent("EVT_hint_precinct");
				panel3D.mouseController.setToggleOff();
				hintPopup = new LPopupDialog("hint", LTextCache.getString("hintpopup.precinct"), 3, 1, this);
			}
			// The voiceover checks are independent of the hints. Each adds its event before
			// playing, so it plays once per event store.
			if(sceneName.equalsIgnoreCase("crime_scene") && !LEventManager.get().exists("EVT_crimescene_firstview_voiceover")) {
				LEventManager.get().addEvent("EVT_crimescene_firstview_voiceover");
				soundPlayer = new LSoundPlayer("VO", "data/scenes/crime_scene/audio/ELR21_303LB.ogg", this);
				soundPlayer.play();	
			}
			if(sceneName.equalsIgnoreCase("jimmy_russo_dark") && !LEventManager.get().exists("EVT_jimmyrusso_firstview_voiceover")) {
				LEventManager.get().addEvent("EVT_jimmyrusso_firstview_voiceover");
				soundPlayer = new LSoundPlayer("VO", "data/scenes/jimmy_russo_dark/audio/EJA13_330LB.ogg", this);
				soundPlayer.play();	
			}
			// This voiceover also requires the doll puzzle event to be present already.
			if(sceneName.equalsIgnoreCase("ivana_storage") && LEventManager.get().exists("EVT_doll_puzzlesolved") && !LEventManager.get().exists("EVT_EIS02c_456LB")) {
				LEventManager.get().addEvent("EVT_EIS02c_456LB");
				soundPlayer = new LSoundPlayer("VO", "data/puzzle/dollwall/EIS02c_456LB.ogg", this);
				soundPlayer.play();	
			}
		}
	}
	/**
	 * sceneName must already be set, because every component and path below is built from it.
	 */
	private void setup() {
		navBar = new LNavBar();
		navBar.setListener(this);

		closeupManager = new LCloseupManager(sceneName);
		addDisplayObject(closeupManager);

		panel3D = new LPanel3D(sceneName);
		panel3D.setup();
		addDisplayObject(panel3D);

		// The overlay is created only for the scene named jimmy_russo, ignoring case.
		if(this.sceneName.equalsIgnoreCase("jimmy_russo")) {
			overlay = new LSprite("overlay", 100, "data/scenes/cursors/overlay.tga");
		}
		if(LOptions.isSoundOn()) {
			musicShouldPlay = true;
		} else {
			musicShouldPlay = false;
		}
		// Records that this scene has been started.
		LEventManager.get().addEvent("EVT_" + sceneName + "_started");
		panel3D.setPlay(true);

		if(musicShouldPlay) {
			LBackgroundAudioManager.get().setBackgroundAudio("data/scenes/" + sceneName + "/audio/summary.txt");
		} else {
			LBackgroundAudioManager.get().dumpAll();
		}
	}
	/**
	 * Any popup closing re-enables the mouse controller, whatever its result.
	 */
	public void popupClosed(String popupName, int result) {
		panel3D.mouseController.setToggleOn();
	}
	/**
	 * Dropping the finished player means destroy() will not destroy it again.
	 */
	public void soundDone(String soundName) {
		soundPlayer = null;
	}
}
