// Stand-in for androidx's LiveData: a value holder read with getValue; the holder used here is
// y_2 (MutableLiveData).
package androidx.lifecycle;

public abstract class LiveData<T> {
    public abstract T getValue();
}
