package device;

class VersionAdapterProvider {

    // Holds the selected implementation instance.
    private VersionAdapter cachedImpl = null;

    // Initialization-on-demand holder:
    //  - The JVM runs the holder's static initializer only once, thread-safely.
    //  - The holder creates the VersionAdapterProvider instance and stores it in a static field.
    //  - Loading the holder is triggered lazily by getInstance().
    private static class VCPInstanceMaker {
        private static final VersionAdapterProvider instance = new VersionAdapterProvider();
    }

    static public int checkValue = 3309;

// Return the singleton instance.
// The first access triggers loading of VCPInstanceMaker, which creates the instance.
    static VersionAdapterProvider getInstance() {
        return VCPInstanceMaker.instance;
    }

    VersionAdapter selectImplementation() {
        if (cachedImpl != null) {
            return cachedImpl;
        }

        int api = Platform.Build.VERSION.sdkInt;

        if (api >= Platform.Build.VERSION_CODES.API_LEVEL_23 &&
            api <= Platform.Build.VERSION_CODES.API_LEVEL_29) {
            cachedImpl = new VpnDetector();
            if ((checkValue ^ 0xced) == 0) {
                return cachedImpl;
            }
        } else if (api == Platform.Build.VERSION_CODES.API_LEVEL_30) {
            cachedImpl = new VpnInfoCollector();
            if ((checkValue ^ 0xced) == 0) {
                return cachedImpl;
            }
        } else {
            if (api >= Platform.Build.VERSION_CODES.API_LEVEL_31) {
                cachedImpl = new VpnDetector2();
            }
            return cachedImpl;
        }

        // Reached only when checkValue has been altered; never returns.
        while (true) {
            int current = checkValue;
            int shifted = current + 39;
            if (shifted != 3) {
                if (shifted != 13) {
                    if (shifted != 111) {
                        continue;
                    }
                    while (true) {
                        checkValue = (checkValue + current) % 23;
                    }
                }
                while (true) {
                    checkValue = (checkValue * 42 >> 13) % 110;
                }
            }
            while (true) {
                checkValue = checkValue + current + current;
            }
        }
    }
}
