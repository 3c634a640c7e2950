package start

import android.content.Intent
import android.hardware.usb.UsbManager
import android.widget.TextView
import com.garmin.health.AbstractGarminHealth
import com.ralvilin.android.UsbTransferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The USB transfer screen as a USB attach starts it: it asks the device SDK to start with the
 * app's (empty) licence key, the SDK does not start, and the screen stays up waiting for a device
 * instead of crashing.
 */
@RunWith(RobolectricTestRunner::class)
class UsbTransferFromStartTest {
    @Test
    fun attachStartsTheScreenWhileTheSdkStaysUnstarted() {
        val attach = Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        val controller = Robolectric.buildActivity(UsbTransferActivity::class.java, attach).setup()
        assertFalse(AbstractGarminHealth.isInitialized())
        val status = controller.get().findViewById<TextView>(com.ralvilin.production.R.id.description_text_view)
        assertEquals(android.view.View.VISIBLE, status!!.visibility)
        controller.pause().stop().destroy()
    }
}
