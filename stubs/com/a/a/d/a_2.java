/* Stand-in for Qiniu's upload configuration; timeouts, https and zone do not apply to a local copy. */
package com.a.a.d;

import com.a.a.b.b;

public class a_2 {

    public static class a {

        public a a(int connectTimeout) {
            return this;
        }

        public a a(boolean useHttps) {
            return this;
        }

        public a b(int responseTimeout) {
            return this;
        }

        public a a(b zone) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
