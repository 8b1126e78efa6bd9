// Stand-in for androidx's MutableLiveData (short name y_2): a value read as e (k while none was
// set); h sets it at once (setValue), g hands it to the main thread first (postValue).
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

public class y_2 extends LiveData {
    public static final Object k = new Object();

    public volatile Object e = k;

    public void g(final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                h(value);
            }
        });
    }

    public void h(Object value) {
        e = value;
    }

    /** The value, null while none was set. */
    public Object getValue() {
        Object value = e;
        return value == k ? null : value;
    }
}
