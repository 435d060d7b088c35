package com.dortaro.moca.location.geometry;

public final class GeometryUtils {

    /**
     * Returns the area of the lens shared by two circles, in the same squared units as their
     * radii.
     */
    static double intersectingAreaOfCircles(Circle a, Circle b) {
        Point b_center = new Point(b.x, b.y);
        Point a_center = new Point(a.x, a.y);
        double distance = pointToPointDistance(b_center, a_center);  // centers' distance

        // If the circles do not overlap, return 0
        if (distance >= a.r + b.r)
            return 0.0;

        double r1_square = a.r * a.r;
        double r2_square = b.r * b.r;
        // d1 is the distance from a's center to the common chord along the center line, and h is
        // half the chord. Example: r1 = r2 = 1 and distance = 1 give d1 = 0.5 and h = sqrt(0.75) ≈
        // 0.866.
        double d1 = (r1_square - r2_square + distance * distance) / (2.0 * distance);
        double h2_d12 = (r1_square - (d1 * d1));
        double h  = Math.sqrt(h2_d12);

        // if a circle fully lies within
        // another then return area of a smaller circle
        if (distance <= Math.abs(b.r - a.r)) {
            return Math.PI * Math.min(r1_square, r2_square);
        } else {
            double alpha = Math.acos(d1/a.r);
            double beta  = Math.acos((distance - d1)/b.r);
            double area = r1_square * alpha + r2_square * beta - h * distance;
            return area;
        }
    }

    /**
     * Distance between two points
     */
    public static double pointToPointDistance(Point p1, Point p2) {
        double dx = p2.x - p1.x;
        double dy = p2.y - p1.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Distance of a point from line y=mx+n
     */
    public static double pointToLineDistance(Point p, double m, double n) {
        // Computes |m*x - y + n| / sqrt(m² + 1). Example: p = (0,0), m = 1, n = 1 gives 1/√2 ≈
        // 0.707.
        return Math.abs(p.x * m - p.y + n) / Math.sqrt(m * m + 1);
    }

    /**
     * Distance of a point from the line through two other points
     */
    public static double pointToLineDistance(Point p1, Point p2, Point p) {
        // A vertical line has no slope, so the distance is the horizontal offset.
        if (Double.compare(p1.x, p2.x) == 0) {
            return Math.abs(p.x - p1.x);
        }
        double m = (p1.y - p2.y) / (p1.x - p2.x);
        // The intercept n = y1 - m*x1 makes the line pass through p1.
        return pointToLineDistance(p, m, p1.y - (m * p1.x));
    }

}
