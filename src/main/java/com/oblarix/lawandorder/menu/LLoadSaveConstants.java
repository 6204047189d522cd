/*
 * Names of the save folder and files, so slot N is stored as game/gameN.dat and the slot names in
 * game/.filelist.
 */
package com.oblarix.lawandorder.menu;

public interface LLoadSaveConstants
{
    public static final String GAME_FOLDER = "game";
    public static final String GAME_FILE_PREFIX = "game";
    public static final String GAME_FILE_POSTFIX = ".dat";
    public static final String GAME_SAVENAMES_FILE = ".filelist";
}
