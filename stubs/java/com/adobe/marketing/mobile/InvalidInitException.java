// Stands in for the Adobe SDK's registration failure: extensions registered before setApplication (see MobileCore).
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
}
