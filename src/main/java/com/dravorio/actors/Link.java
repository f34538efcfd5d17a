/*
 * Plain data for one connection: a color code from the COLOR constants, an end point number and a
 * distance scale, which the two-argument constructor sets to 1.
 */
package com.dravorio.actors;

public class Link {
    public static final int COLOR_NONE = 0;
    public static final int COLOR_BLUE = 1;
    public static final int COLOR_RED = 2;

    public int color;
    public int endPoint;
    public float distanceScale;

    public Link(int color, int endPoint, float distanceScale) {
        this.color = color;
        this.endPoint = endPoint;
        this.distanceScale = distanceScale;
    }

    public Link(int color, int endPoint) {
        this.color = color;
        this.endPoint = endPoint;
        this.distanceScale = 1;
    }
}
