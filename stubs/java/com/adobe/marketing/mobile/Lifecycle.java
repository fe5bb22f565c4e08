// Stands in for the Adobe SDK's Lifecycle extension (see MobileCore): the class that registerExtensions takes.
package com.adobe.marketing.mobile;

public final class Lifecycle extends Extension {
    public static final Class<? extends Extension> EXTENSION = Lifecycle.class;
}
