/*
 * Holds shared static numbers. initialTimeout is never assigned here and defaults to 0.
 */
package com.fendaza.vindheshwaritravels.job;

public class Delays {
    public static int initialTimeout;
    public static int shortDelay = 500;
    public static int longDelay = 1000;
}
