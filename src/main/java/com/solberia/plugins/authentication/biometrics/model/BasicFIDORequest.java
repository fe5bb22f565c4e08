/*
 * Carries a FIDOPayload and an optional desiredloa string, set through the constructor or the
 * setters.
 */
package com.solberia.plugins.authentication.biometrics.model;

public class BasicFIDORequest {

    private FIDOPayload FIDOPayload;
    private String desiredloa = null;

    public BasicFIDORequest(FIDOPayload fidoPayload)
    {
        this.FIDOPayload = fidoPayload;
    }

    /**
     * Leaves the payload null until setFIDOPayload is called; desiredloa also stays null unless
     * set.
     */
    public BasicFIDORequest() {

    }

    public FIDOPayload getFIDOPayload()
    {
        return  FIDOPayload;
    }

    public void setDesiredloa(String desiredloa)
    {
        this.desiredloa = desiredloa;
    }

    public void setFIDOPayload(FIDOPayload fidoPayload)
    {
        this.FIDOPayload = fidoPayload;
    }
}
