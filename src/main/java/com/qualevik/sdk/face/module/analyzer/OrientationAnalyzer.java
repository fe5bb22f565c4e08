/*
 * Reports device attitude from motion sensors as an analysis result, not from image data. The
 * first analyze call registers this object as a sensor listener, and onSensorChanged then keeps
 * rewriting one shared Bundle that every analyze call hands back. When accelerometer and magnetic
 * readings both exist, they are turned into azimuth, pitch and roll in degrees; otherwise a vendor
 * orientation sensor supplies fixed values. stop unregisters the listener so that the next analyze
 * call registers again, and the Bundle stays empty until the first usable event arrives.
 */
package com.qualevik.sdk.face.module.analyzer;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.qualevik.sdk.face.CameraTools;
import com.qualevik.sdk.face.YUV;
import com.qualevik.sdk.face.license.License;
import com.qualevik.sdk.face.module.Analyzer;

/**
 * {@link Analyzer} responsible for device sensor readings. Results include accelerometer data as well as device pitch, roll, and azimuth.
 */
public class OrientationAnalyzer extends Analyzer implements SensorEventListener {

    private final Context context;
    /**
     * True when the device orientation is 0 or 180; for example, an orientation of 90 gives false
     * and leaves pitch and roll unswapped.
     */
    private final boolean portrait;

    private float[] accelerometerValues;
    private float[] geomagneticValues;
    private float[] orientationSensorValues;

    /**
     * Returned by reference, so a Bundle a caller already holds keeps changing as sensor events
     * arrive.
     */
    private final Bundle result = new Bundle();
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private int orientationSensorType;
    /**
     * Static, so the value last set by any instance is what isSupported reports for every
     * instance.
     */
    private static boolean supported = true;

    public OrientationAnalyzer(Context context, int displayRotation) {
        this.context = context;
        final int orientation = CameraTools.getDeviceOrientation(displayRotation);
        this.portrait = orientation == 0 || orientation == 180;
    }

    @Override
    public Bundle analyze(YUV imageData, Bundle settings) { // No synchronous version of this analyzer.
        // Always null; callers must use the callback or bitmap variant to get readings.
        return null;
    }

    @Override
    public void analyze(YUV imageData, Bundle settings, AnalyzerCallback callback) {
        // Registers at most once until stop; the Bundle passed on holds whatever the latest sensor
        // event wrote.
        registerSensors();
        if (callback != null) {
            callback.onAnalysisComplete(getName(), result, imageData);
        }
    }

    @Override
    public Bundle analyze(Bitmap bitmap) {
        registerSensors();
        return result;
    }

    private void registerSensors() {
        // A non-null manager marks registration as done, so repeated analyze calls do not register
        // duplicate listeners.
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

            // Check if the sensor service is available
            if (sensorManager == null) {
                // sensorManager stays null here, so every later analyze call tries the lookup
                // again.
                supported = false;
                return;
            }

            // Unregister any earlier registration of this listener
            sensorManager.unregisterListener(this);

            final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            final Sensor magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            if (accelerometer == null || magneticField == null) {
                // We don't have an accelerometer and magnetic field sensor
                // Look for an alternative Samsung orientation sensor
                for (Sensor s : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                    final String vendor = s.getVendor();
                    if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                        final String name = s.getName();
                        if (name != null && name.toLowerCase().contains("orientation")) {
                            orientationSensorType = s.getType();
                            // Takes the default sensor of the matched type, which need not be s
                            // itself; the loop stops at the first match whose type has a default.
                            if ((orientationSensor = sensorManager.getDefaultSensor(orientationSensorType)) != null) {
                                break;
                            }
                        }
                    }
                }
                supported = orientationSensor != null;
            }

            // Each sensor that exists is registered even if its partner is missing; the rotation
            // math then never runs, and only the fallback sensor, if any, yields results.
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (magneticField != null) {
                sensorManager.registerListener(this, magneticField, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (orientationSensor != null) {
                sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public String getName() {
        return "position";
    }

    @Override
    public boolean isSupported(License license) {
        return supported;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        final float[] values = event.values;
        final int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the framework may reuse the event's values array for later events.
            accelerometerValues = values.clone();
        } else if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagneticValues = values.clone();
        } else if (sensorType == orientationSensorType) {
            orientationSensorValues = values.clone();
        } else {
            return;
        }

        if (accelerometerValues != null && geomagneticValues != null) {
            final float R[] = new float[9];
            final float I[] = new float[9];
            // If the matrix cannot be built, no angles are derived from these readings.
            if (SensorManager.getRotationMatrix(R, I, accelerometerValues, geomagneticValues)) {
                final float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);

                // azimuth, pitch and roll
                final float azimuth = (float) Math.toDegrees(orientation[0]);
                // The absolute value drops the tilt direction, so -30 and 30 degrees both report
                // 30.
                final float pitch = Math.abs((float) Math.toDegrees(orientation[1]));
                final float roll = Math.abs((float) Math.toDegrees(orientation[2]));
                result.putFloat("result.sensor.azimuth", azimuth);
                if (portrait) {
                    // If the device is held in portrait orientation, the pitch and
                    // roll values should be swapped.
                    result.putFloat("result.sensor.pitch", roll);
                    result.putFloat("result.sensor.roll", pitch);
                } else {
                    result.putFloat("result.sensor.pitch", pitch);
                    result.putFloat("result.sensor.roll", roll);
                }

                // Accelerometer feedback
                if (accelerometerValues.length > 2) {
                    result.putFloat("result.sensor.acc.x", accelerometerValues[0]);
                    result.putFloat("result.sensor.acc.y", accelerometerValues[1]);
                    result.putFloat("result.sensor.acc.z", accelerometerValues[2]);
                }
            } else {
                // Rotation matrix could not be computed; don't report any orientation
                result.clear();
            }
        } else if (orientationSensorValues != null) {
            // Fallback path: azimuth and roll are always 0, and pitch is 75 only when the first
            // reported value is exactly 0, otherwise 0.
            float pitch = 0.f;
            if (orientationSensorValues[0] == 0.f) {
                pitch = 75.f;
            }
            result.putFloat("result.sensor.azimuth", 0.f);
            result.putFloat("result.sensor.pitch", pitch);
            result.putFloat("result.sensor.roll", 0.f);
        }
    }

    @Override
    public synchronized void stop() {
        super.stop();
        // Nulling the manager lets the next analyze call register again; the last results stay in
        // the Bundle.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }
}
