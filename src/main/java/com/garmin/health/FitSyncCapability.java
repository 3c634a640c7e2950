package com.garmin.health;

import com.garmin.health.database.dtos.FitFile;
import com.garmin.health.database.dtos.FitFileError;
import com.google.common.util.concurrent.ListenableFuture;

public interface FitSyncCapability extends HealthDataApis {

    /**
     * Declares nothing of its own; it only places UploadErrorMapper under this capability.
     */
    interface FitSyncListener extends HealthDataApis.UploadErrorMapper {

    }

    /**
     * The two insertFitFile overloads are chosen by the argument's static type, a parsed row or an
     * error row. An untyped null argument is ambiguous and does not compile.
     */
    public interface FitFileInserter {

        /**
         * Inserts a FitFile.
         * @param fitRow A FitFile
         * @return a Future representing the insertion task
         */
        public ListenableFuture<Void> insertFitFile(final FitFile fitRow);

        /**
         * Inserts a FitFileError.
         * @param errorFitRow a FitFileError
         * @return a Future representing the insertion task
         */
        public ListenableFuture<Void> insertFitFile(final FitFileError errorFitRow);

        /**
         * Reports fit file parsing progress.
         * @param deviceUnitId the unit id the progress is reported for
         * @param percentage the new percentage of fitfile parsing step 0-100
         */
        void onFitProgress(long deviceUnitId, long percentage);

        /**
         * Reports that fit file parsing is done.
         * @param deviceUnitId the device unit id the progress is reported for
         * @param percentage the new percentage of fitfile parsing step 0-100
         */
        void onFitComplete(long deviceUnitId, long percentage);
    }

}
