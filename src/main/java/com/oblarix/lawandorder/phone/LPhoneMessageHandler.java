/*
 * Queues voice messages for the phone and hands them out first in, first out. A properties file
 * maps event names to sound|image pairs. The single shared instance registers as an event
 * listener, so matching events add messages. Expert messages and arbitrary messages can also be
 * added directly. Callers poll hasNewMessages(), which clears the flag, and take messages with
 * getNextMessage(). LPhoneStoreHandler saves and restores the queue and flag through the protected
 * members.
 */
package com.oblarix.lawandorder.phone;

import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class LPhoneMessageHandler implements LEventListener {
	
	/**
	 * Set whenever a message is queued. Cleared by reading hasNewMessages() or by calling
	 * getNextMessage(). It is protected so LPhoneStoreHandler can save and restore it.
	 */
	protected boolean hasNewMessages = false;
	/**
	 * Holds LPhoneMessage objects, and index 0 is the next one handed out.
	 */
	private Vector pendingMessages;
	
	/**
	 * Keys are stored lowercased and trimmed. Values are "sound|image" or several such pairs
	 * joined by "|".
	 */
	private Properties voiceMessageProperties;
	
	/**
	 * These values index both expertImages and the rows of expertMessages.
	 */
	public final int EXPERT_CRIMELAB = 0;
	public final int EXPERT_RESEARCH = 1;
	public final int EXPERT_SURVEILLANCE = 2;
	public final int EXPERT_PSYCHEVAL = 3;
	
	/**
	 * Each field holds the sound file of that expert's currently queued message, or "" when none
	 * is queued. This keeps at most one message per expert in the queue.
	 */
	private String expertMessage_lab = "";
	private String expertMessage_res = "";
	private String expertMessage_sur = "";
	private String expertMessage_psy = "";
	
	private String[] expertImages = {"EH_phone.tga", "TJ_phone.tga", "JF_phone.tga", "GH_phone.tga"};
	/**
	 * There is one row per expert, and addExpertMessage picks one file from the row at random.
	 */
	private String[][] expertMessages = { 	{"625_01EH.ogg"
											,"625_02EH.ogg"
											,"625_03EH.ogg"
											,"625_04EH.ogg"
											,"625_05EH.ogg"
										}
										,{"634_01TJ.ogg"
											,"634_02TJ.ogg"
											,"634_03TJ.ogg"
										}
										,{"642_01JF.ogg"
											,"642_02JF.ogg"
											,"642_03JF.ogg"
										}
										,{"648_01GH.ogg"
											,"648_02GH.ogg"
											,"648_03GH.ogg"
										}
									};
	
	private Random random;
	
	
	/**
	 * Created when the class loads, so the properties file is read and the listener registered at
	 * that point.
	 */
	private static LPhoneMessageHandler sPhoneMessages = new LPhoneMessageHandler();
	
	public LPhoneMessageHandler() {
		try {
			
			voiceMessageProperties = new Properties();
			File file = LStaticDataFileManager.getFile("data/phone/messageEvents.properties");
			BufferedInputStream bis= new BufferedInputStream(new FileInputStream(file));
			
			Properties p = new Properties();
			try {
				p.load(bis);
			} finally {
				bis.close();
			}
			
			Iterator i = p.keySet().iterator(	);
			while(i.hasNext()){
				String key = (String)i.next();
				voiceMessageProperties.setProperty(key.toLowerCase().trim(), p.getProperty(key));
			}
			
		} catch (Exception e) {
			System.out.println("ERROR! LPhoneMessageHandler()");
			e.printStackTrace();
		}
		
		pendingMessages = new Vector();
		
		//Random
		random = new Random (System.currentTimeMillis());
		
		LEventManager.get().register(this);
	}
	
	
	/**
	 * For example, s = 1 picks one of the three 634_* files and queues it with TJ_phone.tga. A
	 * second call before that message is taken does nothing. Values outside 0..3 are ignored. This
	 * path adds to the queue directly, without addMessage's duplicate check.
	 */
	public void addExpertMessage(int s){
		switch(s){
			case EXPERT_CRIMELAB: 
				if(expertMessage_lab.equals("")){	
					int i = random.nextInt(expertMessages[EXPERT_CRIMELAB].length);
					LPhoneMessage message = new LPhoneMessage();
					message.soundPath = expertMessages[EXPERT_CRIMELAB][i];
					message.imagePath = expertImages[EXPERT_CRIMELAB];
					expertMessage_lab = expertMessages[EXPERT_CRIMELAB][i];
					pendingMessages.add(message);
					hasNewMessages = true;
				}
				break;
			case EXPERT_RESEARCH:
				if(expertMessage_res.equals("")){	
					int i = random.nextInt(expertMessages[EXPERT_RESEARCH].length);
					LPhoneMessage message = new LPhoneMessage();
					message.soundPath = expertMessages[EXPERT_RESEARCH][i];
					message.imagePath = expertImages[EXPERT_RESEARCH];
					expertMessage_res = expertMessages[EXPERT_RESEARCH][i];
					pendingMessages.add(message);
					hasNewMessages = true;
				}
				break;
			case EXPERT_SURVEILLANCE:
				
				if(expertMessage_sur.equals("")){
					int i = random.nextInt(expertMessages[EXPERT_SURVEILLANCE].length);
					LPhoneMessage message = new LPhoneMessage();
					message.soundPath = expertMessages[EXPERT_SURVEILLANCE][i];
					message.imagePath = expertImages[EXPERT_SURVEILLANCE];
					expertMessage_sur = expertMessages[EXPERT_SURVEILLANCE][i];
					pendingMessages.add(message);
					hasNewMessages = true;
				}
				break;
			case EXPERT_PSYCHEVAL:
				if(expertMessage_psy.equals("")){
					int i = random.nextInt(expertMessages[EXPERT_PSYCHEVAL].length);
					LPhoneMessage message = new LPhoneMessage();
					message.soundPath = expertMessages[EXPERT_PSYCHEVAL][i];
					message.imagePath = expertImages[EXPERT_PSYCHEVAL];
					expertMessage_psy = expertMessages[EXPERT_PSYCHEVAL][i];
					pendingMessages.add(message);
					hasNewMessages = true;
				}
				break;
		}
	}
	
	
	/**
	 * A message whose sound path is already queued is dropped, comparing case-insensitively, even
	 * if its image differs.
	 */
	public void addMessage(LPhoneMessage message) {
		for(int i = 0; i < pendingMessages.size(); i++){
			if(((LPhoneMessage)pendingMessages.get(i)).soundPath.equalsIgnoreCase(message.soundPath)){
				return;
			}
		}
		
		pendingMessages.add(message);
		hasNewMessages = true;
	}
	
	public void addMessage(String soundPath, String imagePath) {
		LPhoneMessage message = new LPhoneMessage();
		message.soundPath = soundPath;
		message.imagePath = imagePath;
		
		addMessage(message);
	}
	
	public void eventAction(String eventName) {
		
		// The lookup uses eventName exactly as given, while stored keys are lowercase and trimmed,
		// so only names already in that form match.
		if(voiceMessageProperties.containsKey(eventName)){
			StringTokenizer st= new StringTokenizer(voiceMessageProperties.getProperty(eventName),"|");
			// Tokens are read as sound, image pairs. For example, "a.ogg|a.tga|b.ogg|b.tga" queues
			// two messages. Neither branch checks for duplicates.
			if(st.countTokens()  > 2){
				while(st.hasMoreTokens()){	
					LPhoneMessage msg = new LPhoneMessage();
					msg.soundPath = st.nextToken();
					msg.imagePath = st.nextToken();
					pendingMessages.add(msg);
				}
				hasNewMessages = true;
			}else{
				LPhoneMessage msg = new LPhoneMessage();
				msg.soundPath = st.nextToken();
				msg.imagePath = st.nextToken();
				pendingMessages.add(msg);
				hasNewMessages = true;
			}
		}
	}
	
	public static LPhoneMessageHandler get() {
		return sPhoneMessages;
	}
	
	/**
	 * Returns the live queue itself, which doSave serializes.
	 */
	protected Vector getMessageSet() {
		return pendingMessages;
	}
	
	public LPhoneMessage getNextMessage() {
		// The flag is cleared even when the queue is empty.
		hasNewMessages = false;
		if(pendingMessages.size() > 0){
			LPhoneMessage msg = (LPhoneMessage)pendingMessages.get(0);
			pendingMessages.remove(0);
			// Freeing the matching expert slot lets addExpertMessage queue that expert again.
			if(msg.soundPath.equalsIgnoreCase(expertMessage_lab)){expertMessage_lab = "";}
			if(msg.soundPath.equalsIgnoreCase(expertMessage_res)){expertMessage_res = "";}
			if(msg.soundPath.equalsIgnoreCase(expertMessage_sur)){expertMessage_sur = "";}
			if(msg.soundPath.equalsIgnoreCase(expertMessage_psy)){expertMessage_psy = "";}
			return msg;
		}else{
			return null;
		}
	}
	
	/**
	 * Reading the flag consumes it, so a second call returns false until another message is queued
	 * or refresh() runs.
	 */
	public boolean hasNewMessages() {
		if (hasNewMessages) {
			hasNewMessages = false;
			return true;
		} else {
			return false;
		}
	}
	public int messageCount(){
		return pendingMessages.size();
	}
	/**
	 * Re-raises the flag while messages remain, so callers polling hasNewMessages() see them
	 * again.
	 */
	public void refresh() {
		if(pendingMessages.size() > 0){
			hasNewMessages = true;
		}
	}
	public void reset() {
		pendingMessages = new Vector();
		hasNewMessages = false;
		expertMessage_lab = expertMessage_res = expertMessage_sur = expertMessage_psy = "";
	}
	
	/**
	 * Only the queue is replaced here, and the expert slot fields keep their current values.
	 */
	protected void setMessageSet(Vector v) {
		pendingMessages = v;
	}
	
}
