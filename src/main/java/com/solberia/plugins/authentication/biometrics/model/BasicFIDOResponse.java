/*
 * Extends BasicErrorResponse with five response parts: an authenticator list, a FIDOPayload,
 * Preferences, ResponseBaseInfo and a status string, each with a plain getter and setter. All
 * start null, so a response lacking a part returns null from that getter.
 */
package com.solberia.plugins.authentication.biometrics.model;

import com.solberia.ftauthdaon.network.model.ResponseBaseInfo;
import com.solberia.plugins.authentication.biometrics.model.error.BasicErrorResponse;

import java.util.List;

public class BasicFIDOResponse extends BasicErrorResponse {


    private List<Authenticators> authenticators;

    private FIDOPayload FIDOPayload;
    private Preferences preferences;
    private ResponseBaseInfo responseBaseInfo;
    private String status;

    public List<Authenticators> getAuthenticators(){
        return this.authenticators;
    }

    public FIDOPayload getFIDOPayload(){
        return this.FIDOPayload;
    }

    public Preferences getPreferences(){
        return this.preferences;
    }

    public ResponseBaseInfo getResponseBaseInfo(){
        return this.responseBaseInfo;
    }

    public String getStatus(){
        return this.status;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getAuthenticators.
     */
    public void setAuthenticators(List<Authenticators> authenticators){
        this.authenticators = authenticators;
    }

    public void setFIDOPayload(FIDOPayload fidoPayload){
        this.FIDOPayload = fidoPayload;
    }

    public void setPreferences(Preferences preferences){
        this.preferences = preferences;
    }

    public void setResponseBaseInfo(ResponseBaseInfo responseBaseInfo){
        this.responseBaseInfo = responseBaseInfo;
    }

    public void setStatus(String status){
        this.status = status;
    }
}
