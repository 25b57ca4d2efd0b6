/*
 * Static helpers that let callers report messages, warnings and exceptions, plus a checkCondition
 * guard that turns a false condition into a DataFormatError.
 */
package unnamed;

// Logging hooks; apart from checkCondition they do nothing in this build.
public final class DebugLog {
    public static final boolean DEBUG_MODE = false;
    public static final boolean RELEASE_MODE = true;

    public static final void logConditional(boolean boo,
                                            String note) {
    }

    public static final void logMessage(String note) {
    }

    public static final void logException(Throwable e,
                                          String info) {
    }

    /**
     * A false flag throws DataFormatError carrying the note, so the failure reaches callers the
     * same way a bad-data read does; a true flag returns with no effect.
     */
    public static final void checkCondition(boolean flag, String note) {
        if (!flag)
            throw new DataFormatError(note);
    }

    public static final void logNote(String msg) {
    }

    public static final void logWarningIf(boolean bool, String msg) {
    }

    public static final void logValues(Object caller, String funcName, String retStr) {
    }

    public static final void logWarning(String msg) {
    }

    public static final void logWithWebber(String msg,
                                           PhotoWebber webber) {
    }
}
