/*
 * A display group placed at (0, 475) that holds a single sprite, showing one cached image,
 * positioned at (300, 50).
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LImageCache;
import com.oblarix.api.renderapi.LSprite;

public class LTempNavBar extends LDisplayGroup {
	
	private LSprite testSprite;

	public LTempNavBar() {
		super("temp", 5);

		this.setPosition(0, 475);

		testSprite = new LSprite("test", 0);
		testSprite.setImage(LImageCache.get().getImage("data/gameengine/newGameButtonTemp.tga"));
		testSprite.setPosition(300, 50);
		addDisplayObject(testSprite);
	}
}
