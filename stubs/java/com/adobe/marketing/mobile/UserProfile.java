// Stands in for the Adobe SDK's UserProfile extension (see MobileCore): the class that registerExtensions takes.
package com.adobe.marketing.mobile;

public final class UserProfile extends Extension {
    public static final Class<? extends Extension> EXTENSION = UserProfile.class;
}
