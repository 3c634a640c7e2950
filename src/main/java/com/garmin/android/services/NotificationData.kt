/*
 * Holds a notification's content in nullable fields, so an update can carry only what changed.
 * mergeWith fills each null field from prior data and always keeps this object's id. For example,
 * an update with progress 40 merged into prior data titled "Sync" gives title "Sync" and progress
 * 40. The object crosses a Parcel through writeToParcel and CREATOR. Every value besides id, the
 * strings and tapAction is preceded by an int flag: 0 for null, or 1 followed by the value.
 */
package com.garmin.android.services

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * Data object representing information to show in a notification.  Composable update method [mergeWith].
 *
 */
data class NotificationData @JvmOverloads constructor(
    val id: Int = DEFAULT_ID,
    val title: String? = null,
    val message: String? = null,
    val color: Int? = null,
    val tapAction: PendingIntent? = null,
    val actionOne: NotificationAction? = null,
    val actionTwo: NotificationAction? = null,
    val actionThree: NotificationAction? = null,
    val iconRes: Int? = null,
    val largeIconRes: Int? = null,
    val progress: Int? = null,
    val maxProgress: Int? = null,
    val isIndeterminate: Boolean? = null
) : Parcelable {

    /**
     * Merges self up with previous data, using previous data values for any fields that aren't specified in `this`.
     * @param priorData previous [NotificationData] state to merge with.
     */
    fun mergeWith(priorData: NotificationData): NotificationData =

        NotificationData(
            id,
            title ?: priorData.title,
            message ?: priorData.message,
            color ?: priorData.color,
            tapAction ?: priorData.tapAction,
            actionOne ?: priorData.actionOne,
            actionTwo ?: priorData.actionTwo,
            actionThree ?: priorData.actionThree,
            iconRes ?: priorData.iconRes,
            largeIconRes ?: priorData.largeIconRes,
            progress ?: priorData.progress,
            maxProgress ?: priorData.maxProgress,
            isIndeterminate ?: priorData.isIndeterminate
        )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id, then the two strings, then one entry per remaining field in constructor order.
     * createFromParcel reads in exactly this sequence, so adding, removing or reordering a write
     * without the matching read shifts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(id)
            writeString(title)
            writeString(message)
            if (color == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(color)
            }
            // tapAction has no flag of its own, because writeParcelable records null itself.
            // readParcelable restores it using this class's class loader.
            writeParcelable(tapAction, flags)
            if (actionOne == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The action writes its own fields inline after the flag, and they are read back
                // through NotificationAction's CREATOR.
                actionOne.writeToParcel(out, flags)
            }
            if (actionTwo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                actionTwo.writeToParcel(out, flags)
            }
            if (actionThree == null) {
                writeInt(0)
            } else {
                writeInt(1)
                actionThree.writeToParcel(out, flags)
            }
            if (iconRes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(iconRes)
            }
            if (largeIconRes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(largeIconRes)
            }
            if (progress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(progress)
            }
            if (maxProgress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(maxProgress)
            }
            if (isIndeterminate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The boolean is stored as an int. True becomes the pair 1, 1 and false becomes 1,
                // 0, and the reader turns any nonzero value back into true.
                writeInt(if (isIndeterminate) 1 else 0)
            }
        }
    }

    @Keep
    companion object {

        /**
         * The CREATOR that @Parcelize generates for NotificationAction is not visible to Kotlin
         * source, so it is looked up the way Parcel itself finds a CREATOR.
         */
        @Suppress("UNCHECKED_CAST")
        private val ACTION_CREATOR: Parcelable.Creator<NotificationAction> =
            NotificationAction::class.java.getField("CREATOR").get(null) as Parcelable.Creator<NotificationAction>

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationData> = object : Parcelable.Creator<NotificationData> {

            override fun createFromParcel(parcel: Parcel): NotificationData {
                // Kotlin evaluates these arguments left to right. Each flag read is therefore
                // followed by its value read only when the flag is nonzero, which matches the
                // writer's layout.
                return NotificationData(parcel.readInt(), parcel.readString(),
                    parcel.readString(), if (parcel.readInt() == 0) null else
                        parcel.readInt(),
                    parcel.readParcelable(NotificationData::class.java.classLoader),
                    if (parcel.readInt() == 0) null else
                        ACTION_CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else
                        ACTION_CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else
                        ACTION_CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<NotificationData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * This is the id used when none is given. initialNotification also sets largeIconRes,
         * progress and maxProgress to 0 and isIndeterminate to false, so those flags are present
         * from the first write.
         */
        const val DEFAULT_ID = 10717

        /**
         * Initial notification with a defined state.
         */
        @JvmOverloads
        fun initialNotification(
            id: Int = DEFAULT_ID,
            title: String = "",
            message: String = "",
            iconRes: Int = 0
        ) = NotificationData(id, title, message, null, null, null, null, null,
            iconRes, 0, 0, 0, false)

    }
}
