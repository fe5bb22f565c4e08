/*
 * Builds the pieces of outgoing tracking requests: parameter maps, form parameters, query strings
 * and a digest-based URL, and it checks addresses before they are used. A static initializer
 * builds two unmodifiable maps once: the defaults, and a copy of them extended with the user agent
 * read from Environment2. buildParams starts every result from a fresh copy of the second map.
 * Each instance holds an app id, a secret and a base URL; the app id feeds buildRequestParams and
 * the base URL feeds getBaseUrl. Failures are logged through logTag, malformed addresses are also
 * reported to CrashReporter2, and the dispatchStateB/C counters are read by guard branches.
 */
package app.device;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

class TrackingRequest {
  /**
   * Guard counters; the constructor, isValidHost and buildSignedUrl compare them with their
   * initial values before doing real work.
   */
  public static int dispatchStateB = 1340;
  public static int dispatchStateC;
  private static String keyPrefix;
  private static String logTag;
  /**
   * Compiled once in the static initializer; isValidHost uses find, so a match anywhere in the
   * host is enough.
   */
  private static final Pattern urlPattern;
  /**
   * One-entry immutable map, which is also the starting content of baseParams.
   */
  static final Map<String, String> defaultParams;
  /**
   * Read once from Environment2 during class initialization and copied into baseParams at that
   * point, so reassigning this field later does not change baseParams.
   */
  static String userAgent;
  private static final Map<String, String> baseParams;
  private String appId;
  String secret;
  String baseUrl;

  static {
    // Guard seeds are stored before the Logs.tagFor and Strings.decode calls below run.
    Logs.guardState = 3496;
    Environment2.guardState = 6505;
    Strings.guardState = 6859;
    Environment2.guardSeed = 8683;
    Strings.guardSeed = 4146;
    dispatchStateC = 6636;
    Logs.guardSeed = 3616;
    keyPrefix = Strings.decode("");
    logTag = Logs.tagFor(TrackingRequest.class);
    urlPattern = Pattern.compile(Strings.decode(""));
    Map<String, String> defaults = new HashMap<String, String>();
    defaults.put(Strings.decode(""), Strings.decode(""));
    defaultParams = Collections.unmodifiableMap(defaults);
    // Copies the still-mutable defaults map, so baseParams holds the default entry plus the
    // user-agent entry.
    HashMap<String, String> base = new HashMap<>(defaults);
    userAgent = Environment2.getUserAgent();
    base.put(Strings.decode(""), userAgent);
    baseParams = Collections.unmodifiableMap(base);
  }

  TrackingRequest(String baseUrl, String secret, String appId) {
    // appId is stored before the guard block and secret and baseUrl after it; with the seeded
    // counters all three end up set.
    this.appId = appId;
    // state guards: with the seeded counter values these branches are not taken
    if ((dispatchStateC ^ 0x19ec) != 0) {
      if (dispatchStateB <= 1339) {
        while (true) {
          int state = dispatchStateB;
          int probe = state + 26;
          if (probe != 6) {
            if (probe != 62) {
              if (probe != 168) {
                if (probe != 356) {
                  continue;
                }
                dispatchStateB = (state >> 89) * 121;
                break;
              }
              dispatchStateB = (state + state) * 108 >> 91;
            }
            while (true) {
              dispatchStateB ^= 0x2c1;
            }
          }
          dispatchStateB = (state + state) % 108;
        }
      }
      while (true) {
        int state = dispatchStateC;
        int probe = state + 13;
        if (probe != 80) {
          if (probe != 207) {
            if (probe != 210) {
              if (probe != 366) {
                continue;
              }
            } else {
              dispatchStateC = state * 40 + state + state;
              if ((dispatchStateB ^ 0x53c) != 0) {
                int other;
                do {
                  other = dispatchStateB;
                } while (other + 78 != 43);
                dispatchStateB = other % 25 % 35;
              }
            }
            dispatchStateC = dispatchStateC + state >> 67;
            if ((dispatchStateB ^ 0x53c) == 0) {
              break;
            }
          } else {
            dispatchStateC = state * 7 ^ 0x9a1;
            if (dispatchStateB > 1339) {
              break;
            }
          }
          while (true) {
            int other = dispatchStateB;
            int otherProbe = other + 91;
            if (otherProbe != 47) {
              if (otherProbe != 69) {
                continue;
              }
              while (true) {
                dispatchStateB ^= 0x43d;
              }
            }
            dispatchStateB = (other ^ 0x125a) + other;
          }
        }
        do {
          dispatchStateC = dispatchStateC * 94 ^ 0x793;
        } while ((dispatchStateB ^ 0x53c) == 0);
        int other;
        do {
          other = dispatchStateB;
        } while (other + 39 != 52);
        while (true) {
          dispatchStateB = ((dispatchStateB >> 31) + other) * 55;
        }
      }
    }
    this.secret = secret;
    this.baseUrl = baseUrl;
  }

