package com.dortaro.moca.location.geometry;

/**
 * A circle of the plane: centre (x, y) and radius r.
 */
public class Circle {

    public final double x;
    public final double y;
    public final double r;

    public Circle(double x, double y, double r) {
        this.x = x;
        this.y = y;
        this.r = r;
    }
}
