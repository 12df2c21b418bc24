/*
 * Callback interface with two handlers, one for buy and one for support, each given a SkuDetails
 * object.
 */
package com.brivedex.fatedice.arquiteture;

import com.brivedex.fatedice.billing.SkuDetails;

public interface CardSkuButtonsClickCallback {
    void OnBuyListener(SkuDetails details);
    void OnSupportListener(SkuDetails details);
}
