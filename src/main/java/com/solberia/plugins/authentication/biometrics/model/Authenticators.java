/*
 * Holds fifteen String properties describing one authenticator entry, filled through setters and
 * read through getters with no validation, conversion or defaults. It is the element type of the
 * authenticators list in BasicFIDOResponse. Every field starts as null, and null or empty strings
 * are stored as given.
 */
package com.solberia.plugins.authentication.biometrics.model;

public class Authenticators {

    /**
     * Application, push token and device details such as make, model and osVersion are kept as raw
     * text, and no format or length is enforced.
     */
    private String applicationName;
    private String appVersion;
    private String deviceCorrelationId;
    private String pushNotificationToken;
    private String status;
    private String model;
    private String make;
    private String osVersion;
    /**
     * id, logicalName and authenticatorAttestationId are plain strings, and nothing here checks
     * that they are unique.
     */
    private String id;
    private String logicalName;
    private String authenticatorAttestationId;
    /**
     * create, lastUsed, updated and archived are Strings rather than date types, so any ordering
     * or time comparison needs parsing by the caller; the text comes back exactly as it was set.
     */
    private String create;
    private String lastUsed;
    private String updated;
    private String archived;

    /**
     * Getters return the fields directly, including null for anything never set.
     */
    public String getApplicationName() {
        return this.applicationName;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getDeviceCorrelationId() {
        return this.deviceCorrelationId;
    }

    public String getPushNotificationToken() {
        return this.pushNotificationToken;
    }

    public String getStatus() {
        return this.status;
    }

    public String getModel() {
        return this.model;
    }

    public String getMake() {
        return this.make;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getId() {
        return this.id;
    }

    public String getLogicalName() {
        return this.logicalName;
    }

    public String getAuthenticatorAttestationId() {
        return this.authenticatorAttestationId;
    }

    public String getCreate() {
        return this.create;
    }

    public String getLastUsed() {
        return this.lastUsed;
    }

    public String getUpdated() {
        return this.updated;
    }

    public String getArchived() {
        return this.archived;
    }

    /**
     * Setters assign without checks, so a later call overwrites the earlier value and null clears
     * it.
     */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceCorrelationId(String deviceCorrelationId) {
        this.deviceCorrelationId = deviceCorrelationId;
    }

    public void setPushNotificationToken(String pushNotificationToken) {
        this.pushNotificationToken = pushNotificationToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    public void setAuthenticatorAttestationId(String authenticatorAttestationId) {
        this.authenticatorAttestationId = authenticatorAttestationId;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public void setLastUsed(String lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setArchived(String archived) {
        this.archived = archived;
    }

}
