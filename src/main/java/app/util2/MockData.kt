/*
 * Builds random sample project data: schedule items with their task contents, study metadata,
 * contact details, notifications, reminders, questionnaires and completion histories. Text is made
 * from random picks in a fixed word list, ids are random UUID strings, and times are the current
 * clock moved forward by a random offset. The factories nest: newProtocol calls one factory per
 * item kind, and the task set and questionnaire factories call further builders for their
 * contents. replicateTask takes an existing task and gives it generated completion records, and
 * can leave the final record open. Apart from the constant word list, no state is kept between
 * calls, so they can be made in any order.
 */
package app.util2

import app.dto.CronExpression
import app.dto.FetchMetadataResponse
import app.dto.Frequency
import app.dto.ReferenceType
import app.dto.RemoteProjectMethod
import app.dto.RemoteProjectScheduleConfig
import app.dto.RemoteTaskContent
import app.dto.ScheduleItem
import app.model.DirectTaskCompletion
import app.model.GarminTaskSpec
import app.model.ProgressiveTaskCompletion
import app.model.SamplingRate
import app.model.Task
import app.model.ProjectTask
import app.model.TaskReminder
import app.model.TaskSetIteration
import com.ralvilin.components.notifications.NotificationsStore
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import java.util.UUID
import kotlin.random.Random
import kotlin.random.nextInt
import kotlin.time.Duration.Companion.milliseconds

object MockData {
    /**
     * Fixed pool of words for randomPhrase. Each draw picks any entry with equal chance, and
     * entries can repeat within one phrase.
     */
    private val WORDS = listOf(
        "Accelerate",
        "Acceleration",
        "Account",
        "Active",
        "Activity",
        "Agile",
        "Agility",
        "Ajax",
        "Algo",
        "Analytics",
        "Analyze",
        "Analyzer",
        "Ballpark",
        "Bean",
        "Big",
        "Bit",
        "Bizmeth",
        "Block",
        "Boost",
        "Bootstrap",
        "Bootstraped",
        "Brand",
        "Business",
        "Buzz",
        "Car",
        "Chain",
        "Chart",
        "Clickthrough",
        "Cloud",
        "Coin",
        "Consumer",
        "Content",
        "Converge",
        "Convergence",
        "Coordinate",
        "Coordinator",
        "Complex",
        "Convert",
        "Convertion",
        "Cost",
        "Costs",
        "Critical",
        "Crypto",
        "Currency",
        "Customer",
        "Cyber",
        "Data",
        "Deep",
        "Delegate",
        "Delegator",
        "Design",
        "Dev",
        "Develop",
        "Development",
        "Digital",
        "Disrupt",
        "Disruptor",
        "Disruptive",
        "Diverse",
        "Diversify",
        "Diversifier",
        "Diversity",
        "Downsize",
        "Downsized",
        "Drive",
        "Driven",
        "Driver",
        "Economy",
        "Economic",
        "Employ",
        "Employee",
        "Employer",
        "Empowered",
        "Engine",
        "Enterprise",
        "Entrepreneur",
        "Entropy",
        "Equity",
        "Evolution",
        "Evolve",
        "Evolving",
        "Eyeball",
        "Eyeballs",
        "Facade",
        "Factory",
        "Fast",
        "Fee",
        "Fizz",
        "Flat",
        "Founder",
        "Founders",
        "Framework",
        "Free",
        "Future",
        "Fuzzy",
        "Generate",
        "Generation",
        "Generator",
        "Global",
        "Gluten",
        "Graph",
        "Graphic",
        "Group",
        "Growth",
        "Guideline",
        "Guidelines",
        "Hack",
        "Hacking",
        "Hardware",
        "Holistic",
        "Human",
        "Hyperlocal",
        "Immerse",
        "Immersion",
        "Immersive",
        "Innovate",
        "Innovative",
        "Innovativity",
        "Innovator",
        "Internet",
        "Intranet",
        "Invest",
        "Investment",
        "Item",
        "Iterator",
        "Java",
        "Lactose",
        "Learn",
        "Learning",
        "Leverage",
        "Line",
        "List",
        "Manage",
        "Management",
        "Manager",
        "Market",
        "Marketing",
        "Media",
        "Mega",
        "Merchant",
        "Message",
        "Micro",
        "Millenial",
        "Mindshare",
        "Mine",
        "Mining",
        "Mission",
        "Module",
        "Momentum",
        "Money",
        "Nano",
        "Network",
        "New",
        "Next",
        "Number",
        "Nut",
        "Object",
        "Operation",
        "Operator",
        "Opportunity",
        "Ops",
        "Order",
        "Organic",
        "Paradigm",
        "Passionate",
        "Pattern",
        "Person",
        "Pie",
        "Point",
        "Policy",
        "Portal",
        "Product",
        "Proof",
        "Provable",
        "Proxy",
        "Resource",
        "Return",
        "Roadmap",
        "Scalable",
        "Science",
        "Self",
        "Service",
        "Services",
        "Share",
        "Sharing",
        "Simple",
        "Skeuomorphic",
        "Speed",
        "Software",
        "Solution",
        "Square",
        "Startup",
        "Streamline",
        "Streamlined",
        "Super",
        "Sustainability",
        "Sustainable",
        "Synergic",
        "Synergy",
        "System",
        "Tax",
        "Text",
        "Time",
        "Trade",
        "Trans",
        "Upsize",
        "Upsizer",
        "User",
        "Viral",
        "Virality",
        "Viralize",
        "Visual",
        "Web",
        "World"
    )

