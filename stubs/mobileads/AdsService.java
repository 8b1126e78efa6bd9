// Stand-in for the Mobile Ads SDK's bound ads service. It has no adapters and no server: its
// initialization completes at once and reports to the init callback.
package mobileads;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.hl;

public final class AdsService {
    public InitCallback initCallback;
    public hl adapterCreator;
    public RequestConfigParcel requestConfig;

    public void setInitCallback(InitCallback callback) throws RemoteException {
        initCallback = callback;
    }

    public void registerAdapterCreator(hl creator) throws RemoteException {
        adapterCreator = creator;
    }

    public void setRequestConfiguration(RequestConfigParcel config) throws RemoteException {
        requestConfig = config;
    }

    public void initialize() {
        if (initCallback != null) {
            initCallback.onInitialized();
        }
    }
}
