package sockethost

import com.arkivanov.mvikotlin.timetravel.TimeTravelEvent
import com.arkivanov.mvikotlin.timetravel.TimeTravelState
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.storeeventtype.StoreEventType
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.timetraveleventsupdate.TimeTravelEventsUpdate
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.timetravelstateupdate.TimeTravelStateUpdate
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.value.ValueParser
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.timetravelevent.TimeTravelEvent as ProtoEvent

/**
 * Turns the controller's states into the updates a client reads: all events the first time and
 * whenever the list did not just grow, otherwise only the events added since the last state.
 */
internal class ResponseMapper {
    private var previous: TimeTravelState? = null
    private val parser = ValueParser()

    fun map(state: TimeTravelState): TimeTravelStateUpdate {
        val old = previous?.events
        previous = state
        val events = state.events
        val update = if (old != null && events.size >= old.size && events.subList(0, old.size) == old) {
            TimeTravelEventsUpdate.New(events.drop(old.size).map(::toProto))
        } else {
            TimeTravelEventsUpdate.All(events.map(::toProto))
        }
        return TimeTravelStateUpdate(update, state.selectedEventIndex, TimeTravelStateUpdate.Mode.valueOf(state.mode.name))
    }

    private fun toProto(event: TimeTravelEvent): ProtoEvent =
        ProtoEvent(event.id, event.storeName, StoreEventType.valueOf(event.type.name), parser.parseType(event.value))
}
