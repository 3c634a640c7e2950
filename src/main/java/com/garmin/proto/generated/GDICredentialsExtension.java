package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDICredentialsExtension {

    private GDICredentialsExtension() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(credentialsService);
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int CREDENTIALS_SERVICE_FIELD_NUMBER = 27;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart,
            GDICredentials.CredentialsService> credentialsService = GeneratedMessage.newFileScopedGeneratedExtension(
                    GDICredentials.CredentialsService.class,
                    GDICredentials.CredentialsService.getDefaultInstance());

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static Descriptors.FileDescriptor
    descriptor;
    static {
        String[] descriptorData = {
            ""
        };
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData,
                new Descriptors.FileDescriptor[] {
                    GDISmartProto.getDescriptor(),
                    GDICredentials.getDescriptor(),
                });
        credentialsService.internalInit(
                descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDICredentials.getDescriptor();
    }

}
