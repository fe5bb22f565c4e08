/*
 * Accumulates a stream of doubles and reports summary statistics for them. add updates count,
 * mean, min, max and the second to fourth central-moment sums in one pass, and also keeps every
 * value in a list so that the median and percentiles can be read by sorting it. toJson packs nine
 * rounded statistics in a fixed order, or an empty array when fewer than two values have been
 * added. reset returns an instance's fields to their freshly built state. The static flow counters
 * are shared by every instance and are read inside several methods, so a write to them from
 * anywhere affects all instances at once.
 */
package app.sensing;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

class RunningStats2 {

    /**
     * Every added value in insertion order until a sort reorders it in place; it is emptied only
     * by reset, so it grows by one on each add.
     */
    private final ArrayList<Double> values = new ArrayList<>();
    private static String tag;
    /**
     * Number of values added; it serves as n in the moment formulas.
     */
    private long count;
    private double mean;
    /**
     * Sums of squared, cubed and fourth-power deviations from the running mean, kept so variance,
     * skewness and kurtosis need no second pass over the values.
     */
    private double m2;
    private double m3, m4;
    // State-scrambling counters; the guarded blocks below stay inert while they keep their initial values.
    public static int flowPhase;
    public static int flowState = 4895;
    static {
        BindingRegistry.phaseCounter = 4388;
        BindingRegistry.tickCount = 4146;
        flowPhase = 1866;
        tag = BindingRegistry.xorDecode("");
    }

    /**
     * Sentinels chosen so the first add replaces both, since any finite value is below MAX_VALUE
     * and above -MAX_VALUE; Double.MIN_VALUE is the smallest positive double, so it could not
     * serve as the starting max.
     */
    private double min = Double.MAX_VALUE;
    private double max = -Double.MAX_VALUE;

    /**
     * Square root of the sample variance, so it is NaN when count is 1 because the variance then
     * divides zero by zero.
     */
    double getStdDev() {
        return Math.sqrt(getVariance());
    }

    /**
     * Excess kurtosis n*m4/m2^2 - 3 taken straight from the moment sums, with no sample-size
     * correction. For the values 2 and 4, m2 = 2 and m4 = 2, giving 2*2/4 - 3 = -2. When all
     * values are equal, both sums are 0 and the result is NaN.
     */
    double getKurtosis() {
        int state = flowState;
        if (state <= 4894) {
            int current;
            while (true) {
                current = flowState;
                int key = current + 65;
                if (key == 18) {
                    break;
                }
                if (key != 26) {
                    if (key != 145) {
                        if (key != 267) {
                            continue;
                        }
                        while (true) {
                            flowState = ((flowState + current) ^ 0xd41) + current;
                        }
                    }
                } else {
                    flowState = ((current * 93) ^ 0x78c) * 55;
                }
                flowState = (flowState % 1 >> 59) >> 23;
            }
            while (true) {
                flowState = ((flowState >> 51) >> 15) + current;
            }
        }
        if (flowPhase <= 1865) {
            while (true) {
                int phase = flowPhase;
                int current = flowState;
                if (current <= 4894) {
                    while (true) {
                        int inner = flowState;
                        int key = inner + 91;
                        if (key != 93) {
                            if (key != 104) {
                                if (key != 126) {
                                    continue;
                                }
                                while (true) {
                                    flowState = flowState * 7912 + inner;
                                }
                            }
                            flowState = ((inner >> 48) >> 58) * 116;
                        }
                        flowState = ((flowState ^ 0x13c9) % 81) * 94;
                    }
                }
                if (phase + 13 != 40) {
                    continue;
                }
                if ((current ^ 4895) != 0) {
                    while (true) {
                        int inner = flowState;
                        int key = inner + 52;
                        if (key != 12) {
                            if (key != 133) {
                                continue;
                            }
                            flowState = (inner * 54 % 62) ^ 0x774;
                        }
                        while (true) {
                            flowState = (flowState >> 24) >> 124;
                        }
                    }
                }
                flowPhase = phase ^ 0xb88;
            }
        }
        if ((state ^ 4895) != 0) {
            while (true) {
                int current = flowState;
                int key = current + 78;
                int next;
                if (key != 49) {
                    if (key == 168) {
                        next = current % 48 % 117;
                    } else {
                        if (key != 189) {
                            continue;
                        }
                        next = ((flowState % 31) >> 9) ^ 0x1066;
                    }
                } else {
                    flowState = (current >> 68) + current;
                    next = ((flowState % 31) >> 9) ^ 0x1066;
                }
                flowState = next;
            }
        }
        // The multiplication widens count to double, so the product cannot overflow as a long.
        return (count * m4) / (m2 * m2) - 3;
    }

