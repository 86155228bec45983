/* Stand-in for Qiniu's upload configuration; timeouts, https and zone do not apply to a local copy. */
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

public class Configuration {

    public static class Builder {

        public Builder connectTimeout(int connectTimeout) {
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Builder responseTimeout(int responseTimeout) {
            return this;
        }

        public Builder zone(FixedZone zone) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}
