/*
 * Stores a screen size in pixels and turns it into a row height. The diagonal is taken from
 * width/xdpi and height/ydpi, and a smaller diagonal gets a larger share of the height.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Object;

public class DisplayeRectangle {

    private int widthPixels;

    public int getWidthPixels() {
        return widthPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    private int heightPixels;

    public int getHeightPixels() {
        return heightPixels;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    /**
     * Example: 1920x1080 at 160 dpi gives 12 and 6.75, a diagonal of about 13.77, so the 10%
     * branch returns 108.
     */
    public int optimizeViewHeight(double xdpi, double ydpi) {
        try {
            double x = widthPixels/xdpi;
            double y = heightPixels/ydpi;

            Double aa = Math.sqrt(Math.pow(x, 2)+Math.pow(y, 2));

            if(aa<Double.valueOf(7))
            {
                return (int)((double)heightPixels*((double)14/(double)100));
            }
            else if(aa>=Double.valueOf(7) && aa<Double.valueOf(13))
            {
                return (int)((double)heightPixels*((double)12/(double)100));
            }
            else if(aa>= Double.valueOf(13))
            {
                return (int)((double)heightPixels*((double)10/(double)100));
            }
            else
            {
                // Reached only when the diagonal is NaN, as with zero pixels and zero dpi, since
                // any other number passes one of the tests above.
                return -1;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return -1;
        }
    }
}
