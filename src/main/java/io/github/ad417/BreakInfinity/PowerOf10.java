/*
 * Builds, once, a table of the doubles 1e-323 through 1e308 and returns the power of ten for a
 * given exponent.
 */
package io.github.ad417.BreakInfinity;

import static io.github.ad417.BreakInfinity.Constants.DOUBLE_EXP_MAX;
import static io.github.ad417.BreakInfinity.Constants.DOUBLE_EXP_MIN;

class PowerOf10
{
    private static double[] cache() {
        // Holds 308 - (-324) = 632 slots. Exponent i goes to index i + 323, for example -323 to 0
        // and 308 to 631.
        double[] out = new double[DOUBLE_EXP_MAX - DOUBLE_EXP_MIN];
        for (int i = (DOUBLE_EXP_MIN+1); i <= DOUBLE_EXP_MAX; i++) {
            out[i - DOUBLE_EXP_MIN - 1] = Double.parseDouble("1e" + i);
        }
        return out;
    }
    private static final double[] powersOf10 = cache();
    /**
     * lookup(0) reads index 323, which holds 1e0. An exponent outside -323..308 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int indexOf0InPowersOf10 = 323;

    public static double lookup(long power) {
        return powersOf10[((int)power) + indexOf0InPowersOf10];
    }

    public static void main(String[] args) {
        System.out.println(lookup(308));
        System.out.println(lookup(-323));
        System.out.println(lookup(0));
    }
}
