/*
 * Shows a modal progress dialog with a message and closes it again, holding at most one Dialog in
 * the field; each showLoading call replaces any earlier one.
 */
package com.privolor.keyboard.theme.ui.view

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import evil.eyes.wallpaper.live.keyboard.R

class LoadingDialog(private val context: Context) {
    private var dialog: Dialog? = null

    /**
     * The reference is cleared only when the dialog was showing, and any exception from dismissing
     * is ignored.
     */
    fun dismiss() {
        dialog?.let {
            try {
                if (it.isShowing) {
                    it.dismiss()
                    dialog = null
                }
            } catch (_: Exception) {
            }
        }
    }

    fun showLoading(message: String) {
        // Closing the earlier dialog first keeps repeated calls from stacking dialogs.
        dialog?.let {
            it.dismiss()
            this.dialog = null
        }
        // Khởi tạo lại
        dialog = Dialog(context)
        dialog?.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(context, R.drawable.bg_contact_transparent_rounded_lightgray_stroke_rect)
        )
        dialog?.setContentView(R.layout.custom_progress)
        // The cast throws if the layout has no progressMessage view.
        val tvMessage = dialog?.findViewById<TextView>(R.id.progressMessage) as TextView
        tvMessage.text = message
        // Back presses and outside taps can't close it, so only dismiss() does.
        dialog?.setCancelable(false)
        try {
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
