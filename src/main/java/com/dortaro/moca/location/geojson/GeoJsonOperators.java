/*
 * Decides containment and intersection between GeoJSON objects by first flattening each side into
 * its Points and Polygons with parts. The public predicates then compare those parts pairwise
 * through the private geometry tests, which use ray casting (inside) and orientation signs
 * (segmentsCross). within and disjoint only swap or negate contains and intersects.
 */
package com.dortaro.moca.location.geojson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Spatial predicates between GeoJSON objects (points and polygons, in degrees on the plane).
 * A Feature stands for its geometry and a GeometryCollection for all its members.
 */
public final class GeoJsonOperators {

    private GeoJsonOperators() {
    }

    /**
     * True when every part of b lies inside a.
     */
    public static boolean contains(GeoJsonObject a, GeoJsonObject b) {
        // Each part of b needs at least one part of a that contains it. A multi-part b may
        // therefore spread over several parts of a.
        List<Geometry> as = parts(a);
        for (Geometry gb : parts(b)) {
            boolean inside = false;
            for (Geometry ga : as) {
                if (contains(ga, gb)) {
                    inside = true;
                    break;
                }
            }
            if (!inside) {
                return false;
            }
        }
        // When a has no parts, the result is false. When b has no parts but a has some, the loop
        // never runs and the result is true.
        return !as.isEmpty();
    }

    public static boolean within(GeoJsonObject a, GeoJsonObject b) {
        return contains(b, a);
    }

    public static boolean intersects(GeoJsonObject a, GeoJsonObject b) {
        for (Geometry ga : parts(a)) {
            for (Geometry gb : parts(b)) {
                if (intersects(ga, gb)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean disjoint(GeoJsonObject a, GeoJsonObject b) {
        return !intersects(a, b);
    }

    /**
     * Features are replaced by their geometry (none gives an empty list), and collections are
     * flattened recursively. Any other object that is not a Geometry yields nothing.
     */
    private static List<Geometry> parts(GeoJsonObject o) {
        if (o instanceof Feature) {
            GeoJsonObject g = ((Feature) o).getGeometry();
            return g != null ? parts(g) : Collections.<Geometry>emptyList();
        }
        List<Geometry> out = new ArrayList<>();
        // Tested before the Geometry branch because a GeometryCollection is itself a Geometry.
        // Otherwise the whole collection would be added and later cast to Polygon.
        if (o instanceof GeometryCollection) {
            for (GeoJsonObject member : (GeometryCollection) o) {
                out.addAll(parts(member));
            }
        } else if (o instanceof Geometry) {
            out.add((Geometry) o);
        }
        return out;
    }

    /**
     * Only Points and Polygons reach here after parts, so anything that is not a Point is treated
     * as a Polygon.
     */
    private static List<Position> vertices(Geometry g) {
        return g instanceof Point
                ? Collections.singletonList(((Point) g).getCoordinates())
                : ((Polygon) g).getRing();
    }

    private static boolean contains(Geometry a, Geometry b) {
        if (a instanceof Point) {
            // Point equality also compares the bounding boxes, so equal coordinates with different
            // boxes do not match.
            return b instanceof Point && a.equals(b);
        }
        // Every vertex of b must lie in a or on its boundary. Polygon b needs the edge test below
        // as well, because its vertices can all be inside a while one of its edges leaves a
        // concave a.
        for (Position p : vertices(b)) {
            if (!inside((Polygon) a, p)) {
                return false;
            }
        }
        if (b instanceof Polygon) {
            List<Position> ra = vertices(a);
            List<Position> rb = vertices(b);
            // Consecutive pairs cover every edge, because the ring repeats its first position at
            // the end.
            for (int i = 0; i + 1 < ra.size(); i++) {
                for (int j = 0; j + 1 < rb.size(); j++) {
                    if (segmentsCross(ra.get(i), ra.get(i + 1), rb.get(j), rb.get(j + 1))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean intersects(Geometry a, Geometry b) {
        if (a instanceof Point && b instanceof Point) {
            return a.equals(b);
        }
        if (a instanceof Point) {
            return inside((Polygon) b, ((Point) a).getCoordinates());
        }
        if (b instanceof Point) {
            return inside((Polygon) a, ((Point) b).getCoordinates());
        }
        List<Position> ra = vertices(a);
        List<Position> rb = vertices(b);
        // Catches one polygon lying wholly inside the other, where no edges cross. Index 0 on an
        // empty ring throws IndexOutOfBoundsException.
        if (inside((Polygon) a, rb.get(0)) || inside((Polygon) b, ra.get(0))) {
            return true;
        }
        for (int i = 0; i + 1 < ra.size(); i++) {
            for (int j = 0; j + 1 < rb.size(); j++) {
                if (segmentsCross(ra.get(i), ra.get(i + 1), rb.get(j), rb.get(j + 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ray casting; a position on the boundary counts as inside.
     */
    private static boolean inside(Polygon polygon, Position p) {
        List<Position> ring = polygon.getRing();
        boolean in = false;
        double x = p.getLongitude();
        double y = p.getLatitude();
        // j trails i, so each pair (j, i) is one edge, including the edge from the last position
        // back to the first. Example: square (0,0),(10,0),(10,10),(0,10),(0,0) with p (5,5): the
        // edges at x=10 and x=0 straddle y=5, 5<10 flips in to true, 5<0 does not, so the result
        // is true.
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double xi = ring.get(i).getLongitude(), yi = ring.get(i).getLatitude();
            double xj = ring.get(j).getLongitude(), yj = ring.get(j).getLatitude();
            // The position is collinear with the edge and within its bounding box, so it lies on
            // the edge.
            if (orientation(ring.get(j), ring.get(i), p) == 0
                    && x >= Math.min(xi, xj) && x <= Math.max(xi, xj)
                    && y >= Math.min(yi, yj) && y <= Math.max(yi, yj)) {
                return true;
            }
            // The strict > gives a half-open test, so a vertex on the ray's line is counted once.
            // The straddle also ensures yj != yi before dividing.
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    /**
     * Sign of the cross product (b−a)×(c−a) in the longitude/latitude plane: 1 when c is left of
     * a→b, −1 when right, 0 when collinear. Example: a (0,0), b (1,0), c (0,1) gives 1.
     */
    private static int orientation(Position a, Position b, Position c) {
        double v = (b.getLongitude() - a.getLongitude()) * (c.getLatitude() - a.getLatitude())
                - (b.getLatitude() - a.getLatitude()) * (c.getLongitude() - a.getLongitude());
        return v > 0 ? 1 : v < 0 ? -1 : 0;
    }

    private static boolean segmentsCross(Position a, Position b, Position c, Position d) {
        // Both products must be strictly negative, so touching endpoints or collinear overlap give
        // 0 and do not count as crossing. Example: (0,0)–(2,2) against (0,2)–(2,0) gives 1·−1 on
        // both tests, so the result is true.
        return orientation(a, b, c) * orientation(a, b, d) < 0
                && orientation(c, d, a) * orientation(c, d, b) < 0;
    }
}
