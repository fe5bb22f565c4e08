/*
 * Keeps the device's best recent location fix in a process-wide singleton fed by Android location
 * updates. startUpdates registers one listener with the network provider and, given fine
 * permission, with GPS. Every fix passes through isBetterLocation before it replaces lastLocation.
 * The first accepted fix marks the service live and notifies a waiting ILocationListener on the
 * main thread. updateInterval, guarded by lock, is the time window for judging fixes, and
 * stopUpdates unregisters and resets the flags so a later startUpdates starts over.
 */
package com.qualevik.fido.client.sdk.exts;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.qualevik.fido.client.sdk.core.ILocationListener;
import com.qualevik.sdk.crypto.log.LogUtils;

/**
 * Provides the interface to start obtaining the location of the device.
 */
public class LocationTracker {

	private static LocationTracker instance = null;
	private LocationManager locationManager;
	/**
	 * Read by the location getters; null means no fix has been accepted yet, so they return
	 * sentinels.
	 */
	private Location lastLocation = null;
	private LocationListener locationListener = null;
	private boolean listening = false;
	/**
	 * True once a fix has been accepted since updates last started; decides whether startUpdates
	 * calls back at once or defers the call.
	 */
	private boolean serviceLive = false;
	/**
	 * Guards only updateInterval; no other field is accessed under it.
	 */
	private Object lock = new Object();
	/**
	 * In milliseconds. Besides being the value LocationExtension syncs, it is the age difference
	 * beyond which isBetterLocation ignores accuracy.
	 */
	private int updateInterval = 15 * 1000;
	/**
	 * Listener waiting for the first accepted fix; cleared when notified or when updates stop.
	 */
	private ILocationListener pendingListener = null;

	private LocationTracker() {
		locationListener = new LocationChangeListener();
	}

    public void setUpdateInterval(int newInterval) {
			synchronized (lock)
			{
					this.updateInterval = newInterval;
			}
    }

	public double getLatitude() {
		if (lastLocation != null) {
			return lastLocation.getLatitude();
		} else {
			return Float.MAX_VALUE;
		}
	}

	public double getLongitude() {
		if (lastLocation != null) {
			return lastLocation.getLongitude();
		} else {
			return Float.MAX_VALUE;
		}
	}

    public long getLocationTime() {
		if (lastLocation != null) {
			return lastLocation.getTime();
		} else {
			return Long.MIN_VALUE;
		}
	}

    public int getUpdateInterval() {
			synchronized (lock)
			{
					return this.updateInterval;
			}
	}

	public static LocationTracker getInstance() {
		if (instance == null) {
			instance = new LocationTracker();
		}

		return instance;
	}

	/**
	 * An existing registration is reused. The caller is called back at once if a fix has already
	 * arrived; otherwise it is stored, replacing any listener already waiting.
	 */
	public synchronized boolean startUpdates(Context context, ILocationListener listener) {
		if (listening) {
			if(listener != null) {
				if(serviceLive) {
					listener.onLocationServiceLive();
				} else {
					pendingListener = listener;
				}
			}
			return true;
		}
		try {
			boolean networkListen = false;
			boolean gpsListen = false;

			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && locationManager != null) {
				if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					// Zero minimum time and distance request every fix; filtering is left to
					// isBetterLocation in the listener.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							0,
							0, locationListener,
							Looper.getMainLooper());
					networkListen = true;
				}
				// GPS needs fine permission, whereas the network provider is used with either
				// permission.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							0,
							0, locationListener,
							Looper.getMainLooper());
					gpsListen = true;
				}
				// Stays false if neither provider is enabled; then the listener is not stored and
				// false is returned.
				listening = networkListen || gpsListen;
				if (listener != null & listening) {
					pendingListener = listener;
				}
			}
		} catch (Exception e) {
			// Failures such as a SecurityException from requestLocationUpdates are logged, and the
			// current listening flag is returned.
			LogUtils.INSTANCE.logError(context, this.getClass().getSimpleName(), e.getMessage());
		}

		return listening;
	}

	public synchronized void stopUpdates(Context context) {

		if (locationListener != null && locationManager != null) {
			// Without either permission nothing is unregistered and the flags keep their values.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					locationManager.removeUpdates(locationListener);
					pendingListener = null;
					listening = false;
					serviceLive = false;
	    	}
		}
	}

	/** Determines whether one Location reading is better than the current
	 * Location fix
	 * @param newLocation
	 *            the new Location that you want to evaluate
	 * @return
	 *            true if the new Location should replace the current one
	 */
	protected boolean isBetterLocation(Location newLocation) {
	    if (lastLocation == null) {
			//don't have a location to compare to so just use it
	        return true;
	    }

	    // Check whether the new location fix is newer or older
	    long timeDelta = (newLocation.getTime() - lastLocation.getTime());
	    boolean isSignificantlyNewer;
	    boolean isSignificantlyOlder;

	    synchronized (lock) {
		    // With the default 15000 ms, a fix 20000 ms newer is taken regardless of accuracy, and
		    // one 20000 ms older is dropped.
		    isSignificantlyNewer = timeDelta > updateInterval;
			isSignificantlyOlder = timeDelta < -updateInterval;
		}

		boolean isNewer = timeDelta > 0;

		if (isSignificantlyNewer) {
	        // If it's been more than update interval then always replace
	        return true;
	    } else if (isSignificantlyOlder) {
	        // If the new location is more than the update interval older, don't
			// use it
	        return false;
	    }

	    // Check whether the new location fix is more or less accurate
	    int accuracyDelta = (int) (newLocation.getAccuracy() -
			lastLocation.getAccuracy());
	    // getAccuracy is an error radius in metres, so a positive delta means worse. The int cast
	    // truncates: a new 10.7 against an old 10.0 gives 0, which counts as neither better nor
	    // worse.
	    boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

	    // Check if the old and new location are from the same Provider
	    boolean isFromSameProvider = providersMatch(newLocation.getProvider(),
													lastLocation.getProvider());

	    // Take a fix 5000 ms newer from the same provider with an old accuracy of 10. A new 150
	    // (delta 140) is accepted by the third branch, while a new 250 (delta 240) is rejected.
	    if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
	        return true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
	    }
	    return false;
	}

	/** Checks whether two providers are the same */
	private boolean providersMatch(String provider1, String provider2) {
	    // Two null providers count as matching.
	    if (provider1 == null) {
			return provider2 == null;
	    }
	    return provider1.equals(provider2);
	}

	private class LocationChangeListener implements LocationListener {

		LocationChangeListener() {

		}

		@Override
		public void onLocationChanged(Location location) {
			if (isBetterLocation(location)) {
       	lastLocation = location;
				// Flips only on the first accepted fix after a start, so the waiting listener is
				// notified once; stopUpdates resets it.
				if (!serviceLive) {
					serviceLive = true;
					notifyServiceLive();
				}
			}
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
  }

	private void notifyServiceLive() {
		if(pendingListener != null) {
            // Create handler for the UI thread
            Handler handler = new Handler(Looper.getMainLooper());

            // Execute the code on the UI thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the listener when the post runs, so one stored by startUpdates in the
                    // meantime is the one notified. Clearing it makes it fire once.
                    ILocationListener listener = pendingListener;
                    pendingListener = null;
                    if (listener != null) {
                        listener.onLocationServiceLive();
                    }
                }
            });

        }
	}
}
