/*
 * Holds an immutable integer numerator and denominator pair and turns it into numbers or display
 * text. Numeric conversions all go through floating-point division. format() picks the shortest
 * form: a whole number, a unit fraction, a short decimal, or a reduced "n/d" string, and it calls
 * reduce() and isInteger() to choose. reduce() divides out common factors by recursing and gives
 * up above a fixed size threshold.
 */
package unnamed;

public class Fraction {
    private final int numerator;
    private final int denominator;
    private int limit = 1000;

    public Fraction(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public double toDouble() {
        // A zero denominator gives Infinity, or NaN for 0/0, because this is floating-point
        // division.
        return (double) this.numerator / this.denominator;
    }

    public float toFloat() {
        return (float) this.numerator / this.denominator;
    }

    /**
     * Truncates toward zero first, then keeps only the low 8 bits, so 300/1 becomes 44.
     */
    public final byte toByte() {
        return (byte) ((int) toDouble());
    }

    public final int toInt() {
        return (int) toDouble();
    }

    public final int getNumerator() {
        return this.numerator;
    }

    public Fraction reciprocal() {
        return new Fraction(this.denominator, this.numerator);
    }

    public boolean isInteger() {
        boolean z;
        if (this.denominator == 1) {
            z = true;
        } else if (this.denominator != 0 && this.numerator % this.denominator == 0) {
            z = true;
        } else {
            // 0/0 is treated as an integer, so format() prints it through toInt(), where NaN casts
            // to 0.
            if (this.denominator == 0 && this.numerator == 0) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    public String toString() {
        return new StringBuffer().append(this.numerator).append("/").append(this.denominator).toString();
    }

    public String format(boolean z) {
        Fraction reduced;
        double doubleValue;
        // A nonzero numerator over zero skips all simplification and prints the raw "n/0" text.
        if ((this.denominator != 0) || (this.numerator == 0)) {
            if (isInteger()) {
                return Integer.toString(toInt());
            }
            // Neither operand can be zero here, because zero numerators were already caught as
            // integers; for example 3/12 becomes 1/4 and is formatted again.
            if ((this.numerator != 1) && (this.denominator % this.numerator == 0)) {
                return new Fraction(1, this.denominator / this.numerator).format(z);
            }
            reduced = reduce();
            // A decimal is used only when its text is under 5 characters: 1/4 gives "0.25", but
            // 1/3 stays "1/3".
            if (z) {
                doubleValue = reduced.toDouble();
                if (String.valueOf(doubleValue).length() < 5) {
                    return String.valueOf(doubleValue);
                }
            }
            return reduced.toString();
        }
        return toString();
    }

    private boolean exceedsLimit() {
        // True when the smaller operand exceeds 4991, since (4992 - 1) / 5.0 + 2 = 1000.2.
        return (Math.min(this.denominator, this.numerator) - 1) / 5.0 + 2.0 > this.limit;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Fraction)) {
            return false;
        }
        return toDouble() == ((Fraction) obj).toDouble();
    }

    public Fraction reduce() {
        if (exceedsLimit()) {
            return this;
        }
        for (int i = 2; i <= Math.min(this.denominator, this.numerator); i++) {
            // Tries 2, 5 and odd candidates, skipping other even numbers and multiples of 5 above
            // 5; a negative operand makes the loop run zero times.
            if ((i % 2 != 0 || i <= 2) && (i % 5 != 0 || i <= 5)) {
                if (this.denominator % i == 0 && this.numerator % i == 0) {
                    // Divides by the first shared divisor and recurses: 12/18 becomes 6/9, then
                    // 2/3.
                    return new Fraction(this.numerator / i, this.denominator / i).reduce();
                }
            }
        }
        return this;
    }
}
