/*
 * Draws a fixed picture of the closed navbar. It uses the same briefcase images and positions, the
 * four category images at y 4 and x 300 to 465, and a menu background at the spot where LNavBar
 * puts its menu panel. It has no buttons, listener, animation or phone polling, so it shows the
 * bar without reacting to input.
 */
package com.oblarix.lawandorder.navbar;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LSprite;

public class LNavBarDummy extends LDisplayGroup {
	private LSprite briefcaseTop;
	private LSprite briefcaseBottom;

	private LSprite invWitnessButton;
	private LSprite invEvidenceButton;
	private LSprite invDocumentsButton;
	private LSprite invReportsButton;
	
	private LSprite menuBG;
	
	public LNavBarDummy() {
		super("dummyNavBar",500);
		setPosition(0,500);
		
		briefcaseTop = new LSprite("bcTop",10,"data/navbar/briefcase_top.bmp");
		briefcaseTop.setPosition(0,0);
		briefcaseBottom = new LSprite("bcBottom",10,"data/navbar/briefcase_bottom.bmp");
		briefcaseBottom.setPosition(0,45);

		addDisplayObject(briefcaseTop);
		addDisplayObject(briefcaseBottom);

		invWitnessButton = new LSprite("invWitness",20,"data/navbar/briefcase_button1_n.tga",300,4); 
		addDisplayObject(invWitnessButton);
		
		invEvidenceButton = new LSprite("invEvidence",20,"data/navbar/briefcase_button2_n.tga",355,4); 
		addDisplayObject(invEvidenceButton);

		invDocumentsButton = new LSprite("invDocuments",20,"data/navbar/briefcase_button3_n.tga",410,4);
		addDisplayObject(invDocumentsButton);

		invReportsButton = new LSprite("invReports",20,"data/navbar/briefcase_button4_n.tga",465,4); 
		addDisplayObject(invReportsButton);
		
		menuBG = new LSprite("menuBG",30,"data/navbar/menu/menuBG.tga",-225,10);
		addDisplayObject(menuBG);
	}
}
