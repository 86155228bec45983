/* Stand-in for Qiniu's response info: isOK() is true when the upload succeeded; its text says why it failed. */
package com.qiniu.android.http;

public class ResponseInfo {

    private final String error;

    public ResponseInfo(String error) {
        this.error = error;
    }

    /**
     * No status code; only the error text decides.
     */
    public boolean isOK() {
        return error == null;
    }

    @Override
    public String toString() {
        return isOK() ? "ok" : "error: " + error;
    }
}
