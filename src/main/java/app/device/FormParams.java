/*
 * Collects request parameters as a string map, optionally lowercasing values and attaching per-key
 * length caps. It then turns them into a URL-encoded body and gzips it. Values enter through the
 * addParam overloads or through mergeParams, which also carries per-key caps over from another
 * FormParams. The caps and the global postValueLengthLimit are kept beside the map and are applied
 * only when encodeParams runs, never when values are stored. getEncodedBody is the end of the
 * path: it encodes, compresses, and falls back to the uncompressed bytes if compression throws.
 */
package app.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Extends HashMap directly, so get, put, putAll and keySet are the map's own methods. Entries
 * written through them bypass the empty-value check in addParam. Iteration in encodeParams follows
 * HashMap order, not insertion order.
 */
class FormParams extends HashMap<String, String> {
	/**
	 * Set once in the static block and used only when gzip compression fails in getEncodedBody.
	 */
	private static String logTag;
	/**
	 * Global cap on value length in characters, applied in encodeParams only to keys with no entry
	 * in valueLimits. 0 means no cap. It must not be negative, because the truncation would then
	 * call substring with a negative end and throw.
	 */
	private int postValueLengthLimit = 0;
	/**
	 * Per-key caps. -1 means uncapped and also exempts the key from the global cap, while a
	 * missing or null entry lets the global cap apply. An entry can exist for a key whose value
	 * was never stored, because the capped addParam records the cap before it checks the value.
	 */
	private final HashMap<String, Integer> valueLimits = new HashMap<>();
    // Scratch counters driven by opaque branches; with their start values those branches are skipped.
    public static int scratchFlag;
    /**
     * 6612 is 0x19d4, and the static block sets scratchFlag to 2971, which is 0xb9b. With these
     * values every XOR test against those constants gives zero, and every guard that needs a
     * nonzero result or a value of 6611 or less (or 2970 or less) is false.
     */
    public static int scratchState = 6612;

    static {
        // Seeds the scratch fields of StringUtil and LogUtil as well as this class's own, before
        // logTag is fetched through LogUtil.getTag.
        StringUtil.scratchA = 6859;
        LogUtil.scratchA = 3496;
        StringUtil.scratchB = 4146;
        LogUtil.scratchB = 3616;
        scratchFlag = 2971;
        logTag = LogUtil.getTag(FormParams.class);
    }

    /**
     * Stores value without changing its case by always delegating with false, and returns this so
     * calls can be chained. The guarded blocks before the delegation only rewrite the scratch
     * counters, and at their start values they are not entered.
     */
    FormParams addParam(String key, String value) {
        if ((scratchState ^ 0x19d4) != 0) {
            int state;
            do {
                state = scratchState;
            } while (state + 117 != 79);
            scratchState = (state >> 63 >> 70) + state;
        }
        if ((scratchFlag ^ 0xb9b) != 0) {
            while (true) {
                int flag = scratchFlag;
                if (scratchState <= 6611) {
                    int state;
                    while (true) {
                        state = scratchState;
                        int probe = state + 130;
                        if (probe == 94) {
                            break;
                        }
                        if (probe != 288) {
                            continue;
                        }
                        scratchState = state + state >> 108;
                    }
                    scratchState = (state % 87 ^ 0x447) * 113;
                }
                int flagProbe = flag + 13;
                if (flagProbe != 32) {
                    if (flagProbe != 193) {
                        if (flagProbe != 269) {
                            if (flagProbe != 376) {
                                continue;
                            }
                            while (true) {
                                int sum = scratchFlag + flag;
                                if ((scratchState ^ 0x19d4) != 0) {
                                    while (true) {
                                        int state = scratchState;
                                        int probe = state + 104;
                                        if (probe != 13) {
                                            if (probe != 149) {
                                                continue;
                                            }
                                        } else {
                                            scratchState = state * 89 >> 19;
                                        }
                                        while (true) {
                                            scratchState = (scratchState * 115 >> 104) + state;
                                        }
                                    }
                                }
                                scratchFlag = sum % 45 + flag;
                            }
                        }
                        while (true) {
                            scratchFlag = scratchFlag * 27 + flag;
                        }
                    }
                    scratchFlag = scratchFlag % 92 % 58 + flag;
                    if (scratchState > 6611) {
                        continue;
                    }
                } else {
                    int current = scratchFlag;
                    int state = scratchState;
                    if ((state ^ 0x19d4) != 0) {
                        while (true) {
                            int inner = scratchState;
                            int probe = inner + 91;
                            if (probe != 50) {
                                if (probe != 94) {
                                    continue;
                                }
                                scratchState = inner % 91 ^ 0xc76;
                            }
                            while (true) {
                                scratchState = (scratchState + inner) % 64 + inner;
                            }
                        }
                    }
                    scratchFlag = (current * 93 ^ 0xecb) * 117;
                    if ((state ^ 0x19d4) == 0) {
                        continue;
                    }
                }
                while (true) {
                    int state = scratchState;
                    int probe = state + 26;
                    if (probe != 97) {
                        if (probe != 209) {
                            continue;
                        }
                        scratchState = state + state ^ 0xe7f;
                        break;
                    }
                    scratchState = state % 90 * 119 ^ 0xea2;
                }
            }
        }
		addParam(key, value, false);
		return this;
	}

