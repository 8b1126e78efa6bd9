// Stand-in for one of Gson's default object constructors: kind 0 a LinkedHashMap (a map whose
// keys are not strings), kind 1 a LinkedHashSet, any other kind a ConcurrentSkipListMap.
package collections;

import com.google.gson.internal.ObjectConstructor;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentSkipListMap;

public final class CollectionFactory implements ObjectConstructor {
    public final int kind;

    public CollectionFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        switch (kind) {
            case 0:
                return new LinkedHashMap<>();
            case 1:
                return new LinkedHashSet<>();
            default:
                return new ConcurrentSkipListMap<>();
        }
    }
}
