/*
 * Constants for in-app purchases: a request code, product ids, the list of products offered, and a
 * public key assembled from six Base64 fragments.
 */
package com.brivedex.fatedice.billing;

import java.util.Arrays;
import java.util.List;

/**
 * Constants billing to In App Purchases
 */
public class ConstantsBilling {

    public static final int RC_REQUEST = 10001; // Request code

    /**
     * SKU For in app purchases
     */
    public static final String SKU_PACK_CAST = "pack_cast.001";
    public static final String SKU_PACK_COLOR = "pack_color.001";

    /**
     * Only the color pack is in this list; SKU_PACK_CAST is not included.
     */
    public static final List<String> SKU_LIST_AVAILABLES = Arrays.asList(SKU_PACK_COLOR);

    /**
     * Public Key for Products
     */
    private static final String base64KeyA = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArj0EQjIl0erhqm0tE5q1j",
            base64KeyB = "v1Wuuy56ui6i90cpxXXdzQVUWyzCKxlK2qEm4ZLoOtlZoEDf2aQ8hFEXxqRuysPcy",
            base64KeyC = "VN/7rCMRRF4iPBmI81MEDnADc909wyr/8v5MR7fZDnZHzTd9El0bFxFeSi7YCNoyfdBY",
            base64KeyD = "OcujWkeveFvLgIKzGOS+axdUu55FSXB4LM5L6QQuAGwUUWWs0yr5MCe4QoZAXcrY9Fpv",
            base64KeyE = "xEW14kmug0oamWrmqdnGM2QKTTWEu6lY42MqOSguM9tkb0C7rBj8PnGKicIORaox5XZg",
            base64KeyF = "IlkF9bW46h4CMw4qjK5kirCURZwkVqnAFaUudxLtQAJb9VFgyR+wIDAQAB";
    /**
     * The six fragments are joined in order A to F. The key is only complete when every piece is
     * present and the order is kept.
     */
    public static final String base64EncodedPublicKey = base64KeyA + base64KeyB + base64KeyC + base64KeyD + base64KeyE + base64KeyF;

}
