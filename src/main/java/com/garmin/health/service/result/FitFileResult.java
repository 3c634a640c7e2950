/*
 * Carries a list of FitFile records through a Parcel the same way. One typed list is written, and
 * it is read back through FitFile.CREATOR, so the parcel holds only that list.
 */
package com.garmin.health.service.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.database.dtos.FitFile;

import androidx.annotation.NonNull;

import java.util.List;

public class FitFileResult implements Parcelable
{
    private final List<FitFile> files;

    public FitFileResult(@NonNull List<FitFile> payload)
    {
        // Stored by reference with no copy, so changes a caller later makes to this list show
        // through getFiles.
        files = payload;
    }


    public FitFileResult(Parcel in)
    {
        files = in.createTypedArrayList(FitFile.CREATOR);
    }


    public List<FitFile> getFiles()
    {
        return files;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(files);
    }

    public static final Creator<FitFileResult> CREATOR = new Creator<FitFileResult>()
    {
        @Override
        public FitFileResult createFromParcel(Parcel in)
        {
            return new FitFileResult(in);
        }


        @Override
        public FitFileResult[] newArray(int size)
        {
            return new FitFileResult[size];
        }
    };
}