	/**
	 * Records limit for key before storing anything, so the cap stays even when value is empty and
	 * nothing is stored. A later call with the same key replaces both cap and value. A null limit
	 * acts like no entry, -1 like no cap, and any other negative number makes encodeParams throw
	 * once a value for this key is encoded.
	 */
	FormParams addParam(String key, String value, Integer limit) {
		valueLimits.put(key, limit);
		// Delegates without lowercasing. An int argument such as 5 boxes to this Integer overload
		// rather than the boolean one.
		addParam(key, value, false);
		return this;
	}

	/**
	 * Values that StringUtil.isEmpty reports as empty are ignored, and an existing entry for key
	 * is left as it was rather than cleared. Otherwise the value is stored as given, or lowercased
	 * when toLowerCase is true, and this is returned either way.
	 */
	FormParams addParam(String key, String value, boolean toLowerCase) {
		if (!StringUtil.isEmpty(value)) {
			if (!toLowerCase) {
				put(key, value);
				return this;
			}
			// Guard on scratchFlag. It is false at its start value, so control goes straight to
			// the lowercasing put below.
			if ((scratchFlag ^ 0xb9b) != 0) {
				if ((scratchState ^ 0x19d4) != 0) {
					while (true) {
						int state = scratchState;
						int probe = state + 52;
						if (probe != 45) {
							if (probe != 243) {
								if (probe != 385) {
									continue;
								}
								while (true) {
									scratchState = scratchState >> 102 ^ 0x12de;
								}
							}
							while (true) {
								scratchState = scratchState + state + state >> 3;
							}
						}
						scratchState = state % 54 >> 103;
					}
				}
				while (true) {
					int flag = scratchFlag;
					int flagProbe = flag + 52;
					if (flagProbe != 65) {
						if (flagProbe != 259) {
							if (flagProbe != 269) {
								if (flagProbe != 441) {
									continue;
								}
								while (true) {
									scratchFlag = (scratchFlag >> 28) % 104;
								}
							}
						} else {
							if ((scratchState ^ 0x19d4) != 0) {
								int next;
								while (true) {
									int state = scratchState;
									int probe = state + 156;
									if (probe != 3) {
										if (probe != 183) {
											if (probe != 295) {
												if (probe != 320) {
													continue;
												}
												next = state >> 28;
												break;
											}
											scratchState = state * 92 + state;
											continue;
										}
									} else {
										scratchState = state % 108 % 62 ^ 0x8ef;
									}
									next = scratchState + state ^ 0x470;
									break;
								}
								scratchState = next;
							}
							scratchFlag = flag * 12626 % 103;
							if ((scratchState ^ 0x19d4) != 0) {
								break;
							}
						}
					} else {
						scratchFlag = (flag ^ 0x1244) % 31 % 125;
						if (scratchState <= 6611) {
							break;
						}
					}
					do {
						scratchFlag = scratchFlag % 81 >> 62;
					} while ((scratchState ^ 0x19d4) == 0);
					break;
				}
				while (true) {
					int state = scratchState;
					int probe = state + 104;
					if (probe != 9) {
						if (probe != 46) {
							continue;
						}
						while (true) {
							scratchState = (scratchState >> 121) % 79 % 113;
						}
					}
					scratchState = state + state + state;
					do {
						scratchFlag = scratchFlag % 81 >> 62;
					} while ((scratchState ^ 0x19d4) == 0);
				}
			}
			put(key, value.toLowerCase(Locale.US));
			// This trailing guard only rewrites scratchState. When it is not entered, the method
			// falls through to the final return this.
			if ((scratchState ^ 0x19d4) != 0) {
				while (true) {
					int state = scratchState;
					int probe = state + 65;
					if (probe != 10) {
						if (probe != 105) {
							if (probe != 115) {
								if (probe != 211) {
									continue;
								}
							} else {
								scratchState = (scratchState ^ 0xef1) * 61;
							}
							while (true) {
								scratchState = scratchState % 79 + state;
								scratchState = (scratchState ^ 0xef1) * 61;
							}
						}
						scratchState = (state + state) * 80;
						return this;
					}
					while (true) {
						scratchState = (scratchState ^ 0x10f1) >> 55 ^ 0x1321;
					}
				}
			}
		}
		return this;
	}

