/*
 * Pairs a response code with a message: only code 0 counts as success, code 1 also marks a user
 * cancel, and toString joins both for logs.
 */
package com.brivedex.fatedice.billing;

/**
 * Outcome of an in-app billing call: the service's response code and a message.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isUserCancelled() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED;
    }

    @Override
    public String toString() {
        // For example "User canceled. (response: 1)".
        return mMessage + " (response: " + mResponse + ")";
    }
}
