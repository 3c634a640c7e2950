/*
 * Fills a NotificationInfo from an Android notification's extras and decides how it is labelled
 * and delivered to the watch. applyNotification first runs applyBundle, which collects image URIs
 * and sets HAS_MEDIA, and then fills any empty title, text and subText from the extras. applyEvent
 * builds the action list: an optional built-in dismiss action (id 98), copies of the app's own
 * actions, and an optional block action (id 99). applyInfo turns the active actions, or the
 * notification type, into button labels and indexes. applyReply sets the delivery status by
 * comparing the incoming notification with the stored one. The only state is lastSenderIsSelf:
 * extractBody writes it and applyReply reads it, so applyReply sees the result of the last
 * extractBody call made on this instance.
 */
package com.garmin.health;

import android.app.Notification;
import android.app.Person;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garmin.android.gncs.NotificationActionCopier;
import com.garmin.android.gncs.NotificationInfo;
import com.garmin.android.gncs.NotificationInfo.NotificationCategory;
import com.garmin.android.gncs.NotificationInfo.NotificationStatus;
import com.garmin.health.AncsMessage.NotificationFeatureFlag;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GenericDataMapper extends AbstractDataMapper {
    /**
     * Prefix for every debug log line this class writes.
     */
    private static final String TAG3 = "GenericDataMapper: ";

    /**
     * Set by extractBody when a message conversation has at least one named sender but its last
     * message has none. applyReply reads it to send such updates silently. It keeps the value from
     * the most recent extractBody call and is not reset anywhere else.
     */
    private boolean lastSenderIsSelf = false;

    @NonNull
    private String extractBody(@NonNull final Bundle extras) {
        // Cleared first so that only the messages branch below can set it; any other return leaves
        // it false.
        lastSenderIsSelf = false;

        // ---- Check Big Text ----
        final Object bigTextData = extras.get(Notification.EXTRA_BIG_TEXT);
        // Sources are tried in a fixed order and the first non-empty one wins: big text, then text
        // lines, then messages, then plain text. The result is "" when all of them are missing or
        // empty.
        if (bigTextData != null) {
            final String bigText = bigTextData.toString();
            if (!TextUtils.isEmpty(bigText)) {
                return bigText;
            }
        }

        // ---- Check Text Lines ----
        final CharSequence[] textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // Lines are joined with '\n'. A newline is added only when something has already been
        // written, so a leading empty line adds no separator.
        if ((textLines != null) && (textLines.length > 0)) {
            final StringBuilder bigText = new StringBuilder();
            for (final CharSequence line : textLines) {
                if (bigText.length() > 0) {
                    bigText.append('\n');
                }
                bigText.append(line);
            }
            if (bigText.length() > 0) {
                return bigText.toString();
            }
        }

        // Message styles
        boolean hasNamedSender = false;

        // ---- Check Messages ----
        final Parcelable[] messages = extras.getParcelableArray(Notification.EXTRA_MESSAGES);
        if ((messages != null) && (messages.length > 0)) {
            final StringBuilder bigText = new StringBuilder();
            // Sender of the previously appended message, so a sender prefix is printed only when
            // the sender changes.
            CharSequence lastSender = null;

            for (final Parcelable p : messages) {
                if (p instanceof Bundle) {
                    final Bundle b = (Bundle) p;
                    CharSequence sender = null;
                    // Person objects are read only from API 28 (P) on. On older versions, or when
                    // no Person is stored, the plain "sender" char sequence is used.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
                        // ---- Check Sender Person Object ----
                        final Parcelable senderObj = b.getParcelable("sender_person");
                        if (senderObj instanceof Person) {
                            sender = ((Person) senderObj).getName();
                        }
                    }

                    if (sender == null) {
                        sender = b.getCharSequence("sender");
                    }

                    // Entries that are not Bundles, or whose "text" is missing or empty, are
                    // skipped entirely and do not change lastSender.
                    Object textData = b.get("text");
                    if (textData != null) {
                        final String lineText = textData.toString();
                        if (!lineText.isEmpty()) {
                            // For the first appended message, lastSender is set to that message's
                            // own sender, so the first line never gets a prefix. Later lines get
                            // "sender: " only when the sender differs from the previous one, and a
                            // null sender prints as "You". Example: Ann "hi", Ann "there", null
                            // "ok" gives "hi\nthere\nYou: ok".
                            if (bigText.length() > 0) {
                                bigText.append('\n');
                            } else {
                                lastSender = sender;
                            }
                            if (!Objects.equals(lastSender, sender)) {
                                bigText.append(sender != null ? sender : "You").append(": ");
                            }

                            bigText.append(lineText);

                            if (!hasNamedSender && !TextUtils.isEmpty(sender)) {
                                hasNamedSender = true;
                            }

                            lastSender = sender;
                        }
                    }
                }
            }
            // Example: in the conversation above, Ann is a named sender and the last sender is
            // null, so the flag becomes true. If no message had a named sender, it stays false.
            if (hasNamedSender && TextUtils.isEmpty(lastSender)) {
                lastSenderIsSelf = true;
            }

            // If every message was skipped, the builder is empty and plain EXTRA_TEXT is tried
            // next.
            if (bigText.length() > 0) {
                return bigText.toString();
            }
        }

        // ---- Check Text ----
        final Object textData = extras.get(Notification.EXTRA_TEXT);
        if (textData != null) {
            final String text = textData.toString();
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }

        return "";
    }


    /**
     * Populates the media of the notification and fills its empty title, text and sub text from the extras.
     *
     * @param context             the context
     * @param notificationPayload payload
     */
    @Override
    public void applyNotification(@NonNull Context context, @NonNull NotificationPayload notificationPayload) {
        Bundle extras = notificationPayload.extras;
        NotificationInfo notificationInfo = notificationPayload.notificationInfo;

        // Media is collected with ignoreLargeIcon false, so a local notification with no images
        // still gets HAS_MEDIA.
        applyBundle(context, notificationInfo, extras, false);

        // Only fields that are still empty are filled in
        if ((extras != null) && (extras.size() != 0)) {
            // ---- Populate Default Values  ----
            if (TextUtils.isEmpty(notificationInfo.title)) {
                final String title = getTitle(extras);
                notificationInfo.title = title;
            }
            // The text field receives the sub text or summary text, not the body.
            if (TextUtils.isEmpty(notificationInfo.text)) {
                final String subText = getSubText(extras);
                notificationInfo.text = subText;
            }
            if (TextUtils.isEmpty(notificationInfo.subText)) {
                // subText receives the extracted body. extractBody, and with it the
                // lastSenderIsSelf update, is skipped when subText is already set or when extras
                // are null or empty.
                final String bigText = extractBody(extras);
                notificationInfo.subText = bigText;
            }
        }
    }

    @NonNull
    private static String getSubText(@NonNull Bundle extras) {
        // An EXTRA_SUB_TEXT that is present but empty is still returned. Summary text is used only
        // when the sub text is missing or null.
        final Object subTextData = extras.get(Notification.EXTRA_SUB_TEXT);
        if (subTextData != null) {
            return subTextData.toString();
        }
        // ---- Backup: Check Summary Text ----
        final Object summaryTextData = extras.get(Notification.EXTRA_SUMMARY_TEXT);
        if (summaryTextData != null) {
            return summaryTextData.toString();
        }
        return "";
    }

    @Override
    public void applyInfo(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        // Actions are only used if the package is not quiet
        if (!SmartNotificationsConfig.getInstance().isUseSimpleActions(notificationInfo.packageName)) {

            // Packages set to simple actions skip this block and get the type-based labels below,
            // even when they have actions.
            final List<NotificationAction> activeActions = notificationInfo.getActiveActions();
            // The first action that is neither dismiss nor block becomes the first action on the watch
            final int firstNonUiActionIndex = indexOfFirstUserAction(activeActions);
            // An empty action list neither sets labels here nor returns, so labels come from the
            // type fallback below. Example: ids [98, 99, 5] give a first user index of 2.
            if (activeActions.size() > 0) {
                final int nActions = activeActions.size();
                if (!notificationInfo.isOngoing()) {
                    // category holds the dismiss button label; for ongoing notifications it is
                    // left unchanged.
                    notificationInfo.category = context.getString(R.string.dismiss_notification);
                }

                // ---- First Action ----
                if ((firstNonUiActionIndex >= 0) && (firstNonUiActionIndex < nActions)) {
                    final NotificationAction first = activeActions.get(firstNonUiActionIndex);

                    // If the first user action's title equals the dismiss label, its index goes
                    // into importance. Otherwise tickerText gets its title and priority gets its
                    // index. Example: actions [98, "Reply"] set tickerText to "Reply" and priority
                    // to 1.
                    if (notificationInfo.category.equals(first.title)) {
                        notificationInfo.importance = firstNonUiActionIndex;
                    } else {
                        notificationInfo.tickerText = first.title;
                        notificationInfo.priority = firstNonUiActionIndex;
                    }
                }
                return;
            }
        }

        // No actions to use: fall back to labels by category
        if (notificationInfo.isVisible()) {
            // Only visible notifications get labels here, and types not listed leave category and
            // tickerText unchanged.
            switch (notificationInfo.type) {
                case SOCIAL:
                case SMS:
                case EMAIL:
                case NEWS:
                case LOCATION:
                case OTHER:
                case ENTERTAINMENT:
                case SCHEDULE:
                case BUSINESS_AND_FINANCE:
                case HEALTH_AND_FITNESS:
                    if (!notificationInfo.isOngoing()) {
                        notificationInfo.category = context.getString(R.string.dismiss_notification);
                    }
                    break;
                // Incoming calls get two labels, reject in category and accept in tickerText,
                // whether or not they are ongoing.
                case INCOMING_CALL:
                    notificationInfo.category = context.getString(R.string.reject_call);
                    notificationInfo.tickerText = context.getString(R.string.accept_call);
                    break;
                case MISSED_CALL:
                    notificationInfo.category = context.getString(R.string.clear_missed_call);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void applyEvent(@NonNull NotificationPayload payload, @NonNull NotificationInfo notificationInfo, @NonNull Context context) {

        // The list is replaced, so actions from an earlier call are dropped. The order built here
        // is: optional dismiss, app actions, optional block.
        notificationInfo.actions = new ArrayList<>();

        // ---- Dismiss Options ----
        // Allow the user to dismiss any message other than an incoming call. The smart notifications config can be
        // used to disable this option on a per-package basis.
        if (!(notificationInfo.type == NotificationInfo.NotificationCategory.INCOMING_CALL)) {
            // ---- Do not allow dismiss if notification is ongoing ----
            if (!notificationInfo.isOngoing()) {
                // When added, the dismiss action is at index 0, which the override step below
                // relies on.
                if (SmartNotificationsConfig.getInstance().isAddDismissAppAction(notificationInfo.packageName)) {
                    // 98 is the id of the dismiss action
                    final NotificationAction clear = new NotificationAction(98, context.getString(R.string.dismiss_notification), false, NotificationAction.ActionType.NEGATIVE, true);
                    notificationInfo.actions.add(clear);
                }
            }
        }

        // ---- Choose Action Source ----
        // - Mirrored packages use only the Wearable Actions
        // - Grouped packages prefer the Wearable Actions
        // - All others prefer the regular Actions
        final List<NotificationAction> yumActions;
        // Wearable-only packages take wearableActions even when that list is empty. The other two
        // cases fall back to the other list when the preferred one is empty.
        if (SmartNotificationsConfig.getInstance().isOnlyUseWearableActions(notificationInfo.packageName)) {
            yumActions = payload.wearableActions;
        } else if (SmartNotificationsConfig.getInstance().isPreferWearableActions(notificationInfo.packageName)) {
            yumActions = payload.wearableActions.size() > 0 ? payload.wearableActions : payload.actions;
        } else {
            yumActions = payload.actions.size() > 0 ? payload.actions : payload.wearableActions;
        }

        // ---- Full Copy of Actions ----
        if (yumActions.size() > 0) {
            notificationInfo.actions.addAll(NotificationActionCopier.copyAll(yumActions));
        }

        // ---- Override Dismiss Semantics ----
        // If the app brings its own "Dismiss" action, it replaces the default one added above.
        if (notificationInfo.actions.size() > 1 && (notificationInfo.actions.get(0).id == 98)) {
            // Runs only when index 0 holds id 98 and at least one action follows, and only the
            // first action with a matching title is used. Example: [98 Dismiss, Reply, Dismiss]
            // marks the app's Dismiss as the dismiss action and removes index 0, giving [Reply,
            // Dismiss].
            final String yumDismissTitle = context.getString(R.string.dismiss_notification);
            for (int i = 1; i < notificationInfo.actions.size(); i++) {
                if (notificationInfo.actions.get(i).title.equals(yumDismissTitle)) {
                    // Turn this into our only dismiss action
                    notificationInfo.actions.get(i).dismissAction = true;
                    // Remove to avoid duplicates.
                    notificationInfo.actions.remove(0);

                    break;
                }
            }
        }

        // ---- App Blocking ----
        // Do not allow the user to quiet missed calls or incoming calls. The smart notifications config can be
        // used to disable this option on a per-package basis.
        if (notificationInfo.type != NotificationInfo.NotificationCategory.MISSED_CALL &&
                notificationInfo.type != NotificationInfo.NotificationCategory.INCOMING_CALL &&
                SmartNotificationsConfig.getInstance().isAddBlockAppAction(notificationInfo.packageName)) {
            // 99 is the id of the block action
            final NotificationAction quietApp = new NotificationAction(99, context.getString(R.string.block_app), false, NotificationAction.ActionType.NEUTRAL);
            // Block is appended after the dismiss replacement, so it never affects that step.
            notificationInfo.actions.add(quietApp);
        }

        // Flag that the notification has actions
        if (notificationInfo.actions.size() > 0) {
            // The flag is set whenever at least one action remains, even if the only one is a
            // built-in action.
            notificationInfo.interruptionFilter |= NotificationFeatureFlag.HAS_ANDROID_ACTIONS.flag;
        }
    }

    @Override
    public void applyReply(@NonNull NotificationInfo incoming,
                           @Nullable Bundle extras,
                           @Nullable NotificationInfo existing) {
        // The settings check comes first, so a notification that must not be sent never reaches
        // the media or history checks.
        if (!NotificationSettings.getInstance().shouldSendToDevice(incoming)) {
            // 1: This is the "don't send" case
            String debugTag = TAG3 + "mapStatus -> shouldSendToDevice 'no': ";

            // A record that still awaits delivery and comes back with the same content becomes
            // UPDATED; every other case here becomes DNS.
            if ((existing != null) &&
                    existing.needsDelivery() &&
                    existing.isSameAs(incoming)) {
                incoming.status = NotificationStatus.UPDATED;
                AppLog.logDebug(debugTag + "existing 'shouldSend' TRUE, incoming set to UPDATED, content matches");
            } else {
                incoming.status = NotificationStatus.DNS;
                AppLog.logDebug(debugTag + "incoming set to 'DNS'");
            }
            // Each branch that sets a status also sets lastSeen to the current wall-clock time.
            incoming.lastSeen = System.currentTimeMillis();
            return;
        }

        // 2: Special case: media playback is never sent
        if (extras != null &&
                (extras.containsKey(Notification.EXTRA_MEDIA_SESSION) ||
                        Notification.MediaStyle.class.getName().equals(extras.getString(Notification.EXTRA_TEMPLATE)))) {
            // Media playback is detected either by a media session extra or by the MediaStyle
            // template name. It becomes DNS even when the settings allow sending.
            AppLog.logDebug(TAG3 + "mapStatus -> shouldSendToDevice 'no': notification is from media playback, set to 'DNS'");
            incoming.status = NotificationStatus.DNS;
            incoming.lastSeen = System.currentTimeMillis();
            return;
        }

        // 3: Regular processing
        String debugTag = TAG3 + "mapStatus -> shouldSendToDevice 'yes': ";

        if (existing == null) {
            // first time we see this notification
            incoming.status = NotificationStatus.NEW;
            incoming.lastSeen = System.currentTimeMillis();
            AppLog.logDebug(debugTag + "no existing, incoming set to NEW");
            return;
        }

        // An existing status that none of the branches below match leaves incoming.status and
        // lastSeen unchanged.
        debugTag = debugTag + "existing " + existing.status.name() + ", ";

        // With an existing NEW record, the checks run in order and the first match wins: close
        // posting times, same content, last sender is self, alert-once on both, and otherwise NEW.
        if (NotificationStatus.NEW == existing.status) {
            // Any difference below 600 gives NEW and sets isOngoingFlag before content is
            // compared. This includes a negative difference, when the incoming was posted earlier.
            // Example: postedAt 1000 and 1500 differ by 500, so the incoming is NEW whatever its
            // content.
            long timeDiff = incoming.postedAt - existing.postedAt;
            if (timeDiff < 600) {
                incoming.status = NotificationStatus.NEW;
                incoming.isOngoingFlag = true;
                AppLog.logDebug(debugTag + "incoming set to NEW, arrived within 600ms of each other");
            } else if (existing.isSameAs(incoming)) {
                // repost of the same content is sent silently
                incoming.status = NotificationStatus.UPDATED;
                AppLog.logDebug(debugTag +"incoming set to UPDATED, appears as repost of same content (send silently)");
            } else if (lastSenderIsSelf) {
                // Incoming messages with last sender = self should send silently
                incoming.status = NotificationStatus.UPDATED;
                AppLog.logDebug(debugTag +"incoming set to UPDATED, last message was sent by current user");
            } else if ((existing.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0 &&
                       (incoming.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0 &&
                       !existing.isSameAs(incoming)) {
                // content changed but both are alert-once: send silently
                incoming.status = NotificationStatus.UPDATED;
                // This silent update needs FLAG_ONLY_ALERT_ONCE on both the existing and the
                // incoming flags.
                AppLog.logDebug(debugTag +"incoming set to UPDATED, arrived more than 600ms of each other, content mismatch, alert only once TRUE (send silently)");
            } else {
                // brand new message
                incoming.status = NotificationStatus.NEW;
                AppLog.logDebug(debugTag + "incoming set to NEW, arrived more than 600ms of each other, content mismatch");
            }
            incoming.lastSeen = System.currentTimeMillis();

        } else if (
                (NotificationStatus.UPDATED == existing.status)
                        ||
                        (NotificationStatus.NEW_SILENT == existing.status)
                        ||
                        (NotificationStatus.DISMISSED == existing.status)
        ) {
            // A DISMISSED record stays DISMISSED when the content matches or the last sender is
            // self; UPDATED and NEW_SILENT records become UPDATED.
            if (existing.isSameAs(incoming)) {
                incoming.status = (NotificationStatus.DISMISSED == existing.status) ?
                        NotificationStatus.DISMISSED : NotificationStatus.UPDATED;
                AppLog.logDebug(debugTag + "incoming set to " + incoming.status.name() + ", content matches");
            } else if (lastSenderIsSelf) {
                // Incoming messages with last sender = self should send silently
                incoming.status = (NotificationStatus.DISMISSED == existing.status) ?
                        NotificationStatus.DISMISSED : NotificationStatus.UPDATED;
                AppLog.logDebug(debugTag +"incoming set to UPDATED, last message was sent by current user");
            } else if (
                    (existing.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0 &&
                    (incoming.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0 &&
                    (incoming.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                // content changed, but both are alert-once and the incoming is ongoing: still an update
                incoming.status = NotificationStatus.UPDATED;
                // This branch needs alert-once on both records plus FLAG_ONGOING_EVENT on the
                // incoming one. It gives UPDATED even when the existing record was DISMISSED.
                AppLog.logDebug(debugTag + "incoming set to UPDATED, content mismatch, alert only once TRUE (send silently)");
            } else {
                // content changed; send with alert
                incoming.status = NotificationStatus.NEW;
                AppLog.logDebug(debugTag + "incoming set to NEW, content mismatch");
            }
            incoming.lastSeen = System.currentTimeMillis();

        } else if (NotificationStatus.REMOVED == existing.status) {
            // A removed notification that returns with the same content comes back silently,
            // unless it is an incoming call, which always comes back as NEW.
            if (existing.isSameAs(incoming) &&
                    (incoming.type != NotificationCategory.INCOMING_CALL)) {
                // came back with the same content and is not an incoming call: send silently
                incoming.status = NotificationStatus.NEW_SILENT;
                AppLog.logDebug(debugTag + "incoming set to NEW_SILENT, content matches, type not 'INCOMING_CALL' (" +
                        incoming.type.name() + ")");
            } else {
                // came back with new content or is an incoming call: treat as new
                incoming.status = NotificationStatus.NEW;
                AppLog.logDebug(debugTag + "incoming set to NEW, incoming type " + incoming.type.name());
            }
            incoming.lastSeen = System.currentTimeMillis();
        } else if (NotificationStatus.DNS == existing.status) {
            // A record that was not sent before becomes NEW on its next sighting, without
            // comparing content.
            incoming.lastSeen = System.currentTimeMillis();
            incoming.status = NotificationStatus.NEW;
            AppLog.logDebug(debugTag + "incoming set to NEW, incoming type " + incoming.type.name());
        }
    }

    @Override
    public void applyBundle(@NonNull Context context, @NonNull NotificationInfo notificationInfo, @Nullable Bundle extras, boolean ignoreLargeIcon) {
        // Debug text is collected in the buffer and logged once at the end, whichever branch runs.
        final String logTag = "MMS#" + TAG3 + " -> populateMedia";
        String debug = logTag + " for [" + notificationInfo.notificationKey + "] ";
        StringBuffer debugBuffer = new StringBuffer(debug);
        // ---- Grab Media ----
        if (extras != null) {

            //SMS/MMS Handling
            String template = extras.getString(Notification.EXTRA_TEMPLATE);

            // Only one place is searched: message bundles for the messaging-style template, or the
            // background image URI otherwise. For messaging-style notifications, the background
            // URI is ignored.
            if (Objects.equals(template,  Notification.MessagingStyle.class.getName())) {
                debugBuffer.append("\n Extras present and Messaging style matches , Checking for Images in EXTRA_MESSAGES.");
                final Parcelable[] messages = extras.getParcelableArray(Notification.EXTRA_MESSAGES);
                // A missing message array is treated as empty.
                for (Parcelable parcelable : messages != null ? messages : new Parcelable[0]) {
                    if (parcelable instanceof Bundle) {
                        Bundle ba = (Bundle) parcelable;
                        String type = ba.getString("type");
                        // A message adds an image only when its "type" starts with "image/" and
                        // its "uri" is non-null; the value is cast to Uri.
                        if (type != null && type.startsWith("image/")) {
                            Uri dataUri;
                            Object obj = ba.get("uri");
                            if (obj != null) {
                                dataUri = (Uri) obj;
                                debugBuffer.append("\n Image found in EXTRA_MESSAGES. Adding image uri: "+ dataUri);
                                applyUri(context, notificationInfo, dataUri);
                            }
                        }
                    }
                }
            } else if (extras.containsKey(Notification.EXTRA_BACKGROUND_IMAGE_URI)) {
                debugBuffer.append("\n Extras present , Checking for Image in EXTRA_BACKGROUND_IMAGE_URI.");
                Object uriObj = extras.get(Notification.EXTRA_BACKGROUND_IMAGE_URI);
                // The background value may be stored as a String, which is parsed, or as a Uri,
                // which is passed on as is.
                applyUri(context, notificationInfo, uriObj instanceof String ? Uri.parse((String) uriObj) : (Uri) uriObj);
            }
        } else {
            debugBuffer.append(" Parsed notification has no Extras ");
        }

        // HAS_MEDIA is ORed in, so other flag bits are kept. With no images, it is still set for a
        // local notification when ignoreLargeIcon is false; no icon is inspected here.
        if (notificationInfo.getImageCount() > 0) {
            //found some images so set the HAS MEDIA FLAG
            debugBuffer.append("\n "+  notificationInfo.getImageCount() +  " images found , setting 'HAS_MEDIA' flag ");
            notificationInfo.interruptionFilter |= NotificationFeatureFlag.HAS_MEDIA.flag;
        } else if (ignoreLargeIcon || !notificationInfo.isLocal) {
            //no images and no usable large icon
            debugBuffer.append("\n No Images found in notification");
        } else {
            //found large icon so set the HAS MEDIA FLAG
            debugBuffer.append("\n large icon found , setting 'HAS_MEDIA' flag");
            notificationInfo.interruptionFilter |= NotificationFeatureFlag.HAS_MEDIA.flag;
        }

        AppLog.logDebug(debugBuffer.toString());

    }

    /**
     * Adds an image URI to the notification.
     *
     * @param context          the context
     * @param notificationInfo the notification
     * @param imageUri         the image URI
     */
    @Override
    public void applyUri(@NonNull Context context, @NonNull NotificationInfo notificationInfo, @NonNull Uri imageUri){
        notificationInfo.imageUris.add(imageUri);
    }

    /**
     * Returns the index of the first action that is neither dismiss (98) nor block (99), or -1 if there is none.
     */
    public int indexOfFirstUserAction(@NonNull List<NotificationAction> actions) {
        // i counts the leading built-in actions, and the first other id returns its position.
        // Example: [98, 5, 99] gives 1, while [98, 99] or an empty list gives -1.
        int i = 0;
        for (final NotificationAction action : actions) {
            if ((action.id == 98) ||
                    action.id == 99) {
                i++;
            } else {
                return i;
            }
        }

        return -1;
    }
    @NonNull
    private static String getTitle(@NonNull Bundle extras) {
        // A big title that is present wins even when empty. EXTRA_TITLE is used only when it is
        // missing or null, and "" is returned when both are.
        final Object bigTitleData = extras.get(Notification.EXTRA_TITLE_BIG);
        if (bigTitleData != null) {
            return bigTitleData.toString();
        }
        final Object titleData = extras.get(Notification.EXTRA_TITLE);
        if (titleData != null) {
            return titleData.toString();
        }
        return "";
    }
}
