package app.dto

// Builds the serializer for the sealed RemoteTask hierarchy, one entry per subclass.
val remoteTaskSerializer: () -> vu.i_2<RemoteTask> = {
    vu.p_2(
        "com.ralvilin.dto.RemoteTask",
        RemoteTask::class,
        arrayOf(
            RemoteTask.GarminDeviceItem::class,
            RemoteTask.Questionnaire::class,
            RemoteTask.StopwatchGarminStream::class,
            RemoteTask.StopwatchElnoroLogData::class,
            RemoteTask.StopwatchElnoroStream::class,
            RemoteTask.TaskSet::class,
            RemoteTask.Timer2::class,
            RemoteTask.Todo::class
        ),
        arrayOf(
            RemoteTask.GarminDeviceItem.GarminDeviceItemSerializer,
            RemoteTask.Questionnaire.QuestionnaireSerializer,
            RemoteTask.StopwatchGarminStream.StopwatchGarminStreamSerializer,
            RemoteTask.StopwatchElnoroLogData.StopwatchElnoroLogDataSerializer,
            RemoteTask.StopwatchElnoroStream.StopwatchElnoroStreamSerializer,
            RemoteTask.TaskSet.TaskSetSerializer,
            RemoteTask.Timer2.Timer2Serializer,
            RemoteTask.Todo.TodoSerializer
        ),
        emptyArray<Annotation>()
    )
}