    // Helper functions for random data generation
    fun randomPhrase(count: Int = 5, prefix: String = ""): String {
        return prefix + List(count) { WORDS.random() }.joinToString(" ")
    }

    private fun randomUuid(): String {
        // Returns a new random version-4 UUID in its standard 36-character string form. It is used
        // for every generated id, so ids from separate calls are independent and will in practice
        // not collide.
        return UUID.randomUUID().toString()
    }

    // The first element is a random time, the second one a random time at or after it
    private fun randomTimeRange(): Pair<Instant, Instant> {
        val start = addRandomDuration()
        // end is derived from start, so start has to be computed first. The two values are not
        // independent draws, and swapping these lines changes the relationship the existing
        // comment describes.
        val end = addRandomDuration(start)
        return Pair(start, end)
    }

    /**
     * Moves time forward by a random number of milliseconds between zero and time's own epoch
     * milliseconds. With time at epoch millisecond 1000, the result falls between 1000 and 2000,
     * so the result is at most twice the input's epoch value. The default argument reads the clock
     * again on each call. For an Instant before the epoch the range is empty, and random() throws
     * NoSuchElementException.
     */
    fun addRandomDuration(time: Instant = Clock.System.now()): Instant {
        // The offset is drawn from 0 to time's epoch milliseconds inclusive. An offset of 0 is
        // possible, so the result can equal time itself.
        val rd = (0L..time.toEpochMilliseconds()).random().milliseconds
        return time.plus(rd)
    }

    /**
     * Builds a method whose index is either the given list or a default set of generated items.
     * Every item is fresh, so two calls share no ids.
     */
    fun newProtocol(other: List<ScheduleItem>? = null): RemoteProjectMethod {
        val protocolId = randomUuid()
        val groupId = randomUuid()
        // Elvis binds more loosely than plus, so a non-null other is used as it stands. Only when
        // other is null is the whole concatenated default built: one device item plus two each of
        // six other kinds, 13 items in all. groupId is a separate random UUID, not protocolId.
        return RemoteProjectMethod(
            id = protocolId,
            groupId = groupId,
            accountId = randomUuid(),
            isPersonalised = false,
            active = true,
            index = other ?: listOf(
                newGarminMethod()
            ) + List(2) {
                // The default items from here on get protocolId as their groupId. The first item,
                // from newGarminMethod(), has no argument, so its groupId is its own random UUID
                // and does not match the method id.
                newElnoroMethod(protocolId)
            } + List(2) {
                newTimerAccMethod(protocolId)
            } + List(2) {
                newTodoMethod(protocolId)
            } + List(2) {
                newTimerMethod(protocolId)
            } + List(2) {
                newQuestionnaireMethod(protocolId)
            } + List(2) {
                newTaskSet(protocolId)
            },
            createdAt = Clock.System.now(),
            updatedAt = Clock.System.now()
        )
    }

