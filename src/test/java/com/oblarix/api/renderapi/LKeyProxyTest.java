/*
 * Checks, after the shared game start, that getASCII turns letters and space into text, gives
 * nothing for a key without text, and with Shift held upper-cases letters but not digits.
 */
package com.oblarix.api.renderapi;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;

import org.junit.jupiter.api.Test;

import stubs.D3DCanvasStub;

class LKeyProxyTest
{
	@Test
	void getASCIIFollowsShift() throws Exception
	{
		Game.start();
		LKeyProxy keys = LKeyProxy.get();
		assertEquals("a", keys.getASCII(LKeyConstants.DIK_A));
		assertEquals(" ", keys.getASCII(LKeyConstants.DIK_SPACE));
		assertEquals("", keys.getASCII(1), "Escape has no text");
		D3DCanvasStub.setShift(true);
		try
		{
			assertEquals("A", keys.getASCII(LKeyConstants.DIK_A));
			assertEquals("1", keys.getASCII(LKeyConstants.DIK_1), "digits ignore Shift");
		}
		finally
		{
			// Releasing Shift in finally keeps a failed assertion from leaving it held for later
			// tests in the same JVM.
			D3DCanvasStub.setShift(false);
		}
	}
}
