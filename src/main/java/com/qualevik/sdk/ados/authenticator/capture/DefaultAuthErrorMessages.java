/*
 * Maps ADoS authentication error codes to localized string resources and builds a message for a
 * code, falling back to a generic English text when a code has no entry. The table is a static
 * HashMap filled once when the class loads, before the single shared instance is created, and it
 * is only read afterwards.
 */
package com.qualevik.sdk.ados.authenticator.capture;

import android.content.Context;

import com.qualevik.sdk.authenticator.Resources2;

import java.util.HashMap;
import java.util.Map;

public class DefaultAuthErrorMessages implements AuthErrorMessageProvider {

    /**
     * Keys are error codes and values are string resource IDs. The groups below follow no numeric
     * order, which a HashMap ignores.
     */
    private static Map<Integer, Integer> errorMessages = new HashMap<Integer, Integer>();
    static {
        // Every entry maps a code to the resource named after that same code, so adding a code
        // also needs a matching auth_error string.
        errorMessages.put(748, Resources2.string.auth_error_748);
        errorMessages.put(749, Resources2.string.auth_error_749);
        errorMessages.put(750, Resources2.string.auth_error_750);

        errorMessages.put(797, Resources2.string.auth_error_797);
        errorMessages.put(798, Resources2.string.auth_error_798);
        errorMessages.put(799, Resources2.string.auth_error_799);
        errorMessages.put(800, Resources2.string.auth_error_800);
        errorMessages.put(801, Resources2.string.auth_error_801);
        errorMessages.put(802, Resources2.string.auth_error_802);
        errorMessages.put(803, Resources2.string.auth_error_803);
        
        errorMessages.put(1006, Resources2.string.auth_error_1006);
        errorMessages.put(1007, Resources2.string.auth_error_1007);
        errorMessages.put(1009, Resources2.string.auth_error_1009);
        errorMessages.put(1002, Resources2.string.auth_error_1002);
        errorMessages.put(1003, Resources2.string.auth_error_1003);
        errorMessages.put(1004, Resources2.string.auth_error_1004);
        errorMessages.put(1008, Resources2.string.auth_error_1008);
        errorMessages.put(1001, Resources2.string.auth_error_1001);
        
        errorMessages.put(751, Resources2.string.auth_error_751);
        errorMessages.put(752, Resources2.string.auth_error_752);
        errorMessages.put(753, Resources2.string.auth_error_753);
        errorMessages.put(754, Resources2.string.auth_error_754);
        
        errorMessages.put(756, Resources2.string.auth_error_756);
        errorMessages.put(757, Resources2.string.auth_error_757);
        errorMessages.put(758, Resources2.string.auth_error_758);
        errorMessages.put(759, Resources2.string.auth_error_759);
        errorMessages.put(760, Resources2.string.auth_error_760);
        errorMessages.put(761, Resources2.string.auth_error_761);
        errorMessages.put(762, Resources2.string.auth_error_762);
        errorMessages.put(763, Resources2.string.auth_error_763);
        
        errorMessages.put(775, Resources2.string.auth_error_775);
        errorMessages.put(783, Resources2.string.auth_error_783);
        errorMessages.put(812, Resources2.string.auth_error_812);
        
        errorMessages.put(851, Resources2.string.auth_error_851);
        errorMessages.put(852, Resources2.string.auth_error_852);
        errorMessages.put(853, Resources2.string.auth_error_853);
        errorMessages.put(854, Resources2.string.auth_error_854);
        errorMessages.put(855, Resources2.string.auth_error_855);
        errorMessages.put(856, Resources2.string.auth_error_856);
        errorMessages.put(857, Resources2.string.auth_error_857);
        errorMessages.put(858, Resources2.string.auth_error_858);
        errorMessages.put(859, Resources2.string.auth_error_859);
        
        errorMessages.put(929, Resources2.string.auth_error_929);
        errorMessages.put(1005, Resources2.string.auth_error_1005);
        errorMessages.put(1010, Resources2.string.auth_error_1010);
        errorMessages.put(1011, Resources2.string.auth_error_1011);
        errorMessages.put(1012, Resources2.string.auth_error_1012);
        errorMessages.put(1014, Resources2.string.auth_error_1014);
        
        errorMessages.put(913, Resources2.string.auth_error_913);
        errorMessages.put(914, Resources2.string.auth_error_914);
        errorMessages.put(915, Resources2.string.auth_error_915);
        errorMessages.put(916, Resources2.string.auth_error_916);
        errorMessages.put(917, Resources2.string.auth_error_917);
        errorMessages.put(918, Resources2.string.auth_error_918);
        errorMessages.put(919, Resources2.string.auth_error_919);
        errorMessages.put(927, Resources2.string.auth_error_927);
        errorMessages.put(928, Resources2.string.auth_error_928);
        // A repeated put replaces the earlier value; 929 maps to the same resource both times, so
        // the table is unchanged.
        errorMessages.put(929, Resources2.string.auth_error_929);
        
    }
    
    /**
     * Declared after the static block, so the table is already filled when the instance is built.
     */
    private static final DefaultAuthErrorMessages INSTANCE = new DefaultAuthErrorMessages();
    
    /**
     * Private, so the object returned by getInstance is the only instance.
     */
    private DefaultAuthErrorMessages() {
	}
    
    public static DefaultAuthErrorMessages getInstance() {
    	return INSTANCE;
    }

	/**
	 * Looks the code up in the table and resolves the resource ID through the given Context. The
	 * context is touched only for mapped codes.
	 */
	@Override
	public String getErrorMessage(Context context, int errorCode) {
		
		String errorMessage;
		
		// The containsKey check guards get, whose null result for a missing code would fail when
		// unboxed to the int resource ID.
		if (errorMessages.containsKey(errorCode)) {
			errorMessage = context.getResources().getString(errorMessages.get(errorCode));
		} else {
			// For example, code 1013 is not in the table (1012 and 1014 are), so it yields
			// "Authentication failed: error 1013.".
			errorMessage = "Authentication failed: error " + errorCode + ".";
		}
		
		return errorMessage;
		
	}

}
