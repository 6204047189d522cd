/*
 * A serializable pair of image and sound file names for one queued phone message.
 */
package com.oblarix.lawandorder.phone;

import java.io.Serializable;

public class LPhoneMessage implements Serializable{

	public String imagePath;
	public String soundPath;
	
}