    /**
     * One-pass incremental update of count, mean and the three moment sums that needs only the
     * previous mean and sums, never the stored list; min and max are tracked directly.
     */
    void add(double value) {
        values.add(value);
        if (value < min) min = value;
        if (value > max) max = value;
        // Count before this value, that is n-1, which term1 needs.
        long nm1 = count;
        count++;
        if (flowState <= 4894) {
            int current;
            int next;
            while (true) {
                current = flowState;
                int key = current + 91;
                if (key != 89) {
                    if (key == 232) {
                        while (true) {
                            flowState = ((flowState >> 110) % 85) * 99;
                        }
                    }
                    if (key != 306) {
                        if (key != 322) {
                            continue;
                        }
                        next = current + current + current;
                        break;
                    }
                } else {
                    flowState = (current ^ 0x1468) >> 93;
                }
                next = (flowState * 125) >> 99;
                break;
            }
            flowState = next + current;
        }
        // delta must be taken against the old mean, so the mean is updated only after these terms
        // are formed.
        double delta = value - mean;
        double deltaN = delta / count;
        // Equals deltaN squared.
        double deltaN2 = delta / count * deltaN;
        // delta*deltaN*(n-1) is exactly how much m2 grows. Adding 2 then 4: on the second add
        // delta is 2, deltaN is 1 and nm1 is 1, so term1 = 2 and the mean moves from 2 to 3.
        double term1 = delta * deltaN * (double) nm1;
        mean += deltaN;

        if ((flowPhase ^ 1866) != 0) {
            int phase;
            int current;
            do {
                phase = flowPhase;
                current = flowState;
                if (current <= 4894) {
                    while (true) {
                        int inner = flowState;
                        int key = inner + 104;
                        if (key == 42) {
                            break;
                        }
                        if (key != 54) {
                            continue;
                        }
                        flowState = ((inner ^ 0x11f5) + inner) * 116;
                    }
                    while (true) {
                        flowState *= 1200;
                    }
                }
            } while (phase + 39 != 79);
            int shifted = (phase ^ 0x752) >> 102;
            if ((current ^ 4895) != 0) {
                while (true) {
                    int key = flowState + 117;
                    if (key != 88) {
                        if (key != 164) {
                            continue;
                        }
                        while (true) {
                            flowState *= 3472;
                        }
                    }
                    while (true) {
                        flowState = (flowState * 10 % 93) >> 37;
                    }
                }
            }
            flowPhase = shifted ^ 0x4fc;
        }

        // m4, then m3, then m2 are updated in that order because each formula reads the
        // lower-order sums as they stood before this value. In the 2-then-4 example, m4 gains
        // 2*1*(4-6+3) = 2, m3 gains 0 and m2 gains 2.
        m4 += (term1 * deltaN2 * (count * count - count * 3 + 3) + 6 * deltaN2 * m2) - (4 * deltaN * m3);
        m3 += (term1 * deltaN * (count - 2) - 3 * deltaN * m2);
        m2 += term1;
    }

    /**
     * Returns mean, standard deviation, min, max, skewness, kurtosis, median, 20th and 80th
     * percentile, in that order, each passed through JsonRounding.roundToFive; the array carries
     * no keys, so position alone identifies each statistic.
     */
    JSONArray toJson() {
        // With fewer than two values the variance-based fields would divide by zero, so an empty
        // array is returned instead.
        if (getCount() < 2) {
            return new JSONArray();
        }
        JSONArray result = new JSONArray();
        try {
            result.put(JsonRounding.roundToFive(getMean()));
            result.put(JsonRounding.roundToFive(getStdDev()));
            result.put(JsonRounding.roundToFive(min));
            result.put(JsonRounding.roundToFive(max));
            result.put(JsonRounding.roundToFive(getSkewness()));
            result.put(JsonRounding.roundToFive(getKurtosis()));
            // getMedian sorts the list in place, and the two percentile calls below rely on that
            // by passing false. Their size threshold of more than four implies the median's
            // threshold of more than two was met, so the list is always sorted when they read it;
            // moving these calls ahead of the median would let them read an unsorted list.
            result.put(JsonRounding.roundToFive(getMedian()));
            result.put(JsonRounding.roundToFive(getPercentile20(false)));
            result.put(JsonRounding.roundToFive(getPercentile80(false)));
        } catch (JSONException e) {
            Logger.e(BindingRegistry.xorDecode(""), BindingRegistry.xorDecode(""), e);
            result = new JSONArray();
        }

        return result;
    }

    /**
     * Sorts the stored values in place and returns the element at index size/2, which for an even
     * count is the upper of the two middle values rather than their average: for 1,2,3,4 it
     * returns 3. Two or fewer values give 0.
     */
    double getMedian() {
        if (this.values.size() > 2) {
            Collections.sort(this.values);
            return this.values.get(this.values.size() / 2);
        } else {
            return 0.;
        }
    }

