/* Stand-in for the Facebook SDK's callback: a(T) success, a() cancel, a(i) error. */
package com.facebook;

public interface g<T> {
    void a(T result);

    void a();

    void a(i error);
}
