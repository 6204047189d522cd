/*
 * Callback type whose implementers supply one argument-less loopAction.
 */
package com.oblarix.lawandorder.gameengine;

public interface LTimeListener
{
    public void loopAction();
}
