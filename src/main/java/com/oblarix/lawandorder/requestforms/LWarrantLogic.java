/*
 * Abstract base whose subclasses do all their work in execute().
 */
package com.oblarix.lawandorder.requestforms;

public abstract class LWarrantLogic {

	public abstract void execute();
	
}
