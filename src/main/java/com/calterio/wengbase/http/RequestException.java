/*
 * The error carried by a DataRequestTask, either a bare message or a full record of code, message,
 * request and response. toString prints all four on separate lines. For the one-argument form,
 * errorCode prints as 0 and request and response print as null.
 */
package com.calterio.wengbase.http;

public class RequestException extends Exception {
    private int errorCode;
    private String request;
    private String response;

    public RequestException(int code, String message, String request, String response) {
        super(message);
        this.errorCode = code;
        this.request = request;
        this.response = response;
    }

    public RequestException(String error) {
        super(error);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("errorCode:");
        builder.append(errorCode);
        builder.append("\n");
        builder.append("errorMessage:");
        builder.append(this.getMessage());
        builder.append("\n");
        builder.append("request:");
        builder.append(request);
        builder.append("\n");
        builder.append("response:");
        builder.append(response);
        return builder.toString();
    }
}
