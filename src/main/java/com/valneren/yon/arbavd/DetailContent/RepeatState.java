/*
 * Integer codes for three repeat modes: none, play all and repeat one.
 */
package com.valneren.yon.arbavd.DetailContent;

public class RepeatState {
    public static final int NO_REPEAT = 0;
    public static final int PLAYALL = 1;
    public static final int REPEATONE = 2;
}
