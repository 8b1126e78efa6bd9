// Stand-in for one of Gson's default object constructors (short name androidx.fragment.app.p0_2):
// kind 0 a TreeMap (SortedMap), kind 1 a TreeSet (SortedSet), any other kind an ArrayList.
package androidx.fragment.app;

import com.google.gson.internal.ObjectConstructor;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

public final class p0_2 implements ObjectConstructor {
    public final int kind;

    public p0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        switch (kind) {
            case 0:
                return new TreeMap<>();
            case 1:
                return new TreeSet<>();
            default:
                return new ArrayList<>();
        }
    }
}
