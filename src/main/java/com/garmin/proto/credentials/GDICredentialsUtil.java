/*
 * Stores a CredentialsService message as the credentialsService extension of a Smart envelope and
 * retrieves it. Both createSmart overloads end in setService on a fresh Smart builder, and the
 * builder overload calls build on the service first. Parsing Smart bytes needs a registry filled
 * by registerExtensions so the extension field is decoded; otherwise getService finds it absent.
 */
package com.garmin.proto.credentials;

import com.garmin.proto.generated.GDICredentials.CredentialsService;
import com.garmin.proto.generated.GDICredentialsExtension;
import com.garmin.proto.generated.GDISmartProto.Smart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

public class GDICredentialsUtil {

    @Deprecated
    @NotNull
    public static Smart createSmart(@NotNull final CredentialsService service) {
        Smart.Builder bldr = Smart.newBuilder();
        setService(bldr, service);
        return bldr.build();
    }

    @NotNull
    public static Smart createSmart(@NotNull final CredentialsService.Builder builder) {
        return createSmart(builder.build());
    }

    private GDICredentialsUtil() {
    }

    @Nullable
    public static CredentialsService getService(@Nullable final Smart smart) {
        // The hasExtension check makes a null envelope, or one carrying a different service, yield
        // null instead of a default instance.
        if (smart != null && smart.hasExtension(GDICredentialsExtension.credentialsService)) {
            return smart.getExtension(GDICredentialsExtension.credentialsService);
        }
        return null;
    }

    public static void registerExtensions(@NotNull final ExtensionRegistryLite extensionRegistryLite) {
        GDICredentialsExtension.registerAllExtensions(extensionRegistryLite);
    }

    @Deprecated
    public static void setService(@NotNull final Smart.Builder smartBuilder, @NotNull final CredentialsService service) {
        smartBuilder.setExtension(GDICredentialsExtension.credentialsService, service);
    }
}
