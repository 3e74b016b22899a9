package com.file.explorer.manager.documents.apps.locker.billing;

/**
 * Holds the purchase-finished listener type that MainActivity declares a field of. The purchase
 * itself goes through the billing library's BillingProcessor.
 */
public class IabHelper {

    public interface OnIabPurchaseFinishedListener {
    }
}
