// Stand-in for the Mobile Ads SDK's initialization manager (MobileAds.initialize): the caller claims
// initialization under lock, binds the service and initializes; the listeners that waited are
// told once it completes, and later ones at once by their caller.
package mobileads;

import android.content.Context;
import android.os.RemoteException;

import admodel.RequestConfig;

import adinit.InitListener;
import adinit.InitStatus;

import java.util.ArrayList;

public final class AdsInitManager {
    public static AdsInitManager instance;

    public final Object lock = new Object();
    public final Object settingsLock = new Object();
    public boolean initializing = false;
    public boolean initialized = false;
    public final ArrayList<InitListener> listeners = new ArrayList<>();
    public AdsService service;
    public final RequestConfig requestConfig = new RequestConfig();
    public final InitStatus status = new InitStatus();

    public static synchronized AdsInitManager getInstance() {
        if (instance == null) {
            instance = new AdsInitManager();
        }
        return instance;
    }

    public InitStatus getInitStatus() {
        return status;
    }

    public void bindService(Context context) throws RemoteException {
        if (service == null) {
            service = new AdsService();
        }
    }

    public void initializeOnCallingThread(Context context) {
        if (service != null && service.initCallback != null) {
            service.initialize();
        } else {
            finishInit();
        }
    }

    /** Marks the SDK initialized and tells each waiting listener. */
    public void finishInit() {
        ArrayList<InitListener> waiting;
        synchronized (lock) {
            initialized = true;
            initializing = false;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (InitListener listener : waiting) {
            listener.watchNetwork(status);
        }
    }
}
