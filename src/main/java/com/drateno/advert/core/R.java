package com.drateno.advert.core;

@SuppressWarnings("all")
public final class R {
    private R() {

    }

    public static final class style {
        public static final int RewardGameDialog = 2131689689;

        private style() {
        }
    }
}