    /**
     * Each flag parameter is copied into Flags unchanged, and everything else is random text or
     * ids. The mode and schedule are fixed to Live, daily and relative to the participant, so
     * these responses never vary along those fields.
     */
    fun newStudy(
        active: Boolean = true,
        allowUsersToDeactivate: Boolean = true,
        allowUsersToTerminate: Boolean = true,
        allowUsersToRemoveAccount: Boolean = true,
        alwaysAllowed: Boolean = true
    ): FetchMetadataResponse {
        // currentTime comes from a randomly shifted instant, so it is usually later than the real
        // clock. projectTimezone gets a UUID string, not a zone name.
        return FetchMetadataResponse(
            header = FetchMetadataResponse.Header(
                headerCaption = randomPhrase(1), headerTitle = randomPhrase(1),
                accountID = randomUuid(), projectID = randomUuid(), currentTime = addRandomDuration().g()
            ),
            details = FetchMetadataResponse.Details(
                name = randomPhrase(), welcomeMessage = randomPhrase(), instructions = randomPhrase(2),
                contactDetails = randomPhrase(2), footer = randomPhrase(), termsLegal = randomPhrase(),
                mode = FetchMetadataResponse.Details.Mode.Live,
                schedule = RemoteProjectScheduleConfig(
                    frequency = Frequency.Daily, relativeFrom = ReferenceType.Participant, customDates = null
                )
            ),
            flags = FetchMetadataResponse.Flags(
                projectTimezone = randomUuid(), active = active,
                allowUsersToDeactivate = allowUsersToDeactivate, allowUsersToTerminate = allowUsersToTerminate,
                allowUsersToRemoveAccount = allowUsersToRemoveAccount, alwaysAllowed = alwaysAllowed
            )
        )
    }

    /**
     * Returns only the details block, with much longer welcome and legal texts (100 words each)
     * than newStudy uses. The footer is a fixed multi-line text, and trimIndent strips the common
     * leading indentation and the blank first and last lines.
     */
    fun newContactInfo(): FetchMetadataResponse.Details {
        return FetchMetadataResponse.Details(
            name = randomPhrase(),
            welcomeMessage = randomPhrase(100),
            instructions = randomPhrase(),
            contactDetails = randomPhrase(),
            footer = """
                Website: www.company.example
                Address: 1 Apple Park Way Cupertino, California, 95014-0642 United States
                Established: 1 May, 1999
                Phone: +000-0-0000-0000
            """.trimIndent(),
            termsLegal = randomPhrase(100),
            mode = FetchMetadataResponse.Details.Mode.Live,
            schedule = RemoteProjectScheduleConfig(
                frequency = Frequency.Daily,
                relativeFrom = ReferenceType.Participant, customDates = null
            )
        )
    }

    /**
     * Builds one message with a 500-word body. Its time is a random future instant passed through
     * formatTime.
     */
    fun newNotification(): NotificationsStore.Notification.Message {
        val id = randomUuid()
        // The same id is used for the message and for its Open action, so acting on the
        // notification refers back to this message.
        return NotificationsStore.Notification.Message(
            id,
            randomPhrase(),
            randomPhrase(500),
            formatTime(addRandomDuration()),
            Random.c(),
            NotificationsStore.Action.Open(id)
        )
    }

    fun newCronReminder(): TaskReminder.Cron {
        return TaskReminder.Cron(CronExpression("0 0 0 0 0"))
    }

    fun newFixedReminder(): TaskReminder.Date {
        return TaskReminder.Date(Clock.System.now())
    }

    /**
     * Chooses between the two reminder kinds with equal chance. The Cron kind always carries the
     * same fixed expression, and the Date kind carries the current instant.
     */
    fun newReminderTrigger(): TaskReminder {
        // nextInt with an IntRange includes both ends, so type is 0 or 1 and the else branch
        // cannot be reached with this range. Widening the range without adding branches would make
        // those extra values throw.
        val type = Random.nextInt(0..1)
        return when (type) {
            0 -> newCronReminder()
            1 -> newFixedReminder()
            else -> throw IllegalStateException("Invalid reminder type")
        }
    }

