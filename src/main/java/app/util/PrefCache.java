package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Every value is stored as a string in the "cache" preferences. Boxed primitives and String use
 * String.valueOf; anything else is stored as Gson JSON.
 */
public class PrefCache {
    private static SharedPreferences prefs() {
        return AppContext.getAppContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <E> E get(@NonNull String key, @NonNull E defValue) {
        // A missing key falls back to the default's string form, which is then parsed back. For
        // example, default 5 gives "5" and then 5; any other object default is returned as it is.
        // A stored value that does not parse as the default's type throws, except Boolean, where
        // anything but "true" gives false.
        String value = prefs().getString(key, String.valueOf(defValue));
        if (defValue instanceof String) {
            return (E) value;
        } else if (defValue instanceof Integer) {
            return (E) Integer.valueOf(value);
        } else if (defValue instanceof Boolean) {
            return (E) Boolean.valueOf(value);
        } else if (defValue instanceof Float) {
            return (E) Float.valueOf(value);
        } else if (defValue instanceof Long) {
            return (E) Long.valueOf(value);
        } else if (defValue instanceof Double) {
            return (E) Double.valueOf(value);
        } else if (defValue instanceof Type) {
            if (value.equals(String.valueOf(defValue))) {
                return null;
            }
            return new Gson().fromJson(value, (Type) defValue);
        }
        if (value.equals(String.valueOf(defValue))) {
            return defValue;
        }
        // Parses into the default's runtime class, so generic type arguments are not available to
        // Gson.
        return (E) new Gson().fromJson(value, defValue.getClass());
    }

    /**
     * The stored object parsed as type, or null when nothing is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(@NonNull String key, @NonNull Type type) {
        return (T) PrefCache.<Object>get(key, (Object) type);
    }

    public static Boolean getBoolean(@NonNull String key, @NonNull Boolean defValue) {
        return get(key, defValue);
    }

    public static String getString(@NonNull String key, @NonNull String defValue) {
        return get(key, defValue);
    }

    public static <E> void put(@NonNull String key, @NonNull E value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof String ||
                value instanceof Integer ||
                value instanceof Boolean ||
                value instanceof Float ||
                value instanceof Long ||
                value instanceof Double
        ) {
            editor.putString(key, String.valueOf(value));
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        // apply() writes asynchronously. commit() is the synchronous fallback.
        EditorCompat.apply(editor);
    }

    /**
     * Hide some new methods of SharedPreferences.Editor.
     */
    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used.
         */
        private static final Method applyMethod = lookupApplyMethod();

        /**
         * Calls {@link SharedPreferences.Editor#apply()} through reflection,
         * falling back to commit().
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
            }
            // Reached when apply is absent or its reflective call throws.
            editor.commit();
        }

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
