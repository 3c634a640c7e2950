/*
 * Packs a list of sensor samples into a typed chunk that can be written to JSON and read back. The
 * companion `create` looks at the first sample's type, casts the whole list to that subtype and
 * passes it to the matching chunk class. Every class except StreamEcg builds its samples into maps
 * keyed by each sample's offset from the first timestamp, and stores that first timestamp next to
 * the maps. Each chunk class serializes only its wrapped data and can be rebuilt from that JSON
 * through its String constructor, while `entries` and `secondaryEntries` hand off to the wrapped
 * data's converters.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Base interface for all stream data chunks.
 * Allows polymorphic handling of different data types.
 */
@Serializable(with = UnsupportedSerializer::class)
sealed interface StreamDataChunk {

    /**
     * Convert this chunk to a JSON string.
     */
    fun toJson(): String

    companion object {
        /**
         * The list must not be empty, because dataList[0] throws IndexOutOfBoundsException first.
         * The casts are unchecked and generic types are erased, so a mixed list is not caught
         * here; an element of the wrong subtype fails only later, when it is read as the head's
         * type.
         */
        @Suppress("UNCHECKED_CAST")
        fun create(dataList: List<SensorSample>): StreamDataChunk {
            //Use the first element of the list to infer the type
            val head = dataList[0]

            // Only the head decides the branch, so the order of the branches doesn't matter as
            // long as the sample subtypes don't overlap.
            val bulkData = when (head) {
                is SensorSample.AccSample -> {
                    StreamAcc(
                        dataList = (dataList as List<SensorSample.AccSample>)
                    )
                }

                is SensorSample.RriSample -> {
                    StreamElnoroRRI(
                        dataList = (dataList as List<SensorSample.RriSample>)
                    )
                }

                is SensorSample.GyroSample -> {
                    StreamGyro(
                        dataList = (dataList as List<SensorSample.GyroSample>)
                    )
                }

                is SensorSample.MagnetoSample -> {
                    // This constructor's parameter is named accList, so the named argument has to
                    // match that name.
                    StreamMagneto(
                        accList = (dataList as List<SensorSample.MagnetoSample>)
                    )
                }

                is SensorSample.ImuSample -> {
                    StreamImu(
                        dataList = (dataList as List<SensorSample.ImuSample>)
                    )
                }

                is SensorSample.BbiSample -> {
                    StreamBBI(
                        dataList = (dataList as List<SensorSample.BbiSample>)
                    )
                }

                is SensorSample.EcgSample -> {
                    StreamEcg(
                        dataList = (dataList as List<SensorSample.EcgSample>)
                    )
                }

                else -> {
                    // Any head that matches none of the branches above gives the shared EmptyChunk
                    // object and drops the samples.
                    EmptyChunk
                }
            }

            return bulkData
        }
    }


    /**
     * Acc data chunk - stores multiple accelerometer samples.
     */
    @Serializable
    @SerialName("com.ralvilin.model.StreamDataChunk.StreamAcc")
    class StreamAcc(
        val data: StreamLinearDataChunk
    ) : StreamDataChunk {

        companion object {
            /**
             * Each key is the offset from the first sample, so the first sample always gets key 0.
             * For example, timestamps 1000, 1020 and 1040 become keys 0, 20 and 40, with
             * startTimestamp set to 1000.
             */
            private fun build(
                data: List<SensorSample.AccSample>
            ): StreamLinearDataChunk {
                val map = mutableMapOf<Long, List<Double>>()
                // The base is the first element, not the smallest timestamp, so an unsorted list
                // gives negative keys for earlier samples.
                val baseTs = data[0].timestamp
                data.forEach {
                    // If two samples share a timestamp they get the same key, and the later one
                    // replaces the earlier one.
                    map[it.timestamp - baseTs] = listOf(
                        it.x, it.y, it.z
                    )
                }
                return StreamLinearDataChunk(
                    startTimestamp = baseTs,
                    samples = map,
                )
            }
        }

        constructor(
            dataList: List<SensorSample.AccSample>
        ) : this(
            data = build(data = dataList)
        )

        /**
         * The string must have the shape that toJson writes for StreamLinearDataChunk. Malformed
         * input makes Json throw instead of building a chunk.
         */
        constructor(jsonString: String) : this(
            data = Json.decodeFromString(jsonString)
        )

        override fun toJson(): String {
            // Only the inner data is written, with no type discriminator, so the caller must
            // remember which chunk class to rebuild it with.
            return Json.encodeToString(value = data)
        }

        /**
         * This is computed again from data on every read and is not cached.
         */
        val entries
            get() = data.toPoints()

        /**
         * This is the same data as entries, with the rounding option turned on in the converter.
         */
        val secondaryEntries
            get() = data.toPointsWithRounding(
                toDecimals5 = true
            )
    }

