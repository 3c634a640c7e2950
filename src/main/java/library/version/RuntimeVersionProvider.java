package library.version;

import kotlin.KotlinVersion;

import androidx.annotation.Nullable;

public final class RuntimeVersionProvider {

    @Nullable
    public static String getRuntimeVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError error) {
            // The class may be missing at runtime; no version is reported then.
            return null;
        }
    }
}