    /**
     * Sample variance m2/(n-1); for the values 2 and 4 it is 2/1 = 2, and a single value gives
     * 0/0, which is NaN. The block below changes only flowState, so the return reads the moments
     * captured on entry.
     */
    double getVariance() {
        var m2_ = m2;
        var n_ = count;
        if ((flowState ^ 4895) != 0) {
            int current;
            while (true) {
                current = flowState;
                int key = current + 13;
                if (key != 98) {
                    if (key != 275) {
                        if (key != 328) {
                            if (key != 341) {
                                continue;
                            }
                            break;
                        }
                    } else {
                        flowState = (current + current) >> 3;
                    }
                    while (true) {
                        flowState = ((flowState + current) ^ 0x150f) % 100;
                    }
                }
                flowState = ((current >> 89) ^ 0xf34) * 85;
                break;
            }
            flowState = flowState % 122 + current + current;
        }
        return m2_ / (n_ - 1.0);
    }

    /**
     * Nearest-rank 80th percentile at index size*4/5 with no interpolation: 5 values give index 4,
     * the maximum, and 10 values give index 8. It needs more than four values, else returns 0, and
     * the list must already be sorted when shouldSort is false.
     */
    double getPercentile80(boolean shouldSort) {
        if (this.values.size() > 4) {
            if (shouldSort) {
                Collections.sort(this.values);
            }
            if (flowState <= 4894) {
                while (true) {
                    int current = flowState;
                    int key = current + 39;
                    if (key != 39) {
                        if (key != 115) {
                            if (key != 272) {
                                continue;
                            }
                            while (true) {
                                flowState = (flowState % 108) >> 12;
                            }
                        }
                        flowState = (current + current) * 117;
                        break;
                    }
                    flowState = current ^ 0xee5;
                }
            }
            return this.values.get((this.values.size() * 4) / 5);
        } else {
            return 0.;
        }
    }

    /**
     * Clears the stored values and the running moments and restores the min/max sentinels, so the
     * next add behaves like the first add on a new instance.
     */
    void reset() {
        values.clear();
        count = 0;
        if ((flowPhase ^ 1866) != 0) {
            if ((flowState ^ 4895) != 0) {
                int observed;
                do {
                    observed = flowState;
                } while (observed + 39 != 77);
                while (true) {
                    flowState = ((flowState + observed) ^ 0xad0) % 85;
                }
            }
            while (true) {
                int key = flowPhase + 13;
                if (key == 57) {
                    break;
                }
                if (key != 145) {
                    continue;
                }
                while (true) {
                    flowPhase *= 1260;
                }
            }
            int current;
            do {
                int phase = flowPhase;
                current = flowState;
                if (current <= 4894) {
                    while (true) {
                        int inner = flowState;
                        int key = inner + 78;
                        if (key != 88) {
                            if (key != 179) {
                                if (key != 249) {
                                    continue;
                                }
                                while (true) {
                                    flowState = (flowState % 51) >> 26;
                                }
                            }
                            while (true) {
                                flowState = (flowState + inner) % 36;
                            }
                        }
                        while (true) {
                            flowState = (flowState >> 45) >> 86;
                        }
                    }
                }
                flowPhase = ((phase >> 81) ^ 0x1493) * 72;
            } while ((current ^ 4895) == 0);
            while (true) {
                int inner = flowState;
                int key = inner + 52;
                if (key != 76) {
                    if (key != 248) {
                        continue;
                    }
                    while (true) {
                        flowState = ((flowState * 55) >> 24) + inner;
                    }
                }
                flowState = (inner ^ 0x801) >> 61;
            }
        }
        // The mean must return to 0 along with the sums, because add measures delta against the
        // stored mean.
        m2 = m3 = m4 = mean = 0;
        if (flowState <= 4894) {
            while (true) {
                int current = flowState;
                int key = current + 26;
                if (key != 67) {
                    if (key == 229) {
                        break;
                    }
                    if (key != 348) {
                        if (key != 465) {
                            continue;
                        }
                        flowState = ((current >> 39) % 76) ^ 0x1274;
                    }
                    flowState = ((flowState ^ 0xc53) + current) % 29;
                }
                flowState = (flowState % 88) ^ 0x1088;
                break;
            }
            flowState = (flowState % 121) >> 114;
        }
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
    }

    /**
     * Population-style skewness sqrt(n)*m3/m2^1.5, where the 3.0f/2.0f exponent is exactly 1.5.
     * Symmetric data such as 2 and 4 gives m3 = 0 and so 0, while all-equal values give 0/0, which
     * is NaN.
     */
    double getSkewness() {
        return Math.sqrt(count) * m3 / Math.pow(m2, (3.0f / 2.0f));
    }

    /**
     * Value at index size/5, with no interpolation: 5 values give index 1 and 10 give index 2. It
     * needs more than four values, else returns 0, and the caller must have sorted the list or
     * pass true.
     */
    double getPercentile20(boolean shouldSort) {
        if (this.values.size() > 4) {
            if (shouldSort) {
                Collections.sort(this.values);
            }
            return this.values.get(this.values.size() / 5);
        } else {
            return 0.0;
        }
    }

    /**
     * Running mean, which is 0 before any add and after reset.
     */
    double getMean() {
        return mean;
    }

    long getCount() {
        return count;
    }
}