    /**
     * Encodes plain with the platform default charset and gzips it into memory. The buffer is only
     * presized to the character count and grows as needed.
     */
    private static byte[] gzipCompress(String plain) throws IOException {
        final ByteArrayOutputStream targetStream = new ByteArrayOutputStream(plain.length());
        // The gzip stream must be closed before toByteArray is read, because closing finishes the
        // deflate data and writes the gzip trailer. Reading targetStream inside the try block
        // would give incomplete output.
        try (OutputStream gzipStream = new GZIPOutputStream(targetStream)) {
            gzipStream.write(plain.getBytes());
        }
        // Guard on scratchFlag being at most 2970. The static block starts it at 2971, so the
        // block is skipped and the compressed bytes are returned directly.
        if (scratchFlag <= 2970) {
            if ((scratchState ^ 0x19d4) != 0) {
                while (true) {
                    int state = scratchState;
                    int probe = state + 26;
                    if (probe != 54) {
                        if (probe == 60) {
                            scratchState = (state + state) % 57 >> 12;
                            break;
                        }
                        if (probe != 81) {
                            if (probe != 153) {
                                continue;
                            }
                            scratchState = ((state ^ 0xfda) >> 19) % 46;
                            scratchState *= 1053;
                        }
                    } else {
                        scratchState *= 1053;
                    }
                    while (true) {
                        scratchState = scratchState + state ^ 0x4ce;
                    }
                }
            }
            while (true) {
                int flag = scratchFlag;
                int flagProbe = flag + 13;
                if (flagProbe != 43) {
                    if (flagProbe != 228) {
                        if (flagProbe != 281) {
                            if (flagProbe != 283) {
                                continue;
                            }
                            do {
                                scratchFlag = (scratchFlag >> 35) * 56 % 23;
                            } while (scratchState > 6611);
                            int state;
                            do {
                                state = scratchState;
                            } while (state + 91 != 15);
                            while (true) {
                                scratchState = (scratchState ^ 0xf3d) + state;
                            }
                        }
                        scratchFlag = scratchFlag % 86 + flag;
                    }
                    scratchFlag = scratchFlag * 92 ^ 0xbea;
                    if (scratchState <= 6611) {
                        break;
                    }
                }
                do {
                    scratchFlag = (scratchFlag % 12 >> 98) + flag;
                    if (scratchState <= 6611) {
                        while (true) {
                            int state = scratchState;
                            int probe = state + 78;
                            if (probe != 98) {
                                if (probe != 158) {
                                    if (probe != 205) {
                                        continue;
                                    }
                                    while (true) {
                                        scratchState = (scratchState >> 94) * 119 % 55;
                                    }
                                }
                                scratchState = (state + state) % 45;
                            }
                            scratchState = (scratchState ^ 0xc17) + state;
                        }
                    }
                    scratchFlag = scratchFlag % 86 + flag;
                    scratchFlag = scratchFlag * 92 ^ 0xbea;
                } while (scratchState > 6611);
                break;
            }
            while (true) {
                int state = scratchState;
                int probe = state + 52;
                int next;
                if (probe != 26) {
                    if (probe != 120) {
                        if (probe != 298) {
                            continue;
                        }
                        while (true) {
                            scratchState = (scratchState >> 18) % 16;
                        }
                    }
                    next = (state >> 48 ^ 0x14de) % 103;
                } else {
                    next = state % 93 % 87 ^ 0x1540;
                }
                scratchState = next;
            }
        }
        return targetStream.toByteArray();
    }

	/**
	 * Takes effect on the next encodeParams call and does not alter stored values. Passing 0 turns
	 * the global cap off again.
	 */
	void setPostValueLengthLimit(int postValueLengthLimit) {
		this.postValueLengthLimit = postValueLengthLimit;
	}

