package com.drateno.sdk.adapter.constants;

/**
 * Product kind as stored in ProductData/ChannelPayInfo isRepeated: 1 = consumable (can be bought
 * again), 0 = non-consumable.
 */
public enum SkuType {
    /**
     * NonConsumables has ordinal 1 but value 0. Store val() in isRepeated, never ordinal().
     */
    Consumables(1),
    NonConsumables(0);

    private final int value;

    SkuType(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
