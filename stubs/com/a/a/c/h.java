/* Stand-in for Qiniu's response info: a() is true when the upload succeeded; its text says why it failed. */
package com.a.a.c;

public class h {

    private final String error;

    public h(String error) {
        this.error = error;
    }

    public boolean a() {
        return error == null;
    }

    @Override
    public String toString() {
        return a() ? "ok" : "error: " + error;
    }
}
