package com.drateno.analytics;

public final class R {
    private R() {

    }

    public static final class string {
        public static final int app_name = 2131623990;

        private string() {
        }
    }
}
