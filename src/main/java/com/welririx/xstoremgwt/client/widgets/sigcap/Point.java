package com.welririx.xstoremgwt.client.widgets.sigcap;

public class Point {
    public final int x;
    public final int y;

    /**
     * create with default values.
     */
    public Point() {
        // (-1, -1) is the stroke-break marker that SignaturePoints and SlopeCalculator treat
        // specially.
        this( -1, -1 );
    }

    /**
     * create with values.
     *
     * @param argX The x
     * @param argY The y
     */
    public Point( final int argX, final int argY ) {
        x = argX;
        y = argY;
    }
}
