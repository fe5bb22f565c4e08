/*
 * Holds FIDO exchange data: registration and authentication request/response strings, a response
 * code and message, an id and a status. Every field starts null, and getters return exactly what
 * the setters stored.
 */
package com.solberia.plugins.authentication.biometrics.model;

public class FIDOPayload {

    /**
     * A boxed Integer, null until set; unboxing it to an int before any setter call throws
     * NullPointerException.
     */
    private Integer fidoResponseCode;
    private String fidoRegistrationResponse;
    private String fidoResponseMsg;
    /**
     * Request and response texts are kept as opaque strings, and nothing here parses or checks
     * them.
     */
    private String fidoRegistrationRequest;
    private String fidoAuthenticationRequest;
    private String fidoAuthenticationResponse;
    private String id;
    private String status;


    public String getFidoAuthenticationRequest() {
        return this.fidoAuthenticationRequest;
    }

    public String getFidoAuthenticationResponse() {
        return this.fidoAuthenticationResponse;
    }

    public String getFidoRegistrationRequest() {
        return this.fidoRegistrationRequest;
    }

    public String getFidoRegistrationResponse() {
        return this.fidoRegistrationResponse;
    }

    public Integer getFidoResponseCode() {
        return this.fidoResponseCode;
    }

    public String getFidoResponseMsg() {
        return this.fidoResponseMsg;
    }

    public String getId() {
        return this.id;
    }

    public String getStatus() {
        return this.status;
    }

    public void setFidoAuthenticationRequest(String fidoAuthenticationRequest) {
        this.fidoAuthenticationRequest = fidoAuthenticationRequest;
    }

    public void setFidoAuthenticationResponse(String fidoAuthenticationResponse) {
        this.fidoAuthenticationResponse = fidoAuthenticationResponse;
    }

    public void setFidoRegistrationRequest(String fidoRegistrationRequest) {
        this.fidoRegistrationRequest = fidoRegistrationRequest;
    }

    public void setFidoRegistrationResponse(String fidoRegistrationResponse) {
        this.fidoRegistrationResponse = fidoRegistrationResponse;
    }

    /**
     * Accepts null, which returns the code to its unset state.
     */
    public void setFidoResponseCode(Integer fidoResponseCode) {
        this.fidoResponseCode = fidoResponseCode;
    }

    public void setFidoResponseMsg(String fidoResponseMsg) {
        this.fidoResponseMsg = fidoResponseMsg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
