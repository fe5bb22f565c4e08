// Stands in for the Adobe SDK's Analytics extension (see MobileCore): the class that registerExtensions takes.
package com.adobe.marketing.mobile;

public final class Analytics extends Extension {
    public static final Class<? extends Extension> EXTENSION = Analytics.class;
}
