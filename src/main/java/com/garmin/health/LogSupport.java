package com.garmin.health;

import androidx.annotation.Nullable;

/**
 * Logger facade of the device-communication code. Each Logger writes through the slf4j logger of
 * the same name; messages with arguments use the slf4j "{}" placeholders.
 */
public final class LogSupport {

    private LogSupport() {}

    public static Logger getLogger(String name) {
        return new Logger(org.slf4j.LoggerFactory.getLogger(name));
    }

    public static Logger getLogger(Class<?> cls) {
        return getLogger(cls.getSimpleName());
    }

    public static Logger createLogger(String name) {
        return getLogger(name);
    }

    public static Logger logger(String name) {
        return getLogger(name);
    }

    /**
     * Example: ("Scanner", obj, "AB") gives "Scanner@1f [AB]"; a null object or empty id is left out.
     */
    public static String createLoggerName(String baseName, @Nullable Object self, @Nullable String id) {
        StringBuilder name = new StringBuilder(baseName);
        if (self != null) {
            name.append("@").append(Integer.toHexString(self.hashCode()));
        }
        if (id != null && !id.isEmpty()) {
            name.append(" [").append(id).append("]");
        }
        return name.toString();
    }

    /** Static factory, kept apart for callers that name it. */
    public static final class LoggerFactory {
        private LoggerFactory() {}

        public static Logger getLogger(String name) {
            return LogSupport.getLogger(name);
        }
    }

    /**
     * verbose maps to slf4j trace, notice to info and exception to error.
     */
    public static final class Logger {
        private final org.slf4j.Logger delegate;

        Logger(org.slf4j.Logger delegate) {
            this.delegate = delegate;
        }

        public String getName() {
            return delegate.getName();
        }

        public void trace(String msg) { delegate.trace(msg); }
        public void trace(String msg, Throwable t) { delegate.trace(msg, t); }
        public void trace(String format, Object... args) { delegate.trace(format, args); }

        public void verbose(String msg) { delegate.trace(msg); }
        public void verbose(String format, Object... args) { delegate.trace(format, args); }

        public void debug(String msg) { delegate.debug(msg); }
        public void debug(String msg, Throwable t) { delegate.debug(msg, t); }
        public void debug(String format, Object... args) { delegate.debug(format, args); }

        public void info(String msg) { delegate.info(msg); }
        public void info(String msg, Throwable t) { delegate.info(msg, t); }
        public void info(String format, Object... args) { delegate.info(format, args); }

        public void notice(String msg) { delegate.info(msg); }

        public void warn(String msg) { delegate.warn(msg); }
        public void warn(String msg, Throwable t) { delegate.warn(msg, t); }
        public void warn(String format, Object... args) { delegate.warn(format, args); }

        public void error(String msg) { delegate.error(msg); }
        public void error(String msg, Throwable t) { delegate.error(msg, t); }
        public void error(String format, Object... args) { delegate.error(format, args); }

        public void exception(String msg, Throwable t) { delegate.error(msg, t); }
    }
}
