package com.oblarix.lawandorder.gameengine;

/**
 * Has no members and does nothing.
 */
public class LDataParser {

}//end LDataParser
