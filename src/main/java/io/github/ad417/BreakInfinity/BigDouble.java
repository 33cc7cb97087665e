// Written here in place of the BreakInfinity library's BigDouble, which no registry serves (its siblings
// Constants and PowerOf10 came with the mod): only the members the mod calls.
package io.github.ad417.BreakInfinity;

import static io.github.ad417.BreakInfinity.Constants.DOUBLE_EXP_MAX;
import static io.github.ad417.BreakInfinity.Constants.DOUBLE_EXP_MIN;
import static io.github.ad417.BreakInfinity.Constants.MAX_SIGNIFICANT_DIGITS;

/**
 * A number stored as mantissa times ten to a long exponent, so values far past the double range
 * keep their size. Always normalised: 1 <= |mantissa| < 10, and zero is mantissa 0, exponent 0.
 */
public final class BigDouble implements Comparable<BigDouble>
{
    public static final BigDouble ZERO = new BigDouble(0, 0);

    private double mantissa;
    private long exponent;

    public BigDouble(double value) {
        this(value, 0);
    }

    /**
     * For example (1.5, 3) is 1500 and (2500, 3) becomes mantissa 2.5, exponent 6.
     */
    public BigDouble(double mantissa, long exponent) {
        // Zero, NaN and the infinities are kept as given with exponent 0, so the exponent argument
        // is dropped for them.
        if (mantissa == 0 || !Double.isFinite(mantissa)) {
            this.mantissa = mantissa;
            this.exponent = 0;
            return;
        }
        // The lookup table only reaches 1e-323, so a subnormal mantissa is shifted in two steps.
        long shift = Math.max((long) Math.floor(Math.log10(Math.abs(mantissa))), DOUBLE_EXP_MIN + 1);
        // Dividing by ten to the shift lands the mantissa near [1, 10), and the loops below
        // correct what is left.
        double normalised = mantissa / PowerOf10.lookup(shift);
        // log10 can land one off next to a power of ten; step back into [1, 10).
        while (Math.abs(normalised) >= 10) { normalised /= 10; shift++; }
        while (Math.abs(normalised) < 1) { normalised *= 10; shift--; }
        this.mantissa = normalised;
        this.exponent = exponent + shift;
    }

    public double getMantissa() {
        return mantissa;
    }

    public long getExponent() {
        return exponent;
    }

    /**
     * 0 below the double range and (signed) infinity above it.
     */
    public double toDouble() {
        if (mantissa == 0 || !Double.isFinite(mantissa)) return mantissa;
        if (exponent > DOUBLE_EXP_MAX) return mantissa > 0 ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
        if (exponent < DOUBLE_EXP_MIN) return 0;
        // At DOUBLE_EXP_MIN the power itself is out of the table, so the mantissa is divided by
        // ten and scaled by the next power up, which gives the same value.
        if (exponent == DOUBLE_EXP_MIN) return mantissa / 10 * PowerOf10.lookup(exponent + 1);
        return mantissa * PowerOf10.lookup(exponent);
    }

    /**
     * By sign first, then exponent (reversed for negatives), then mantissa.
     */
    @Override
    public int compareTo(BigDouble other) {
        // With a zero or differing signs the mantissas alone give the order, since a normalised
        // mantissa carries the sign.
        if (mantissa == 0 || other.mantissa == 0 || Math.signum(mantissa) != Math.signum(other.mantissa)) {
            return Double.compare(mantissa, other.mantissa);
        }
        int byExponent = Long.compare(exponent, other.exponent);
        if (byExponent != 0) {
            // For negatives a larger exponent means a larger magnitude, so a smaller value.
            return mantissa > 0 ? byExponent : -byExponent;
        }
        return Double.compare(mantissa, other.mantissa);
    }

    /**
     * The smaller operand is scaled onto the larger one's exponent; past MAX_SIGNIFICANT_DIGITS
     * apart it cannot change a digit, so the larger operand is kept as it is.
     */
    public BigDouble minus(BigDouble other) {
        // Returns this same instance; the fields are only ever set in the constructor.
        if (other.mantissa == 0) return this;
        if (mantissa == 0) return new BigDouble(-other.mantissa, other.exponent);
        long difference = exponent - other.exponent;
        if (difference > MAX_SIGNIFICANT_DIGITS) return this;
        if (difference < -MAX_SIGNIFICANT_DIGITS) return new BigDouble(-other.mantissa, other.exponent);
        if (difference >= 0) {
            // For example 5e3 minus 2e1: the difference is 2, and 5 - 0.02 = 4.98 at exponent 3.
            return new BigDouble(mantissa - other.mantissa / PowerOf10.lookup(difference), exponent);
        }
        return new BigDouble(mantissa / PowerOf10.lookup(-difference) - other.mantissa, other.exponent);
    }

    public BigDouble times(double factor) {
        // The constructor renormalises, so 5e2 times 4 gives mantissa 20, stored as 2e3.
        return new BigDouble(mantissa * factor, exponent);
    }
}
