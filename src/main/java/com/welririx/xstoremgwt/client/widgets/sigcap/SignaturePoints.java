package com.welririx.xstoremgwt.client.widgets.sigcap;

import java.math.MathContext;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class is intended to store positions of points. It <em>will not</em>
 * store any points that have the same slope, thus, allowing for points to be
 * reduced as more are added. Also, points at x, y positions (-1, -1) act as
 * nullifiers for the points before and after them. These points will <em>not</em>
 * be considered when determining if points lie along the same slope.
 */
public class SignaturePoints implements Collection< Point > {
    private final LinkedList< Point > listOfPositions_ = new LinkedList< Point >();
    /**
     * [0] is the anchor of the current straight run and [1] is the last stored point. Both are
     * null until points are added.
     */
    private final Point[] recentPoints_ = new Point[ 2 ];
    private final MathContext slopeContext_;


    /**
     * Default constructor.
     */
    public SignaturePoints() {
        this( SignatureCaptureWidget.DEFAULT_SLOPE_PRECISION );
    }


    /**
     * Constructor.
     *
     * @param argPrecision The precision to apply to the slope captures for Points.
     */
    public SignaturePoints( final int argPrecision ) {
        slopeContext_ = new MathContext( argPrecision );
    }


    @Override
    public boolean add( final Point argPoint ) {

        // If the new point extends the straight line from the anchor through the last point, the
        // last point is replaced and the anchor stays. For example, adding (0,0), (1,1), (2,2)
        // leaves (0,0) and (2,2). A second break marker right after a break also replaces it, so
        // breaks never repeat.
        if( SlopeCalculator.isSameLine( slopeContext_, recentPoints_[ 0 ], recentPoints_[ 1 ], argPoint ) ) {
            //remove the previously added point
            listOfPositions_.removeLast();
        } else {
            recentPoints_[ 0 ] = recentPoints_[ 1 ];
        }
        recentPoints_[ 1 ] = argPoint;
        // LinkedList.add always returns true, so add always reports success.
        return listOfPositions_.add( argPoint );
    }


    @Override
    public boolean addAll( final Collection< ? extends Point > argC ) {
        boolean results = true;
        for( final Point point : argC ) {
            if( !add( point ) ) {
                results = false;
            }
        }
        return results;
    }


    @Override
    public void clear() {
        // Resets the run so the next point is not compared with cleared points.
        recentPoints_[ 0 ] = recentPoints_[ 1 ] = null;
        listOfPositions_.clear();
    }


    @Override
    public boolean contains( final Object argO ) {
        return listOfPositions_.contains( argO );
    }


    @Override
    public boolean containsAll( final Collection< ? > argC ) {
        return listOfPositions_.containsAll( argC );
    }


    public Point[] getPointArray() {
        // Returns a new array in insertion order. Later adds do not change it.
        return listOfPositions_.toArray( new Point[ listOfPositions_.size() ] );
    }


    @Override
    public boolean isEmpty() {
        return listOfPositions_.isEmpty();
    }


    @Override
    public Iterator< Point > iterator() {
        return listOfPositions_.iterator();
    }


    @Override
    public boolean remove( final Object argO ) {
        final boolean removed = listOfPositions_.remove( argO );
        resetRecentPoints();
        return removed;
    }


    @Override
    public boolean removeAll( final Collection< ? > argC ) {
        final boolean removed = listOfPositions_.removeAll( argC );
        resetRecentPoints();
        return removed;
    }


    @Override
    public boolean retainAll( final Collection< ? > argC ) {
        final boolean removed = listOfPositions_.retainAll( argC );
        resetRecentPoints();
        return removed;
    }


    @Override
    public int size() {
        return listOfPositions_.size();
    }


    @Override
    public Object[] toArray() {
        return listOfPositions_.toArray();
    }


    @Override
    public < T > T[] toArray( final T[] argA ) {
        return listOfPositions_.toArray( argA );
    }


    /**
     * Points the run back at the last two stored points, so the next add compares with what is
     * still stored.
     */
    private void resetRecentPoints() {
        final int size = listOfPositions_.size();
        recentPoints_[ 0 ] = size > 1 ? listOfPositions_.get( size - 2 ) : null;
        recentPoints_[ 1 ] = listOfPositions_.peekLast();
    }
}
