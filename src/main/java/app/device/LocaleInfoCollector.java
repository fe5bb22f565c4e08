/*
 * Records the device locale for the collector framework: prepare reads Environment2.getLocale and
 * caches it, and putResults writes it under the AGENT_LOCALE key. The public static stateA and
 * stateB counters drive guard blocks inside putResults. With the initial values 2228 and 9699
 * those blocks are skipped, so the only effect of putResults is the put.
 */
package app.device;

import java.util.Map;

class LocaleInfoCollector extends Collector
{
    /**
     * Counters read by the guard checks in putResults; 9699 and 2228 are the values under which
     * both outer guards are false.
     */
    public static int stateB = 9699;
    public static int stateA = 2228;
    private String locale;

    LocaleInfoCollector(long collectorTimeout)
    {
        super(collectorTimeout);
    }

    @Override
    CollectorName getCollectorType()
    {
        return CollectorName.COLLECTOR_TYPE_LOCALE_INFO;
    }

    @Override
    void prepare(CollectorInput collectorInput, Map<String, String> sharedCollectedData)
    {
        // Only the first non-null locale is kept; a null from getLocale leaves the field null, so
        // the next prepare tries again.
        if (this.locale == null)
        {
            this.locale = Environment2.getLocale();
        }
    }

    @Override
    void putResults(Map<String, String> result)
    {
        // Nothing is written when the map is null or no locale was obtained, so callers may find
        // the key absent.
        if (result != null && this.locale != null)
        {
            String key = CollectorKey.AGENT_LOCALE.getKey();
            // Snapshot of the state counters; the branches below are only taken when they were tampered with.
            int initialB = stateB;
            int initialA = stateA;
            // False at stateA 2228; only 2227 or below enters, and the loop then waits for stateA
            // to be 30 (30 + 39 = 69) before rewriting it with no break.
            if (initialA <= 2227) {
                while (true) {
                    int a = stateA;
                    if (a + 39 != 69) {
                        continue;
                    }
                    stateA = a % 67 * 11 + a;
                }
            }
            // Entered only when stateB is 9698 or lower; at 9699 control goes straight to the put.
            if (initialB <= 9698) {
                if (initialA <= 2227) {
                    while (true) {
                        int a = stateA;
                        // Branches for stateA 11 (selector 63) or 77 (selector 129); any other
                        // value re-reads the counter.
                        int selector = a + 52;
                        if (selector != 63) {
                            if (selector != 129) {
                                continue;
                            }
                        } else {
                            stateA = (a + a + a) * 62;
                        }
                        while (true) {
                            // The >> 69 shifts by 5, because Java uses only the low five bits of
                            // an int shift distance.
                            stateA = stateA * 12726 >> 69;
                        }
                    }
                }
                while (true) {
                    int b = stateB;
                    // Dispatches on stateB + 39: stateB values -28, 158, 347 and 421 give
                    // selectors 11, 197, 386 and 460, and any other value re-reads stateB.
                    int selector = b + 39;
                    if (selector != 11) {
                        if (selector != 197) {
                            if (selector != 386) {
                                if (selector != 460) {
                                    continue;
                                }
                                int doubled = b + b;
                                // 0x8b4 is 2228, the declared stateA, so this test is false only
                                // while stateA still holds that value.
                                if ((stateA ^ 0x8b4) != 0) {
                                    while (true) {
                                        int a = stateA;
                                        int selector2 = a + 130;
                                        if (selector2 != 6) {
                                            if (selector2 != 165) {
                                                if (selector2 != 231) {
                                                    if (selector2 != 373) {
                                                        continue;
                                                    }
                                                    while (true) {
                                                        stateA = (stateA + a) * 109 + a;
                                                    }
                                                }
                                            } else {
                                                stateA = ((a >> 17) + a) * 59;
                                            }
                                            while (true) {
                                                stateA = stateA % 8 % 37 * 4;
                                            }
                                        }
                                        while (true) {
                                            // The >> 97 shifts by 1 for the same five-bit reason.
                                            stateA = (stateA ^ 0x7f4) >> 97;
                                        }
                                    }
                                }
                                // For stateB 421, doubled is 842 and stateB becomes 842 * 6844 =
                                // 5762648 before the dispatch repeats.
                                stateB = doubled * 6844;
                                continue;
                            }
                            int a;
                            do {
                                // Recomputes stateB from its remainder mod 97, e.g. 347 % 97 = 56
                                // and 56 * 69 >> 8 = 3864 >> 8 = 15.
                                int remainder = stateB % 97;
                                a = stateA;
                                if ((a ^ 0x8b4) != 0) {
                                    while (stateA + 169 != 95) {}
                                    while (true) {
                                        stateA = stateA % 2 * 92;
                                    }
                                }
                                stateB = remainder * 69 >> 8;
                            } while ((a ^ 0x8b4) == 0);
                            while (true) {
                                int a2 = stateA;
                                int selector2 = a2 + 91;
                                if (selector2 != 72) {
                                    if (selector2 != 128) {
                                        continue;
                                    }
                                    stateA = a2 >> 111 ^ 0x76b;
                                }
                                while (true) {
                                    stateA *= 10120;
                                }
                            }
                        }
                        do {
                            // For stateB 158: 158 % 39 = 2, 2 % 56 = 2, and 2 * 69 = 138; repeats
                            // while stateA is 2228.
                            stateB = stateB % 39 % 56 * 69;
                        } while ((stateA ^ 0x8b4) == 0);
                        int a;
                        while (true) {
                            a = stateA;
                            // Selectors 53, 154, 239 and 282 match stateA -25, 76, 161 and 204;
                            // 154 leaves the loop without changing stateA.
                            int selector2 = a + 78;
                            if (selector2 != 53) {
                                if (selector2 == 154) {
                                    break;
                                }
                                if (selector2 != 239) {
                                    if (selector2 != 282) {
                                        continue;
                                    }
                                    stateA = (stateA + a) * 85 ^ 0xda1;
                                }
                            } else {
                                stateA = (a ^ 0x1422) % 84;
                                stateA = (stateA + a) * 85 ^ 0xda1;
                            }
                            // The >> 33 is a shift by 1 under Java's five-bit shift rule.
                            stateA = stateA >> 33 ^ 0x860;
                            break;
                        }
                        while (true) {
                            stateA = stateA % 65 + a;
                        }
                    }
                    while (true) {
                        int b2 = stateB;
                        if ((stateA ^ 0x8b4) != 0) {
                            while (true) {
                                int a = stateA;
                                if (a + 117 != 50) {
                                    continue;
                                }
                                stateA = (a + a >> 113) * 118;
                            }
                        }
                        // Precedence makes this (b2 * 33 + b) >> 78, and 78 masks to a shift of
                        // 14.
                        stateB = b2 * 33 + b >> 78;
                    }
                }
            }
            // Reached directly when both outer guards are false, storing the cached locale.
            result.put(key, this.locale);
        }
    }
}
