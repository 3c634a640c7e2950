package database

/**
 * Kind of a questionnaire question (localQuestion.type). Stored by constant name.
 */
enum class ItemType {
    Text,
    Select,
    MultiSelect,
    DatePicker,
    TimePicker,
    DateTimePicker,
}
