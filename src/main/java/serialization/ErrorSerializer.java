package serialization;

import com.google.common.base.Throwables;

/**
 * Turns a throwable into a string that can travel where the throwable itself can't (for example
 * the details of a parcelled exception).
 */
public final class ErrorSerializer {

    /**
     * @return the throwable's class, message and stack trace, causes included
     */
    public String serialize(Throwable error) {
        return Throwables.getStackTraceAsString(error);
    }
}
