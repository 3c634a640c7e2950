package app.elnoro.stream

import app.model.SensorSample

/**
 * Callable wrapper that passes each magnetometer batch to the service's processFilterBatch.
 */
class MagnetoDataHandlerReference(val receiver : ShareElnoroStreamDataService) : Function1<@ParameterName(name = "data") List<SensorSample.MagnetoSample>, Unit> {

    override fun invoke(data: List<SensorSample.MagnetoSample>): Unit {

        receiver.processFilterBatch(data)

    }
}
