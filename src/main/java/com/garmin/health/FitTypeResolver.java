package com.garmin.health;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * FIT type resolver.
 */
public final class FitTypeResolver {

    @NotNull
    public static final FitTypeResolver INSTANCE = new FitTypeResolver();

    private FitTypeResolver() {
        // singleton
    }

    /**
     * Resolves the FIT type name; only activity files are resolved.
     * @param baseType base type of FIT file.
     * @param fileTypeValue fileType of FIT file.
     * @return "FIT_TYPE_4" for activity files, null otherwise.
     */
    @Nullable
    public final String resolveFitType(byte baseType, byte fileTypeValue) {
        // The byte is sign-extended when widened, so 0x80 arrives as -128.
        if((short)fileTypeValue == HealthFileType.ACTIVITY.getCode()) {
            return "FIT_TYPE_4";
        }
        return null;
    }
}
