// Stands in for the Adobe SDK's extension base class (see MobileCore).
package com.adobe.marketing.mobile;

public abstract class Extension {
}
