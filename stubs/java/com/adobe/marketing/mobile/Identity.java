// Stands in for the Adobe SDK's Identity extension (see MobileCore): the class that registerExtensions takes.
package com.adobe.marketing.mobile;

public final class Identity extends Extension {
    public static final Class<? extends Extension> EXTENSION = Identity.class;
}
