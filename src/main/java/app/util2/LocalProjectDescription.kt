package app.util2

/**
 * A click the main tab handles (MainTabComponent.handleClick): the notification banner, which
 * leads to the notifications tab.
 */
sealed interface LocalProjectDescription {
    data object LocalProjectDescriptionAdapter : LocalProjectDescription
}
