/*
 * Builds a placard from the localized location and address text for a key plus the current day of
 * the week, stacking the lines at x=150 with each one placed 10 units below the height of the line
 * above. The constructor also starts a sound, and when it ends soundDone notifies the
 * LPlacardListener once and then releases it.
 */
package com.oblarix.lawandorder.placard;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.util.LFont;
import com.oblarix.lawandorder.util.LStaticDataFileManager;
import com.oblarix.lawandorder.util.LTextCache;

/** Displays a placard with a location, an optional address and the day of the week.
 */
public class LPlacard extends LDisplayGroup implements LSoundListener {
	
	
	public static final int TEXT_WIDTH = 500;
	
	/**
	 * Resolved through LStaticDataFileManager.getFilePath before being handed to the player.
	 */
	public static final String DEFAULT_SOUND = "data/audio/ching-ching.ogg";
	
	
	
	
	
	
	private LTextSprite locationSprite;
	private LTextSprite addressSprite;
	private LTextSprite dateSprite;
	
	private LSoundPlayer sound;
	
	/**
	 * Receives placardDone when the sound finishes; soundDone calls it without a null check.
	 */
	private LPlacardListener listener;
	
	
	
	
	private long displayTime;
	
	
	
	/** Constructor.
	 */
	public LPlacard(String key, LPlacardListener listener) {
		
		super("placard", 0);
		
		this.listener = listener;
		
		
		
		// Resource ids use the key in lower case, e.g. key "Precinct" gives
		// placard.precinct.location and placard.precinct.address.
		String strLocationResId = "placard." + key.toLowerCase() + ".location";
		
		String strAddressResId = "placard." + key.toLowerCase() + ".address";
		
		
		String strLocation 	= LTextCache.getString(strLocationResId);
		String strAddress 	= LTextCache.getString(strAddressResId);
		
		
		
		// Location String
		
		locationSprite = new LTextSprite(
				"location", 
				0, 
				strLocation.toUpperCase(), 
				500, 
				130, 
				-1, 
				0, 
				0, 
				0, 
				0, 
				0, 
				LFont.getFont("placard"), 
				24, 
				false, 
				true, 
				true
		);
		
		locationSprite.setPosition(150, 330);
		
		this.addDisplayObject(locationSprite);
		

		// Address String
		
		int yOffset = 330 + (locationSprite.getTextHeight() + 10);
		
		// An address text of a single space means there is no address line, so addressSprite stays
		// null.
		if (!strAddress.equalsIgnoreCase(" ")) {
			addressSprite = new LTextSprite(
					"address", 
					0, 
					strAddress.toUpperCase(), 
					500, 
					100, 
					-1, 
					0, 
					0, 
					0, 
					0, 
					0, 
					LFont.getFont("placard"), 
					24, 
					false, 
					true, 
					true
			);
			
			
			addressSprite.setPosition(150, yOffset);
			this.addDisplayObject(addressSprite);
		}
		
		
		int yOffset2 = 0;
		
		
		// The date goes below the address when there is one: a location height of 40 puts the
		// address at 380, and an address height of 30 then puts the date at 420. Without an
		// address the base is 350 instead of 330, giving 400 for the same location.
		if (!strAddress.equalsIgnoreCase(" ")) {
			yOffset2 = yOffset + (addressSprite.getTextHeight() + 10);
		}
		else {
			yOffset2 = 350 + (locationSprite.getTextHeight() + 10);
		}
		
		
		// Date String
		
		String strDate 		= LClock.getClock().getDayOfWeek();
		
		dateSprite = new LTextSprite(
				"date", 
				0, 
				strDate, 
				500, 
				100, 
				-1, 
				0, 
				0, 
				0, 
				0, 
				0, 
				LFont.getFont("placard"), 
				24, 
				false, 
				true, 
				true
		);
		
		
		dateSprite.setPosition(150, yOffset2);
		this.addDisplayObject(dateSprite);
		
		
		
		
		
		
		
		
		
		// Sound
		
		sound = new LSoundPlayer(
				"cha-ching", 
				LStaticDataFileManager.getFilePath(DEFAULT_SOUND), 
				this
		);
		
		sound.play();
		
		
		
		
		
	}
	
	
	
	
	
	




	/** Overridden from LSoundListener.  Calls the listener when the 
	 *  sound has finished playing.
	 */
	public void soundDone(String stoppageType) {
		
		// The listener is told once and then released.
		listener.placardDone();
		this.listener = null;
		
		
	}
	
	
	
	
	

	
	
	

	
	
	
	
	
	
	

	

	

	
	
	
}
