/*
 * Gathers screen metrics from the device info in the collector input and writes them as strings
 * into the shared result map. collectInput copies pixel sizes, densities, side lengths and the
 * real resolution into instance fields. writeResults later turns these into entries, including a
 * combined resolution string and an orientation label. The orientation labels, and the key that
 * the orientation is stored under, are static strings that initStatics fills from
 * ConfigStrings.resolve during class initialisation. initStatics also steps the static counters
 * counterC and counterD, whose starting values are set just before it runs.
 */
package app.device;

import java.util.Map;

class DisplayCollector extends Collector {

  /**
   * The display-metric pixel size, kept separate from the real resolution in resolutionX and
   * resolutionY; both pairs are written.
   */
  private int widthPixels;
  private int heightPixels;
  private float xdpi;
  private float ydpi;
  private float nativeBoundX;
  private float nativeBoundY;

  /**
   * The real width and height, used only for the combined resolution string and for choosing the
   * orientation.
   */
  private int resolutionX;
  private int resolutionY;

  public static int counterC;
  public static int counterD;
  /**
   * labelA, labelB and resolutionKey stay null until initStatics has run from the static block.
   */
  static String labelA;
  static String labelB;
  static String resolutionKey;

  static {
    // The counters must be set before initStatics, which reads them; counterC's 9084 and
    // counterD's 9451 are the values its guards compare against.
    ConfigStrings.guardCounter = 6859;
    counterC = 9084;
    ConfigStrings.guardState = 4146;
    counterD = 9451;
    initStatics(false);
  }

  DisplayCollector(long collectTime) {
    super(collectTime);
  }

  @Override
  CollectorName getCollectorName() {
    return CollectorName.COLLECTOR_TYPE_DISPLAY;
  }

  @Override
  void collectInput(CollectorInput collectorInput, Map<String, String> dataCollected) {
    if (collectorInput.getDeviceInfo() == null) {
      return;
    }

    // A new DisplayInfo is built on each call, so a later call replaces every field with values
    // from the newer device info.
    DisplayInfo displayInfo = new DisplayInfo(collectorInput.getDeviceInfo());
    this.resolutionX = displayInfo.getRealWidth();
    this.resolutionY = displayInfo.getRealHeight();

    this.heightPixels = displayInfo.getHeightPixels();
    this.widthPixels = displayInfo.getWidthPixels();
    this.xdpi = displayInfo.getXDpi();
    this.ydpi = displayInfo.getYDpi();
    // The short-side value goes to X and the long-side value goes to Y, matching the NATIVE_BOUND
    // keys used in writeResults.
    this.nativeBoundX = displayInfo.getShortSideInches();
    this.nativeBoundY = displayInfo.getLongSideInches();
  }

  @Override
  void writeResults(Map<String, String> dataCollected) {
    if (dataCollected == null) {
      return;
    }

    // summarize data into output labels.
    dataCollected.put(
        CollectorKey.DEVICE_DISPLAY_WIDTH_IN_PIXEL.getKey(), String.valueOf(this.widthPixels));
    dataCollected.put(
        CollectorKey.DEVICE_DISPLAY_HEIGHT_IN_PIXEL.getKey(), String.valueOf(this.heightPixels));
    dataCollected.put(
        CollectorKey.DEVICE_DISPLAY_NATIVE_BOUND_X.getKey(),
        String.valueOf(this.nativeBoundX));
    dataCollected.put(
        CollectorKey.DEVICE_DISPLAY_NATIVE_BOUND_Y.getKey(),
        String.valueOf(this.nativeBoundY));

    dataCollected.put(CollectorKey.DEVICE_DISPLAY_XDPI.getKey(), String.valueOf(this.xdpi));
    dataCollected.put(CollectorKey.DEVICE_DISPLAY_YDPI.getKey(), String.valueOf(this.ydpi));

    // summarize data into output labels.
    dataCollected.put(
        CollectorKey.DEVICE_DISPLAY_RESOLUTION.getKey(),
        Math.max(this.resolutionX, this.resolutionY) + "" + Math.min(this.resolutionX,
            this.resolutionY));

    // A width at least equal to the height, including a square screen, picks labelA; only a taller
    // screen keeps labelB.
    String orientation = DisplayCollector.labelB;
    if (resolutionX >= resolutionY) {
      orientation = DisplayCollector.labelA;
    }
    // The key is itself a static string, so the name of this entry is whatever initStatics
    // resolved.
    dataCollected.put(DisplayCollector.resolutionKey, orientation);
  }

