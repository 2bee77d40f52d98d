/*
 * Holds the feedback API service and an optional application context.
 */
package cc.elrotia.app.repository

import android.content.Context

import cc.elrotia.app.api.FeedbackApiService

class FeedbackRepository(val feedbackApi: FeedbackApiService,val appContext: Context?) {

    companion object
}
