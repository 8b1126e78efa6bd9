/*
 * Creates a Typeface from one font-family object through a Typeface factory method found by
 * reflection and made accessible.
 */
package app.typeface;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveTypefaces extends TypefaceProviderBase {
    @Override
    public final Typeface createFromFontObject(Object obj) {
        try {
            // The object is wrapped in a one-element array of fontClass to match the method's
            // array parameter.
            Object newInstance = Array.newInstance(this.fontClass, 1);
            Array.set(newInstance, 0, obj);
            // Passes sans-serif as the fallback family and -1 for both int arguments. Reflection
            // failures are rethrown unchecked.
            return (Typeface) this.createMethod.invoke(null, newInstance, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Method getCreateFamiliesMethod(Class cls) throws NoSuchMethodException {
        Class intType = Integer.TYPE;
        // NoSuchMethodException propagates to the caller when the platform lacks this signature.
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance(cls, 1).getClass(), String.class, intType, intType);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }
}
