package app.device;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

class LocationTracker implements LocationListener {

    private static String logTag = LogUtil.tagFor(LocationTracker.class);
    private static final int TWO_MINUTES = 120000;
    private Location lastLocation = null;

    private boolean stringsEqual(String a, String b) {
    	if(a == null) {
    		return b == null;
    	}
    	return a.equals(b);
    }

    /** Determines whether one Location reading is better than the current Location fix
      * @param location  The new Location that you want to evaluate
      * @param currentBestLocation  The current Location fix, to which you want to compare the new one
      */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
    	if (currentBestLocation == null) {
    		// A new location is always better than no location
    		return true;
    	}

    	// Check whether the new location fix is newer or older
    	long timeDeiv = location.getTime() - currentBestLocation.getTime();
    	boolean isSignificantlyNewer = timeDeiv > TWO_MINUTES;
    	boolean isMuchOlder = timeDeiv < -TWO_MINUTES;
    	boolean isNewer = timeDeiv > 0;

    	// If it's been more than two minutes since the current location, use the new location
    	// because the user has likely moved
    	if (isSignificantlyNewer) {
    		return true;
    	// If the new location is more than two minutes older, it must be worse
    	} else if (isMuchOlder) {
    		return false;
    	}

    	// Check whether the new location fix is more or less accurate
    	int accuracyDeiv = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
    	boolean isLessAccurate = accuracyDeiv > 0;
    	boolean isMoreAccurate = accuracyDeiv < 0;
    	boolean isSignificantlyWorse = accuracyDeiv > 200;

    	// Check if the old and new location are from the same provider
    	boolean isFromSameProvider = stringsEqual(location.getProvider(),
    			currentBestLocation.getProvider());

    	// Determine location quality using a combination of timeliness and accuracy
    	if (isMoreAccurate || (isNewer && !isLessAccurate) ||
    			(isNewer && !isSignificantlyWorse && isFromSameProvider)) {
    		return true;
    	}
    	return false;
    }

    Location getLastLocation() {
    	if (lastLocation != null) {
    		return new Location(lastLocation);
    	} else {
    		return null;
    	}
    }

    @Override
    public void onLocationChanged(Location location) {
    	if (location == null) {
    		LogUtil.logDebug(logTag, StringUtil.decode(""));
    		return;
    	}
    	LogUtil.logDebug(logTag, StringUtil.decode(""));

    	LogUtil.Dev.logMessage(logTag, StringUtil.decode("") +
	            	location.getProvider() + "" + location.getLatitude() + "" +
	            	location.getLongitude() + "" + location.getAccuracy());
    	if (isBetterLocation(location, lastLocation)) {
    		lastLocation = location;
    	}
    }

    @Override
    public void onProviderDisabled(String provider) {
    	LogUtil.Dev.logMessage(logTag, StringUtil.decode("") + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
    	LogUtil.Dev.logMessage(logTag, StringUtil.decode("") + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    	String statusText;
    	if (status == LocationProvider.AVAILABLE) {
    		statusText = StringUtil.decode("");
    	} else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
    		statusText = StringUtil.decode("");
    	} else if (status != LocationProvider.OUT_OF_SERVICE) {
    		statusText = StringUtil.decode("");
    	} else {
    		statusText = StringUtil.decode("");
    	}
    	LogUtil.Dev.logMessage(logTag, StringUtil.decode("") +
    			provider + StringUtil.decode("") + statusText);
    }

    public static int stateCode = 4433;

    public static int phaseCode = 4059;
}
