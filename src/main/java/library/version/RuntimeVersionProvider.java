package library.version;

import gs.a0_2;

import h.Nullable;

public final class RuntimeVersionProvider {

    @Nullable
    public static String getRuntimeVersion() {
        try {
            return a0_2.o.toString();
        } catch (NoClassDefFoundError error) {
            // The class may be missing at runtime; no version is reported then.
            return null;
        }
    }
}
