// Stand-in for the Mobile Ads SDK's remote interstitial: holds the content callback of its ad.
package mobileads;

import android.os.RemoteException;

public final class InterstitialService {
    public ContentCallbackAdapter content;

    public void setContentCallback(ContentCallbackAdapter content) throws RemoteException {
        this.content = content;
    }
}
