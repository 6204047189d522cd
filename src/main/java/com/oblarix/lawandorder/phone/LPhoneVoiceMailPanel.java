/*
 * Shows the phone's voice mail screen: a line with the number of waiting messages, the caller's
 * picture, and playback of each message's sound, taken one at a time from LPhoneMessageHandler.
 * play() shows the first message and registers for key presses. Each time a sound ends, or space
 * skips it, soundDone() clears the group and builds the next message the same way, until the
 * handler reports none and the "no messages" text appears. While either method swaps the sprites,
 * updatingDisplay makes render() draw nothing, and destroy() drops the key registration.
 */
package com.oblarix.lawandorder.phone;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LKeyProxy;
import com.oblarix.api.renderapi.LKeyProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LFont;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.StringTokenizer;

/**
 * Acts as the listener for its own sound players and as a key listener, so the space bar can skip
 * a message.
 */
public class LPhoneVoiceMailPanel extends LDisplayGroup implements LSoundListener, LKeyProxyListener {
	
	
	/**
	 * Player for the message now playing; it is null until a message with a sound starts and again
	 * after stop(), and while it is null keyPressed ignores space.
	 */
	private LSoundPlayer soundPlayer;
	private LTextSprite messageDisplay;
	private LSprite callerImage = null;
	
	
	/**
	 * Localized strings read once in the constructor; createDisplayText picks the singular or
	 * plural form from the count.
	 */
	private String text_noMessages;
	private String text_message;
	private String text_messages;
	
	/**
	 * True while play() or soundDone() replace the children, so render() skips those frames.
	 */
	private boolean updatingDisplay = false;
	
	
	
	
	/** Constructor.
	 */
	public LPhoneVoiceMailPanel() {
		
		
		super("voicemail", 10);
		
		this.text_noMessages = LTextCache.getString("LPhoneVoiceMailPanel.nomessages");
		this.text_messages = LTextCache.getString("LPhoneVoiceMailPanel.messages");
		this.text_message = LTextCache.getString("LPhoneVoiceMailPanel.message");
		
	}
	
	
	
	
	
	
	
