// Stands in for the Adobe SDK's Signal extension (see MobileCore): the class that registerExtensions takes.
package com.adobe.marketing.mobile;

public final class Signal extends Extension {
    public static final Class<? extends Extension> EXTENSION = Signal.class;
}
