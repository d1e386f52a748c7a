/*
 * Builds a Typeface from one font family by reflectively calling the
 * Typeface.createFromFamiliesWithDefault overload that takes a family array, a fallback name and
 * two ints.
 */
package app.core;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi26Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveTypefaceCreator extends TypefaceCompatApi26Impl {

    @Override
    protected Typeface createFromFamiliesWithDefault(Object family) {
        try {
            // The platform method takes an array, so the single family is wrapped in a one-element
            // array of the family class.
            Object familiesArray = Array.newInstance(mFontFamily, 1);
            Array.set(familiesArray, 0, family);
            return (Typeface) mCreateFromFamiliesWithDefault.invoke(null, familiesArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Method obtainCreateFromFamiliesWithDefaultMethod(Class<?> familyClazz) throws NoSuchMethodException {
        Class<?> familyArrayClass = Array.newInstance(familyClazz, 1).getClass();
        // If this four-argument overload is absent, NoSuchMethodException reaches the caller.
        Method result = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                familyArrayClass, String.class, int.class, int.class);
        result.setAccessible(true);
        return result;
    }

}
