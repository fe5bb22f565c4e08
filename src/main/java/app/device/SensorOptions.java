/*
 * Holds long bit masks that select which sensor and user-interface data to gather; the private
 * constructor blocks instances. Some masks combine others: OPTION_UI_ACTIVITY is touch, move and
 * keyboard together (2^33 + 2^34 + 2^35), and OPTION_SENSOR_INFO is OPTION_BB_ORIENTATION (2^56)
 * plus the six bits from 2^36 to 2^41.
 */
package app.device;

final class SensorOptions {
    static final long OPTION_ACCELEROMETER = 68719476736L;
    static final long OPTION_GYROSCOPE = 1099511627776L;
    static final long OPTION_BAROMETER = 137438953472L;
    static final long OPTION_MAGNETOMETER = 2199023255552L;
    static final long OPTION_BRIGHTNESS = 274877906944L;
    static final long OPTION_GRAVITY = 549755813888L;
    static final long OPTION_SENSOR_INFO = 72061923364962304L;
    static final long OPTION_BB_ORIENTATION = 72057594037927936L;
    static final long OPTION_UI_ACTIVITY = 60129542144L;
    static final long OPTION_UI_TOUCH_ACTIVITY = 8589934592L;
    static final long OPTION_UI_KEYBOARD_ACTIVITY = 34359738368L;
    static final long OPTION_UI_MOVE_ACTIVITY = 17179869184L;
    /**
     * Raw sensor options use separate bits (2^42, 2^43, 2^48) and are not part of
     * OPTION_SENSOR_INFO.
     */
    static final long OPTION_RAW_MAGNETOMETER = 281474976710656L;
    static final long OPTION_RAW_ACCELEROMETER = 4398046511104L;
    static final long OPTION_RAW_GYROSCOPE = 8796093022208L;

    private SensorOptions() {
    }
}
