package com.garmin.health

import kotlinx.coroutines.CoroutineScope

internal class AgentQueueHelper {

	private class NoOpAction : () -> Unit {
		override fun invoke() { }
	}

	private object ReadyStatePredicate : (TransferItem) -> Boolean {
		override fun invoke(item: TransferItem): Boolean {
			return item.status.q()
		}
	}

	/**
	 * The priority is fixed at construction, and each item is resolved against this queue's helper
	 * and device.
	 */
	private class ResolveItemMapper(
		private val queue: AgentQueueHelper,
		private val priority: TransferPriority
	) : (TransferItem) -> TransferPriority {
		override fun invoke(item: TransferItem): TransferPriority {
			return ItemListResponseBuilderTag.resolveItemPriority(
				queue.helper,
				item,
				queue.device,
				priority
			)
		}
	}

	private class ResolveQueueItemMapper(
		private val queue: AgentQueueHelper,
		private val priority: TransferPriority
	) : (TransferItem) -> TransferPriority {
		override fun invoke(item: TransferItem): TransferPriority {
			return ItemListResponseBuilderTag.resolveItemPriority(
				queue.helper,
				item,
				queue.device,
				priority
			)
		}
	}

	/**
	 * Sorts pairs whose first element must be a TransferMetadata; any other type throws
	 * ClassCastException.
	 */
	private class ItemDescendingComparator(
		private val downloadSource: DownloadSource,
		private val queue: AgentQueueHelper
	) : Comparator<Pair<*, *>> {
		override fun compare(
			o1: Pair<*, *>,
			o2: Pair<*, *>
		): Int {
			val priority1 = ItemListResponseBuilderTag.getAgentPriority(
				downloadSource,
				o1.first as TransferMetadata,
				queue.device
			).rank
			val priority2 = ItemListResponseBuilderTag.getAgentPriority(
				downloadSource,
				o2.first as TransferMetadata,
				queue.device
			).rank
			// Arguments are reversed for descending order: with ranks 3 and 1, the rank-3 item
			// sorts first.
			return compareValues(priority2, priority1)
		}
	}

	private object EntryLabelMapper : (LabeledEntry) -> CharSequence {
		override fun invoke(entry: LabeledEntry): CharSequence {
			return entry.label
		}
	}

	private class QueueFilterPredicate(
		private val queue: AgentQueueHelper,
		private val options: PopulateOptions?
	) : (TransferItem) -> Boolean {
		override fun invoke(item: TransferItem): Boolean {
			// With null options, a null filter is passed to matchesFilter.
			return queue.matchesFilter(item, options?.itemFilter)
		}
	}

	private class PopulateQueueTask(
		private val options: PopulateOptions?,
		private val queue: AgentQueueHelper
	) : suspend () -> Unit {
		/**
		 * Explicit options win. With none and no recorded counts, a default populate runs;
		 * otherwise the existing queue is only updated.
		 */
		override suspend fun invoke() {
			if (options != null) {
				queue.doPopulateQueue(options)
			} else if (queue.itemCounts.values.firstOrNull() == null) {
				// No counts recorded yet: populate with fresh options
				queue.doPopulateQueue(PopulateOptions())
			} else {
				queue.updateQueue()
			}
		}
	}

	private class QueueDownloadsTask(
		private val queue: AgentQueueHelper,
		private val options: PopulateOptions
	) : suspend (CoroutineScope) -> Unit {
		/**
		 * The scope argument is unused.
		 */
		override suspend fun invoke(scope: CoroutineScope) {
			queue.queueDownloadItems(options)
		}
	}

	private class QueueUploadsTask(
		private val queue: AgentQueueHelper,
		private val options: PopulateOptions
	) : suspend (CoroutineScope) -> Unit {
		override suspend fun invoke(scope: CoroutineScope) {
			queue.queueUploadItems(options)
		}
	}

	private class QueueAllDownloadsTask(
		private val queue: AgentQueueHelper,
		private val downloadSource: DownloadSource,
		private val options: PopulateOptions
	) : suspend (CoroutineScope) -> Collection<TransferItem> {
		override suspend fun invoke(scope: CoroutineScope): Collection<TransferItem> {
			return queue.queueAllDownloadItems(downloadSource, options)
		}
	}

	private class RegisterUploadsTask(
		private val queue: AgentQueueHelper,
		private val items: List<UploadItem>
	) : suspend (CoroutineScope) -> Unit {
		override suspend fun invoke(scope: CoroutineScope) {
			// Items are registered under the queue device's unitId.
			UploadItemRegistry.register(queue.device.unitId, items)
		}
	}

}
