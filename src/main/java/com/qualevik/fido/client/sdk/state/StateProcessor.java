/*
 * A step reading an authentication request, returning a Bundle of results or null.
 */
package com.qualevik.fido.client.sdk.state;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AuthRequest2;

public interface StateProcessor {

    Bundle process(Context context, AuthRequest2 request);
}
