/*
 * Shows time-travel events in a RecyclerView, with one footer row placed right after the pivot
 * index. Every position goes through EventList.getEventAt. A null result picks the footer layout,
 * and anything else picks the event layout. setEvents swaps in a new EventList and lets DiffUtil
 * compare the old and new lists before sending row updates to the adapter. Tapping an event row
 * opens a dialog whose message is filled in later with a tree dump of the event value, and the
 * debug button asks the time-travel controller to debug that event.
 */
package app.debug2

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.arkivanov.mvikotlin.core.store.StoreEventType
import com.arkivanov.mvikotlin.timetravel.TimeTravelEvent
import com.arkivanov.mvikotlin.timetravel.controller.timeTravelController
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.value.ValueParser
import events.R
import java.util.Locale

class EventsAdapter : RecyclerView.Adapter<ViewHolder>() {
    private class EventViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * Set only in bind, and both click listeners read it, so they rely on bind having run
         * first.
         */
        private lateinit var boundEvent: TimeTravelEvent
        /**
         * One parser per holder, used only to build the type part of the label.
         */
        private val treeBuilder = ValueParser()
        private val debugButton: View
        private val titleText: TextView
        private val detailText: TextView

        init {
            debugButton = itemView.findViewById<View>(R.id.debugButton)!!
            titleText = itemView.findViewById<TextView>(R.id.titleText)!!
            detailText = itemView.findViewById<TextView>(R.id.detailText)!!

            itemView.setOnClickListener {
                val context = itemView.context
                // The dialog shows a loading message at once, and the dump callback replaces that
                // message when it arrives.
                val dialog = AlertDialog.Builder(context)
                    .setTitle(formatEventLabel(boundEvent))
                    .setMessage(R.string.loading)
                    .setNegativeButton(android.R.string.cancel) { d, i -> d.dismiss() }
                    .show()
                // TreeDumper calls back on its own executor thread, so the dialog update is posted
                // to the main looper.
                TreeDumper.dumpAsync(boundEvent.value) { dump ->
                    Handler(Looper.getMainLooper()).post { dialog.setMessage(dump) }
                }
            }
            debugButton.setOnClickListener {
                timeTravelController.debugEvent(boundEvent.id)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(event: TimeTravelEvent) {
            boundEvent = event
            with(debugButton) {
                // STATE events get no debug button, and GONE also removes its space from the row.
                visibility = if (event.type != StoreEventType.STATE) View.VISIBLE else View.GONE
            }
            with(titleText) {
                text = event.storeName
            }
            with(detailText) {
                text = formatEventLabel(event)
            }
        }

        private fun formatEventLabel(event: TimeTravelEvent): String {
            // For type STATE this gives "state", then "State", so the label becomes "State."
            // followed by the result of parseType.
            var label = event.type.name.lowercase(Locale.ROOT)
            // Guards label[0], which would throw on an empty name.
            if (label.isNotEmpty()) {
                label = label[0]
                    .toString()
                    .uppercase(Locale.ROOT) + label.substring(1)
            }
            return "$label.${treeBuilder.parseType(event.value)}"
        }
    }

    private class FooterViewHolder(itemView: View) : ViewHolder(itemView)

    // Positions up to pivot hold items, the next one is the footer, then the remaining items.
    private class EventList(
        val items: List<TimeTravelEvent> = emptyList(),
        val pivot: Int = -1
    ) {
        /**
         * With pivot 1 and three items, positions 0 and 1 give items 0 and 1, position 2 gives
         * null (the footer), and position 3 gives items[2]. The default pivot of -1 puts the
         * footer first and moves every item down by one.
         */
        fun getEventAt(idx: Int): TimeTravelEvent? {
            return when {
                idx <= pivot -> items[idx]
                idx > pivot + 1 -> items[idx - 1]
                else -> null // Footer
            }
        }
    }

    private class EventDiffCallback(
        val oldEvents: EventList,
        val newEvents: EventList
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Items match by reference only, so an equal but new TimeTravelEvent counts as a removal
            // plus an insertion. The footer matches itself because both lookups return null.
            return oldEvents.getEventAt(oldItemPosition) === newEvents.getEventAt(newItemPosition)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses equals, so two footers compare as null == null and count as unchanged.
            return oldEvents.getEventAt(oldItemPosition) == newEvents.getEventAt(newItemPosition)
        }

        override fun getNewListSize(): Int {
            return newEvents.items.size + 1 // +1 for the footer
        }

        override fun getOldListSize(): Int {
            return oldEvents.items.size + 1 // +1 for the footer
        }
    }

    companion object {
        /**
         * The layout ids also act as view types, which lets onCreateViewHolder inflate viewType
         * directly.
         */
        private val eventViewType = R.layout.debug_event_item

        private val footerViewType = R.layout.debug_event_footer
    }

    private var eventList = EventList()

    override fun getItemCount(): Int = eventList.items.size + 1 // +1 for the footer

    override fun getItemViewType(position: Int): Int {
        return when (eventList.getEventAt(position)) {
            null -> footerViewType
            else -> eventViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            eventViewType -> EventViewHolder(itemView)
            footerViewType -> FooterViewHolder(itemView)
            else -> throw IllegalStateException("Unsupported view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is EventViewHolder -> {
                val event = eventList.getEventAt(position)
                // Throws if an event holder is bound at the footer position, which the view-type
                // mapping does not produce.
                requireNotNull(event)
                holder.bind(event)
            }

            is FooterViewHolder -> {}
        }
    }

    fun setEvents(events: List<TimeTravelEvent>, newPivot: Int) {
        val oldEventList = eventList
        val newEventList = EventList(events, newPivot)
        // The new list is stored before the updates are sent, so the rebinds they trigger read the
        // new positions and count.
        this.eventList = newEventList
        // Passing true makes DiffUtil report moved items as moves instead of a removal plus an
        // insertion.
        DiffUtil.calculateDiff(EventDiffCallback(oldEventList, newEventList), true)
            .dispatchUpdatesTo(this)
    }
}
