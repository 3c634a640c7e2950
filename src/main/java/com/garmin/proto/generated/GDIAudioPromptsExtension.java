package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIAudioPromptsExtension {

    private GDIAudioPromptsExtension() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(audioPromptsService);
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }
    public static final int AUDIO_PROMPTS_SERVICE_FIELD_NUMBER = 10;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart,
            GDIAudioPromptsProto.AudioPromptsService> audioPromptsService = GeneratedMessage.newFileScopedGeneratedExtension(
                    GDIAudioPromptsProto.AudioPromptsService.class,
                    GDIAudioPromptsProto.AudioPromptsService.getDefaultInstance());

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
                    GDIAudioPromptsProto.getDescriptor(),
                });
        audioPromptsService.internalInit(
                descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIAudioPromptsProto.getDescriptor();
    }

}
