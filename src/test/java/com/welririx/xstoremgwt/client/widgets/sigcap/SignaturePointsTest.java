package com.welririx.xstoremgwt.client.widgets.sigcap;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The points a signature keeps: a point on the line through the last two replaces the last one.
 */
public class SignaturePointsTest
{
  @Test
  public void pointAddedAfterTheLastOneWasRemovedKeepsTheRemainingPoints()
  {
    SignaturePoints points = new SignaturePoints(8);
    Point start = new Point(0, 0);
    Point removed = new Point(1, 1);
    points.add(start);
    points.add(removed);
    points.remove(removed);

    Point next = new Point(2, 2);
    points.add(next);

    assertEquals(Arrays.asList(start, next), Arrays.asList(points.getPointArray()));
  }
}
