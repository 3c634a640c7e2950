/*
 * Wires notification support in at start-up: initialize first sets up the notification listener
 * service when allowed, then registers a message handler provider on the device interface. The
 * provider supplies no sample parsers and builds event handlers per device. Two static helpers
 * register and unregister a PermissionsSetupReceiver.
 */
package com.garmin.health;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.garmin.android.gncs.GNCSListenerService;
import com.garmin.android.gncs.GNCSListenerServiceConfig;
import com.garmin.health.internal.InitArgs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GncsInitializer {

  public static void initialize(
      Context context,
      InitArgs initArgs,
      DeviceInterface deviceInterfaceProxy,
      DeviceProvider deviceProvider,
      HealthDataApis.PermissionPromptStore notificationCapability) {
    registerNotifications(context, initArgs, notificationCapability);
    deviceInterfaceProxy.addHandlerProvider(new MessageHandlerProvider() {
      @Override
      @org.jetbrains.annotations.NotNull
      public List<MessageParser> getSamples(@androidx.annotation.NonNull DeviceInfo deviceInfo) {
        // No sample parsers for any device; only events are handled here.
        return Collections.emptyList();
      }

      @Override
      @org.jetbrains.annotations.NotNull
      public List<GfdiMessageHandler> getEvents(@androidx.annotation.NonNull DeviceInfo deviceInfo) {
        // Handlers are built only for devices whose display name resolves to a known device. Any other
        // device gets no event handlers.
        if (deviceProvider.getDevice(deviceInfo.getDisplayName()) == null) {
          Log.d("GncsInitializer", "Error, Profile Null, Can't Add Handlers");
          return Collections.emptyList();
        }

        // Copied into a new ArrayList, so each call returns a fresh mutable list.
        return new ArrayList<>(GncsHandlerFactory.createHandlers(deviceInfo, context));

      }
    });
  }

  private static void registerNotifications(Context context, InitArgs initArgs,
                                            HealthDataApis.PermissionPromptStore notificationCapability) {
    // Setup runs only when the caller opted into the notification service and either the OS is
    // newer than API 29 or the device is not flagged low-RAM; for example, a low-RAM phone on API
    // 29 gets no notification setup.
    if (initArgs.isUsingNotificationService() && (Build.VERSION.SDK_INT > 29
        || !((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
        .isLowRamDevice())) {
      // The service treats itself as active while permissions still need to be asked for, and stop
      // clears the pending prompt.
      ActivityToggle appCallback = new ActivityToggle() {
        @Override
        public boolean isActive() {
          return notificationCapability.shouldAskPermissions(context);
        }

        @Override
        public void stop() {
          notificationCapability.clearPermissionPrompt(context);
        }
      };
      GNCSListenerServiceConfig.GNCSListenerServiceConfigBuilder builder = new GNCSListenerServiceConfig.GNCSListenerServiceConfigBuilder();
      builder
          .setContext(context)
          .setAppCallback(appCallback)
          .setSmartNotificationsSupported(true)
          .setMusicControlsSupported(true);
      GNCSListenerService.init(builder);
      NotificationSettings.getInstance().setConfigLevel(initArgs.getNotificationConfigurationLevel());
      NotificationSettings.getInstance().setSdkPartnerPackage(context.getPackageName());
      // Sharing for smart notifications is switched off explicitly on every setup.
      SmartNotificationsConfig.getInstance().setSharingEnabled(false);
    }
  }

  public static void registerPermissionsReceiver(
      Context context, PermissionsSetupReceiver receiver) {
    // Only broadcasts with the app-specific action, sent by holders of the matching permission,
    // reach the receiver; the null scheduler runs it on the main thread.
    androidx.core.content.ContextCompat.registerReceiver(
        context,
        receiver,
        new IntentFilter(PermissionUtilKt.getBroadcastAction(context)),
        PermissionUtilKt.getBroadcastPermission(context),
        null,
        2);
  }

  public static void unregisterPermissionsReceiver(
      Context context, PermissionsSetupReceiver receiver) {
    context.unregisterReceiver(receiver);
  }
}
