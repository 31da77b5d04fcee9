/*
 * Static wrappers over android.util.Log that use the category name as the tag. String.format is
 * applied only when arguments are passed, so a message containing a literal percent sign and no
 * arguments is logged as written. The private constructor prevents instances.
 */
package hk.gov.zalsavia.HKLandslides.debug.log;

import android.util.Log;

/**
 * Writes to android.util.Log with the category as the tag. Arguments are formatted only when given.
 */
public final class DpsLog {
    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.name(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // String.valueOf turns a null exception message into the text "null".
        Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
    }

    private static String format(String format, Object... args) {
        // A null or empty args array returns format untouched. For example, "100%" alone is not
        // parsed, while "%d items" with 3 gives "3 items".
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
