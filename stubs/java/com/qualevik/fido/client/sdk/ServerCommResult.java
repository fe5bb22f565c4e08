package com.qualevik.fido.client.sdk;

/** Stand-in for the FIDO client SDK's ServerCommResult (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class ServerCommResult {
    private String response;
    private short responseCode;
    private String responseMessage;
    private ErrorInfo errorInfo;

    public String getResponse() { return response; }
    public void setResponse(String response) { this.response = response; }
    public short getResponseCode() { return responseCode; }
    public void setResponseCode(short responseCode) { this.responseCode = responseCode; }
    public String getResponseMessage() { return responseMessage; }
    public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }
    public ErrorInfo getErrorInfo() { return errorInfo; }
    public void setErrorInfo(ErrorInfo errorInfo) { this.errorInfo = errorInfo; }

    /** A result without an error is a successful server exchange. */
    public boolean isSuccessful() { return errorInfo == null; }
}
