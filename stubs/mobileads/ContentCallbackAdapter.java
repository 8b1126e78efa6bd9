// Stand-in for the Mobile Ads SDK's wrapper that hands full-screen events to a FullScreenCallback.
package mobileads;

import callbacks.FullScreenCallback;

public final class ContentCallbackAdapter {
    public final FullScreenCallback callback;

    public ContentCallbackAdapter(FullScreenCallback callback) {
        this.callback = callback;
    }
}
