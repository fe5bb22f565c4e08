/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.solberia.plugins.adobe;

public class AdobeAnalytics {

}
