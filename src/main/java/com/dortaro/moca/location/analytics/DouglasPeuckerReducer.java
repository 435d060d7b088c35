package com.dortaro.moca.location.analytics;

import com.dortaro.moca.location.geometry.GeometryUtils;
import com.dortaro.moca.location.geometry.Point;

import java.util.ArrayList;

/**
 * The Ramer-Douglas-Peucker algorithm (RDP) is an algorithm for reducing the number of points
 * in a curve that is approximated by a series of points.
 */

public class DouglasPeuckerReducer {
    /**
     * Reduces the points in a curve using the Ramer-Douglas-Peucker algorithm.
     *
     * @param points    The list of points to reduce.
     * @param tolerance The tolerance to use in the reduction.
     * @return The reduced list of points.
     */
    public static ArrayList<Point> reduceWithTolerance(ArrayList<Point> points
            , double tolerance) {
        // Make sure the input tolerance is valid.
        int numPoints = points.size();
        // With fewer than three points there is nothing between the ends to drop, so the caller
        // gets back the very same list object. A tolerance of zero or below also returns it
        // unchanged.
        if (tolerance <= 0.0 || numPoints < 3) {
            return points;
        }

        // Create an array of boolean's corresponding to the input array of points.
        // Each element in the array represents if we will save the point at that
        // position in the array (true) or delete the point from the array (false).
        boolean[] pointIndexsToKeep = new boolean[numPoints];

        // The anchor and floater are used to split the point array into two parts.
        // Points between the the anchor and floater are candidates for deletion.
        int anchorIndex = 0;
        // The recursion works on closed index ranges [anchor, floater], so the first call covers
        // the whole curve.
        int floaterIndex = numPoints - 1;

        // We always keep the first and last point for sure.
        pointIndexsToKeep[0] = true;
        // The end points are never tested by the recursion, so they must be marked here or they
        // would be dropped.
        pointIndexsToKeep[floaterIndex] = true;

        // We will need to set the rest of the points in the array to false.
        for (int i = anchorIndex + 1; i < floaterIndex; i++) {
            pointIndexsToKeep[i] = false;
        }

        // Perform the calculation and reduction.
        douglasPeuckerReduction(points, pointIndexsToKeep, tolerance, anchorIndex, floaterIndex);

        // Create the new ArrayList with the reduced points.  We need to go through
        // the original ArrayList of points and only add the points to the new array
        // which have a value of 'true' at that position in pointIndexsToKeep.
        ArrayList<Point> returnPoints = new ArrayList<Point>(numPoints);
        // Kept points are copied in their original order, so the reduced curve keeps the input
        // order.
        for (int i = 0; i < numPoints; i++) {
            if (pointIndexsToKeep[i]) {
                returnPoints.add(points.get(i));
            }
        }

        // Unlike the early return above, this is always a new list.
        return returnPoints;
    }

    /**
     * Reduces the points in a curve using the Ramer-Douglas-Peucker algorithm.  This
     * is a recursive function that recurses and splits the points in the curve
     * until the tolerance is satisfied.
     *
     * @param points            The list of points to reduce.
     * @param pointIndexsToKeep The reference array where we set a point to keep or delete.
     * @param tolerance         The tolerance to use in the reduction.
     * @param anchorIndex       The index of the first point to reduce.
     * @param floaterIndex      The index of the last point to reduce.
     */
    private static void douglasPeuckerReduction(ArrayList<Point> points,
                                                boolean[] pointIndexsToKeep,
                                                double tolerance,
                                                int anchorIndex,
                                                int floaterIndex) {
        // this means there is nothing to iterate.
        if ((anchorIndex + 1) >= floaterIndex) {
            // Adjacent or equal indexes have no interior point to test.
            return;
        }

        double maxDistance = 0.0;
        // A split index of 0 is never used, because a split needs maxDistance > tolerance > 0, and
        // that only happens after some interior index has been stored.
        int splitIndex = 0;

        // Both halves share splitIndex as an end point, so it is kept and never re-tested.
        // Recursion depth can reach the number of points on a badly shaped curve.
        Point anchorPoint = points.get(anchorIndex);
        Point floaterPoint = points.get(floaterIndex);

        // Go through the rest of the points starting with the one after the anchorPoint
        // and ending with the point before the floaterPoint.  For each point between
        // finds the point with the maximal distance from the line created between
        // the anchorPoint and floaterPoint.
        for (int i = anchorIndex + 1; i < floaterIndex; i++) {
            Point middlePoint = points.get(i);

            // Set the currentDistance to the distance from line between floaterPoint and anchorPoint.
            double currentDistance = GeometryUtils.pointToLineDistance(middlePoint, anchorPoint, floaterPoint);
            // Strict comparison means that among points at equal maximal distance, the first one
            // wins.
            if (currentDistance > maxDistance) {
                maxDistance = currentDistance;
                splitIndex = i;
            }
        }

        // If the max distance is not larger than the tolerance all the points between
        // the anchor and the floater stay deleted.  If the maxDistance is larger than
        // the tolerance we need to recurse these points to get more resolution in our calculation.
        if (maxDistance > tolerance) {
            // we found a point to split on.
            pointIndexsToKeep[splitIndex] = true;

            // Recurse before splitIndex.
            douglasPeuckerReduction(points, pointIndexsToKeep, tolerance, anchorIndex, splitIndex);

            // Recurse after splitIndex.
            douglasPeuckerReduction(points, pointIndexsToKeep, tolerance, splitIndex, floaterIndex);
        }
    }
}
