// Stand-in for Gson's last-resort object constructor: allocates the class without running a
// constructor, through the real gson's UnsafeAllocator.
package fallback;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Type;

public final class FallbackConstructor implements ObjectConstructor {
    public final Object owner;
    public final Class<?> rawType;
    public final Type type;

    public FallbackConstructor(Object owner, Class<?> rawType, Type type) {
        this.owner = owner;
        this.rawType = rawType;
        this.type = type;
    }

    @Override
    public Object construct() {
        try {
            return UnsafeAllocator.INSTANCE.newInstance(rawType);
        } catch (Exception e) {
            throw new JsonIOException("Unable to create instance of " + type + ". Adding a no-args constructor may fix this problem.", e);
        }
    }
}