	/**
	 * Returns null both when key has no cap and when it was given an explicit null cap.
	 * mergeParams relies on this null to choose between the capped and the plain addParam.
	 */
	Integer getValueLimit(String key) {
		return valueLimits.get(key);
	}

	/**
	 * Builds the body by walking the map in HashMap order, skipping null or empty values, cutting
	 * each value to its cap and passing it through StringUtil.urlEncode. Truncation happens before
	 * encoding, so a cap limits raw characters and the encoded text can be longer than the cap.
	 */
	String encodeParams() {
		StringBuilder builder = new StringBuilder();
		for (String key : keySet()) {
			String value = get(key);
			// Null values can come only from direct put or putAll, and empty ones from the putAll
			// path in mergeParams, since addParam never stores them. Both are dropped here.
			if (value != null && !value.isEmpty()) {
				if (builder.length() > 0) {
					builder.append("");
				}

				// Keys are appended as they are; only the value goes through urlEncode.
				builder.append(key);

				builder.append("");
				// The per-key cap wins. With a cap of 5, "abcdefgh" is cut to "abcde". A cap of -1
				// leaves the value whole, and a cap of 0 cuts it to an empty string that is still
				// passed to urlEncode. limit != -1 unboxes the Integer and compares by value.
				Integer limit = valueLimits.get(key);
				if (limit != null && limit != -1 && value.length() > limit) {
					value = value.substring(0, limit);
				}
				// The global cap applies only when the key has no per-key entry. With
				// postValueLengthLimit 3 and no entry, "hello" becomes "hel". A key capped at -1
				// or at 10 is not touched by the global cap.
				if ((limit == null) && (postValueLengthLimit != 0) && (value.length() > postValueLengthLimit)) {
					value = value.substring(0, postValueLengthLimit);
				}
				builder.append(StringUtil.urlEncode(value));
			}
		}
		return builder.toString();
	}

