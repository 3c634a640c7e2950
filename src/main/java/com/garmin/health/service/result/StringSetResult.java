/*
 * Carries a set of strings through a Parcel. It copies the set into an ArrayList for
 * writeStringList, then rebuilds a HashSet from the string list on the reading side.
 */
package com.garmin.health.service.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class StringSetResult implements Parcelable
{
    private final Set<String> strings;

    public StringSetResult(Set<String> payload)
    {
        strings = payload;
    }


    public StringSetResult(Parcel in)
    {
        // Reading always rebuilds a HashSet, so any iteration order the sender's set had is lost.
        strings = new HashSet<>(in.createStringArrayList());
    }


    public Set<String> getStrings()
    {
        return strings;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // strings must be non-null here, because the ArrayList copy constructor is called on it.
        dest.writeStringList(new ArrayList<>(strings));
    }

    public static final Creator<StringSetResult> CREATOR = new Creator<StringSetResult>()
    {
        @Override
        public StringSetResult createFromParcel(Parcel in)
        {
            return new StringSetResult(in);
        }


        @Override
        public StringSetResult[] newArray(int size)
        {
            return new StringSetResult[size];
        }
    };
}
