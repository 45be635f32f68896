// Stand-in for Netease quick login's one-tap page UI configuration (nothing is shown here, so it holds nothing).
package com.netease.nis.quicklogin.helper;

public class UnifyUiConfig {

    private UnifyUiConfig() {
    }

    public static class Builder {
        public UnifyUiConfig build() {
            return new UnifyUiConfig();
        }
    }
}
