// Stand-in for the Mobile Ads SDK's banner view. The stand-in SDK has no fill: every load ends in
// the listener's failure callback, on the main looper, and the banner stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import admodel.AdLifecycleListener;
import admodel.Logger2;

public class AdView extends FrameLayout {
    public AdLifecycleListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdLifecycleListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFailed(Logger2.noFill());
                }
            }
        });
    }
}