    /**
     * Gyroscope samples go through the same offset-keyed x, y, z layout as StreamAcc, so both
     * produce the same kind of StreamLinearDataChunk.
     */
    @Serializable
    @SerialName("com.ralvilin.model.StreamDataChunk.StreamGyro")
    class StreamGyro(
        val data: StreamLinearDataChunk
    ) : StreamDataChunk {

        companion object {
            /**
             * This works like the accelerometer builder: keys are offsets from data[0].timestamp,
             * duplicates keep the last sample, and an empty list throws.
             */
            private fun build(
                data: List<SensorSample.GyroSample>
            ): StreamLinearDataChunk {
                val map = mutableMapOf<Long, List<Double>>()
                val baseTs = data[0].timestamp

                data.forEach {
                    map[it.timestamp - baseTs] = listOf(
                        it.x, it.y, it.z
                    )
                }

                return StreamLinearDataChunk(
                    startTimestamp = baseTs,
                    samples = map,
                )
            }
        }

        constructor(
            dataList: List<SensorSample.GyroSample>
        ) : this(
            data = build(data = dataList)
        )

        constructor(jsonString: String) : this(
            data = Json.decodeFromString(jsonString)
        )

        override fun toJson(): String {
            return Json.encodeToString(value = data)
        }

        val entries
            get() = data.toPoints()

        val secondaryEntries
            get() = data.toPointsWithRounding(
                toDecimals5 = true
            )
    }

    @Serializable
    @SerialName("com.ralvilin.model.StreamDataChunk.StreamMagneto")
    class StreamMagneto(
        val data: StreamLinearDataChunk
    ) : StreamDataChunk {
        //region Builder
        companion object {
            /**
             * The magnetometer x, y and z values go into the same offset map as in the other
             * linear chunks.
             */
            private fun build(
                data: List<SensorSample.MagnetoSample>
            ): StreamLinearDataChunk {
                val map = mutableMapOf<Long, List<Double>>()
                val baseTs = data[0].timestamp

                data.forEach {
                    map[it.timestamp - baseTs] = listOf(
                        it.x, it.y, it.z
                    )
                }

                return StreamLinearDataChunk(
                    startTimestamp = baseTs,
                    samples = map,
                )
            }
        } // End of builder
        //endregion

        //region Constructors
        constructor(
            accList: List<SensorSample.MagnetoSample>
        ) : this(
            data = build(data = accList)
        )

        constructor(jsonString: String) : this(
            data = Json.decodeFromString(jsonString)
        )
        //endregion

        //region Methods
        override fun toJson(): String {
            // Like the other linear chunks, this output can be turned back into a chunk through
            // the String constructor above.
            return Json.encodeToString(value = data)
        }
        //endregion

        //region Helpers
        val entries
            get() = data.toPoints()

        val secondaryEntries
            get() = data.toPointsWithRounding(
                toDecimals5 = true
            )
        //endregion
    }



    @Serializable
    @SerialName("com.ralvilin.model.StreamDataChunk.StreamImu")
    class StreamImu(
        val data: StreamImuChunk
    ) : StreamDataChunk {

        //region Builder
        companion object {
            /**
             * The three maps are filled in one pass with the same key, so for any offset all three
             * hold values from the same sample.
             */
            private fun build(
                data: List<SensorSample.ImuSample>
            ): StreamImuChunk {
                val acc = mutableMapOf<Long, List<Double>>()
                val gyro = mutableMapOf<Long, List<Double>>()
                val magneto = mutableMapOf<Long, List<Double>>()

                val baseTs = data[0].timestamp

                data.forEach {
                    // The offset is worked out once and used for all three maps. If two samples
                    // share a timestamp, the later sample replaces the earlier one in every map
                    // together.
                    val ts = it.timestamp - baseTs

                    acc[ts] = listOf(
                        it.accX, it.accY, it.accZ
                    )

                    gyro[ts] = listOf(
                        it.gyroX, it.gyroY, it.gyroZ
                    )

                    magneto[ts] = listOf(
                        it.magX, it.magY, it.magZ
                    )
                }

                // The magnetometer map is passed under the parameter name magn.
                return StreamImuChunk(
                    startTimestamp = baseTs,
                    acc = acc,
                    gyro = gyro,
                    magn = magneto
                )
            }
        } // End of builder
        //endregion

        //region Constructors
        constructor(
            dataList: List<SensorSample.ImuSample>
        ) : this(
            data = build(data = dataList)
        )

        constructor(jsonString: String) : this(
            data = Json.decodeFromString(jsonString)
        )
        //endregion

        //region Methods
        override fun toJson(): String {
            return Json.encodeToString(value = data)
        }
        //endregion

        //region Helpers
        val entries
            get() = data.toSamples()

        /**
         * This uses the IMU chunk's alternative conversion, not the rounding converter that the
         * linear chunks use.
         */
        val secondaryEntries
            get() = data.toSamplesAlt()
        //endregion
    }

