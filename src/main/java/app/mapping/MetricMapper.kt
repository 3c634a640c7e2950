/*
 * Turns schedule items into ProjectTask models. toSample hands one item to buildSample as both
 * source and content. buildSample copies the item's identity, text and timestamps into a shared
 * TaskInfo, takes the enabled flag and order from source, and picks the task type by the item's
 * subtype. Garmin device items get their sensor settings from toMetricSet, which builds a
 * GarminTaskSpec one sensor type at a time.
 */
package app.mapping

import app.dto.RemoteTaskContent
import app.dto.ScheduleItem
import app.model.GarminTaskSpec
import app.model.Task
import app.model.ProjectTask
import app.model.TaskExtraConfig
import app.model.TaskInfo

/**
 * The item serves as its own source, so its enabled flag and order apply, and no existing id is
 * reused.
 */
fun ScheduleItem.toSample(): ProjectTask {
    // Because existing is left at its default of null, every task built through this path has a
    // null rootTaskId.
    return buildSample(this, this)
}

/**
 * Maps [item] to a task. The enabled flag and the order come from [source];
 * the id of [existing] becomes the rootTaskId of the task types that have one.
 */
fun buildSample(source: ScheduleItem, item: ScheduleItem, existing: ProjectTask? = null): ProjectTask {
    // Null when there is no existing task. GarminTask and TaskSet take no rootTaskId, so for those
    // it is dropped.
    val id = existing?.id
    // Identity, name, description and timestamps always come from item, never from source, so when
    // the two differ only enabled and order follow source; a null scheduleDescription becomes an
    // empty string and a null scheduleRepeat becomes false.
    val baseTask = TaskInfo(
        id = item.id,
        name = item.content.name,
        description = item.content.description,
        schedule = item.scheduleDescription ?: "",
        repeating = item.scheduleRepeat ?: false,
        createdAt = item.createdAt,
        updatedAt = item.updatedAt
    )

    // A missing enabled flag counts as enabled: null gives true, while an explicit false stays
    // false.
    val deviceEnabled = source.enabled ?: true
    // No default order is filled in, so a null index leaves orderIndex null, while an index of 3
    // becomes 3L.
    val order = source.index?.toLong()

    return when (item) {
        // Basic types
        is ScheduleItem.Todo -> Task.Todo(
            info = baseTask,
            rootTaskId = id,
            enabled = deviceEnabled,
            orderIndex = order
        )

        is ScheduleItem.Timer -> Task.StopWatchTimer(
            info = baseTask,
            rootTaskId = id,
            enabled = deviceEnabled,
            orderIndex = order
        )

        // Streaming types - extract config
        is ScheduleItem.StopwatchGarminStream -> Task.StopWatchGarminStreamAcc(
            info = baseTask,
            rootTaskId = id,
            enabled = deviceEnabled,
            sampleRate = item.content.accHz,
            orderIndex = order,
            timeLimitSeconds = item.content.timeLimitSeconds
        )

        is ScheduleItem.StopwatchElnoroStream -> Task.StopWatchElnoroStreamData(
            info = baseTask,
            rootTaskId = id,
            enabled = deviceEnabled,
            config = TaskExtraConfig.ElnoroStreamConfig(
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
            orderIndex = order,
            timeLimitSeconds = item.content.timeLimitSeconds
        )

        is ScheduleItem.StopwatchElnoroLogData -> Task.StopWatchElnoroLogData(
            info = baseTask,
            rootTaskId = id,
            enabled = deviceEnabled,
            config = TaskExtraConfig.ElnoroStreamConfig(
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
            orderIndex = order,
            timeLimitSeconds = item.content.timeLimitSeconds
        )

        is ScheduleItem.Questionnaire -> Task.Questionnaire(
            info = baseTask,
            rootTaskId = id,
            enabled = deviceEnabled,
            orderIndex = order
        )

        // Garmin composite - convert to ProjectTask.GarminTask
        is ScheduleItem.GarminDeviceItem -> ProjectTask.GarminTask(
            info = baseTask,
            garminTaskSpec = item.content.toMetricSet(),
            enabled = deviceEnabled,
            orderIndex = order
        )

        is ScheduleItem.TaskSet -> ProjectTask.TaskSet(
            info = baseTask,
            enabled = deviceEnabled,
            orderIndex = order
        )
    }
}

/**
 * Starts from a spec keyed by the device's taskId and adds all eleven sensor types, whether or not
 * each one is enabled. Acc, BBI, EnhancedBBI and Step pass only their enable flag. HR, PulseOx,
 * Respiration, Stress, ZeroCrossing and Temperature also pass a sample rate. Actigraphy passes its
 * rate plus zero-crossing and energy thresholds.
 */
fun RemoteTaskContent.GarminDevice.toMetricSet(): GarminTaskSpec {
    // Each withSpec is called on what the previous one returned, so the result is the value
    // returned by the last call, the one for Temperature.
    return GarminTaskSpec(taskId)
        .withSpec(
            GarminTaskSpec.Types.Acc,
            GarminTaskSpec.SpecVariant(accelerometerEnable)
        )
        .withSpec(
            GarminTaskSpec.Types.BBI,
            GarminTaskSpec.SpecVariant(bbiEnable)
        )
        .withSpec(
            GarminTaskSpec.Types.EnhancedBBI,
            GarminTaskSpec.SpecVariant(enhancedBbiEnable)
        )
        .withSpec(
            GarminTaskSpec.Types.HR,
            GarminTaskSpec.SpecVariant(heartRateEnable, heartRateSampleRate)
        )
        .withSpec(
            GarminTaskSpec.Types.PulseOx,
            GarminTaskSpec.SpecVariant(pulseOxEnable, pulseOxSampleRate)
        )
        .withSpec(
            GarminTaskSpec.Types.Respiration,
            GarminTaskSpec.SpecVariant(respirationEnable, respirationSampleRate)
        )
        .withSpec(
            GarminTaskSpec.Types.Stress,
            GarminTaskSpec.SpecVariant(stressEnable, stressSampleRate)
        )
        .withSpec(
            GarminTaskSpec.Types.Step,
            GarminTaskSpec.SpecVariant(stepsEnable)
        )
        .withSpec(
            GarminTaskSpec.Types.ZeroCrossing,
            GarminTaskSpec.SpecVariant(zeroCrossingEnable, zeroCrossingSampleRate)
        )
        .withSpec(
            GarminTaskSpec.Types.Actigraphy,
            GarminTaskSpec.SpecVariant(
                actigraphyEnable,
                actigraphySampleRate,
                actigraphyZeroCrossingThreshold,
                actigraphyEnergyThreshold
            )
        )
        .withSpec(
            GarminTaskSpec.Types.Temperature,
            GarminTaskSpec.SpecVariant(temperatureEnable, temperatureSampleRate)
        )
}
