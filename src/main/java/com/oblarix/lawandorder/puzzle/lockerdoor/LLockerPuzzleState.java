/*
 * Holds the saved wheel letters as static fields behind a single instance from get(). reset() sets
 * each wheel to a random letter different from its letter in A, C, E.
 */
package com.oblarix.lawandorder.puzzle.lockerdoor;

import java.util.Random;

public class LLockerPuzzleState
{
    public static String code1 = "A";
    public static String code2 = "C";
    public static String code3 = "E";
    
    /**
     * The same ten letters the wheels can show, so nextInt(10) can pick any of them.
     */
    private String[] codes = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
    
    /**
     * Because code1 to code3 are static, every reference reads the same three letters.
     */
    public static LLockerPuzzleState sLockerState = new LLockerPuzzleState();
    
    public static LLockerPuzzleState get()
    {
        return sLockerState;
    }
    
    public void reset()
    {
        code1 = "A";
        code2 = "C";
        code3 = "E";
        
        // Each wheel starts on a random letter other than the solution's
        Random random = new Random( System.currentTimeMillis() );
        String code = code1;
        // Draws again until the letter differs. For example, if code1 is "A" and the draw gives
        // "A", it draws again, and "D" is accepted.
        while ( code.equals( code1 ) )
        {
            code = codes[ random.nextInt( 10 ) ];
        }
        code1 = code;
        
        code = code2;
        while ( code.equals( code2 ) )
        {
            code = codes[ random.nextInt( 10 ) ];
        }
        code2 = code;
        
        code = code3;
        while ( code.equals( code3 ) )
        {
            code = codes[ random.nextInt( 10 ) ];
        }
        code3 = code;        
    }
}