    /**
     * methodId becomes the item's groupId. extra fixes the number of reminders, and when it is
     * null the count is random from 0 to 5 inclusive. An extra of 0 gives no reminders, and a
     * negative one makes List throw.
     */
    fun newTodoMethod(
        methodId: String = randomUuid(),
        icon: String? = null,
        reminderTrigger: List<TaskReminder>? = null,
        extra: Int? = null
    ): ScheduleItem.Todo {
        // One taskId is used both as the item id and as the spec's taskId, which links the content
        // to its schedule item. The spec's own id is a separate UUID. The other item factories
        // below use the same pattern.
        val taskId = randomUuid()
        return ScheduleItem.Todo(
            id = taskId,
            groupId = methodId,
            title = randomPhrase(),
            active = true,
            spec = RemoteTaskContent.Todo(
                id = randomUuid(),
                taskId = taskId,
                title = randomPhrase(prefix = "Todo: "),
                description = randomPhrase(100)
            ),
            createdAt = Clock.System.now(),
            updatedAt = Clock.System.now(),
            icon = icon,
            optional = true,
            startsAt = null,
            endsAt = null,
            reminderTrigger = List(extra ?: Random.nextInt(0..5)) { newReminderTrigger() },
            completions = emptyList(),
        )
    }

    /**
     * Builds a device item whose spec fixes every sensor switch and frequency to constant values.
     * Only the titles, description and ids vary between calls. No reminders or completions are
     * attached.
     */
    fun newGarminMethod(
        methodId: String = randomUuid(),
    ): ScheduleItem.GarminDeviceItem {
        val taskId = randomUuid()
        return ScheduleItem.GarminDeviceItem(
            id = taskId,
            groupId = methodId,
            title = randomPhrase(),
            active = true,
            spec = RemoteTaskContent.GarminDevice(
                id = randomUuid(),
                taskId = taskId,
                optional = true,
                pushStepsToClient = true,
                useConsoleLogger = false,
                useFileLogger = false,
                enableAccelerometer = true,
                enableBodyBattery = true,
                enablePulseOx = true,
                enableHrvInterval = true,
                enableWristTemp = true,
                enableBikeCadence = true,
                enableBikeSpeed = true,
                bikeType = "type",
                accelerometerFrequency = 60,
                heartRateFrequency = 60,
                pulseOxFrequency = 60,
                wristTempFrequency = 60,
                bikeSpeedRpmFrequency = 60,
                hrvIntervalFrequency = 60,
                bodyBatteryFrequency = 50,
                bikeCadenceFrequency = 50,
                title = randomPhrase(prefix = "Garmin: "),
                description = randomPhrase(100)
            ),
            icon = null,
            createdAt = Clock.System.now(),
            updatedAt = Clock.System.now(),
            startsAt = null,
            optional = null,
            endsAt = null,
            reminderTrigger = emptyList(),
            completions = emptyList()
        )
    }

    /**
     * The title carries the "Task Set: " prefix. The nested content is built with the same
     * methodId as this item, so inner items share the outer group, and the item's own id is passed
     * in as the content's taskId.
     */
    fun newTaskSet(methodId: String = randomUuid()): ScheduleItem.TaskSet {
        val taskId = randomUuid()
        return ScheduleItem.TaskSet(
            id = taskId,
            groupId = methodId,
            title = randomPhrase(prefix = "Task Set: "),
            active = true,
            icon = null,
            spec = newGroupedMethods(methodId, taskId),
            createdAt = Clock.System.now(),
            updatedAt = Clock.System.now(),
            startsAt = null,
            optional = null,
            endsAt = null,
            reminderTrigger = emptyList(),
            completions = emptyList()
        )
    }