  /**
   * Returns true for a malformed address and false for one that parses. A null address is first
   * replaced by a decoded default.
   */
  static boolean isMalformedUrl(String address) {
    if (address == null) {
      address = Strings.decode("");
    }

    try {
      // Only the constructor's parse matters and the URL object is discarded. Only
      // MalformedURLException is caught, so any other exception from this call propagates.
      new URL(Strings.decode("") + address);
      return false;
    } catch (MalformedURLException e) {
      // Before returning true, the failure is logged together with the offending address and also
      // handed to CrashReporter2.
      Logs.error(logTag, Strings.decode("") + address, e);
      CrashReporter2.getInstance().report(e);
      return true;
    }
  }

  /**
   * The result is a fresh mutable HashMap seeded from baseParams, so callers may modify it without
   * touching the shared map.
   */
  static Map<String, String> buildParams(CrashReporter reporter, String abi, int count) {
    HashMap<String, String> params = new HashMap<>(baseParams);
    // An abi that fails Strings.isNotEmpty is treated as absent.
    if (!Strings.isNotEmpty(abi)) {
      abi = null;
    }

    if (reporter != null) {
      params.put(Strings.decode(""), reporter.appVersion);
      // An explicit abi wins. Only when it is absent is the reporter's abi used, and only if it is
      // non-empty. Example: abi "" with reporter.abi "x86" yields "x86"; abi "arm64" yields
      // "arm64" whatever the reporter holds.
      String resolvedAbi = abi;
      if (abi == null) {
        resolvedAbi = abi;
        if (Strings.isNotEmpty(reporter.abi)) {
          resolvedAbi = reporter.abi;
        }
      }

      // The SDK entry is a decoded prefix followed by reporter.sdkVersion.
      StringBuilder sdk = new StringBuilder();
      sdk.append(Strings.decode(""));
      sdk.append(reporter.sdkVersion);
      params.put(Strings.decode(""), sdk.toString());
      abi = resolvedAbi;
    }

    // Without a reporter only the argument abi can reach here; when neither source has one, no abi
    // entry is written.
    if (abi != null) {
      params.put(Strings.decode(""), abi);
    }

    // A count of zero or less adds none of these three entries. A positive count adds two fixed
    // entries plus its decimal form; for example, 3 becomes "3".
    if (count > 0) {
      params.put(Strings.decode(""), Strings.decode(""));
      params.put(Strings.decode(""), Strings.decode(""));
      params.put(Strings.decode(""), Integer.toString(count));
    }

    return params;
  }

  /**
   * Returns true only for a non-null, non-empty host in which urlPattern finds a match. Every
   * other case, null included, falls through to the error log and returns false.
   */
  static boolean isValidHost(String host) {
    if (host != null) {
      boolean empty = host.isEmpty();
      if (dispatchStateB <= 1339) {
        while (true) {
          int state = dispatchStateB;
          int probe = state + 52;
          if (probe != 59) {
            if (probe == 101) {
              break;
            }
            if (probe != 237) {
              if (probe != 383) {
                continue;
              }
              dispatchStateB = state >> 8 >> 59;
              continue;
            }
            dispatchStateB = (state + state) * 43 + state;
          }
          dispatchStateB = dispatchStateB >> 69 ^ 0x12f4;
          break;
        }
        dispatchStateB = dispatchStateB % 12 >> 104;
      }

      // The empty check short-circuits, so the pattern never runs on an empty string.
      if (!empty && urlPattern.matcher(host).find()) {
        return true;
      }
    }

    String tag = logTag;
    if ((dispatchStateB ^ 0x53c) != 0) {
      int state;
      while (true) {
        state = dispatchStateB;
        int probe = state + 65;
        if (probe != 93) {
          if (probe == 186) {
            break;
          }
          if (probe != 378) {
            if (probe != 447) {
              continue;
            }
            while (true) {
              dispatchStateB = dispatchStateB * 44 >> 21;
            }
          }
          dispatchStateB = state * 23 % 39;
        }
        dispatchStateB = dispatchStateB % 92 * 4719;
        break;
      }
      while (true) {
        dispatchStateB = (dispatchStateB + state) % 82 * 38;
      }
    }

    Logs.error(tag, Strings.decode(""));
    return false;
  }

  /**
   * Places the stored base URL between two decoded fixed strings; nothing is validated here.
   */
  String getBaseUrl() {
    return Strings.decode("") + this.baseUrl + Strings.decode("");
  }

