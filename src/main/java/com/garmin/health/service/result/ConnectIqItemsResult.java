/*
 * Wraps a list of Connect IQ items so it can cross a Parcel. writeToParcel writes the list with
 * writeTypedList, and CREATOR rebuilds it through the Parcel constructor, which reads each element
 * back with ConnectIqItem.CREATOR. The write and read sides must stay symmetric.
 */
package com.garmin.health.service.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.settings.ConnectIqItem;

import androidx.annotation.NonNull;

import java.util.List;

public class ConnectIqItemsResult implements Parcelable
{
    private final List<ConnectIqItem> items;

    public ConnectIqItemsResult(@NonNull List<ConnectIqItem> payload)
    {
        // The given list is stored by reference, and getItems hands back that same list object.
        items = payload;
    }


    public ConnectIqItemsResult(Parcel in)
    {
        items = in.createTypedArrayList(ConnectIqItem.CREATOR);
    }


    public List<ConnectIqItem> getItems()
    {
        return items;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(items);
    }

    public static final Creator<ConnectIqItemsResult> CREATOR = new Creator<ConnectIqItemsResult>()
    {
        @Override
        public ConnectIqItemsResult createFromParcel(Parcel in)
        {
            return new ConnectIqItemsResult(in);
        }


        @Override
        public ConnectIqItemsResult[] newArray(int size)
        {
            return new ConnectIqItemsResult[size];
        }
    };
}
