package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;

/**
 * Listener for the activation request
 */
class ActivationRequestListener implements
        PDHttpBase.OnRequestListener<HttpMoudleBase> {
    private final PDActivationFragment activationFragment;

    ActivationRequestListener(PDActivationFragment activationFragment) {
        this.activationFragment = activationFragment;
    }

    /**
     * The request starts
     */
    @Override
    public void onStart() {

    }

    /**
     * Request failed
     * @param code error code
     * @param msg error message
     * @param object extra data
     */
    @Override
    public void onFailed(int code, String msg, Object object) {

    }

    /**
     * Request successful
     * @param code result code
     * @param httpMoudleBase httpMoudleBase
     */
    @Override
    public void onSuccess(int code, HttpMoudleBase httpMoudleBase) {

        // Only success acts, so failures leave the dialog open. The callback runs before
        // dismissal, and dismissal works even after state is saved.
        PDActivationFragment.onActivationSuccess(activationFragment);
        activationFragment.dismissAllowingStateLoss();
    }
}