  /**
   * Returns prefix + digest + middle + suffix, or null when middle or suffix is empty or when the
   * length check fails. The digest is taken over payload.getBytes(), which uses the platform
   * default charset, so non-ASCII payloads can hash differently across platforms.
   */
  String buildSignedUrl(String prefix, String payload, String middle, String suffix) {
    StringBuilder result = new StringBuilder(prefix);
    if (!Strings.isEmpty(middle) && !Strings.isEmpty(suffix)) {
      String hash = Strings.digest(payload.getBytes());
      // markerIndex ends up as the marker's position in suffix, or as the whole suffix length when
      // the marker is absent. Only the part of suffix before the marker therefore counts toward
      // the limit.
      int markerIndex = suffix.indexOf("");
      int prefixLength = prefix.length();
      int hashLength;
      // A null digest counts as length zero in the limit check.
      if (hash != null) {
        hashLength = hash.length();
        if ((dispatchStateC ^ 0x19ec) != 0) {
          if ((dispatchStateB ^ 0x53c) == 0) {
            while (true) {
              int state = dispatchStateC;
              int probe = state + 52;
              if (probe != 31) {
                if (probe != 229) {
                  continue;
                }
                while (true) {
                  dispatchStateC = dispatchStateC % 75 >> 4;
                }
              }
              dispatchStateC = state % 92 * 68;
              if (dispatchStateB <= 1339) {
                break;
              }
            }
          }
          while (true) {
            int state = dispatchStateB;
            int probe = state + 65;
            if (probe != 36) {
              if (probe != 50) {
                if (probe != 145) {
                  if (probe != 271) {
                    continue;
                  }
                  while (true) {
                    dispatchStateB = (dispatchStateB + state >> 84) * 3;
                  }
                }
                while (true) {
                  dispatchStateB = dispatchStateB % 115 + state;
                }
              }
              dispatchStateB = (state ^ 0x521) % 36;
            }
            while (true) {
              dispatchStateB = (dispatchStateB + state) * 59;
            }
          }
        }
      } else {
        hashLength = 0;
      }

      int middleLength = middle.length();
      if (markerIndex >= 0) {
        if (dispatchStateC <= 6635) {
          if (dispatchStateB <= 1339) {
            while (true) {
              int state = dispatchStateB;
              int probe = state + 104;
              if (probe != 49) {
                if (probe != 126) {
                  continue;
                }
                dispatchStateB = (state >> 58) % 20 + state;
                break;
              }
              while (true) {
                dispatchStateB = (dispatchStateB ^ 0x81b) + state;
              }
            }
          }
          int seed;
          do {
            seed = dispatchStateC;
          } while (seed + 78 != 24);
          while (true) {
            dispatchStateC = (dispatchStateC + seed) % 66;
            if ((dispatchStateB ^ 0x53c) != 0) {
              while (true) {
                int state = dispatchStateB;
                int probe = state + 130;
                if (probe != 84) {
                  if (probe != 259) {
                    if (probe != 290) {
                      if (probe != 392) {
                        continue;
                      }
                      dispatchStateB = dispatchStateB % 63 * 88;
                    }
                  } else {
                    dispatchStateB = dispatchStateB % 110 >> 125;
                    dispatchStateB = dispatchStateB % 63 * 88;
                  }
                  while (true) {
                    dispatchStateB = (dispatchStateB >> 121) * 5200;
                    dispatchStateB = dispatchStateB % 110 >> 125;
                    dispatchStateB = dispatchStateB % 63 * 88;
                  }
                }
                dispatchStateB = (state ^ 0xcae) * 109;
                break;
              }
            }
          }
        }
      } else {
        markerIndex = suffix.length();
      }

      // Example: prefix 20, hash 32, middle 5 and markerIndex 6 total 63, which passes;
      // markerIndex 7 totals 64 and returns null. The whole suffix is appended below, so the
      // returned string can be longer than 64 characters.
      if (prefixLength + hashLength + middleLength + markerIndex >= 64) {
        Logs.Dev.debug(logTag, Strings.decode(""));
        return null;
      }

      result.append(hash);
      result.append(middle);
      result.append(suffix);
      StringBuilder message = new StringBuilder();
      message.append(Strings.decode(""));
      message.append(result.toString());
      // Logs the full built URL at debug level before returning it.
      Logs.Dev.debug(logTag, message.toString());
      return result.toString();
    }

    // Reached when middle or suffix is empty; the prefix-only builder is discarded.
    Logs.Dev.debug(logTag, Strings.decode(""));
    return null;
  }

  /**
   * Adds form fields in a fixed order: target, payload, device id, Build.VERSION.release and a
   * constant. The app id and extra follow only when present.
   */
  FormParams buildRequestParams(String target, String payload, String extra) {
    FormParams form = new FormParams();
    form.addParam(Strings.decode(""), target);
    form.addParam(Strings.decode(""), payload);
    form.addParam(Strings.decode(""), Environment2.getDeviceId());
    form.addParam(Strings.decode(""), ClassAvailability.Build.VERSION.release);
    form.addParam(Strings.decode(""), Strings.decode(""));
    String currentAppId = this.appId;
    // A null or empty appId leaves the field out rather than sending an empty value.
    if (currentAppId != null && !currentAppId.isEmpty()) {
      form.addParam(Strings.decode(""), this.appId);
    }

    if (Strings.isNotEmpty(extra)) {
      form.addParam(Strings.decode(""), extra);
    }

    return form;
  }

  /**
   * The output order is base, then value, then extra, which differs from the parameter order.
   * Extra and its separator are added only when extra passes Strings.isNotEmpty.
   */
  String buildQuery(String base, String extra, String value) {
    StringBuilder query = new StringBuilder();
    query.append(Strings.decode(""));
    query.append(base);
    query.append(Strings.decode(""));
    query.append(value);
    if (Strings.isNotEmpty(extra)) {
      query.append(Strings.decode(""));
      query.append(extra);
    }

    return query.toString();
  }
}
