package com.fendaza.vindheshwaritravels.job;

public class Delays {
    public static int initialTimeout;
    public static int shortDelay;
    public static int longDelay;

    static {
        Delays.shortDelay = 500;
        Delays.longDelay = 1000;
    }

    public Delays() {
        super();
    }
}