    @Serializable
    @SerialName("com.ralvilin.model.StreamDataChunk.StreamBBI")
    class StreamBBI(
        val data: BbiDataChunk
    ) : StreamDataChunk {

        companion object {
            /**
             * This stores a single Int per offset. With timestamps 500 and 1300 and bbi values 800
             * and 790, the map becomes {0: 800, 800: 790}.
             */
            private fun build(
                data: List<SensorSample.BbiSample>
            ): BbiDataChunk {
                val map = mutableMapOf<Long, Int>()
                val baseTs = data[0].timestamp

                data.forEach {
                    map[it.timestamp - baseTs] = it.bbi
                }

                return BbiDataChunk(
                    startTimestamp = baseTs,
                    samples = map,
                )
            }
        }

        constructor(
            dataList: List<SensorSample.BbiSample>
        ) : this(
            data = build(data = dataList)
        )

        constructor(jsonString: String) : this(
            data = Json.decodeFromString(jsonString)
        )

        override fun toJson(): String {
            return Json.encodeToString(value = data)
        }

        val entries
            get() = data.toSampleList()

        val secondaryEntries
            get() = data.toSampleItems()
    }

    @Serializable
    @SerialName("com.ralvilin.model.StreamDataChunk.StreamElnoroRRI")
    class StreamElnoroRRI(
        val data: RriDataChunk
    ) : StreamDataChunk {

        //region Builder
        companion object {
            private fun build(
                data: List<SensorSample.RriSample>
            ): RriDataChunk {
                val map = mutableMapOf<Long, List<Int>>()
                val baseTs = data[0].timestamp

                data.forEach {
                    // The value list always has two entries in a fixed order, bbi first and then
                    // snr, so readers must index it in that order.
                    map[it.timestamp - baseTs] = listOf(it.bbi, it.snr)
                }

                return RriDataChunk(
                    startTimestamp = baseTs,
                    samples = map,
                )
            }
        } // End of builder
        //endregion

        //region Constructors
        constructor(
            dataList: List<SensorSample.RriSample>
        ) : this(
            data = build(data = dataList)
        )

        constructor(jsonString: String) : this(
            data = Json.decodeFromString(jsonString)
        )
        //endregion

        //region Methods
        override fun toJson(): String {
            return Json.encodeToString(value = data)
        }
        //endregion

        //region Helpers
        val entries
            get() = data.toRriSamples()

        val secondaryEntries
            get() = data.toExtendedSamples()
        //endregion
    }

    @Serializable
    @SerialName("com.ralvilin.model.StreamDataChunk.StreamEcg")
    class StreamEcg(
        val data: EcgDataChunkList
    ) : StreamDataChunk {

        companion object {
            /**
             * Unlike the other builders, this one keeps each sample's absolute timestamp and
             * doesn't read data[0]. An empty list therefore gives an empty EcgDataChunkList here,
             * although `create` would already have thrown on it.
             */
            private fun build(
                data: List<SensorSample.EcgSample>
            ): EcgDataChunkList {
                return EcgDataChunkList(
                    data = data.map {
                        // Each ECG sample becomes its own sub-chunk that carries its own sample
                        // rate, so sub-chunks with different rates can sit in one list.
                        EcgDataChunk(
                            timestamp = it.timestamp,
                            sampleRate = it.sampleRate,
                            samples = it.samples
                        )
                    }
                )
            }
        }

        constructor(
            dataList: List<SensorSample.EcgSample>
        ) : this(
            data = build(data = dataList)
        )

        constructor(jsonString: String) : this(
            data = Json.decodeFromString(jsonString)
        )

        override fun toJson(): String {
            return Json.encodeToString(value = data)
        }

        val entries
            get() = data.toEcgChunks()

        /**
         * This offers a second view of the same list through a different converter on
         * EcgDataChunkList.
         */
        val secondaryEntries
            get() = data.toEcgSamples()
    }

    /**
     * This is a single shared object with no data field and no JSON constructor, so it cannot be
     * rebuilt from its toJson output.
     */
    @Serializable
    @SerialName("com.ralvilin.model.StreamDataChunk.Empty")
    object EmptyChunk : StreamDataChunk {
        override fun toJson(): String {
            // The result is a plain empty string, not a JSON document, so code that reads chunks
            // back must treat this object as a separate case.
            return ""
        }
    }
}
