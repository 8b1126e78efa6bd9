// Stand-in for androidx.collection.ArrayMap (short name b.f.b_2): a plain hash map.
package b.f;

import java.util.HashMap;

public class b_2<K, V> extends HashMap<K, V> {
}
