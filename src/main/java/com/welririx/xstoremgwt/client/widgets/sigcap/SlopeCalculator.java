package com.welririx.xstoremgwt.client.widgets.sigcap;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * This class performs calculations to assist in determining the slope of a mathematical line.
 */
public final class SlopeCalculator {

	/**
	 * Get the slope from two points.
	 * <p>
	 * <em>Slope = (y2 - y1) / (x2 - x1)</em>
	 *
	 * @param argContext The number context in which to operate.
	 * @param argP0 Point 1.
	 * @param argP1 Point 2.
	 *
	 * @return The slope.
	 */
	private static final BigDecimal getSlope( final MathContext argContext, final Point argP0, final Point argP1 ) {
		final BigDecimal y = new BigDecimal( argP1.y - argP0.y );
		final BigDecimal x = new BigDecimal( argP1.x - argP0.x );

		// Rounded to the context precision. x is never zero here, because equal x values were
		// handled by the vertical checks above.
		return y.divide( x, argContext );
	}


	/**
	 * Determines whether the argument points lie along the same line.
	 *
	 * @param argContext The number context in which to operate.
	 * @param argA Point 1.
	 * @param argB Point 2.
	 * @param argC Point 3.
	 *
	 * @return If all the points lie along the same line.
	 */
	public static final boolean isSameLine( final MathContext argContext, final Point argA, final Point argB, final Point argC ) {
		// With fewer than three points there is no line to test.
		if( argA != null && argB != null && argC != null ) {
			// Two breaks in a row count as one line, so the caller merges them.
			if( argB.x == -1 && argC.x == -1 && argB.y == -1 && argC.y == -1 ) {
				return true;
			} else if( argA.x == -1 || argB.x == -1 || argC.x == -1 ) {
				return false;
			} else if( argA.x == argB.x ) {
				//check vertical lines
				return argA.x == argC.x;
			} else if( argA.x == argC.x ) {
				//check for A->C vertical line
				return false;
			} else if( argA.y == argB.y ) {
				//check horizontal lines
				return argA.y == argC.y;
			} else if( argA.y == argC.y ) {
				//check for A->C horizontal line
				return false;
			} else {
				try {
					final BigDecimal slopeAB = getSlope( argContext, argA, argB );
					final BigDecimal slopeAC = getSlope( argContext, argA, argC );

					// compareTo ignores scale, so 2 and 2.0 count as equal slopes.
					if( slopeAB.compareTo( slopeAC ) != 0 ) {
						//the slopes do not match
						return false;
					} else {
						//the slopes match
						return true;
					}
				} catch( final Throwable ex ) {
					// Any arithmetic failure counts as not on the same line, so the point is kept.
					ex.printStackTrace();
					return false;
				}
			}
		} else {
			return false;
		}
	}
}
