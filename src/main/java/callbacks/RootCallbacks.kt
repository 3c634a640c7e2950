package callbacks

/**
 * What the root component asks of the hosting activity (RootActivity implements it).
 */
interface RootCallbacks {
    fun forceCloseApp()
    fun showNotification(notificationId: String, title: String, content: String)
    fun hideNotification(notificationId: String)
    fun closeApp()
}
