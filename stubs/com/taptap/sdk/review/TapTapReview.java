/*
 * Stand-in for the TapTap SDK's com.taptap.sdk.review.TapTapReview (the TapTap SDK is not served
 * by a package registry): opens the app's review page in the TapTap app through a VIEW intent.
 * Before TapTapSdk.init it throws, as there is no app to review.
 */
package com.taptap.sdk.review;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taptap.sdk.core.TapTapSdk;

public class TapTapReview {

    public static void openReview() {
        Context context = TapTapSdk.getContext();
        if (context == null) {
            throw new IllegalStateException("TapTapSdk.init has not run");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://review?client_id=" + TapTapSdk.getClientId()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
