/*
 * Listener that ties a feedback alert's lifecycle to an MBTempContainer. Each callback first
 * pauses or resumes the container, then builds a small JSON status object, Base64-encodes it and
 * fires the onFeedbackAlertStatusNotify event on the container's webView. Status 1 marks the alert
 * as shown, and status 2 marks it as closed, whether it was dismissed or submitted.
 */
package com.mbridge.msdk.video.bt.module;

import android.util.Base64;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.feedback.FeedbackAlertListener;
import com.mbridge.msdk.foundation.tools.LogUtil;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneEventSender;

import org.json.JSONObject;

// Pauses or resumes the container around the feedback alert and reports its status to the web layer.
final class MBTempContainer$5 implements FeedbackAlertListener {
    /**
     * Outer container whose pause/resume methods and webView every callback uses; set once by the
     * constructor.
     */
    public final MBTempContainer this$0;

    public MBTempContainer$5(MBTempContainer container) {
        this.this$0 = container;
    }

    @Override
    public final void onAlertShown() {
        this.this$0.onPause();
        // Stays empty if building the JSON throws, so the event is still fired, carrying an
        // encoded empty payload.
        String params = "";
        try {
            JSONObject jSONObject = new JSONObject();
            // Without an SDK context no status is put, so the payload is just {}.
            if (SdkController.getInstance().getContext() != null) {
                jSONObject.put("status", 1);
            }
            params = jSONObject.toString();
        } catch (Throwable e) {
            LogUtil.logError(MBTempContainer.getLogTag(), e.getMessage(), e);
        }
        // Flag 2 is Base64.NO_WRAP, which keeps the encoded payload on one line with no trailing
        // newline.
        String encoded = Base64.encodeToString(params.getBytes(), 2);
        WindVaneEventSender.getInstance().fireEvent(this.this$0.webView, "onFeedbackAlertStatusNotify", encoded);
    }

    @Override
    public final void onAlertDismissed() {
        this.this$0.onResume();
        String params = "";
        try {
            JSONObject jSONObject = new JSONObject();
            if (SdkController.getInstance().getContext() != null) {
                jSONObject.put("status", 2);
            }
            params = jSONObject.toString();
        } catch (Throwable e) {
            LogUtil.logError(MBTempContainer.getLogTag(), e.getMessage(), e);
        }
        String encoded = Base64.encodeToString(params.getBytes(), 2);
        WindVaneEventSender.getInstance().fireEvent(this.this$0.webView, "onFeedbackAlertStatusNotify", encoded);
    }

    @Override
    public final void onFeedbackSubmitted(String feedback) {
        // Submitting closes the alert, so this resumes the container and reports status 2 exactly
        // as a dismissal does.
        this.this$0.onResume();
        String params = "";
        try {
            JSONObject jSONObject = new JSONObject();
            if (SdkController.getInstance().getContext() != null) {
                jSONObject.put("status", 2);
            }
            params = jSONObject.toString();
        } catch (Throwable e) {
            LogUtil.logError(MBTempContainer.getLogTag(), e.getMessage(), e);
        }
        String encoded = Base64.encodeToString(params.getBytes(), 2);
        WindVaneEventSender.getInstance().fireEvent(this.this$0.webView, "onFeedbackAlertStatusNotify", encoded);
    }
}
