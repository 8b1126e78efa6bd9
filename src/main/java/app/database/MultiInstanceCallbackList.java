/*
 * Remote callback list tied to the invalidation service; it removes a client's entry once that
 * client's callback dies.
 */
package app.database;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import androidx.room.MultiInstanceInvalidationService;

public final class MultiInstanceCallbackList extends RemoteCallbackList {
    public final MultiInstanceInvalidationService service;

    public MultiInstanceCallbackList(MultiInstanceInvalidationService multiInstanceInvalidationService) {
        this.service = multiInstanceInvalidationService;
    }

    @Override
    public final void onCallbackDied(IInterface iInterface, Object obj) {
        InvalidationObserver invalidationObserver = (InvalidationObserver) iInterface;
        // The cookie stored with each callback is an Integer. When the callback dies, that Integer
        // is removed from the service's b, so dead clients leave no entry behind.
        int intValue = ((Integer) obj).intValue();
        this.service.b.remove(Integer.valueOf(intValue));
    }
}