    fun newGroupedMethods(
        groupId: String = randomUuid(),
        taskId: String
    ): RemoteTaskContent.TaskSet {
        return RemoteTaskContent.TaskSet(
            id = randomUuid(),
            taskId = taskId,
            title = randomPhrase(),
            description = randomPhrase(100),
            content = listOf(
                newTodoMethod(groupId),
                newTimerMethod(groupId),
                newQuestionnaireMethod(groupId),
            )
        )
    }

    /**
     * Builds a timer item with the shared taskId linking pattern. Its short description is a
     * default five-word phrase, not 100 words.
     */
    fun newTimerMethod(
        methodId: String = randomUuid(),
        icon: String? = null
    ): ScheduleItem.Timer {
        val taskId = randomUuid()
        return ScheduleItem.Timer(
            id = taskId,
            groupId = methodId,
            title = randomPhrase(),
            active = true,
            spec = RemoteTaskContent.Timer2(
                id = randomUuid(),
                taskId = taskId,
                title = randomPhrase(prefix = "Timer: "),
                description = randomPhrase()
            ),
            icon = icon,
            createdAt = Clock.System.now(),
            updatedAt = Clock.System.now(),
            startsAt = null,
            optional = null,
            endsAt = null,
            reminderTrigger = emptyList(),
            completions = emptyList()
        )
    }

    /**
     * Builds a stream item whose sampling rate is always SamplingRate._100Hz. Only the text and
     * ids are random.
     */
    fun newTimerAccMethod(
        methodId: String = randomUuid(),
        icon: String? = null
    ): ScheduleItem.StopwatchGarminStream {
        val taskId = randomUuid()
        return ScheduleItem.StopwatchGarminStream(
            id = taskId,
            groupId = methodId,
            title = randomPhrase(),
            active = true,
            spec = RemoteTaskContent.GarminStreamData(
                id = randomUuid(),
                taskId = taskId,
                title = randomPhrase(prefix = "TimerAcc: "),
                description = randomPhrase(),
                samplingRate = SamplingRate._100Hz
            ),
            icon = icon,
            createdAt = Clock.System.now(),
            updatedAt = Clock.System.now(),
            startsAt = null,
            optional = null,
            endsAt = null,
            reminderTrigger = emptyList(),
            completions = emptyList()
        )
    }

    /**
     * Builds a stream item with every stream switch on and constant rate and frequency values.
     * Varying these needs new parameters, because none are taken from the arguments.
     */
    fun newElnoroMethod(
        methodId: String = randomUuid(),
        icon: String? = null
    ): ScheduleItem.StopwatchElnoroStream {
        val taskId = randomUuid()
        return ScheduleItem.StopwatchElnoroStream(
            id = taskId,
            groupId = methodId,
            title = randomPhrase(),
            active = true,
            spec = RemoteTaskContent.ElnoroStreamData(
                id = randomUuid(),
                taskId = taskId,
                title = randomPhrase(prefix = "Elnoro: "),
                description = randomPhrase(),
                streamAcc = true,
                streamGyr = true,
                streamMag = true,
                streamEcg = true,
                streamHr = true,
                interval = true,
                samplingRateHz = 125,
                frequencyAcc = 13,
                frequencyGyr = 13,
                frequencyMag = 13,
                frequencyHr = 13
            ),
            icon = icon,
            createdAt = Clock.System.now(),
            updatedAt = Clock.System.now(),
            startsAt = null,
            optional = null,
            endsAt = null,
            reminderTrigger = emptyList(),
            completions = emptyList()
        )
    }

    /**
     * The questionnaire content gets the item's id as its taskId through newQuestionnaire, so the
     * item and its content stay linked.
     */
    fun newQuestionnaireMethod(
        methodId: String = randomUuid(),
        icon: String? = null
    ): ScheduleItem.Questionnaire {
        val taskId = randomUuid()
        return ScheduleItem.Questionnaire(
            id = taskId,
            groupId = methodId,
            title = randomPhrase(),
            active = true,
            spec = newQuestionnaire(taskId),
            icon = icon,
            createdAt = Clock.System.now(),
            updatedAt = Clock.System.now(),
            startsAt = null,
            optional = null,
            endsAt = null,
            reminderTrigger = emptyList(),
            completions = emptyList()
        )
    }

