/*
 * Keeps the submitted-request lists in one shared instance, created when the class loads, each
 * chosen by a case-insensitive key. EH selects crimLabSubmissions, TJ selects researchSubmissions,
 * JF selects surveillanceSubmissions and GH selects psychEvalSubmissions.
 */
package com.oblarix.lawandorder.requestforms;

import java.util.Vector;

public class LRequestStatusState {
    private static LRequestStatusState sRequestStatusState = new LRequestStatusState();

    private Vector crimLabSubmissions = new Vector();
    private Vector researchSubmissions = new Vector();
    private Vector surveillanceSubmissions = new Vector();
    private Vector psychEvalSubmissions = new Vector();

    public static LRequestStatusState get() {
        return sRequestStatusState;
    }

    /**
     * Returns the stored Vector itself, so changes a caller makes are kept. An unknown key gets a
     * new empty Vector that is not stored, so anything added to it is lost. A null name throws
     * NullPointerException.
     */
    public Vector getSubmitted(String name) {
        if (name.equalsIgnoreCase("EH"))
            return crimLabSubmissions;
        if (name.equalsIgnoreCase("TJ"))
            return researchSubmissions;
        if (name.equalsIgnoreCase("JF"))
            return surveillanceSubmissions;
        if (name.equalsIgnoreCase("GH"))
            return psychEvalSubmissions;

        return new Vector();
    }

    /**
     * Replaces the lists instead of clearing them, so Vectors handed out earlier are no longer the
     * stored ones.
     */
    public void reset() {
        crimLabSubmissions = new Vector();
        researchSubmissions = new Vector();
        surveillanceSubmissions = new Vector();
        psychEvalSubmissions = new Vector();
    }

    /**
     * Stores the caller's Vector by reference; an unknown key is ignored.
     */
    public void setSubmitted(String name, Vector submitted) {
        if (name.equalsIgnoreCase("EH"))
            crimLabSubmissions = submitted;
        else if (name.equalsIgnoreCase("TJ"))
            researchSubmissions = submitted;
        else if (name.equalsIgnoreCase("JF"))
            surveillanceSubmissions = submitted;
        else if (name.equalsIgnoreCase("GH"))
            psychEvalSubmissions = submitted;
    }
}