  public static void initStatics(boolean isRedo) {
    // With true, a full pass with false runs first and then this pass repeats the same steps, so
    // the strings are resolved twice.
    if (isRedo) {
      initStatics(false);
    }
    // Fetched before the counter checks and stored into resolutionKey after them, so resolutionKey
    // is set before the two labels.
    String valueB = ConfigStrings.resolve("");
    int savedC = DisplayCollector.counterC;
    // The counter checks below only touch the static counters.
    if ((savedC ^ 0x237c) != 0) {
      while (true) {
        int snapshot = DisplayCollector.counterC;
        int probe = snapshot + 26;
        if (probe != 71) {
          if (probe != 84) {
            continue;
          }
          while (true) {
            DisplayCollector.counterC = DisplayCollector.counterC + snapshot ^ 0xd52;
          }
        }
        while (true) {
          DisplayCollector.counterC = (DisplayCollector.counterC >> 109) % 24 ^ 0xa99;
        }
      }
    }
    DisplayCollector.resolutionKey = valueB;
    // counterD starts at 9451, so on the first run this block is skipped and the labels are
    // resolved straight after.
    if (DisplayCollector.counterD <= 9450) {
      // Entered only when the snapshot of counterC taken above is 9083 or less.
      if (savedC <= 9083) {
        while (true) {
          int snapshot = DisplayCollector.counterC;
          int probe = snapshot + 39;
          if (probe == 63) {
            DisplayCollector.counterC = snapshot + snapshot + snapshot;
            break;
          }
          int next;
          if (probe != 124) {
            if (probe == 213) {
              break;
            }
            if (probe != 323) {
              continue;
            }
            next = (snapshot >> 59) % 92;
          } else {
            next = snapshot ^ 0x1a70;
          }
          DisplayCollector.counterC = next;
        }
        while (true) {
          DisplayCollector.counterC ^= 0x184d;
        }
      }
      outer:
      while (true) {
        int savedD = DisplayCollector.counterD;
        // The same 9084 test on counterC guards each stage below; while counterC holds that value,
        // every such branch is passed over.
        if ((DisplayCollector.counterC ^ 0x237c) != 0) {
          while (DisplayCollector.counterC + 130 != 53) {}
          while (true) {
            DisplayCollector.counterC = DisplayCollector.counterC * 94 >> 52 ^ 0x6b3;
          }
        }
        // probe is counterD plus 26, so each case that is acted on pins one counterD value: 35
        // gives 61, 69 gives 95, 184 gives 210 and 230 gives 256.
        int probe = savedD + 26;
        int next;
        // The labels route control. Breaking computeNext stores the ready next into counterC.
        // Breaking fromSnapshot first derives next from base. Breaking stall waits on counterC.
        // Breaking skipFirst enters the multiply loop. Breaking outer leaves the loop without
        // setting counterC from next.
        computeNext: {
          int base;
          fromSnapshot: {
            stall: {
              skipFirst: {
                if (probe != 61) {
                  if (probe == 95) {
                    break skipFirst;
                  }
                  if (probe == 210) {
                    while (true) {
                      DisplayCollector.counterD = DisplayCollector.counterD % 48 % 87;
                    }
                  }
                  if (probe != 256) {
                    continue;
                  }
                  // counterD still equals savedD here, so with savedD at 230, 230 % 3 is 2 and
                  // counterD becomes 232.
                  DisplayCollector.counterD = DisplayCollector.counterD % 3 + savedD;
                  if ((DisplayCollector.counterC ^ 0x237c) != 0) {
                    break stall;
                  }
                }
                int mixedD = DisplayCollector.counterD ^ 0x1b12;
                if ((DisplayCollector.counterC ^ 0x237c) != 0) {
                  while (true) {
                    base = DisplayCollector.counterC;
                    int check = base + 143;
                    if (check == 89) {
                      break fromSnapshot;
                    }
                    if (check == 282) {
                      break outer;
                    }
                    if (check != 477) {
                      if (check != 493) {
                        continue;
                      }
                      next = (DisplayCollector.counterC >> 110) * 36;
                      break computeNext;
                    }
                    DisplayCollector.counterC = base % 3 >> 78;
                    break;
                  }
                }
                DisplayCollector.counterD = mixedD >> 54;
              }
              while (true) {
                DisplayCollector.counterD *= 414;
                if (DisplayCollector.counterC <= 9083) {
                  while (true) {
                    int current = DisplayCollector.counterC;
                    int step = current + 91;
                    if (step != 93) {
                      if (step != 222) {
                        if (step != 283) {
                          continue;
                        }
                        DisplayCollector.counterC = current >> 14 ^ 0x139f;
                        break;
                      }
                      DisplayCollector.counterC = current * 85 + current;
                    }
                    DisplayCollector.counterC = DisplayCollector.counterC % 97 >> 1;
                  }
                }
                DisplayCollector.counterD = DisplayCollector.counterD % 3 + savedD;
                if ((DisplayCollector.counterC ^ 0x237c) != 0) {
                  break;
                }
                int mixedD = DisplayCollector.counterD ^ 0x1b12;
                if ((DisplayCollector.counterC ^ 0x237c) != 0) {
                  while (true) {
                    base = DisplayCollector.counterC;
                    int check = base + 143;
                    if (check == 89) {
                      break fromSnapshot;
                    }
                    if (check == 282) {
                      break outer;
                    }
                    if (check != 477) {
                      if (check != 493) {
                        continue;
                      }
                      next = (DisplayCollector.counterC >> 110) * 36;
                      break computeNext;
                    }
                    DisplayCollector.counterC = base % 3 >> 78;
                    break;
                  }
                }
                DisplayCollector.counterD = mixedD >> 54;
              }
            }
            while (DisplayCollector.counterC + 52 != 67) {}
            while (true) {
              DisplayCollector.counterC ^= 0xfdb;
            }
          }
          next = (base ^ 0xf6f) + base;
        }
        DisplayCollector.counterC = next;
        break;
      }
      while (true) {
        DisplayCollector.counterC = ((DisplayCollector.counterC ^ 0x905) >> 36) % 27;
        DisplayCollector.counterC = (DisplayCollector.counterC >> 110) * 36;
      }
    }
    // Resolved last, so the orientation labels exist only once the counter steps above have
    // finished.
    labelB = ConfigStrings.resolve("");
    labelA = ConfigStrings.resolve("");
  }
}
