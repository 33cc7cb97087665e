/*
 * Numeric limits shared by the BreakInfinity classes.
 */
package io.github.ad417.BreakInfinity;

class Constants
{
    public static final int MAX_SIGNIFICANT_DIGITS = 17;
    /**
     * Works out to 2147483647 - 17 = 2147483630.
     */
    public static final int EXP_LIMIT = Integer.MAX_VALUE - MAX_SIGNIFICANT_DIGITS;
    public static final int DOUBLE_EXP_MAX = 308;
    public static final int DOUBLE_EXP_MIN = -324;
    public static final double ROUND_TOLERANCE = 1e-10; 
}
