/*
 * Gathers the app's animation assets, fonts, images and colours into four nested containers. Each
 * container is a singleton that implements the resource library's ResourceContainer for one
 * element type. Every resource is a public static final field, built once when its nested class is
 * first initialized, from a path string, an Android R identifier or a ResourceIds entry. All four
 * containers return one ResourcePlatformDetails object held by the outer class, and each answers
 * values() by passing its own class and element type to the shared reflective helper valuesOf.
 * Lettered fields are set in a static block and read through getters on INSTANCE; named fields get
 * their value at their declaration and are read directly as static fields.
 */
package vm;

import dev.icerock.moko.resources.AssetResource;
import dev.icerock.moko.resources.FontResource;
import dev.icerock.moko.resources.ImageResource;
import dev.icerock.moko.resources.ResourceContainer;
import dev.icerock.moko.resources.ResourcePlatformDetails;

import app.colorres.Color;
import com.ralvilin.production.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.tasks2.ResourceIds;

/**
 * Resource containers for the app's assets, fonts, images and colors.
 */
public final class AppResources {
    /**
     * The outer class declares no instance fields, so this instance carries no data of its own.
     * Resources are reached through the nested containers' own INSTANCE fields and static fields
     * instead.
     */
    @NotNull
    public static final AppResources INSTANCE = new AppResources();

    /**
     * A compile-time constant: a static final String set from a literal is copied by the compiler
     * into every class that reads it. A change here therefore reaches those classes only when they
     * are recompiled as well. Nothing in this file parses or derives anything from the text, so it
     * is an opaque value here.
     */
    @NotNull
    public static final String buildHash = "fbcefd6a35bd9ae6ec7a5124900770ec";

    /**
     * One details object, created when the outer class is initialized and shared by all four
     * containers. Every get__platformDetails override returns this same reference, so any state it
     * holds is common to assets, fonts, images and colours. The first read from a nested class
     * triggers the outer class's initialization if it has not run yet.
     */
    private static final ResourcePlatformDetails platformDetails = new ResourcePlatformDetails();