	/** Returns the message count text shown on the phone display.
	 */
	private String createDisplayText() {
		
		String strCount 		= "";
		String strDisplayText 	= "";
		
		int messageCount = LPhoneMessageHandler.get().messageCount();
		
		strCount += messageCount;
		
		strDisplayText += strCount + " ";
		
		// Only counts above 1 take the plural, so a count of 1 gives "1 " followed by the singular
		// text; callers reach here only when the count is above 0.
		if (messageCount > 1) {
			strDisplayText += text_messages;
		}
		else {
			strDisplayText += text_message;
		}
		
		return strDisplayText;
		
	}
	
	
	
	
	
	
	
	
	/** Overridden from LDisplayGroup.
	 */
	public void destroy() {
		
		// Unregistered before the group is torn down so the key proxy stops calling this panel.
		LKeyProxy.get().unregister(this);
		
		super.destroy();
		
		
	}
	
	
	
	
	
	
	
	
	/** Lets the player skip the current message by pressing the space bar.
	 */
	public void keyPressed(int keyCode) {
		
		// Space acts only while a sound is playing; stopping it and calling soundDone directly
		// moves on to the next message at once.
		if (keyCode == DIK_SPACE) {
			if (soundPlayer != null) {
				if (soundPlayer.isPlaying()) {
					soundPlayer.stop();
					soundDone("spacePressed");
				}
			}
			
		}
		
		
	}
	
	
	
	
	
	
	
	
	
	
	/** Starts playing the next voice message.
	 */
	public void play() {
		
		// Set first so render() draws nothing while sprites are being added.
		updatingDisplay = true;
		
		if (LPhoneMessageHandler.get().messageCount() > 0) {
			messageDisplay = new LTextSprite("messageDisplay", 10, createDisplayText(), 130, 17, -12303292, 16777215, 2, 2, 2, 2, LFont.getFont("phone_display"), 8, false, false, true);
			messageDisplay.setPosition(0, 135);
			addDisplayObject(messageDisplay);

			// The count text above was built before this message was taken from the handler.
			LPhoneMessage nextMessage = LPhoneMessageHandler.get().getNextMessage();
			
			// The literal "NULL" in any letter case marks a message with no picture; otherwise the
			// file is loaded from data/phone/images/.
			if (!nextMessage.imagePath.equalsIgnoreCase("NULL")) {
				callerImage = new LSprite("callerImage", 5, "data/phone/images/" + nextMessage.imagePath);
				addDisplayObject(callerImage);
			}
			
			
			// With no sound, no player starts here, so this message does not advance on its own.
			if (!nextMessage.soundPath.equalsIgnoreCase("NULL")) {
				
				// A few specific sound files raise an extra event of their own, e.g. CMG_360TJ.ogg
				// adds EVT_CMG_360TJ_phone; other files add only the generic event below.
				if (nextMessage.soundPath.equalsIgnoreCase("EJA05_341TJ.ogg")) {
					LEventManager.get().addEvent("EVT_EJA05_341TJ_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("EMA06c_363EH.ogg")) {
					LEventManager.get().addEvent("EVT_EMA06c_363EH_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("CMG_360TJ.ogg")) {
					LEventManager.get().addEvent("EVT_CMG_360TJ_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("431_01TJ.ogg")) {
					System.out.println("Throwing: EVT_431_01TJ_phone");
					LEventManager.get().addEvent("EVT_431_01TJ_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("435_01TJ.ogg")) {
					LEventManager.get().addEvent("EVT_435_01TJ_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("454_02TJ.ogg")) {
					LEventManager.get().addEvent("EVT_454_02TJ_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("EMO06c_454TJ.ogg")) {
					LEventManager.get().addEvent("EVT_EMO06c_454TJ_phone");
				}
				
				
				
				StringTokenizer soundStringTokens = new StringTokenizer(nextMessage.soundPath, ".");
				
				// The event name uses the file name up to its first dot, e.g. CMG_360TJ.ogg gives
				// EVT_CMG_360TJ_SD.
				String soundEventName = "EVT_" + soundStringTokens.nextToken() + "_SD";
				LEventManager.get().addEvent(soundEventName);
				
				// Passing this as the listener makes the end of playback call soundDone, which
				// chains to the next message; sounds load from data1/phone/, not from the image
				// folder.
				soundPlayer = new LSoundPlayer("voiceMessage", "data1/phone/" + nextMessage.soundPath, this);
				soundPlayer.play();	
			}
			
			// Key handling is registered only when there is at least one message.
			LKeyProxy.get().register(this);
			
		}
		else {
			messageDisplay = new LTextSprite("messageDisplay", 10, text_noMessages, 130, 17, -12303292, 16777215, 2, 2, 2, 2, LFont.getFont("phone_display"), 8, false, false, true);
			messageDisplay.setPosition(0, 135);
			addDisplayObject(messageDisplay);
		}
		
		updatingDisplay = false;
		
	}
	
	
	
	
	
	
	
	
	/** Overridden from LDisplayGroup.
	 */
	public void render(LRenderCanvas canvas) {
		
		// Skipping the draw while updatingDisplay is set keeps a half-built set of sprites off
		// screen.
		if (!updatingDisplay) {
			super.render(canvas);
		}
		
		
	}
	
	
	
	
	
	
	
	
	/** Called when a message finishes or is skipped; moves on to the next message.
	 */
	public void soundDone(String stoppageType) {
		
		updatingDisplay = true;
		
		// Clears the previous message's count text and picture before the next one is built.
		this.removeAll();
		
		this.callerImage = null;
		
		// Same setup as play(), except that the key registration made by play() is kept rather
		// than repeated.
		if (LPhoneMessageHandler.get().messageCount() > 0) {
			messageDisplay = new LTextSprite("messageDisplay", 10, createDisplayText(), 130, 17, -12303292, 16777215, 2, 2, 2, 2, LFont.getFont("phone_display"), 8, false, false, true);
			messageDisplay.setPosition(0, 135);
			addDisplayObject(messageDisplay);

			LPhoneMessage nextMessage = LPhoneMessageHandler.get().getNextMessage();
			
			if (!nextMessage.imagePath.equalsIgnoreCase("NULL")) {
				callerImage = new LSprite("callerImage", 5, "data/phone/images/" + nextMessage.imagePath);
				addDisplayObject(callerImage);
			}
			
			if (!nextMessage.soundPath.equalsIgnoreCase("NULL")) {
				
				if (nextMessage.soundPath.equalsIgnoreCase("EJA05_341TJ.ogg")) {
					LEventManager.get().addEvent("EVT_EJA05_341TJ_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("EMA06c_363EH.ogg")) {
					LEventManager.get().addEvent("EVT_EMA06c_363EH_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("CMG_360TJ.ogg")) {
					LEventManager.get().addEvent("EVT_CMG_360TJ_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("431_01TJ.ogg")) {
					System.out.println("Throwing: EVT_431_01TJ_phone");
					LEventManager.get().addEvent("EVT_431_01TJ_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("435_01TJ.ogg")) {
					LEventManager.get().addEvent("EVT_435_01TJ_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("454_02TJ.ogg")) {
					LEventManager.get().addEvent("EVT_454_02TJ_phone");
				}
				if (nextMessage.soundPath.equalsIgnoreCase("EMO06c_454TJ.ogg")) {
					LEventManager.get().addEvent("EVT_EMO06c_454TJ_phone");
				}
				
				
				StringTokenizer soundStringTokens = new StringTokenizer(nextMessage.soundPath, ".");
				
				String soundEventName = "EVT_" + soundStringTokens.nextToken() + "_SD";
				LEventManager.get().addEvent(soundEventName);
				
				soundPlayer = new LSoundPlayer("voiceMessage", "data1/phone/" + nextMessage.soundPath, this);
				soundPlayer.play();	
			}
		}
		else {
			// After the last message ends, the screen falls back to the "no messages" text.
			messageDisplay = new LTextSprite("messageDisplay", 10, text_noMessages, 130, 17, -12303292, 16777215, 2, 2, 2, 2, LFont.getFont("phone_display"), 8, false, false, true);
			messageDisplay.setPosition(0, 135);
			addDisplayObject(messageDisplay);
		}
		
		updatingDisplay = false;
		
		
	}
	
	
	
	
	
	
	
	
	
	/** Stops the voice mail.
	 */
	public void stop() {
		
		// The key registration stays in place until destroy(); only the sound is stopped and
		// released.
		if (soundPlayer != null) {
			soundPlayer.stop();
			soundPlayer = null;
		}
		
		
	}
	
	
	
	
	
	
	
}
