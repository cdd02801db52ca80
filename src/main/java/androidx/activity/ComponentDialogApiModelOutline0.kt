/*
 * Holds static one-line wrappers, each of which creates or touches a single platform framework
 * object: back-invocation types, configuration color mode, job work items, media sessions,
 * notification channels and progress style, shortcut builders and an inspection exception. The
 * methods share no state and need no call order. Each one passes its arguments unchanged to one
 * constructor, cast, setter or method.
 */
package androidx.activity

import android.app.Notification
import android.app.NotificationChannel
import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import android.content.res.TypedArray
import android.media.session.MediaSession
import android.os.Bundle
import android.util.AttributeSet
import android.view.inspector.InspectionCompanion
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.coordinatorlayout.widget.CoordinatorLayout

object ComponentDialogApiModelOutline0 {
    @JvmStatic
    fun castOnBackInvokedCallback(obj: Any?): OnBackInvokedCallback? {
        // A null argument comes back as null, and a non-null object of another type throws
        // ClassCastException.
        return obj as OnBackInvokedCallback?
    }

    @JvmStatic
    fun getOnBackInvokedDispatcher(componentDialog: ComponentDialog): OnBackInvokedDispatcher {
        return componentDialog.getOnBackInvokedDispatcher()
    }

    @JvmStatic
    fun noOp() {
    }

    @JvmStatic
    fun saveAttributeDataForStyleable(
        coordinatorLayout: CoordinatorLayout,
        context: Context,
        styleable: IntArray,
        attributeSet: AttributeSet?,
        typedArray: TypedArray,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) {
        // Forwards all six arguments in the same order, so attributeSet may be null here as well.
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes)
    }

    @JvmStatic
    fun setColorMode(configuration: Configuration, colorMode: Int) {
        // Mutates the passed configuration in place and does not check the value.
        configuration.colorMode = colorMode
    }

    @JvmStatic
    fun createJobWorkItem(intent: Intent): JobWorkItem {
        return JobWorkItem(intent)
    }

    @JvmStatic
    fun createMediaSession(
        context: Context,
        string: String,
        bundle: Bundle?,
    ): MediaSession {
        // The string becomes the session tag, and the bundle may be null.
        return MediaSession(context, string, bundle)
    }

    @JvmStatic
    fun createNotificationChannel(
        string: String,
        charSequence: CharSequence,
        importance: Int,
    ): NotificationChannel {
        // The string is the channel ID, and the char sequence is its user-visible name.
        return NotificationChannel(string, charSequence, importance)
    }

    @JvmStatic
    fun createProgressStyle(): Notification.ProgressStyle {
        return Notification.ProgressStyle()
    }

    @JvmStatic
    fun createShortcutInfoBuilder(
        context: Context,
        string: String,
    ): ShortcutInfo.Builder {
        // The string is the shortcut ID.
        return ShortcutInfo.Builder(context, string)
    }

    @JvmStatic
    fun createUninitializedPropertyMapException(): InspectionCompanion.UninitializedPropertyMapException {
        // Returns the exception without throwing it, so the caller decides whether to throw.
        return InspectionCompanion.UninitializedPropertyMapException()
    }
}