    /**
     * The values of a container: its static fields of the resource type, in declaration order.
     */
    private static <T> List<T> valuesOf(Class<?> container, Class<T> type) {
        // A fresh list is built on every call, so each values() result belongs to its caller and
        // can be changed without affecting later calls. The price is a full reflective scan of the
        // container's fields on each call, so callers that need the list often may want to keep
        // their own copy.
        List<T> values = new ArrayList<>();
        // getDeclaredFields covers every field written in the given class, whatever its access
        // modifier, but none inherited from a superclass. Only resources declared directly in that
        // nested class are considered.
        for (Field field : container.getDeclaredFields()) {
            // A field passes only if it is static and its declared type is exactly the requested
            // class, compared with ==. A field declared as a subtype or supertype, such as Object,
            // is skipped, and so is INSTANCE, whose type is the container itself. For example, in
            // FontResources the fields fontC and title pass, while INSTANCE fails because its type
            // is FontResources rather than FontResource.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                // Precondition: values() must run only after the container's static initialization
                // has finished. If it ran during that initialization, for instance from code
                // reached while INSTANCE is built, fields not yet assigned would be read as null
                // and added to the list.
                try {
                    // field.get(null) reads a static field, which needs no receiver. type.cast
                    // then checks the value at run time, and it always succeeds because the
                    // declared field type equals type. A null value passes through cast unchanged
                    // rather than failing.
                    values.add(type.cast(field.get(null)));
                } catch (IllegalAccessException e) {
                    // A reflective access failure is wrapped in an unchecked IllegalStateException
                    // that keeps the original as its cause. values() therefore stops with an error
                    // instead of returning a list that silently lacks an entry.
                    throw new IllegalStateException(e);
                }
            }
        }
        // Equal resources are not merged. Each qualifying field contributes its own object, so two
        // fields built from the same identifier give two separate entries in the result.
        return values;
    }

    /**
     * Animation assets, each identified only by a relative path string ending in .json under the
     * lottie folder. The class keeps no instance state; its INSTANCE exists to expose the
     * ResourceContainer methods and the getters for these paths.
     */
    public static final class AssetResources implements ResourceContainer<AssetResource> {
        /**
         * Created by the first static initializer in the class, before the asset fields below are
         * assigned. The constructor reads none of them, so this is harmless, but the getters
         * return assigned values only once the whole class initialization has finished.
         */
        @NotNull
        public static final AssetResources INSTANCE = new AssetResources();

        @NotNull
        @Override
        public ResourcePlatformDetails get__platformDetails() {
            // Returns the outer class's shared details object, the same reference that the font,
            // image and colour containers also return.
            return platformDetails;
        }

        @NotNull
        @Override
        public List<AssetResource> values() {
            // Delegates to valuesOf with this class and AssetResource, which yields the 11 asset
            // fields declared below. INSTANCE is left out because its declared type is
            // AssetResources, not AssetResource.
            return valuesOf(AssetResources.class, AssetResource.class);
        }

        /**
         * Blank final field: it is left unassigned here and must be assigned exactly once in the
         * static block below. The compiler enforces this, so an asset field added without a
         * matching assignment fails to compile.
         */
        @NotNull
        public static final AssetResource taskTimer;

        @NotNull
        public static final AssetResource progressBarBackground;

        @NotNull
        public static final AssetResource garminSdkSyncing;

        @NotNull
        public static final AssetResource deviceStreamingBackground;

        @NotNull
        public static final AssetResource circularProgressTangerineOrange;

        @NotNull
        public static final AssetResource circularProgressMustardYellow;

        /**
         * Like every asset field, this one holds the single object built for its path, shared by
         * all callers for the life of the class.
         */
        @NotNull
        public static final AssetResource dotsProgress;

        @NotNull
        public static final AssetResource completedAnimation;

        @NotNull
        public static final AssetResource buttonLoadingBlue;

        @NotNull
        public static final AssetResource buttonLoading;

        @NotNull
        public static final AssetResource bluetoothScanning;

        static {
            // Each asset is built from a path relative to the same lottie folder. The path string
            // is the asset's only identity in this code, so renaming or moving a file there
            // requires changing its string here, and a mistyped path is not caught at compile
            // time.
            taskTimer = new AssetResource("lottie/task_timer.json");
            progressBarBackground = new AssetResource("lottie/progress_bar_background.json");
            garminSdkSyncing = new AssetResource("lottie/garmin_sdk_syncing.json");
            deviceStreamingBackground = new AssetResource("lottie/device_streaming_background.json");
            circularProgressTangerineOrange = new AssetResource("lottie/circular_progress_tangerine_orange.json");
            circularProgressMustardYellow = new AssetResource("lottie/circular_progress_mustard_yellow.json");
            // The assignment order inside this block has no effect on the result, because no
            // assignment reads another field.
            dotsProgress = new AssetResource("lottie/dots_progress.json");
            completedAnimation = new AssetResource("lottie/completed_animation.json");
            buttonLoadingBlue = new AssetResource("lottie/button_loading_blue.json");
            buttonLoading = new AssetResource("lottie/button_loading.json");
            // This is the last assignment in the block. Once the block ends, every asset field is
            // non-null and values() lists all 11.
            bluetoothScanning = new AssetResource("lottie/bluetooth_scanning.json");
        }

        /**
         * Asset getters are final instance methods called on INSTANCE. Each returns the static
         * field of the same name unchanged, so repeated calls yield the identical object. For
         * example, getTaskTimer returns the asset built from "lottie/task_timer.json".
         */
        @NotNull
        public final AssetResource getTaskTimer() {
            return taskTimer;
        }

        @NotNull
        public final AssetResource getProgressBarBackground() {
            return progressBarBackground;
        }

        @NotNull
        public final AssetResource getGarminSdkSyncing() {
            return garminSdkSyncing;
        }

        @NotNull
        public final AssetResource getDeviceStreamingBackground() {
            return deviceStreamingBackground;
        }

        @NotNull
        public final AssetResource getCircularProgressTangerineOrange() {
            return circularProgressTangerineOrange;
        }

        @NotNull
        public final AssetResource getCircularProgressMustardYellow() {
            // A getter adds no check or copy of its own, so reading through it or reading the
            // static field directly gives the same reference.
            return circularProgressMustardYellow;
        }

        @NotNull
        public final AssetResource getDotsProgress() {
            return dotsProgress;
        }

        @NotNull
        public final AssetResource getCompletedAnimation() {
            return completedAnimation;
        }

        @NotNull
        public final AssetResource getButtonLoadingBlue() {
            return buttonLoadingBlue;
        }

        @NotNull
        public final AssetResource getButtonLoading() {
            return buttonLoading;
        }

        @NotNull
        public final AssetResource getBluetoothScanning() {
            // Last asset getter. Every one of the 11 asset fields has a getter, unlike the named
            // fields in the other containers.
            return bluetoothScanning;
        }
    }

    /**
     * Font resources in two groups. Twelve lettered fonts are built from ResourceIds.FontIds
     * entries in the static block below. Fifteen named fonts are each built at their declaration
     * from the single Android identifier R.font.placeholder_font.
     */
    public static final class FontResources implements ResourceContainer<FontResource> {
        /**
         * Built first among the static initializers, before any font field is set. Like the other
         * containers, it is safe to hold but should only be used once class initialization is
         * complete.
         */
        @NotNull
        public static final FontResources INSTANCE = new FontResources();

        @NotNull
        @Override
        public ResourcePlatformDetails get__platformDetails() {
            // Same shared details object as the other three containers; nothing about it is
            // specific to fonts.
            return platformDetails;
        }

        @NotNull
        @Override
        public List<FontResource> values() {
            // Returns 27 entries: the 12 lettered fonts and the 15 named ones. Because the named
            // fonts share one identifier, 15 of the entries are distinct objects that all refer to
            // the same font.
            return valuesOf(FontResources.class, FontResource.class);
        }

        /**
         * The letters in these names do not follow the FontIds entries they are built from: fontC
         * is set from FontIds.b and fontL from FontIds.a. The mapping has to be read from the
         * static block, not inferred from the names.
         */
        @NotNull
        public static final FontResource fontC;

        @NotNull
        public static final FontResource fontF;

        @NotNull
        public static final FontResource fontK;

        @NotNull
        public static final FontResource fontI;

        @NotNull
        public static final FontResource fontL;

        @NotNull
        public static final FontResource fontJ;

        @NotNull
        public static final FontResource fontM;

        @NotNull
        public static final FontResource fontE;

        @NotNull
        public static final FontResource fontG;

        @NotNull
        public static final FontResource fontH;

        @NotNull
        public static final FontResource fontB;

        @NotNull
        public static final FontResource fontD;

        // Named fonts the screens and specs use: the placeholder font in src/main/res/font.
        @NotNull
        public static final FontResource title = new FontResource(R.font.placeholder_font);

        /**
         * Each named font is a separate FontResource object even though all of them use the same
         * identifier. Comparing two of them with == gives false, and pointing one of them at
         * another identifier changes only that field.
         */
        @NotNull
        public static final FontResource headline = new FontResource(R.font.placeholder_font);

        @NotNull
        public static final FontResource titleFont = new FontResource(R.font.placeholder_font);

        /**
         * Named fonts have no getters. Callers read them as static fields, for example
         * FontResources.bodyFont, without going through INSTANCE.
         */
        @NotNull
        public static final FontResource bodyFont = new FontResource(R.font.placeholder_font);

        @NotNull
        public static final FontResource calloutFont = new FontResource(R.font.placeholder_font);

        @NotNull
        public static final FontResource captionFont = new FontResource(R.font.placeholder_font);

        @NotNull
        public static final FontResource subheadlineFont = new FontResource(R.font.placeholder_font);

        @NotNull
        public static final FontResource secondary = new FontResource(R.font.placeholder_font);

        /**
         * Like the other named fonts, bold is built from the shared identifier at its declaration.
         * Nothing in this file gives it a different weight from regular or medium.
         */
        @NotNull
        public static final FontResource bold = new FontResource(R.font.placeholder_font);

        @NotNull
        public static final FontResource footnoteFont = new FontResource(R.font.placeholder_font);

        @NotNull
        public static final FontResource primaryFont = new FontResource(R.font.placeholder_font);

        @NotNull
        public static final FontResource secondaryFont = new FontResource(R.font.placeholder_font);

        @NotNull
        public static final FontResource medium = new FontResource(R.font.placeholder_font);

        @NotNull
        public static final FontResource regular = new FontResource(R.font.placeholder_font);

        /**
         * Last named font. Static initializers run in textual order, so this initializer and the
         * 14 above it run before the static block below. A named initializer must therefore not
         * read a lettered font, which would still be null at that point.
         */
        @NotNull
        public static final FontResource statusFont = new FontResource(R.font.placeholder_font);

        static {
            // The assignments run in an order that differs from the declaration order; this has no
            // effect because none of them reads another field. Worked mapping: fontL is built from
            // FontIds.a, fontC from FontIds.b and fontB from FontIds.c, so getFontL returns the
            // font made from FontIds.a.
            fontL = new FontResource(ResourceIds.FontIds.a);
            fontC = new FontResource(ResourceIds.FontIds.b);
            fontB = new FontResource(ResourceIds.FontIds.c);
            fontH = new FontResource(ResourceIds.FontIds.d);
            fontJ = new FontResource(ResourceIds.FontIds.e);
            fontM = new FontResource(ResourceIds.FontIds.f);
            // Each FontIds entry is used once in this block, so no two lettered fonts share an
            // identifier.
            fontF = new FontResource(ResourceIds.FontIds.g);
            fontK = new FontResource(ResourceIds.FontIds.h);
            fontE = new FontResource(ResourceIds.FontIds.i);
            fontI = new FontResource(ResourceIds.FontIds.j);
            fontG = new FontResource(ResourceIds.FontIds.k);
            // Final lettered assignment. After it, all 12 blank finals are set and the class's
            // initialization is complete.
            fontD = new FontResource(ResourceIds.FontIds.l);
        }

        /**
         * Font getters are final methods on INSTANCE that return the static field unchanged. They
         * exist only for the 12 lettered fonts and follow the static block's order, starting with
         * fontL.
         */
        @NotNull
        public final FontResource getFontL() {
            return fontL;
        }

        @NotNull
        public final FontResource getFontC() {
            return fontC;
        }

        @NotNull
        public final FontResource getFontB() {
            return fontB;
        }

        @NotNull
        public final FontResource getFontH() {
            return fontH;
        }

        @NotNull
        public final FontResource getFontJ() {
            return fontJ;
        }

        /**
         * getFontM returns the font built from FontIds.f; the pairing comes only from the static
         * block above.
         */
        @NotNull
        public final FontResource getFontM() {
            return fontM;
        }

        @NotNull
        public final FontResource getFontF() {
            return fontF;
        }

        @NotNull
        public final FontResource getFontK() {
            return fontK;
        }

        @NotNull
        public final FontResource getFontE() {
            return fontE;
        }

        @NotNull
        public final FontResource getFontI() {
            return fontI;
        }

        @NotNull
        public final FontResource getFontG() {
            return fontG;
        }

        @NotNull
        public final FontResource getFontD() {
            // Last font getter. It returns fontD, the font built from FontIds.l.
            return fontD;
        }
    }

    /**
     * Image resources in two groups. There are 112 lettered images built from ResourceIds.ImageIds
     * entries in the static block below, and named images built at their declarations from Android
     * drawable identifiers in R.drawable.
     */
    public static final class ImageResources implements ResourceContainer<ImageResource> {
        /**
         * Created before any image field is assigned. Use it only after the class has finished
         * initializing, for the same reason as in the other containers.
         */
        @NotNull
        public static final ImageResources INSTANCE = new ImageResources();

        @NotNull
        @Override
        public ResourcePlatformDetails get__platformDetails() {
            // Returns the shared details object held by the outer class, the same reference the
            // other containers return.
            return platformDetails;
        }

        @NotNull
        @Override
        public List<ImageResource> values() {
            // Returns the lettered and named images together. Several named images share a
            // drawable: notification and notificationSelected both use notification_icon_1, and
            // forceLogout and logOutIcon both use placeholder_force_logout. Each such pair
            // contributes two list entries.
            return valuesOf(ImageResources.class, ImageResource.class);
        }

        /**
         * The lettered names run imageLowB to imageLowZ, then imageA to imageZ, then the same two
         * runs with suffix 0, then imageLowA1 to imageLowI1. No plain imageLowA field exists. As
         * with fonts, the letters say nothing about which ImageIds entry a field uses.
         */
        @NotNull
        public static final ImageResource imageLowB;

        @NotNull
        public static final ImageResource imageLowC;

        @NotNull
        public static final ImageResource imageLowD;

        @NotNull
        public static final ImageResource imageLowE;

        @NotNull
        public static final ImageResource imageLowF;

        @NotNull
        public static final ImageResource imageLowG;

        @NotNull
        public static final ImageResource imageLowH;

        @NotNull
        public static final ImageResource imageLowI;

        @NotNull
        public static final ImageResource imageLowJ;

        @NotNull
        public static final ImageResource imageLowK;

        @NotNull
        public static final ImageResource imageLowL;

        @NotNull
        public static final ImageResource imageLowM;

        @NotNull
        public static final ImageResource imageLowN;

        @NotNull
        public static final ImageResource imageLowO;

        @NotNull
        public static final ImageResource imageLowP;

        @NotNull
        public static final ImageResource imageLowQ;

        @NotNull
        public static final ImageResource imageLowR;

        @NotNull
        public static final ImageResource imageLowS;

        @NotNull
        public static final ImageResource imageLowT;

        @NotNull
        public static final ImageResource imageLowU;

        @NotNull
        public static final ImageResource imageLowV;

        @NotNull
        public static final ImageResource imageLowW;

        @NotNull
        public static final ImageResource imageLowX;

        @NotNull
        public static final ImageResource imageLowY;

        @NotNull
        public static final ImageResource imageLowZ;

        /**
         * Start of the capital-letter run. Like every lettered image, it is a blank final assigned
         * once in the static block below.
         */
        @NotNull
        public static final ImageResource imageA;

        @NotNull
        public static final ImageResource imageB;

        @NotNull
        public static final ImageResource imageC;

        @NotNull
        public static final ImageResource imageD;

        @NotNull
        public static final ImageResource imageE;

        @NotNull
        public static final ImageResource imageF;

        @NotNull
        public static final ImageResource imageG;

        @NotNull
        public static final ImageResource imageH;

        @NotNull
        public static final ImageResource imageI;

        @NotNull
        public static final ImageResource imageJ;

        @NotNull
        public static final ImageResource imageK;

        @NotNull
        public static final ImageResource imageL;

        @NotNull
        public static final ImageResource imageM;

        @NotNull
        public static final ImageResource imageN;

        @NotNull
        public static final ImageResource imageO;

        @NotNull
        public static final ImageResource imageP;

        @NotNull
        public static final ImageResource imageQ;

        @NotNull
        public static final ImageResource imageR;

        @NotNull
        public static final ImageResource imageS;

        @NotNull
        public static final ImageResource imageT;

        @NotNull
        public static final ImageResource imageU;

        @NotNull
        public static final ImageResource imageV;

        @NotNull
        public static final ImageResource imageW;

        @NotNull
        public static final ImageResource imageX;

        @NotNull
        public static final ImageResource imageY;

        @NotNull
        public static final ImageResource imageZ;

        /**
         * Start of the runs with suffix 0. The suffix is part of the name only; these fields are
         * built exactly like the unsuffixed ones.
         */
        @NotNull
        public static final ImageResource imageLowA0;

        @NotNull
        public static final ImageResource imageLowB0;

        @NotNull
        public static final ImageResource imageLowC0;

        @NotNull
        public static final ImageResource imageLowD0;

        @NotNull
        public static final ImageResource imageLowE0;

        @NotNull
        public static final ImageResource imageLowF0;

        @NotNull
        public static final ImageResource imageLowG0;

        @NotNull
        public static final ImageResource imageLowH0;

        @NotNull
        public static final ImageResource imageLowI0;

        @NotNull
        public static final ImageResource imageLowJ0;

        @NotNull
        public static final ImageResource imageLowK0;

        @NotNull
        public static final ImageResource imageLowL0;

        @NotNull
        public static final ImageResource imageLowM0;

        @NotNull
        public static final ImageResource imageLowN0;

        @NotNull
        public static final ImageResource imageLowO0;

        @NotNull
        public static final ImageResource imageLowP0;

        @NotNull
        public static final ImageResource imageLowQ0;

        @NotNull
        public static final ImageResource imageLowR0;

        @NotNull
        public static final ImageResource imageLowS0;

        @NotNull
        public static final ImageResource imageLowT0;

        @NotNull
        public static final ImageResource imageLowU0;

        @NotNull
        public static final ImageResource imageLowV0;

        @NotNull
        public static final ImageResource imageLowW0;

        @NotNull
        public static final ImageResource imageLowX0;

        @NotNull
        public static final ImageResource imageLowY0;

        @NotNull
        public static final ImageResource imageLowZ0;

        @NotNull
        public static final ImageResource imageA0;

        @NotNull
        public static final ImageResource imageB0;

        @NotNull
        public static final ImageResource imageC0;

        @NotNull
        public static final ImageResource imageD0;

        @NotNull
        public static final ImageResource imageE0;

        @NotNull
        public static final ImageResource imageF0;

        @NotNull
        public static final ImageResource imageG0;

        @NotNull
        public static final ImageResource imageH0;

        @NotNull
        public static final ImageResource imageI0;

        @NotNull
        public static final ImageResource imageJ0;

        @NotNull
        public static final ImageResource imageK0;

        @NotNull
        public static final ImageResource imageL0;

        @NotNull
        public static final ImageResource imageM0;

        @NotNull
        public static final ImageResource imageN0;

        @NotNull
        public static final ImageResource imageO0;

        @NotNull
        public static final ImageResource imageP0;

        @NotNull
        public static final ImageResource imageQ0;

        @NotNull
        public static final ImageResource imageR0;

        @NotNull
        public static final ImageResource imageS0;

        @NotNull
        public static final ImageResource imageT0;

        @NotNull
        public static final ImageResource imageU0;

        @NotNull
        public static final ImageResource imageV0;

        @NotNull
        public static final ImageResource imageW0;

        @NotNull
        public static final ImageResource imageX0;

        @NotNull
        public static final ImageResource imageY0;

        @NotNull
        public static final ImageResource imageZ0;

        /**
         * Start of the run with suffix 1, which stops at imageLowI1. A new field added after it
         * needs its own assignment in the static block, or compilation fails.
         */
        @NotNull
        public static final ImageResource imageLowA1;

        @NotNull
        public static final ImageResource imageLowB1;

        @NotNull
        public static final ImageResource imageLowC1;

        @NotNull
        public static final ImageResource imageLowD1;

        @NotNull
        public static final ImageResource imageLowE1;

        @NotNull
        public static final ImageResource imageLowF1;

        @NotNull
        public static final ImageResource imageLowG1;

        @NotNull
        public static final ImageResource imageLowH1;

        @NotNull
        public static final ImageResource imageLowI1;

        // Named images the screens use, from src/main/res/drawable.
        @NotNull
        public static final ImageResource loadingLogo = new ImageResource(R.drawable.health_logo);

        /**
         * Named images are read directly as static fields and have no getters. Each is a separate
         * ImageResource object, even where two share a drawable.
         */
        @NotNull
        public static final ImageResource successIcon = new ImageResource(R.drawable.ic_ok);

        /**
         * forceLogout and logOutIcon are built from the same drawable, placeholder_force_logout.
         * Changing one of the two lines changes only that field's image.
         */
        @NotNull
        public static final ImageResource forceLogout = new ImageResource(R.drawable.placeholder_force_logout);

        @NotNull
        public static final ImageResource introductionIcon = new ImageResource(R.drawable.placeholder_introduction_icon);

        @NotNull
        public static final ImageResource investigatorIcon = new ImageResource(R.drawable.placeholder_investigator_icon);

        @NotNull
        public static final ImageResource instructionsIcon = new ImageResource(R.drawable.placeholder_instructions_icon);

        @NotNull
        public static final ImageResource contactIcon = new ImageResource(R.drawable.placeholder_contact_icon);

        @NotNull
        public static final ImageResource organizationIcon = new ImageResource(R.drawable.placeholder_organization_icon);

        // Settings rows, its dialogs and the close and row-arrow icons: existing placeholder drawables.
        @NotNull
        public static final ImageResource devicesIcon = new ImageResource(R.drawable.placeholder_image_a1);

        @NotNull
        public static final ImageResource debugIcon = new ImageResource(R.drawable.placeholder_image_a2);

        /**
         * Each of these settings-row images uses its own drawable from the placeholder_image set,
         * so changing one affects only that row.
         */
        @NotNull
        public static final ImageResource dsarIcon = new ImageResource(R.drawable.placeholder_image_a3);

        @NotNull
        public static final ImageResource privacyPolicyIcon = new ImageResource(R.drawable.placeholder_image_b2);

        @NotNull
        public static final ImageResource termsIcon = new ImageResource(R.drawable.placeholder_image_b3);

        @NotNull
        public static final ImageResource logOutIcon = new ImageResource(R.drawable.placeholder_force_logout);

        @NotNull
        public static final ImageResource uploadDialogImage = new ImageResource(R.drawable.placeholder_image_big_a1);

        /**
         * The close icon uses ic_close rather than a placeholder drawable.
         */
        @NotNull
        public static final ImageResource closeIcon = new ImageResource(R.drawable.ic_close);

        // The main tab bar's icons: existing placeholder drawables.
        @NotNull
        public static final ImageResource notification = new ImageResource(R.drawable.notification_icon_1);

        /**
         * The selected tab state reuses the unselected drawable, notification_icon_1, so any
         * difference between the two looks cannot come from these images. The same pairing applies
         * to the unread, tasks and settings icons below.
         */
        @NotNull
        public static final ImageResource notificationSelected = new ImageResource(R.drawable.notification_icon_1);

        @NotNull
        public static final ImageResource notificationUnread = new ImageResource(R.drawable.placeholder_image_big_b1);

        /**
         * notificationUnread and notificationUnreadSelected both use placeholder_image_big_b1.
         * Giving the selected state its own drawable means changing only this line.
         */
        @NotNull
        public static final ImageResource notificationUnreadSelected = new ImageResource(R.drawable.placeholder_image_big_b1);

        @NotNull
        public static final ImageResource tasks = new ImageResource(R.drawable.placeholder_image_big_c1);

        /**
         * tasks and tasksSelected share placeholder_image_big_c1, in the same way as the other tab
         * pairs.
         */
        @NotNull
        public static final ImageResource tasksSelected = new ImageResource(R.drawable.placeholder_image_big_c1);

        @NotNull
        public static final ImageResource settings = new ImageResource(R.drawable.placeholder_image_big_d1);

        /**
         * settings and settingsSelected share placeholder_image_big_d1.
         */
        @NotNull
        public static final ImageResource settingsSelected = new ImageResource(R.drawable.placeholder_image_big_d1);

        /**
         * The row arrow is built from the drawable named back. Whether it is drawn mirrored
         * depends on the callers, not on this field.
         */
        @NotNull
        public static final ImageResource rowArrow = new ImageResource(R.drawable.back);

        @NotNull
        public static final ImageResource doneImage = new ImageResource(R.drawable.placeholder_done_image);

        @NotNull
        public static final ImageResource retryImage = new ImageResource(R.drawable.placeholder_retry_image);

        @NotNull
        public static final ImageResource uploadingImage = new ImageResource(R.drawable.placeholder_uploading_image);

        @NotNull
        public static final ImageResource uploadCompletedImage = new ImageResource(R.drawable.placeholder_upload_completed_image);

        /**
         * notificationRead has its own drawable, separate from the tab icons above.
         */
        @NotNull
        public static final ImageResource notificationRead = new ImageResource(R.drawable.placeholder_notification_read);

        @NotNull
        public static final ImageResource dexcomIcon = new ImageResource(R.drawable.placeholder_dexcom_icon);

        @NotNull
        public static final ImageResource completionIcon = new ImageResource(R.drawable.placeholder_completion_icon);

        @NotNull
        public static final ImageResource warningImage = new ImageResource(R.drawable.placeholder_warning_image);

        @NotNull
        public static final ImageResource connectedCheck = new ImageResource(R.drawable.placeholder_connected_check);

        @NotNull
        public static final ImageResource elnoroConnected = new ImageResource(R.drawable.placeholder_elnoro_connected);

        @NotNull
        public static final ImageResource elnoroConnecting = new ImageResource(R.drawable.placeholder_elnoro_connecting);

        @NotNull
        public static final ImageResource elnoroNoDevice = new ImageResource(R.drawable.placeholder_elnoro_no_device);

        @NotNull
        public static final ImageResource elnoroDevice = new ImageResource(R.drawable.placeholder_elnoro_device);

        @NotNull
        public static final ImageResource elnoroDisconnected = new ImageResource(R.drawable.placeholder_elnoro_disconnected);

        @NotNull
        public static final ImageResource garminDevice = new ImageResource(R.drawable.placeholder_garmin_device);

        @NotNull
        public static final ImageResource bluetoothOffIcon = new ImageResource(R.drawable.placeholder_bluetooth_off_icon);

        @NotNull
        public static final ImageResource deviceStatusIcon = new ImageResource(R.drawable.placeholder_device_status_icon);

        @NotNull
        public static final ImageResource bodyTitleIcon = new ImageResource(R.drawable.placeholder_body_title_icon);

        @NotNull
        public static final ImageResource cloudUnstableIcon = new ImageResource(R.drawable.placeholder_cloud_unstable_icon);

        @NotNull
        public static final ImageResource cloudOffIcon = new ImageResource(R.drawable.placeholder_cloud_off_icon);

        /**
         * Last named image. Its initializer, like all the named ones, runs before the static block
         * below, so no named image may read a lettered one.
         */
        @NotNull
        public static final ImageResource attentionIcon = new ImageResource(R.drawable.placeholder_attention_icon);

        static {
            // Assignments follow declaration order, but the ImageIds entries they use do not
            // follow any order tied to the names. Worked mapping: imageLowB is built from
            // ImageIds.Y0 and imageLowC from ImageIds.M2, so getImageLowC returns the image made
            // from M2.
            imageLowB = new ImageResource(ResourceIds.ImageIds.Y0);
            imageLowC = new ImageResource(ResourceIds.ImageIds.M2);
            imageLowD = new ImageResource(ResourceIds.ImageIds.I1);
            imageLowE = new ImageResource(ResourceIds.ImageIds.a1);
            imageLowF = new ImageResource(ResourceIds.ImageIds.o1);
            imageLowG = new ImageResource(ResourceIds.ImageIds.Y1);
            imageLowH = new ImageResource(ResourceIds.ImageIds.V0);
            imageLowI = new ImageResource(ResourceIds.ImageIds.G0);
            imageLowJ = new ImageResource(ResourceIds.ImageIds.L2);
            imageLowK = new ImageResource(ResourceIds.ImageIds.O0);
            imageLowL = new ImageResource(ResourceIds.ImageIds.r1);
            imageLowM = new ImageResource(ResourceIds.ImageIds.S1);
            imageLowN = new ImageResource(ResourceIds.ImageIds.T0);
            imageLowO = new ImageResource(ResourceIds.ImageIds.P0);
            imageLowP = new ImageResource(ResourceIds.ImageIds.N0);
            imageLowQ = new ImageResource(ResourceIds.ImageIds.x1);
            imageLowR = new ImageResource(ResourceIds.ImageIds.R2);
            imageLowS = new ImageResource(ResourceIds.ImageIds.k3);
            imageLowT = new ImageResource(ResourceIds.ImageIds.U0);
            imageLowU = new ImageResource(ResourceIds.ImageIds.r2);
            imageLowV = new ImageResource(ResourceIds.ImageIds.e2);
            imageLowW = new ImageResource(ResourceIds.ImageIds.w0);
            imageLowX = new ImageResource(ResourceIds.ImageIds.o2);
            imageLowY = new ImageResource(ResourceIds.ImageIds.q2);
            imageLowZ = new ImageResource(ResourceIds.ImageIds.i3);
            // The capital-letter run begins here. imageA is built from ImageIds.Q2, continuing the
            // same arbitrary pairing of names and entries.
            imageA = new ImageResource(ResourceIds.ImageIds.Q2);
            imageB = new ImageResource(ResourceIds.ImageIds.Q1);
            imageC = new ImageResource(ResourceIds.ImageIds.H0);
            imageD = new ImageResource(ResourceIds.ImageIds.F1);
            imageE = new ImageResource(ResourceIds.ImageIds.p1);
            imageF = new ImageResource(ResourceIds.ImageIds.j2);
            imageG = new ImageResource(ResourceIds.ImageIds.S2);
            imageH = new ImageResource(ResourceIds.ImageIds.x2);
            imageI = new ImageResource(ResourceIds.ImageIds.s1);
            imageJ = new ImageResource(ResourceIds.ImageIds.s2);
            imageK = new ImageResource(ResourceIds.ImageIds.p2);
            imageL = new ImageResource(ResourceIds.ImageIds.x0);
            imageM = new ImageResource(ResourceIds.ImageIds.a2);
            imageN = new ImageResource(ResourceIds.ImageIds.H1);
            imageO = new ImageResource(ResourceIds.ImageIds.R1);
            imageP = new ImageResource(ResourceIds.ImageIds.b2);
            imageQ = new ImageResource(ResourceIds.ImageIds.Q0);
            imageR = new ImageResource(ResourceIds.ImageIds.T2);
            imageS = new ImageResource(ResourceIds.ImageIds.U2);
            imageT = new ImageResource(ResourceIds.ImageIds.b3);
            imageU = new ImageResource(ResourceIds.ImageIds.G1);
            imageV = new ImageResource(ResourceIds.ImageIds.X0);
            imageW = new ImageResource(ResourceIds.ImageIds.N1);
            imageX = new ImageResource(ResourceIds.ImageIds.M0);
            imageY = new ImageResource(ResourceIds.ImageIds.C1);
            imageZ = new ImageResource(ResourceIds.ImageIds.X1);
            // The suffix-0 runs begin here. imageLowA0 takes ImageIds.w2; a suffix in a field name
            // does not match any suffix in the entry it uses.
            imageLowA0 = new ImageResource(ResourceIds.ImageIds.w2);
            imageLowB0 = new ImageResource(ResourceIds.ImageIds.J1);
            imageLowC0 = new ImageResource(ResourceIds.ImageIds.f2);
            imageLowD0 = new ImageResource(ResourceIds.ImageIds.c3);
            imageLowE0 = new ImageResource(ResourceIds.ImageIds.a3);
            imageLowF0 = new ImageResource(ResourceIds.ImageIds.Y2);
            imageLowG0 = new ImageResource(ResourceIds.ImageIds.W2);
            imageLowH0 = new ImageResource(ResourceIds.ImageIds.W1);
            imageLowI0 = new ImageResource(ResourceIds.ImageIds.L0);
            imageLowJ0 = new ImageResource(ResourceIds.ImageIds.v1);
            imageLowK0 = new ImageResource(ResourceIds.ImageIds.X2);
            imageLowL0 = new ImageResource(ResourceIds.ImageIds.B1);
            imageLowM0 = new ImageResource(ResourceIds.ImageIds.T1);
            imageLowN0 = new ImageResource(ResourceIds.ImageIds.D1);
            imageLowO0 = new ImageResource(ResourceIds.ImageIds.Z0);
            imageLowP0 = new ImageResource(ResourceIds.ImageIds.A1);
            imageLowQ0 = new ImageResource(ResourceIds.ImageIds.M1);
            imageLowR0 = new ImageResource(ResourceIds.ImageIds.t2);
            imageLowS0 = new ImageResource(ResourceIds.ImageIds.R0);
            imageLowT0 = new ImageResource(ResourceIds.ImageIds.k2);
            imageLowU0 = new ImageResource(ResourceIds.ImageIds.u2);
            imageLowV0 = new ImageResource(ResourceIds.ImageIds.d3);
            imageLowW0 = new ImageResource(ResourceIds.ImageIds.n2);
            imageLowX0 = new ImageResource(ResourceIds.ImageIds.u1);
            imageLowY0 = new ImageResource(ResourceIds.ImageIds.d2);
            imageLowZ0 = new ImageResource(ResourceIds.ImageIds.m2);
            imageA0 = new ImageResource(ResourceIds.ImageIds.S0);
            imageB0 = new ImageResource(ResourceIds.ImageIds.f3);
            imageC0 = new ImageResource(ResourceIds.ImageIds.v2);
            imageD0 = new ImageResource(ResourceIds.ImageIds.P2);
            imageE0 = new ImageResource(ResourceIds.ImageIds.e3);
            imageF0 = new ImageResource(ResourceIds.ImageIds.n1);
            imageG0 = new ImageResource(ResourceIds.ImageIds.i2);
            imageH0 = new ImageResource(ResourceIds.ImageIds.Z2);
            imageI0 = new ImageResource(ResourceIds.ImageIds.l2);
            imageJ0 = new ImageResource(ResourceIds.ImageIds.m1);
            imageK0 = new ImageResource(ResourceIds.ImageIds.z1);
            imageL0 = new ImageResource(ResourceIds.ImageIds.V2);
            imageM0 = new ImageResource(ResourceIds.ImageIds.j3);
            imageN0 = new ImageResource(ResourceIds.ImageIds.O2);
            imageO0 = new ImageResource(ResourceIds.ImageIds.U1);
            imageP0 = new ImageResource(ResourceIds.ImageIds.K2);
            imageQ0 = new ImageResource(ResourceIds.ImageIds.q1);
            imageR0 = new ImageResource(ResourceIds.ImageIds.N2);
            imageS0 = new ImageResource(ResourceIds.ImageIds.V1);
            imageT0 = new ImageResource(ResourceIds.ImageIds.E1);
            imageU0 = new ImageResource(ResourceIds.ImageIds.J0);
            imageV0 = new ImageResource(ResourceIds.ImageIds.h2);
            imageW0 = new ImageResource(ResourceIds.ImageIds.c2);
            imageX0 = new ImageResource(ResourceIds.ImageIds.W0);
            imageY0 = new ImageResource(ResourceIds.ImageIds.t1);
            imageZ0 = new ImageResource(ResourceIds.ImageIds.L1);
            // The suffix-1 run begins here. imageLowA1 is built from ImageIds.K0.
            imageLowA1 = new ImageResource(ResourceIds.ImageIds.K0);
            imageLowB1 = new ImageResource(ResourceIds.ImageIds.I0);
            imageLowC1 = new ImageResource(ResourceIds.ImageIds.P1);
            imageLowD1 = new ImageResource(ResourceIds.ImageIds.O1);
            imageLowE1 = new ImageResource(ResourceIds.ImageIds.Z1);
            imageLowF1 = new ImageResource(ResourceIds.ImageIds.y1);
            imageLowG1 = new ImageResource(ResourceIds.ImageIds.w1);
            imageLowH1 = new ImageResource(ResourceIds.ImageIds.K1);
            // Final assignment. After it, all 112 lettered images are set and values() can return
            // them.
            imageLowI1 = new ImageResource(ResourceIds.ImageIds.g2);
        }

        /**
         * Image getters are final methods on INSTANCE, one for each of the 112 lettered fields and
         * in the same order. Each returns its static field unchanged, so getImageLowB always
         * returns the object built from ImageIds.Y0.
         */
        @NotNull
        public final ImageResource getImageLowB() {
            return imageLowB;
        }

        @NotNull
        public final ImageResource getImageLowC() {
            return imageLowC;
        }

        @NotNull
        public final ImageResource getImageLowD() {
            return imageLowD;
        }

        @NotNull
        public final ImageResource getImageLowE() {
            return imageLowE;
        }

        @NotNull
        public final ImageResource getImageLowF() {
            return imageLowF;
        }

        @NotNull
        public final ImageResource getImageLowG() {
            return imageLowG;
        }

        @NotNull
        public final ImageResource getImageLowH() {
            return imageLowH;
        }

        @NotNull
        public final ImageResource getImageLowI() {
            return imageLowI;
        }

        @NotNull
        public final ImageResource getImageLowJ() {
            return imageLowJ;
        }

        @NotNull
        public final ImageResource getImageLowK() {
            return imageLowK;
        }

        @NotNull
        public final ImageResource getImageLowL() {
            return imageLowL;
        }

        @NotNull
        public final ImageResource getImageLowM() {
            return imageLowM;
        }

        @NotNull
        public final ImageResource getImageLowN() {
            return imageLowN;
        }

        @NotNull
        public final ImageResource getImageLowO() {
            return imageLowO;
        }

        @NotNull
        public final ImageResource getImageLowP() {
            return imageLowP;
        }

        @NotNull
        public final ImageResource getImageLowQ() {
            return imageLowQ;
        }

        @NotNull
        public final ImageResource getImageLowR() {
            return imageLowR;
        }

        @NotNull
        public final ImageResource getImageLowS() {
            return imageLowS;
        }

        @NotNull
        public final ImageResource getImageLowT() {
            return imageLowT;
        }

        @NotNull
        public final ImageResource getImageLowU() {
            return imageLowU;
        }

        @NotNull
        public final ImageResource getImageLowV() {
            return imageLowV;
        }

        @NotNull
        public final ImageResource getImageLowW() {
            return imageLowW;
        }

        @NotNull
        public final ImageResource getImageLowX() {
            return imageLowX;
        }

        @NotNull
        public final ImageResource getImageLowY() {
            return imageLowY;
        }

        @NotNull
        public final ImageResource getImageLowZ() {
            return imageLowZ;
        }

        /**
         * Getters for the capital-letter run. getImageA returns the image built from ImageIds.Q2.
         */
        @NotNull
        public final ImageResource getImageA() {
            return imageA;
        }

        @NotNull
        public final ImageResource getImageB() {
            return imageB;
        }

        @NotNull
        public final ImageResource getImageC() {
            return imageC;
        }

        @NotNull
        public final ImageResource getImageD() {
            return imageD;
        }

        @NotNull
        public final ImageResource getImageE() {
            return imageE;
        }

        @NotNull
        public final ImageResource getImageF() {
            return imageF;
        }

        @NotNull
        public final ImageResource getImageG() {
            return imageG;
        }

        @NotNull
        public final ImageResource getImageH() {
            return imageH;
        }

        @NotNull
        public final ImageResource getImageI() {
            return imageI;
        }

        @NotNull
        public final ImageResource getImageJ() {
            return imageJ;
        }

        @NotNull
        public final ImageResource getImageK() {
            return imageK;
        }

        @NotNull
        public final ImageResource getImageL() {
            return imageL;
        }

        @NotNull
        public final ImageResource getImageM() {
            return imageM;
        }

        @NotNull
        public final ImageResource getImageN() {
            return imageN;
        }

        @NotNull
        public final ImageResource getImageO() {
            return imageO;
        }

        @NotNull
        public final ImageResource getImageP() {
            return imageP;
        }

        @NotNull
        public final ImageResource getImageQ() {
            return imageQ;
        }

        @NotNull
        public final ImageResource getImageR() {
            return imageR;
        }

        @NotNull
        public final ImageResource getImageS() {
            return imageS;
        }

        @NotNull
        public final ImageResource getImageT() {
            return imageT;
        }

        @NotNull
        public final ImageResource getImageU() {
            return imageU;
        }

        @NotNull
        public final ImageResource getImageV() {
            return imageV;
        }

        @NotNull
        public final ImageResource getImageW() {
            return imageW;
        }

        @NotNull
        public final ImageResource getImageX() {
            return imageX;
        }

        @NotNull
        public final ImageResource getImageY() {
            return imageY;
        }

        @NotNull
        public final ImageResource getImageZ() {
            return imageZ;
        }

        /**
         * Getters for the suffix-0 lowercase run. getImageLowA0 returns the image built from
         * ImageIds.w2.
         */
        @NotNull
        public final ImageResource getImageLowA0() {
            return imageLowA0;
        }

        @NotNull
        public final ImageResource getImageLowB0() {
            return imageLowB0;
        }

        @NotNull
        public final ImageResource getImageLowC0() {
            return imageLowC0;
        }

        @NotNull
        public final ImageResource getImageLowD0() {
            return imageLowD0;
        }

        @NotNull
        public final ImageResource getImageLowE0() {
            return imageLowE0;
        }

        @NotNull
        public final ImageResource getImageLowF0() {
            return imageLowF0;
        }

        @NotNull
        public final ImageResource getImageLowG0() {
            return imageLowG0;
        }

        @NotNull
        public final ImageResource getImageLowH0() {
            return imageLowH0;
        }

        @NotNull
        public final ImageResource getImageLowI0() {
            return imageLowI0;
        }

        @NotNull
        public final ImageResource getImageLowJ0() {
            return imageLowJ0;
        }

        @NotNull
        public final ImageResource getImageLowK0() {
            return imageLowK0;
        }

        @NotNull
        public final ImageResource getImageLowL0() {
            return imageLowL0;
        }

        @NotNull
        public final ImageResource getImageLowM0() {
            return imageLowM0;
        }

        @NotNull
        public final ImageResource getImageLowN0() {
            return imageLowN0;
        }

        @NotNull
        public final ImageResource getImageLowO0() {
            return imageLowO0;
        }

        @NotNull
        public final ImageResource getImageLowP0() {
            return imageLowP0;
        }

        @NotNull
        public final ImageResource getImageLowQ0() {
            return imageLowQ0;
        }

        @NotNull
        public final ImageResource getImageLowR0() {
            return imageLowR0;
        }

        @NotNull
        public final ImageResource getImageLowS0() {
            return imageLowS0;
        }

        @NotNull
        public final ImageResource getImageLowT0() {
            return imageLowT0;
        }

        @NotNull
        public final ImageResource getImageLowU0() {
            return imageLowU0;
        }

        @NotNull
        public final ImageResource getImageLowV0() {
            return imageLowV0;
        }

        @NotNull
        public final ImageResource getImageLowW0() {
            return imageLowW0;
        }

        @NotNull
        public final ImageResource getImageLowX0() {
            return imageLowX0;
        }

        @NotNull
        public final ImageResource getImageLowY0() {
            return imageLowY0;
        }

        @NotNull
        public final ImageResource getImageLowZ0() {
            return imageLowZ0;
        }

        /**
         * Getters for the suffix-0 capital run. getImageA0 returns the image built from
         * ImageIds.S0.
         */
        @NotNull
        public final ImageResource getImageA0() {
            return imageA0;
        }

        @NotNull
        public final ImageResource getImageB0() {
            return imageB0;
        }

        @NotNull
        public final ImageResource getImageC0() {
            return imageC0;
        }

        @NotNull
        public final ImageResource getImageD0() {
            return imageD0;
        }

        @NotNull
        public final ImageResource getImageE0() {
            return imageE0;
        }

        @NotNull
        public final ImageResource getImageF0() {
            return imageF0;
        }

        @NotNull
        public final ImageResource getImageG0() {
            return imageG0;
        }

        @NotNull
        public final ImageResource getImageH0() {
            return imageH0;
        }

        @NotNull
        public final ImageResource getImageI0() {
            return imageI0;
        }

        @NotNull
        public final ImageResource getImageJ0() {
            return imageJ0;
        }

        @NotNull
        public final ImageResource getImageK0() {
            return imageK0;
        }

        @NotNull
        public final ImageResource getImageL0() {
            return imageL0;
        }

        @NotNull
        public final ImageResource getImageM0() {
            return imageM0;
        }

        @NotNull
        public final ImageResource getImageN0() {
            return imageN0;
        }

        @NotNull
        public final ImageResource getImageO0() {
            return imageO0;
        }

        @NotNull
        public final ImageResource getImageP0() {
            return imageP0;
        }

        @NotNull
        public final ImageResource getImageQ0() {
            return imageQ0;
        }

        @NotNull
        public final ImageResource getImageR0() {
            return imageR0;
        }

        @NotNull
        public final ImageResource getImageS0() {
            return imageS0;
        }

        @NotNull
        public final ImageResource getImageT0() {
            return imageT0;
        }

        @NotNull
        public final ImageResource getImageU0() {
            return imageU0;
        }

        @NotNull
        public final ImageResource getImageV0() {
            return imageV0;
        }

        @NotNull
        public final ImageResource getImageW0() {
            return imageW0;
        }

        @NotNull
        public final ImageResource getImageX0() {
            return imageX0;
        }

        @NotNull
        public final ImageResource getImageY0() {
            return imageY0;
        }

        @NotNull
        public final ImageResource getImageZ0() {
            return imageZ0;
        }

        /**
         * Getters for the final suffix-1 run. getImageLowA1 returns the image built from
         * ImageIds.K0.
         */
        @NotNull
        public final ImageResource getImageLowA1() {
            return imageLowA1;
        }

        @NotNull
        public final ImageResource getImageLowB1() {
            return imageLowB1;
        }

        @NotNull
        public final ImageResource getImageLowC1() {
            return imageLowC1;
        }

        @NotNull
        public final ImageResource getImageLowD1() {
            return imageLowD1;
        }

        @NotNull
        public final ImageResource getImageLowE1() {
            return imageLowE1;
        }

        @NotNull
        public final ImageResource getImageLowF1() {
            return imageLowF1;
        }

        @NotNull
        public final ImageResource getImageLowG1() {
            return imageLowG1;
        }

        @NotNull
        public final ImageResource getImageLowH1() {
            return imageLowH1;
        }

        /**
         * Last image getter. It returns imageLowI1, built from ImageIds.g2.
         */
        @NotNull
        public final ImageResource getImageLowI1() {
            return imageLowI1;
        }
    }

    /**
     * Every member here is a Color (the lettered ones built from ResourceIds.ColorIds entries), and the class
     * implements ResourceContainer<Color>. The string prefix in the names does not describe the type;
     * callers receive colors.
     */
    public static final class StringResources implements ResourceContainer<Color> {
        /**
         * Created before any colour field is assigned. Use it only once the class has finished
         * initializing.
         */
        @NotNull
        public static final StringResources INSTANCE = new StringResources();

        @NotNull
        @Override
        public ResourcePlatformDetails get__platformDetails() {
            // Returns the outer class's shared details object, the same reference the other three
            // containers return.
            return platformDetails;
        }

        @NotNull
        @Override
        public List<Color> values() {
            // Delegates to valuesOf with Color.class, so the list holds the 48 lettered colours
            // and every named colour field. pausedIndicator is a method, not a field, so it
            // contributes nothing. Named colours that share an identifier each appear as their own
            // entry.
            return valuesOf(StringResources.class, Color.class);
        }

        /**
         * The lettered names run stringLowB to stringLowZ, then stringA to stringW: 48 blank
         * finals, each assigned once in the static block below. No stringLowA field exists.
         */
        @NotNull
        public static final Color stringLowB;

        @NotNull
        public static final Color stringLowC;

        @NotNull
        public static final Color stringLowD;

        @NotNull
        public static final Color stringLowE;

        @NotNull
        public static final Color stringLowF;

        @NotNull
        public static final Color stringLowG;

        @NotNull
        public static final Color stringLowH;

        @NotNull
        public static final Color stringLowI;

        @NotNull
        public static final Color stringLowJ;

        @NotNull
        public static final Color stringLowK;

        @NotNull
        public static final Color stringLowL;

        @NotNull
        public static final Color stringLowM;

        @NotNull
        public static final Color stringLowN;

        @NotNull
        public static final Color stringLowO;

        @NotNull
        public static final Color stringLowP;

        @NotNull
        public static final Color stringLowQ;

        @NotNull
        public static final Color stringLowR;

        @NotNull
        public static final Color stringLowS;

        @NotNull
        public static final Color stringLowT;

        @NotNull
        public static final Color stringLowU;

        @NotNull
        public static final Color stringLowV;

        @NotNull
        public static final Color stringLowW;

        @NotNull
        public static final Color stringLowX;

        @NotNull
        public static final Color stringLowY;

        @NotNull
        public static final Color stringLowZ;

        /**
         * Start of the capital-letter run, which ends at stringW. As with the images, the letters
         * do not indicate which ColorIds entry is used.
         */
        @NotNull
        public static final Color stringA;

        @NotNull
        public static final Color stringB;

        @NotNull
        public static final Color stringC;

        @NotNull
        public static final Color stringD;

        @NotNull
        public static final Color stringE;

        @NotNull
        public static final Color stringF;

        @NotNull
        public static final Color stringG;

        @NotNull
        public static final Color stringH;

        @NotNull
        public static final Color stringI;

        @NotNull
        public static final Color stringJ;

        @NotNull
        public static final Color stringK;

        @NotNull
        public static final Color stringL;

        @NotNull
        public static final Color stringM;

        @NotNull
        public static final Color stringN;

        @NotNull
        public static final Color stringO;

        @NotNull
        public static final Color stringP;

        @NotNull
        public static final Color stringQ;

        @NotNull
        public static final Color stringR;

        @NotNull
        public static final Color stringS;

        @NotNull
        public static final Color stringT;

        @NotNull
        public static final Color stringU;

        @NotNull
        public static final Color stringV;

        @NotNull
        public static final Color stringW;

        // Named colours the screens and specs use, from src/main/res/values/colors.xml.
        @NotNull
        public static final Color textColor = new Color(R.color.text_color);

        /**
         * This field, tabPaintColor and footerColor are all built from R.color.screen_background.
         * They are three distinct Color objects, so changing one line recolours only that field's
         * users.
         */
        @NotNull
        public static final Color color = new Color(R.color.screen_background);

        @NotNull
        public static final Color dialogBackground = new Color(R.color.dialog_background);

        @NotNull
        public static final Color loadingBackground = new Color(R.color.loading_background);

        @NotNull
        public static final Color loadingPlaceholder = new Color(R.color.loading_placeholder);

        @NotNull
        public static final Color buttonAccent = new Color(R.color.button_accent);

        @NotNull
        public static final Color colorPrimary = new Color(R.color.color_primary);

        @NotNull
        public static final Color disabledColor = new Color(R.color.disabled);

        @NotNull
        public static final Color destructiveColor = new Color(R.color.destructive);

        /**
         * Built from the same identifier as textColor but is its own object. The two can diverge
         * by changing either line.
         */
        @NotNull
        public static final Color defaultText = new Color(R.color.text_color);

        /**
         * accentText and accent both use R.color.accent as separate objects.
         */
        @NotNull
        public static final Color accentText = new Color(R.color.accent);

        @NotNull
        public static final Color bodyTitleText = new Color(R.color.body_title_text);

        @NotNull
        public static final Color success = new Color(R.color.success);

        /**
         * progress and progressColor both use R.color.progress_color. The two fields exist side by
         * side and hold different objects.
         */
        @NotNull
        public static final Color progress = new Color(R.color.progress_color);

        @NotNull
        public static final Color active = new Color(R.color.active);

        @NotNull
        public static final Color inactive = new Color(R.color.inactive);

        @NotNull
        public static final Color error = new Color(R.color.error);

        /**
         * warning and warningColor both use R.color.warning. pausedIndicator returns warningColor,
         * not this field, which matters only to code that compares colours by reference.
         */
        @NotNull
        public static final Color warning = new Color(R.color.warning);

        @NotNull
        public static final Color bodyTextColor = new Color(R.color.body_text);

        @NotNull
        public static final Color subtitleColor = new Color(R.color.subtitle);

        @NotNull
        public static final Color backgroundColor = new Color(R.color.background);

        @NotNull
        public static final Color warningColor = new Color(R.color.warning);

        @NotNull
        public static final Color highlightColor = new Color(R.color.highlight);

        /**
         * dividerColor, headerColor and divider are three objects built from R.color.divider.
         */
        @NotNull
        public static final Color dividerColor = new Color(R.color.divider);

        // The main tab bar's colours.
        @NotNull
        public static final Color tabSelectedColor = new Color(R.color.button_accent);

        /**
         * The unselected tab colour reuses R.color.subtitle, the identifier behind subtitleColor,
         * while the selected colour reuses R.color.button_accent, as buttonAccent does.
         */
        @NotNull
        public static final Color tabUnselectedColor = new Color(R.color.subtitle);

        @NotNull
        public static final Color tabPaintColor = new Color(R.color.screen_background);

        /**
         * The header colour is taken from the divider identifier rather than from an identifier of
         * its own.
         */
        @NotNull
        public static final Color headerColor = new Color(R.color.divider);

        @NotNull
        public static final Color footerColor = new Color(R.color.screen_background);

        @NotNull
        public static final Color doneColor = new Color(R.color.done_color);

        @NotNull
        public static final Color syncingColor = new Color(R.color.syncing_color);

        @NotNull
        public static final Color retryColor = new Color(R.color.retry_color);

        /**
         * Same identifier as progress, declared earlier. Both appear in values().
         */
        @NotNull
        public static final Color progressColor = new Color(R.color.progress_color);

        @NotNull
        public static final Color uploadingColor = new Color(R.color.uploading_color);

        @NotNull
        public static final Color secondaryTextColor = new Color(R.color.secondary_text_color);

        @NotNull
        public static final Color primaryTextColor = new Color(R.color.primary_text_color);

        @NotNull
        public static final Color unreadIndicator = new Color(R.color.unread_indicator);

        @NotNull
        public static final Color readIndicator = new Color(R.color.read_indicator);

        @NotNull
        public static final Color divider = new Color(R.color.divider);

        /**
         * Same identifier as accentText. Both fields appear separately in values().
         */
        @NotNull
        public static final Color accent = new Color(R.color.accent);

        @NotNull
        public static final Color timerText = new Color(R.color.timer_text);

        @NotNull
        public static final Color earlierBackgroundColor = new Color(R.color.earlier_background_color);

        @NotNull
        public static final Color earlierTextColor = new Color(R.color.earlier_text_color);

        @NotNull
        public static final Color todayBackgroundColor = new Color(R.color.today_background_color);

        @NotNull
        public static final Color todayTextColor = new Color(R.color.today_text_color);

        @NotNull
        public static final Color completeAccentColor = new Color(R.color.complete_accent_color);

        @NotNull
        public static final Color progressAccentColor = new Color(R.color.progress_accent_color);

        @NotNull
        public static final Color progressIconColor = new Color(R.color.progress_icon_color);

        @NotNull
        public static final Color completeIconColor = new Color(R.color.complete_icon_color);

        @NotNull
        public static final Color progressTextColor = new Color(R.color.progress_text_color);

        @NotNull
        public static final Color completeTextColor = new Color(R.color.complete_text_color);

        @NotNull
        public static final Color titleColor = new Color(R.color.title_color);

        @NotNull
        public static final Color positiveBorder = new Color(R.color.positive_border);

        @NotNull
        public static final Color positiveContainer = new Color(R.color.positive_container);

        @NotNull
        public static final Color positive = new Color(R.color.positive);

        @NotNull
        public static final Color neutralBorder = new Color(R.color.neutral_border);

        @NotNull
        public static final Color onNeutralContainer = new Color(R.color.on_neutral_container);

        @NotNull
        public static final Color neutralContainer = new Color(R.color.neutral_container);

        @NotNull
        public static final Color widgetBackground = new Color(R.color.widget_background);

        @NotNull
        public static final Color textSecondary = new Color(R.color.text_secondary);

        @NotNull
        public static final Color textPrimary = new Color(R.color.text_primary);

        @NotNull
        public static final Color alertColor = new Color(R.color.alert_color);

        @NotNull
        public static final Color noticeColor = new Color(R.color.notice_color);

        /**
         * Last named colour. Like all named initializers, it runs before the static block below,
         * so none of them may read a lettered colour, which would still be null then.
         */
        @NotNull
        public static final Color statusText = new Color(R.color.status_text);

        /**
         * The colour of a paused task's status text: the shared warning colour, not a new Color.
         */
        @NotNull
        public static Color pausedIndicator() {
            // Returns the existing warningColor field, so every call yields the same object and no
            // new Color is made. Because it is a method, valuesOf does not list it. The field it
            // returns is created before any caller can run this method, since calling a static
            // method triggers the class's initialization.
            return warningColor;
        }

        static {
            // Assignments follow declaration order, but the ColorIds entries do not follow the
            // names. Worked mapping: stringLowB is built from ColorIds.g0 and stringLowF from
            // ColorIds.J, so getStringLowF returns the colour made from J.
            stringLowB = new Color(ResourceIds.ColorIds.g0);
            stringLowC = new Color(ResourceIds.ColorIds.h0);
            stringLowD = new Color(ResourceIds.ColorIds.j0);
            stringLowE = new Color(ResourceIds.ColorIds.i0);
            stringLowF = new Color(ResourceIds.ColorIds.J);
            stringLowG = new Color(ResourceIds.ColorIds.b1);
            stringLowH = new Color(ResourceIds.ColorIds.c1);
            stringLowI = new Color(ResourceIds.ColorIds.X);
            stringLowJ = new Color(ResourceIds.ColorIds.Y);
            stringLowK = new Color(ResourceIds.ColorIds.Z);
            stringLowL = new Color(ResourceIds.ColorIds.z0);
            stringLowM = new Color(ResourceIds.ColorIds.u0);
            stringLowN = new Color(ResourceIds.ColorIds.t0);
            stringLowO = new Color(ResourceIds.ColorIds.s0);
            stringLowP = new Color(ResourceIds.ColorIds.r0);
            stringLowQ = new Color(ResourceIds.ColorIds.q0);
            stringLowR = new Color(ResourceIds.ColorIds.p0);
            stringLowS = new Color(ResourceIds.ColorIds.v0);
            stringLowT = new Color(ResourceIds.ColorIds.I);
            stringLowU = new Color(ResourceIds.ColorIds.f0);
            stringLowV = new Color(ResourceIds.ColorIds.C1);
            stringLowW = new Color(ResourceIds.ColorIds.t1);
            stringLowX = new Color(ResourceIds.ColorIds.B);
            stringLowY = new Color(ResourceIds.ColorIds.m1);
            stringLowZ = new Color(ResourceIds.ColorIds.S);
            // The capital run begins here. stringA is built from ColorIds.T.
            stringA = new Color(ResourceIds.ColorIds.T);
            stringB = new Color(ResourceIds.ColorIds.M0);
            stringC = new Color(ResourceIds.ColorIds.N0);
            stringD = new Color(ResourceIds.ColorIds.O0);
            stringE = new Color(ResourceIds.ColorIds.a1);
            stringF = new Color(ResourceIds.ColorIds.u1);
            stringG = new Color(ResourceIds.ColorIds.j1);
            stringH = new Color(ResourceIds.ColorIds.k1);
            stringI = new Color(ResourceIds.ColorIds.l1);
            stringJ = new Color(ResourceIds.ColorIds.y1);
            stringK = new Color(ResourceIds.ColorIds.z1);
            stringL = new Color(ResourceIds.ColorIds.A1);
            stringM = new Color(ResourceIds.ColorIds.B1);
            stringN = new Color(ResourceIds.ColorIds.G);
            stringO = new Color(ResourceIds.ColorIds.H);
            stringP = new Color(ResourceIds.ColorIds.x1);
            stringQ = new Color(ResourceIds.ColorIds.o0);
            stringR = new Color(ResourceIds.ColorIds.U);
            stringS = new Color(ResourceIds.ColorIds.W);
            stringT = new Color(ResourceIds.ColorIds.V);
            stringU = new Color(ResourceIds.ColorIds.R0);
            stringV = new Color(ResourceIds.ColorIds.a0);
            // Final assignment. After it, all 48 lettered colours are set.
            stringW = new Color(ResourceIds.ColorIds.y0);
        }

        /**
         * Colour getters are final methods on INSTANCE, one for each lettered colour and none for
         * the named ones. Each returns its static field unchanged; getStringLowB returns the
         * colour built from ColorIds.g0.
         */
        @NotNull
        public final Color getStringLowB() {
            return stringLowB;
        }

        @NotNull
        public final Color getStringLowC() {
            return stringLowC;
        }

        @NotNull
        public final Color getStringLowD() {
            return stringLowD;
        }

        @NotNull
        public final Color getStringLowE() {
            return stringLowE;
        }

        @NotNull
        public final Color getStringLowF() {
            return stringLowF;
        }

        @NotNull
        public final Color getStringLowG() {
            return stringLowG;
        }

        @NotNull
        public final Color getStringLowH() {
            return stringLowH;
        }

        @NotNull
        public final Color getStringLowI() {
            return stringLowI;
        }

        @NotNull
        public final Color getStringLowJ() {
            return stringLowJ;
        }

        @NotNull
        public final Color getStringLowK() {
            return stringLowK;
        }

        @NotNull
        public final Color getStringLowL() {
            return stringLowL;
        }

        @NotNull
        public final Color getStringLowM() {
            return stringLowM;
        }

        @NotNull
        public final Color getStringLowN() {
            return stringLowN;
        }

        @NotNull
        public final Color getStringLowO() {
            return stringLowO;
        }

        @NotNull
        public final Color getStringLowP() {
            return stringLowP;
        }

        @NotNull
        public final Color getStringLowQ() {
            return stringLowQ;
        }

        @NotNull
        public final Color getStringLowR() {
            return stringLowR;
        }

        @NotNull
        public final Color getStringLowS() {
            return stringLowS;
        }

        @NotNull
        public final Color getStringLowT() {
            return stringLowT;
        }

        @NotNull
        public final Color getStringLowU() {
            return stringLowU;
        }

        @NotNull
        public final Color getStringLowV() {
            return stringLowV;
        }

        @NotNull
        public final Color getStringLowW() {
            return stringLowW;
        }

        @NotNull
        public final Color getStringLowX() {
            return stringLowX;
        }

        @NotNull
        public final Color getStringLowY() {
            return stringLowY;
        }

        @NotNull
        public final Color getStringLowZ() {
            return stringLowZ;
        }

        /**
         * Getters for the capital-letter run. getStringA returns the colour built from ColorIds.T.
         */
        @NotNull
        public final Color getStringA() {
            return stringA;
        }

        @NotNull
        public final Color getStringB() {
            return stringB;
        }

        @NotNull
        public final Color getStringC() {
            return stringC;
        }

        @NotNull
        public final Color getStringD() {
            return stringD;
        }

        @NotNull
        public final Color getStringE() {
            return stringE;
        }

        @NotNull
        public final Color getStringF() {
            return stringF;
        }

        @NotNull
        public final Color getStringG() {
            return stringG;
        }

        @NotNull
        public final Color getStringH() {
            return stringH;
        }

        @NotNull
        public final Color getStringI() {
            return stringI;
        }

        @NotNull
        public final Color getStringJ() {
            return stringJ;
        }

        @NotNull
        public final Color getStringK() {
            return stringK;
        }

        @NotNull
        public final Color getStringL() {
            return stringL;
        }

        @NotNull
        public final Color getStringM() {
            return stringM;
        }

        @NotNull
        public final Color getStringN() {
            return stringN;
        }

        @NotNull
        public final Color getStringO() {
            return stringO;
        }

        @NotNull
        public final Color getStringP() {
            return stringP;
        }

        @NotNull
        public final Color getStringQ() {
            return stringQ;
        }

        @NotNull
        public final Color getStringR() {
            return stringR;
        }

        @NotNull
        public final Color getStringS() {
            return stringS;
        }

        @NotNull
        public final Color getStringT() {
            return stringT;
        }

        @NotNull
        public final Color getStringU() {
            return stringU;
        }

        @NotNull
        public final Color getStringV() {
            return stringV;
        }

        /**
         * Last colour getter. It returns stringW, built from ColorIds.y0.
         */
        @NotNull
        public final Color getStringW() {
            return stringW;
        }
    }
}