    /**
     * Starts from a spec that has only a random id, then applies eight withSpec calls in a chain.
     * Each call works on the value returned by the previous one. Acc and ZeroCrossing are set
     * disabled and the rest enabled. Where a sampling value is given it is 60, except PulseOx,
     * which gets 5 * 60 = 300.
     */
    fun newVitalsConfig(): GarminTaskSpec {
        return GarminTaskSpec(
            id = randomUuid()
        ).withSpec(GarminTaskSpec.Types.Acc, GarminTaskSpec.SpecVariant(enabled = false))
            .withSpec(
                GarminTaskSpec.Types.BBI,
                GarminTaskSpec.SpecVariant(enabled = true)
            )
            .withSpec(
                GarminTaskSpec.Types.HR,
                GarminTaskSpec.SpecVariant(enabled = true, sampling = 60)
            )
            .withSpec(
                GarminTaskSpec.Types.PulseOx,
                GarminTaskSpec.SpecVariant(enabled = true, sampling = 5 * 60)
            )
            .withSpec(
                GarminTaskSpec.Types.Respiration,
                GarminTaskSpec.SpecVariant(enabled = true, sampling = 60)
            )
            .withSpec(
                GarminTaskSpec.Types.Stress,
                GarminTaskSpec.SpecVariant(enabled = true, sampling = 60)
            )
            .withSpec(GarminTaskSpec.Types.Step, GarminTaskSpec.SpecVariant(enabled = true))
            .withSpec(
                GarminTaskSpec.Types.ZeroCrossing,
                GarminTaskSpec.SpecVariant(enabled = false, sampling = 60)
            )
    }

    /**
     * Always gives three sections indexed 0, 1 and 2, each holding five questions, so one
     * questionnaire has 15 questions.
     */
    fun newQuestionnaire(taskId: String): RemoteTaskContent.Questionnaire {
        return RemoteTaskContent.Questionnaire(
            id = randomUuid(),
            taskId = taskId,
            content = List(3) { newQuestion(it) },
            title = randomPhrase(prefix = "Questionnaire: "),
            description = randomPhrase(100)
        )
    }

    /**
     * Question indexes restart at 0 within each section, so they run 0 to 4 in every section and
     * are unique only inside it.
     */
    fun newQuestion(index: Int): RemoteTaskContent.Questionnaire.Section {
        return RemoteTaskContent.Questionnaire.Section(
            id = randomUuid(),
            title = randomPhrase(),
            description = randomPhrase(),
            index = index,
            content = List(5) {
                // Random.nextInt() can be negative, and Kotlin's % keeps the sign, so -3 % 2 is -1
                // and gives false. Only even values, positive or negative, give true, so each
                // question is required about half the time.
                pickQuestionVariant(
                    index = it,
                    required = Random.nextInt() % 2 == 0
                )
            }
        )
    }

    /**
     * Returns one of three question kinds with equal chance: free text, single select or multi
     * select. Both select kinds get five options with one-word labels.
     */
    private fun pickQuestionVariant(
        index: Int,
        required: Boolean
    ): RemoteTaskContent.Questionnaire.Section.Question {
        // The list holds lambdas, not built questions. random() picks one and the trailing ()
        // calls it, so only the chosen variant generates UUIDs and phrases.
        return listOf(
            {
                RemoteTaskContent.Questionnaire.Section.Question.TextQuestion(
                    id = randomUuid(),
                    description = randomPhrase(),
                    title = randomPhrase(),
                    index = index,
                    required = required,
                )
            },
            {
                RemoteTaskContent.Questionnaire.Section.Question.SelectQuestion(
                    id = randomUuid(),
                    title = randomPhrase(),
                    description = randomPhrase(),
                    config = RemoteTaskContent.Questionnaire.Section.Question.InputConfig(
                        options = List(5) {
                            RemoteTaskContent.Questionnaire.Section.Question.SelectOption(
                                id = randomUuid(),
                                label = randomPhrase(1)
                            )
                        },
                    ),
                    index = index,
                    required = required,
                )
            },
            {
                RemoteTaskContent.Questionnaire.Section.Question.MultiSelect(
                    id = randomUuid(),
                    title = randomPhrase(),
                    description = randomPhrase(),
                    index = index,
                    config = RemoteTaskContent.Questionnaire.Section.Question.InputConfig(
                        options = List(5) {
                            RemoteTaskContent.Questionnaire.Section.Question.SelectOption(
                                id = randomUuid(),
                                label = randomPhrase(1)
                            )
                        },
                    ),
                    required = required,
                )
            },
        ).random()()
    }

