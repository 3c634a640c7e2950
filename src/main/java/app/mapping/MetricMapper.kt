package app.mapping

import app.dto.RemoteTaskContent
import app.dto.ScheduleItem
import app.model.GarminTaskSpec
import app.model.Task
import app.model.Task2
import app.model.TaskExtraConfig
import app.model.TaskInfo

/**
 * The item serves as its own source, so its enabled flag and order apply, and no local id is
 * reused.
 */
fun ScheduleItem.toSample(): Task2 {
    return buildSample(this, this)
}

/**
 * Maps [item] to a task. The enabled flag and the order come from [source];
 * the local id of [existing] is reused for the task types that keep one.
 */
fun buildSample(source: ScheduleItem, item: ScheduleItem, existing: Task2? = null): Task2 {
    // Null when there is no existing task. GarminTask and TaskSet take no local id, so for those
    // it is dropped.
    val id = existing?.id
    val baseTask = TaskInfo(
        id = item.id,
        name = item.content.name,
        description = item.content.description,
        scheduleDescription = item.scheduleDescription ?: "",
        scheduleRepeatable = item.scheduleRepeat ?: false,
        createdAt = item.createdAt,
        updatedAt = item.updatedAt
    )

    // A missing enabled flag counts as enabled. A missing index leaves the order null instead of
    // defaulting to zero.
    val deviceEnabled = source.enabled ?: true
    val order = source.index?.toLong()

    // Used as an expression with no else branch, so this when must cover every ScheduleItem
    // subtype. Adding a subtype breaks compilation until it is mapped here.
    return when (item) {
        // Basic types
        is ScheduleItem.Todo -> Task.Todo(
            task = baseTask,
            localId = id,
            enabled = deviceEnabled,
            order = order
        )

        is ScheduleItem.Timer2 -> Task.Timer2(
            task = baseTask,
            localId = id,
            enabled = deviceEnabled,
            order = order
        )

        // Streaming types - extract config
        is ScheduleItem.StopwatchGarminStream -> Task.StopWatchGarminStreamAcc(
            task = baseTask,
            localId = id,
            enabled = deviceEnabled,
            samplingRate = item.content.samplingRate,
            order = order,
            timeLimitSeconds = item.content.timeLimitSecondsField
        )

        is ScheduleItem.StopwatchElnoroStream -> Task.StopWatchElnoroStreamData(
            task = baseTask,
            localId = id,
            enabled = deviceEnabled,
            elnoroConfig = TaskExtraConfig.ElnoroStreamConfig(
                rrEnable = item.content.rrEnable,
                imuEnable = item.content.imuEnable,
                accEnable = item.content.accEnable,
                ecgEnable = item.content.ecgEnable,
                gyroscopeEnable = item.content.gyroscopeEnable,
                magnetometerEnable = item.content.magnetometerEnable,
                ecgHz = item.content.ecgHz,
                imuHz = item.content.imuHz,
                accHz = item.content.accHz,
                gyroscopeHz = item.content.gyroscopeHz,
                magnetometerHz = item.content.magnetometerHz
            ),
            order = order,
            timeLimitSeconds = item.content.timeLimit
        )

        is ScheduleItem.StopwatchElnoroLogData -> Task.StopWatchElnoroLogData(
            task = baseTask,
            localId = id,
            enabled = deviceEnabled,
            elnoroConfig = TaskExtraConfig.ElnoroStreamConfig(
                rrEnable = item.content.rrEnable,
                imuEnable = item.content.imuEnable,
                accEnable = item.content.accEnable,
                ecgEnable = item.content.ecgEnable,
                gyroscopeEnable = item.content.gyroscopeEnable,
                magnetometerEnable = item.content.magnetometerEnable,
                ecgHz = item.content.ecgHz,
                imuHz = item.content.imuHz,
                accHz = item.content.accHz,
                gyroscopeHz = item.content.gyroscopeHz,
                magnetometerHz = item.content.magnetometerHz
            ),
            order = order,
            timeLimitSeconds = item.content.timeLimit
        )

        is ScheduleItem.Questionnaire -> Task.Questionnaire(
            task = baseTask,
            localId = id,
            enabled = deviceEnabled,
            order = order
        )

        // Garmin composite - convert to Task2.GarminTask
        is ScheduleItem.GarminDeviceItem -> Task2.GarminTask(
            task = baseTask,
            metricSpec = item.content.toMetricSet(),
            enabled = deviceEnabled,
            order = order
        )

        is ScheduleItem.TaskSet -> Task2.TaskSet(
            task = baseTask,
            enabled = deviceEnabled,
            order = order
        )
    }
}

/**
 * Every type gets a variant, even a disabled one. Each variant carries its enabled flag and, where
 * the content has one, its interval. Actigraphy also carries its zero-crossing and energy
 * thresholds.
 */
fun RemoteTaskContent.GarminDevice.toMetricSet(): GarminTaskSpec {
    return GarminTaskSpec(bbiEnable)
        .withVariant(
            GarminTaskSpec.Types.Acc,
            GarminTaskSpec.SpecVariant(hasAccelerometerEnable())
        )
        .withVariant(
            GarminTaskSpec.Types.BBI,
            GarminTaskSpec.SpecVariant(isBbiEnable)
        )
        .withVariant(
            GarminTaskSpec.Types.EnhancedBBI,
            GarminTaskSpec.SpecVariant(isEnhancedBbiEnable)
        )
        .withVariant(
            GarminTaskSpec.Types.HR,
            GarminTaskSpec.SpecVariant(isHeartRateEnabled, heartRateInterval)
        )
        .withVariant(
            GarminTaskSpec.Types.PulseOx,
            GarminTaskSpec.SpecVariant(isPulseOxEnable, pulseOxIntervalValue)
        )
        .withVariant(
            GarminTaskSpec.Types.Respiration,
            GarminTaskSpec.SpecVariant(hasRespirationEnable(), respirationInterval)
        )
        .withVariant(
            GarminTaskSpec.Types.Stress,
            GarminTaskSpec.SpecVariant(hasStressEnable(), stressIntervalValue)
        )
        .withVariant(
            GarminTaskSpec.Types.Step,
            GarminTaskSpec.SpecVariant(hasStepsEnable())
        )
        .withVariant(
            GarminTaskSpec.Types.ZeroCrossing,
            GarminTaskSpec.SpecVariant(isZeroCrossingEnable, zeroCrossingInterval)
        )
        .withVariant(
            GarminTaskSpec.Types.Actigraphy,
            GarminTaskSpec.SpecVariant(
                isActigraphyEnabled,
                actigraphyInterval,
                actigraphyZeroCrossingThreshold,
                actigraphyEnergyThreshold
            )
        )
        .withVariant(
            GarminTaskSpec.Types.Temperature,
            GarminTaskSpec.SpecVariant(isTemperatureEnabled, temperatureIntervalValue)
        )
}
