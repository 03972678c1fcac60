/*
 * Checked exception raised when no product data exists for a requested id; the message includes
 * that id.
 */
package com.drateno.android.sdk.exception;

public class ProductNotFindException extends Exception {

    private static final long serialVersionUID = 2L;

    public ProductNotFindException(String productId) {
        super("未读取到productId为" + productId + "的商品，请检查assets内的yodo1_payinfo.xml是否配置正确");
    }
}