    fun replicateTask(
        task: ProjectTask,
        last: Boolean,
        count: Int = 5,
        withMockLog: String? = null
    ): ProjectTask {
        // This when is an expression with no else branch, so it must cover every subtype of ProjectTask.
        // A new subtype has to get its own branch here before this compiles.
        return when (task) {
            is ProjectTask.TaskSet -> {
                // The local var shadows the parameter and is rebuilt on each pass. This branch
                // appends count new iterations after the task's existing completions. The other
                // branches replace completions entirely, so a count of 0 leaves a task set
                // unchanged but empties the others.
                var task = task
                for (i in 0 until count) {
                    // i == count - 1 && last is true only on the final pass, and only when last
                    // was requested. That pass adds the one iteration without an end time.
                    task = task.copy(
                        completions = task.completions + newScheduledItem(
                            task.id,
                            i == count - 1 && last
                        )
                    )
                }
                task
            }

            is ProjectTask.GarminTask -> task.copy(
                completions =
                    List(count) {
                        // Builds count fresh timed records that all carry this task's id and the
                        // same log value. This list replaces any completions the task already had.
                        newSubtask(task.id, it == count - 1 && last, withMockLog)
                    }
            )

            is Task.StopWatchTimer -> task.copy(
                completions =
                    List(count) {
                        newSubtask(task.id, it == count - 1 && last, withMockLog)
                    }
            )

            is Task.StopWatchGarminStreamAcc -> task.copy(
                completions =
                    List(count) {
                        newSubtask(task.id, it == count - 1 && last, withMockLog)
                    }
            )

            is Task.StopWatchElnoroLogData -> task.copy(
                completions =
                    List(count) {
                        newSubtask(task.id, it == count - 1 && last, withMockLog)
                    }
            )

            is Task.StopWatchElnoroStreamData -> task.copy(
                completions =
                    List(count) {
                        newSubtask(task.id, it == count - 1 && last, withMockLog)
                    }
            )

            is Task.Todo -> task.copy(
                completions =
                    List(count) {
                        newTaskItem(task.id, withMockLog)
                    }
            )

            is Task.Questionnaire -> task.copy(
                completions =
                    List(count) {
                        newTaskItem(task.id, withMockLog)
                    }
            )
        }
    }

    /**
     * Uses one random range for both ends, so startTime is never later than endTime. With last
     * true the end is dropped and the iteration has no end time.
     */
    private fun newScheduledItem(taskId: String, last: Boolean): TaskSetIteration {
        val times = randomTimeRange()
        return TaskSetIteration(
            id = randomUuid(),
            taskId = taskId,
            startTime = times.first,
            endTime = if (last) null else times.second
        )
    }

    /**
     * Same timing rule as newScheduledItem, and it also carries the optional log text. A null
     * withMockLog gives a record with no log.
     */
    private fun newSubtask(
        taskId: String,
        last: Boolean,
        withMockLog: String?
    ): ProgressiveTaskCompletion {
        val times = randomTimeRange()
        return ProgressiveTaskCompletion(
            id = randomUuid(),
            taskId = taskId,
            log = withMockLog,
            startTime = times.first,
            endTime = if (last) null else times.second
        )
    }

    /**
     * Takes a single random instant at or after the current time as the completion time. The name
     * times is singular data, not a pair.
     */
    private fun newTaskItem(taskId: String, withMockLog: String?): DirectTaskCompletion {
        val times = addRandomDuration()
        return DirectTaskCompletion(
            id = randomUuid(),
            taskId = taskId,
            log = withMockLog,
            time = times
        )
    }
}
