// Stand-in for one of Gson's default object constructors: kind 0 a ConcurrentHashMap, kind 1
// gson's own LinkedTreeMap (a map with string keys), any other kind an ArrayDeque.
package containers;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentHashMap;

public final class ContainerFactory implements ObjectConstructor {
    public final int kind;

    public ContainerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        switch (kind) {
            case 0:
                return new ConcurrentHashMap<>();
            case 1:
                return new LinkedTreeMap<>();
            default:
                return new ArrayDeque<>();
        }
    }
}
