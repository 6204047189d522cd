/*
 * Reads a scene's text description into nested Hashtables as soon as it is constructed. Each file
 * holds key:value pairs separated by semicolons. The scene file's "nodes" value lists node names
 * separated by '|', and each named node file is loaded in turn. A node's "hotSpots" and
 * "fromAngles" lists are expanded the same way into Vectors of tables read from per-item files.
 * All paths start at data/scenes/<scene>/, and the finished scene table is stored in data under
 * the scene name.
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.lawandorder.util.LFileReader;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class LSearchSceneData {

	String dataString;
	/**
	 * Maps the scene name to its scene table, whose "nodes" entry holds a Vector of node tables.
	 */
	Hashtable data;
	String sceneName;

	/**
	 * All file reading and parsing happen here, before the constructor returns.
	 */
	protected LSearchSceneData(String sceneName) {
		this.sceneName = sceneName;
		this.data = new Hashtable();
		this.dataString = "";
		this.dataString = this.searchAndReplace(this.dataString, "/t", "");

		this.parseData();
	}

	public void destroy() {
		this.dataString = null;
		this.data = null;
		this.sceneName = null;
	}

	private Hashtable parseAnimation(String sceneName, String nodeName, String animationName) {
		Hashtable animationHashtable = new Hashtable();
		String dataString = LFileReader.getData("data/scenes/" + sceneName + "/nodes/" + nodeName + "/animations/" + animationName + "/summary.txt");
		this.parseKeyValues(animationHashtable, dataString);

		return animationHashtable;
	}
	private void parseData() {
		Hashtable sceneHashtable = this.parseScene(sceneName);
		data.put(sceneName, sceneHashtable);
	}
	private Hashtable parseFromAngles(String sceneName, String nodeName, String angleName) {
		Hashtable angleHashtable = new Hashtable();
		String dataString = LFileReader.getData("data/scenes/" + sceneName + "/nodes/" + nodeName + "/fromAngles/" + angleName + ".txt");
		this.parseKeyValues(angleHashtable, dataString);

		return angleHashtable;
	}
	private Hashtable parseHotSpot(String sceneName, String nodeName, String hotSpotName) {
		Hashtable hotSpotHashtable = new Hashtable();
		String dataString = LFileReader.getData("data/scenes/" + sceneName + "/nodes/" + nodeName + "/hotspots/" + hotSpotName + ".txt");
		this.parseKeyValues(hotSpotHashtable, dataString);

		return hotSpotHashtable;
	}
	/**
	 * Splits on ';' and then ':', keeping only the first two pieces: "a:1;b;c:2:3" gives a=1 and
	 * c=2, and b is dropped. Empty segments are skipped, and a repeated key keeps its last value.
	 */
	private void parseKeyValues(Hashtable data, String dataString) {
		StringTokenizer stringTokenizer = new StringTokenizer(dataString, ";");

		while(stringTokenizer.hasMoreTokens()) {
			String token = stringTokenizer.nextToken();
			StringTokenizer stringTokenizer2 = new StringTokenizer(token, ":");
			if(stringTokenizer2.hasMoreTokens()) {
				String key = stringTokenizer2.nextToken();
				if(stringTokenizer2.hasMoreTokens()) {
					String value = stringTokenizer2.nextToken();
					data.put(key, value);
				}
			}
		}
	}
	private Hashtable parseNode(String sceneName, String nodeName) {
		Hashtable nodeHashtable = new Hashtable();
		String dataString = LFileReader.getData("data/scenes/" + sceneName + "/nodes/" + nodeName + "/" + nodeName + ".txt");
		this.parseKeyValues(nodeHashtable, dataString);

		if(nodeHashtable.containsKey("animations")) {
			// Animations are kept as the raw string
			String animations = (String)nodeHashtable.get("animations");

			nodeHashtable.remove("animations");
			nodeHashtable.put("animations", animations);
		}
		// "hotSpots" changes type from String to Vector: "door|desk" becomes tables read from
		// hotspots/door.txt and hotspots/desk.txt, in list order.
		if(nodeHashtable.containsKey("hotSpots")) {
			Vector hotSpotVector = new Vector();
			String hotSpots = (String)nodeHashtable.get("hotSpots");

			StringTokenizer stringTokenizer = new StringTokenizer(hotSpots, "|");
			while(stringTokenizer.hasMoreTokens()) {
				String token = stringTokenizer.nextToken();
				hotSpotVector.add(this.parseHotSpot(sceneName, nodeName, token));
			}

			hotSpotVector.trimToSize();

			nodeHashtable.remove("hotSpots");
			nodeHashtable.put("hotSpots", hotSpotVector);
		}
		// Same expansion as hotSpots, with each name read from fromAngles/<name>.txt.
		if(nodeHashtable.containsKey("fromAngles")) {
			Vector angleVector = new Vector();
			String angles = (String)nodeHashtable.get("fromAngles");

			StringTokenizer stringTokenizer = new StringTokenizer(angles, "|");
			while(stringTokenizer.hasMoreTokens()) {
				String token = stringTokenizer.nextToken();
				angleVector.add(this.parseFromAngles(sceneName, nodeName, token));
			}

			angleVector.trimToSize();

			nodeHashtable.remove("fromAngles");
			nodeHashtable.put("fromAngles", angleVector);
		}

		return nodeHashtable;
	}
	private Hashtable parseScene(String sceneName) {
		Hashtable sceneHashtable = new Hashtable();
		String dataString = LFileReader.getData("data/scenes/" + sceneName + "/" + sceneName + ".txt");
		this.parseKeyValues(sceneHashtable, dataString);

		if(sceneHashtable.containsKey("nodes")) {
			Vector nodeVector = new Vector();
			String nodes = (String)sceneHashtable.get("nodes");

			StringTokenizer stringTokenizer = new StringTokenizer(nodes, "|");
			while(stringTokenizer.hasMoreTokens()) {
				String token = stringTokenizer.nextToken();
				nodeVector.add(this.parseNode(sceneName, token));
			}

			nodeVector.trimToSize();

			// put replaces the raw name list under the same key, so callers find a Vector here
			// whenever the scene file named nodes.
			sceneHashtable.put("nodes", nodeVector);
		}

		return sceneHashtable;
	}
	/**
	 * Copies the text between matches and inserts replace at each one: source "a/tb/t", find "/t"
	 * and replace "" give "ab".
	 */
	public static String searchAndReplace(String source, String find, String replace) {
		int index = 0;
		int last = 0;
		StringBuffer returnString = new StringBuffer();
		while((index = source.indexOf(find, last)) >= 0) {
			returnString.append(source.substring(last, index));
			returnString.append(replace);
			last = index + find.length();
		}
		// Appends whatever follows the last match, or the whole source if find never occurs.
		returnString.append(source.substring(last));
		return returnString.toString();
	}
}
