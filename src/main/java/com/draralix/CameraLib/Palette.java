package com.draralix.CameraLib;

import android.graphics.Color;

/**
 * A named colour gradient that the thermal effect maps brightness onto, from the first colour to
 * the last.
 */
public class Palette
{
    public String name;
    public int[] colors;

    /** A new palette starts as a black to white gradient. */
    public Palette(String name) {
        this(name, new int[]{Color.BLACK, Color.WHITE});
    }

    public Palette(String name, int[] colors) {
        this.name = name;
        this.colors = colors;
    }
}
