/*
 * Chooses what a phone call to a named contact plays, based on which game events already exist in
 * LEventManager. The result is a three-element array: a portrait image, a scene id or "noScene",
 * and then either the scene's interview folder or a sound file or short code. Names match
 * case-insensitively, and an unknown name returns null.
 */
package com.oblarix.lawandorder.phone;

import com.oblarix.lawandorder.gameengine.LEventManager;

public class LPhoneLogic {
	public static String[] getPhoneInterviewScene(String name){
		
		if(name.equalsIgnoreCase("Lieutenant")){
			return new String[] {"Image_Lieutenant.bmp", "noScene", "LT"};
		}else if(name.equalsIgnoreCase("District Attorney")){
			// The scene465 check runs before scene433, so when both event conditions hold the
			// District Attorney gives scene465.
			if(LEventManager.get().exists("EVT_464_07PL") && !LEventManager.get().exists("evt_465_02PL")){
				return new String[] {"Image_Northcutt.bmp", "scene465", "data1/interviews/scene465/"};
			}else if(LEventManager.get().exists("EVT_432_11PL") && !LEventManager.get().exists("evt_433_01PL")){
				return new String[] {"Image_Northcutt.bmp", "scene433", "data1/interviews/scene433/"};
			}else{
				return new String[] {"Image_Northcutt.bmp", "noScene", "DA"};
			}	
		}else if(name.equalsIgnoreCase("Howard Cragen")){
			// Howard Cragen offers scene324 until "EVT_324_puzzlesolved" exists. Only after that
			// can scene351 or the fallback sound be returned.
			if(!LEventManager.get().exists("EVT_324_puzzlesolved")){
				return new String[] {"Image_HowardC.bmp", "scene324", "data1/interviews/scene324/"};
			}else if(LEventManager.get().exists("EVT_ESH02_v") && !LEventManager.get().exists("EVT_351_15PL")){
				return new String[] {"Image_HowardC.bmp", "scene351", "data1/interviews/scene351/"};
			}else{
				return new String[] {"Image_HowardC.bmp", "noScene", "540_04HC.ogg"};
			}
		}else if(name.equalsIgnoreCase("Ben Winters")){
			if(!LEventManager.get().exists("EVT_339_13PL")){
				return new String[] {"Image_BenW.bmp", "scene339", "data1/interviews/scene339/"};
			}else{
				return new String[] {"Image_BenW.bmp", "noScene", "502_04BW.ogg"};
			}
		}else if(name.equalsIgnoreCase("David Benninger")){
			if(!LEventManager.get().exists("EVT_461_13PL")){
				return new String[] {"Image_DavidB.bmp", "scene461", "data1/interviews/scene461/"};
			}else{
				return new String[] {"Image_DavidB.bmp", "noScene", "513_04DB.ogg"};
			}
		}
		
		return null;
	}
}