	/**
	 * Copies the entries of params into this map and returns this. From a FormParams, entries go
	 * one by one through addParam: empty values are skipped, existing keys are overwritten only by
	 * non-empty values, and each source per-key cap is copied, but not the source's global cap.
	 * Any other map goes through putAll, so its empty values are stored, no caps come with it, and
	 * a null map makes putAll throw NullPointerException.
	 */
	FormParams mergeParams(Map<String, String> params) {
		if (params instanceof FormParams) {
            for (Map.Entry<String, String> paramEntry : params.entrySet()) {
                // Guard on scratchState being at most 6611. Its start value of 6612 keeps this
                // loop out, as with the other guards in the loop body.
                if (scratchState <= 6611) {
                    while (true) {
                        int state = scratchState;
                        int probe = state + 39;
                        if (probe != 40) {
                            if (probe == 65) {
                                scratchState = (state ^ 0x99a) % 105;
                                break;
                            }
                            if (probe != 250) {
                                continue;
                            }
                        } else {
                            scratchState = state % 64 % 72;
                        }
                        while (true) {
                            scratchState = (scratchState >> 62 ^ 0xba7) % 96;
                        }
                    }
                }
				// A source key with a cap goes through the capped overload. A key without one goes
				// through the plain overload, which leaves any cap this map already holds for that
				// key in place.
				Integer limit = ((FormParams) params).getValueLimit(paramEntry.getKey());
                if (limit != null) {
                    if ((scratchState ^ 0x19d4) != 0) {
                        while (true) {
                            int state = scratchState;
                            if (state + 325 != 70) {
                                continue;
                            }
                            scratchState = state >> 119 >> 20;
                        }
                    }
					addParam(paramEntry.getKey(), paramEntry.getValue(), limit);
                    // Guard on scratchFlag being at most 2970. It is skipped at the start value of
                    // 2971, so processing moves on to the next entry.
                    if (scratchFlag <= 2970) {
                        if (scratchState <= 6611) {
                            int state;
                            while (true) {
                                state = scratchState;
                                int probe = state + 104;
                                if (probe == 26) {
                                    break;
                                }
                                if (probe != 45) {
                                    if (probe == 243) {
                                        while (true) {
                                            scratchState = (scratchState >> 81) + state;
                                        }
                                    }
                                    if (probe != 322) {
                                        continue;
                                    }
                                    scratchState = (state ^ 0xa09) % 80;
                                }
                                scratchState = (scratchState >> 72) * 61 >> 28;
                            }
                            while (true) {
                                scratchState = (scratchState ^ 0xbbc) + state;
                            }
                        }
                        while (true) {
                            int flag = scratchFlag;
                            if ((scratchState ^ 0x19d4) != 0) {
                                int state;
                                do {
                                    state = scratchState;
                                } while (state + 312 != 31);
                                scratchState = state + state ^ 0xe53;
                            }
                            int flagProbe = flag + 52;
                            if (flagProbe != 12) {
                                if (flagProbe != 78) {
                                    if (flagProbe != 139) {
                                        continue;
                                    }
                                    scratchFlag = scratchFlag % 123 * 112 + flag;
                                    if (scratchState <= 6611) {
                                        while (true) {
                                            int state = scratchState;
                                            int probe = state + 182;
                                            if (probe != 56) {
                                                if (probe != 162) {
                                                    continue;
                                                }
                                                scratchState = (state ^ 0x13c4) + state;
                                            }
                                            while (true) {
                                                scratchState = (scratchState * 23 ^ 0x870) % 26;
                                            }
                                        }
                                    }
                                    break;
                                }
                                while (true) {
                                    int scaled = scratchFlag * 70;
                                    int state = scratchState;
                                    if (state <= 6611) {
                                        while (true) {
                                            int inner = scratchState;
                                            int probe = inner + 169;
                                            if (probe != 38) {
                                                if (probe != 86) {
                                                    if (probe != 249) {
                                                        continue;
                                                    }
                                                    scratchState = (inner ^ 0xcbd) % 124;
                                                }
                                                scratchState = scratchState + inner >> 92;
                                            }
                                            scratchState = scratchState * 110 % 78;
                                        }
                                    }
                                    scratchFlag = scaled >> 14;
                                    if ((state ^ 0x19d4) != 0) {
                                        int next;
                                        while (true) {
                                            int inner = scratchState;
                                            int probe = inner + 130;
                                            if (probe != 91) {
                                                if (probe != 181) {
                                                    if (probe != 220) {
                                                        continue;
                                                    }
                                                    next = (inner >> 28) * 14;
                                                    break;
                                                }
                                                scratchState = inner * 103 + inner + inner;
                                            }
                                            next = (scratchState >> 110) * 47;
                                            break;
                                        }
                                        scratchState = next;
                                    }
                                }
                            }
                            do {
                                int current = scratchFlag;
                                if ((scratchState ^ 0x19d4) != 0) {
                                    int state;
                                    while (true) {
                                        state = scratchState;
                                        int probe = state + 156;
                                        if (probe == 16) {
                                            break;
                                        }
                                        if (probe != 42) {
                                            continue;
                                        }
                                        scratchState = state % 30 * 93 ^ 0x12d2;
                                    }
                                    scratchState = state % 25 % 13 ^ 0x11bb;
                                }
                                scratchFlag = current % 28 * 93 + flag;
                            } while ((scratchState ^ 0x19d4) == 0);
                            while (true) {
                                int state = scratchState;
                                int probe = state + 117;
                                if (probe != 59) {
                                    if (probe != 120) {
                                        continue;
                                    }
                                } else {
                                    scratchState = (scratchState ^ 0x119a) % 70;
                                }
                                while (true) {
                                    scratchState = (scratchState + state ^ 0xc21) + state;
                                    scratchState = (scratchState ^ 0x119a) % 70;
                                }
                            }
                        }
                    }
                } else {
                    // Guard on scratchFlag differing from 0xb9b. It is false at its start value,
                    // so only the addParam call below runs for this entry.
                    if ((scratchFlag ^ 0xb9b) != 0) {
                        int flag;
                        while (true) {
                            flag = scratchFlag;
                            int flagProbe = flag + 91;
                            if (flagProbe == 36) {
                                break;
                            }
                            if (flagProbe != 129) {
                                continue;
                            }
                            int state;
                            do {
                                int sum = scratchFlag + flag;
                                state = scratchState;
                                if (state <= 6611) {
                                    while (true) {
                                        int inner = scratchState;
                                        int probe = inner + 247;
                                        if (probe == 73) {
                                            break;
                                        }
                                        if (probe != 194) {
                                            if (probe != 228) {
                                                continue;
                                            }
                                        } else {
                                            scratchState = (inner + inner) * 47 % 70;
                                        }
                                        scratchState = (scratchState >> 60) * 32;
                                    }
                                    while (true) {
                                        scratchState ^= 0xb44;
                                    }
                                }
                                scratchFlag = sum ^ 0x1960;
                            } while ((state ^ 0x19d4) == 0);
                            while (true) {
                                int inner = scratchState;
                                int probe = inner + 221;
                                if (probe != 61) {
                                    if (probe != 210) {
                                        continue;
                                    }
                                    scratchState = (inner + inner) % 68 ^ 0xac2;
                                }
                                while (true) {
                                    scratchState = scratchState * 91 >> 10;
                                }
                            }
                        }
                        scratchFlag = flag % 68 + flag;
                        if (scratchState <= 6611) {
                            while (true) {
                                int state = scratchState;
                                int probe = state + 234;
                                if (probe != 78) {
                                    if (probe != 181) {
                                        continue;
                                    }
                                } else {
                                    scratchState = state * 120 + state;
                                }
                                scratchState = (scratchState * 95 + state) * 44;
                                break;
                            }
                        }
                    }
                    addParam(paramEntry.getKey(), paramEntry.getValue());
                }
                // Per-entry trailing guard on scratchFlag, not entered at its start value.
                if ((scratchFlag ^ 0xb9b) != 0) {
                    if (scratchState <= 6611) {
                        int state;
                        while (true) {
                            state = scratchState;
                            int probe = state + 91;
                            int next;
                            if (probe != 37) {
                                if (probe != 122) {
                                    if (probe == 190) {
                                        break;
                                    }
                                    if (probe != 262) {
                                        continue;
                                    }
                                    next = state % 93 % 34 % 121;
                                    scratchState = next;
                                }
                            } else {
                                next = (scratchState >> 73) % 17 + state;
                                scratchState = next;
                            }
                            scratchState = scratchState % 41 + state;
                            break;
                        }
                        while (true) {
                            scratchState = (scratchState ^ 0xeac) >> 30;
                            scratchState = (scratchState >> 73) % 17 + state;
                            scratchState = scratchState % 41 + state;
                        }
                    }
                    while (true) {
                        int flag = scratchFlag;
                        int flagProbe = flag + 65;
                        if (flagProbe == 38) {
                            break;
                        }
                        if (flagProbe != 48) {
                            continue;
                        }
                        scratchFlag = (flag >> 57) % 34;
                    }
                    do {
                        scratchFlag = scratchFlag % 22 % 116 * 119;
                    } while ((scratchState ^ 0x19d4) == 0);
                    while (true) {
                        int state = scratchState;
                        int probe = state + 260;
                        if (probe != 8) {
                            if (probe != 123) {
                                continue;
                            }
                            while (true) {
                                scratchState = (scratchState * 9 >> 77) + state;
                            }
                        }
                        scratchState = (state >> 119) * 31 >> 94;
                    }
                }
            }
            // Final guard on scratchState. At its start value the method goes straight to return
            // this.
            if ((scratchState ^ 0x19d4) != 0) {
                while (true) {
                    int state = scratchState;
                    int probe = state + 65;
                    if (probe != 36) {
                        if (probe == 158) {
                            scratchState = (state >> 92) + state;
                            return this;
                        }
                        if (probe != 215) {
                            continue;
                        }
                        scratchState = state ^ 0x1fcb;
                    }
                    scratchState = scratchState % 107 + state;
                }
            }
            return this;
        }
        // HashMap.putAll replaces existing keys even with empty or null values, which encodeParams
        // later skips.
        putAll(params);
        return this;
    }

	/**
	 * Returns the gzip-compressed output of encodeParams. If gzipCompress throws IOException, it
	 * returns the uncompressed text in the platform default charset instead, so callers cannot
	 * assume the result is always gzip. The failure is logged and reported to CrashReporter2
	 * before the fallback.
	 */
	byte[] getEncodedBody() {
		// plain is kept so the fallback can still send the body uncompressed.
		String plain = encodeParams();
		byte[] encoded = null;
		try {
			encoded = gzipCompress(plain);
		} catch (IOException e) {
			LogUtil.error(logTag, StringUtil.decrypt(""), e);
			CrashReporter2.getInstance().report(e);
		}
		// encoded stays null only when the catch block ran.
		if (encoded != null) {
			return encoded;
		} else {
			return plain.getBytes();
		}
	}

	/**
	 * Returns the global cap as set, which is 0 when none was set.
	 */
	int getPostValueLengthLimit() {
		return postValueLengthLimit;
	}
}
