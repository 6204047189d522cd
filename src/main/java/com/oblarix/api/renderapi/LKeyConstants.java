/*
 * Holds the scan codes as interface constants, so any class that implements or imports the
 * interface can name a key instead of writing its number.
 */
package com.oblarix.api.renderapi;

/**
 * DirectInput scan codes of the keys that LKeyProxy.getASCII turns into text.
 */
public interface LKeyConstants
{
	/**
	 * The numbers follow the keyboard rows: digits 1 to 0 run 2 to 11, the top letter row starts
	 * at 16, the home row at 30 and the bottom row at 44. Codes between these runs have no
	 * constant here.
	 */
	int DIK_1 = 2;
	int DIK_2 = 3;
	int DIK_3 = 4;
	int DIK_4 = 5;
	int DIK_5 = 6;
	int DIK_6 = 7;
	int DIK_7 = 8;
	int DIK_8 = 9;
	int DIK_9 = 10;
	int DIK_0 = 11;
	int DIK_Q = 16;
	int DIK_W = 17;
	int DIK_E = 18;
	int DIK_R = 19;
	int DIK_T = 20;
	int DIK_Y = 21;
	int DIK_U = 22;
	int DIK_I = 23;
	int DIK_O = 24;
	int DIK_P = 25;
	int DIK_LBRACKET = 26;
	int DIK_RBRACKET = 27;
	int DIK_RETURN = 28;
	int DIK_A = 30;
	int DIK_S = 31;
	int DIK_D = 32;
	int DIK_F = 33;
	int DIK_G = 34;
	int DIK_H = 35;
	int DIK_J = 36;
	int DIK_K = 37;
	int DIK_L = 38;
	int DIK_Z = 44;
	int DIK_X = 45;
	int DIK_C = 46;
	int DIK_V = 47;
	int DIK_B = 48;
	int DIK_N = 49;
	int DIK_M = 50;
	int DIK_COMMA = 51;
	int DIK_PERIOD = 52;
	int DIK_SLASH = 53;
	int DIK_SPACE = 57;
}
