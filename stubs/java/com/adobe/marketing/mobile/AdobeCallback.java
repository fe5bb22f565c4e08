// Stands in for the Adobe SDK's completion callback (see MobileCore).
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
