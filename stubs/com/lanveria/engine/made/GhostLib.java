/*
 * Stand-in for the game engine's native library: there is no renderer to rotate, the orientation
 * is only recorded.
 */
package com.lanveria.engine.made;

public class GhostLib {

    private static int sOrientation;

    public static void setOrientation(int orientation) {
        sOrientation = orientation;
    }
}
