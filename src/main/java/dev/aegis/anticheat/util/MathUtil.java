/*
 * Mean and population variance of any numeric collection; both give 0 when it is empty, and the
 * variance of 1, 2, 3 is (1+0+1)/3, about 0.667.
 */
package dev.aegis.anticheat.util;

import java.util.Collection;

public class MathUtil {

    public static double getAverage(Collection<? extends Number> values) {
        return values.stream().mapToDouble(Number::doubleValue).average().orElse(0);
    }

    /**
     * Population variance: the mean squared distance from the average.
     */
    public static double getVariance(Collection<? extends Number> values) {
        double average = getAverage(values);
        return values.stream().mapToDouble(v -> Math.pow(v.doubleValue() - average, 2)).average().orElse(0);
    }
}
