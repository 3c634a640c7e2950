/*
 * Chooses a per-app formatter and runs it over a notification's NotificationInfo. Subclasses are
 * registered by package name and app version, either in code or from a JSON array. create looks
 * them up, and otherwise returns AndroidNotificationFormatter for dialer packages and incoming
 * calls, or GenericDataMapper. mapNotification is the fixed pipeline: it calls the subclass hooks
 * applyNotification, applyEvent, applyInfo and applyReply in that order, fills an SMS group key
 * and a reply action between them, and ends with cleanTexts.
 */
package com.garmin.health;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.garmin.android.gncs.NotificationInfo;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractDataMapper {

  private static final String TAG = "AbstractDataMapper";

  @androidx.annotation.NonNull
  public static AbstractDataMapper create(@androidx.annotation.NonNull final Context context, @androidx.annotation.NonNull final NotificationPayload payload, final int appVersion) {
    final String packageName = payload.notificationInfo.packageName;
    final String keyWithVersion = packageName + ":" + appVersion;
    final String keyWithoutVersion = packageName + ":0";
    Class<? extends AbstractDataMapper> th = null;
    if (mappers.containsKey(keyWithVersion)) {
      th = mappers.get(keyWithVersion);
    } else if (mappers.containsKey(keyWithoutVersion)) {
      th = mappers.get(keyWithoutVersion);
    }
    if (th != null) {
      try {
        return th.getConstructor().newInstance();
      } catch (Exception e) {
        AppLog.logError(e);
      }
    }
    if (TelephonyUtilKt.isDialerPackage(context, payload.notificationInfo.packageName) ||
        payload.notificationInfo.type == NotificationInfo.NotificationCategory.INCOMING_CALL) {
      return new AndroidNotificationFormatter();
    }
    return new GenericDataMapper();
  }

  /**
   * Keys have the form 'package:version'. Hashtable synchronizes every read and write.
   */
  private static final Map<String, Class<? extends AbstractDataMapper>> mappers = new Hashtable<>();

  /**
   * Drops any run of newline, comma, hyphen, colon, semicolon or space from the start. For
   * example, ' - : hi' becomes 'hi', and a string made only of those characters becomes empty.
   */
  private static String stripLeadingSeparators(final String str) {
    int ind = 0;
    for (int i = 0; i < str.length() && "\n,-:; ".contains(str.charAt(i) + ""); i++) {
      ++ind;
    }
    if (ind > 0) {
      return str.substring(ind);
    }
    return str;
  }

  /**
   * Each entry holds packageName, an optional appVersion (defaulting to 0) and className. A class
   * that fails to load is skipped silently. A JSON error, including an entry missing packageName
   * or className, is logged and stops the loop; entries before it stay registered.
   */
  public static void loadDynamicDataMappers(@androidx.annotation.Nullable final String mappersJson) {
    if (TextUtils.isEmpty(mappersJson)) {
      return;
    }
    try {
      final JSONArray notifications = new JSONArray(mappersJson);
      for (int i = 0; i < notifications.length(); ++i) {
        final JSONObject pair = notifications.getJSONObject(i);
        final String packageName = pair.getString("packageName");
        final int appVersion = pair.optInt("appVersion", 0);
        final String dataMapperClassName = pair.getString("className");
        try {
          registerDataMapper(packageName, appVersion, (Class<? extends AbstractDataMapper>) Class.forName(dataMapperClassName));
        } catch (Throwable ignore) {
          // do-nothing
        }
      }
    } catch (Throwable e) {
      AppLog.loge(TAG + "loadDynamicDataMappers, check remote config", e);
    }
  }


  /**
   * A later registration for the same package and version replaces the earlier one.
   */
  public static void registerDataMapper(@androidx.annotation.NonNull final String packageName, final int appVersion, @androidx.annotation.NonNull final Class<? extends AbstractDataMapper> dataMapper) {
    mappers.put(packageName + ":" + appVersion, dataMapper);
  }

  /**
   * Final, so subclasses keep this order. applyNotification runs first so the SMS check sees the
   * type, title and text it set. cleanTexts runs last, on the final strings.
   */
  public final void mapNotification(@androidx.annotation.NonNull final Context context, @androidx.annotation.NonNull final NotificationPayload payload) {
    applyNotification(context, payload);

    final NotificationInfo ni = payload.notificationInfo;

    // An SMS without a group key is grouped by sender when its title, or failing that its text, is
    // a global phone number.
    if (ni.type == NotificationInfo.NotificationCategory.SMS && TextUtils.isEmpty(ni.groupKey)) {
      if (!TextUtils.isEmpty(ni.title) && PhoneNumberUtils.isGlobalPhoneNumber(ni.title)) {
        ni.groupKey = ni.title;
      } else if (!TextUtils.isEmpty(ni.text) && PhoneNumberUtils.isGlobalPhoneNumber(ni.text)) {
        ni.groupKey = ni.text;
      }
    }

    applyEvent(payload, ni, context);
    applyInfo(context, ni);

    // Adds a reply only for SMS payloads that have no actions of their own, a phone-number group
    // key, no POSITIVE action and a negative priority. priority then holds the new action's index:
    // with two existing actions it becomes 2. Because that index is never negative, a second pass
    // does not add another reply.
    if (payload.actions.isEmpty() &&
      ni.type == NotificationInfo.NotificationCategory.SMS &&
      PhoneNumberUtils.isGlobalPhoneNumber(ni.groupKey)) {
      boolean hasReplyAction = false;
      for (NotificationAction a : ni.actions) {
        if (a.actionType == NotificationAction.ActionType.POSITIVE) {
          hasReplyAction = true;
          break;
        }
      }
      if (ni.priority < 0 && !hasReplyAction) {
        final String replyText = context.getString(R.string.reply_sms);
        ni.actions.add(new NotificationAction(94, replyText, true, NotificationAction.ActionType.POSITIVE, true));
        ni.tickerText = replyText;
        ni.priority = ni.actions.size() - 1;
      }
    }

    applyReply(ni, payload.extras, payload.wearableNotificationInfo);

    cleanTexts(context, ni);
  }

  /**
   * Compares copies of title, text and subText that keep only characters 0x20 to 0x7E. When a copy
   * is empty, as with an all-emoji title, the raw string is used instead. The edits themselves are
   * written to the raw fields.
   */
  private static void cleanTexts(@androidx.annotation.NonNull final Context context, @androidx.annotation.NonNull final NotificationInfo ni) {
    String title = !TextUtils.isEmpty(ni.title) ? ni.title.replaceAll("[^\\x20-\\x7E]", "") : "";
    if (TextUtils.isEmpty(title)) {
      title = ni.title;
    }
    String text = !TextUtils.isEmpty(ni.text) ? ni.text.replaceAll("[^\\x20-\\x7E]", "") : "";
    if (TextUtils.isEmpty(text)) {
      text = ni.text;
    }
    String subText = !TextUtils.isEmpty(ni.subText) ? ni.subText.replaceAll("[^\\x20-\\x7E]", "") : "";
    if (TextUtils.isEmpty(subText)) {
      subText = ni.subText;
    }

    // remove title from text
    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text) && text.startsWith(title) && ni.text.indexOf(title) >= 0) {
      ni.text = stripLeadingSeparators(ni.text.substring(ni.text.indexOf(title) + title.length()));
      text = ni.text.replaceAll("[^\\x20-\\x7E]", "");
      if (TextUtils.isEmpty(text)) {
        text = ni.text;
      }
    }

    // Text equal to subText is cleared. Otherwise, a subText that starts with the text keeps only
    // what follows it.
    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(subText) && text.equals(subText)) {
      // duplicate text and subText, remove text
      ni.text = "";
      text = "";
    } else if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(subText) && subText.startsWith(text) && ni.subText.indexOf(text) >= 0) {
      // remove text from subText
      ni.subText = stripLeadingSeparators(ni.subText.substring(ni.subText.indexOf(text) + text.length()));
    }

    if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
      ni.title = ni.text;
      ni.text = "";
      title = text;
    }

    // With still no title, the app's label is used. If the package lookup throws, the error is
    // logged and the title is left as it was.
    if (TextUtils.isEmpty(title)) {
      try {
        final PackageManager packageManager = context.getPackageManager();
        ni.title = packageManager.getApplicationLabel(packageManager.getApplicationInfo(ni.packageName, 0)).toString();
      } catch (Exception e) {
        AppLog.logError(e);
      }
    }
  }

  /**
   * Apply notification bundle to notification info.
   *
   * @param context Application context
   * @param ni NotificationInfo
   * @param bundle Bundle to apply, may be null
   */
  public abstract void applyBundle(@androidx.annotation.NonNull final Context context, @androidx.annotation.NonNull final NotificationInfo ni, @androidx.annotation.Nullable final Bundle bundle, boolean clearLedgers);

  /**
   * Apply NotificationPayload to notification info.
   *
   * @param context Application context
   * @param payload Filled in NotificationPayload object
   */
  public abstract void applyNotification(@androidx.annotation.NonNull final Context context, @androidx.annotation.NonNull final NotificationPayload payload);

  /**
   * Apply data Uri from intent
   *
   * @param context Application context
   * @param notificationInfo NotificationInfo object
   * @param dataUri Uri object
   */
  public abstract void applyUri(@androidx.annotation.NonNull final Context context, @androidx.annotation.NonNull final NotificationInfo notificationInfo, @androidx.annotation.NonNull final Uri dataUri);

  /**
   * Apply additional details to notification info
   *
   * @param ni NotificationInfo object
   * @param context Context
   * @param payload NotificationPayload
   */
  public abstract void applyEvent(@androidx.annotation.NonNull final NotificationPayload payload, @androidx.annotation.NonNull final NotificationInfo ni, @androidx.annotation.NonNull final Context context);

  /**
   * Apply info to notification info.
   *
   * @param context Application context
   * @param ni NotificationInfo
   */
  public abstract void applyInfo(@androidx.annotation.NonNull final Context context, @androidx.annotation.NonNull final NotificationInfo ni);

  /**
   * Apply reply data to notification info
   */
  public abstract void applyReply(@androidx.annotation.NonNull final NotificationInfo ni, @androidx.annotation.Nullable final Bundle extras, @androidx.annotation.Nullable NotificationInfo wearInfo);
}
