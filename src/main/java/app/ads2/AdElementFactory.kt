package app.ads2

import android.content.Context
import ads.rendering.params.AdElementParams
import ads.rendering.params.RequestParams
import countdown.CountdownAdElement
import html.HtmlAdElement
import image.ImageAdElement
import label.LabelAdElement
import progress.ProgressAdElement
import video.VideoAdElement
import io.bidmachine.rendering.internal.detector.brokencreative.a_2
import io.bidmachine.rendering.measurer.CompositeHtmlMeasurer
import io.bidmachine.rendering.measurer.CompositeVideoMeasurer
import io.bidmachine.rendering.measurer.HtmlMeasurer
import io.bidmachine.rendering.measurer.VideoMeasurer
import io.bidmachine.rendering.model.AdElementType
import java.util.ArrayList
import event.EventCallback
import repository.AdRepository
import measurer.MeasurerFactory

class AdElementFactory(context: Context, val repository: AdRepository) {

    val applicationContext = context.applicationContext

    fun createAdElement(
        adElementParams: AdElementParams,
        adFormListener: AdFormListener,
        eventCallback: EventCallback,
        detector: a_2?
    ): AdElement {
        return when (adElementParams.type) {
            AdElementType.Mraid -> {
                val measurer = createHtmlMeasurer(adElementParams.placement, adElementParams.steps)
                HtmlAdElement(applicationContext, repository, adElementParams, adFormListener, eventCallback, detector, measurer)
            }
            AdElementType.Video -> {
                val measurer = createVideoMeasurer(adElementParams.placement, adElementParams.steps)
                VideoAdElement(applicationContext, repository, adElementParams, adFormListener, eventCallback, detector, measurer)
            }
            AdElementType.Image -> {
                ImageAdElement(applicationContext, repository, adElementParams, adFormListener, eventCallback, detector)
            }
            AdElementType.Label -> {
                LabelAdElement(applicationContext, repository, adElementParams, adFormListener, eventCallback, detector)
            }
            AdElementType.Progress -> {
                ProgressAdElement(applicationContext, repository, adElementParams, adFormListener, eventCallback, detector)
            }
            AdElementType.Countdown -> {
                CountdownAdElement(applicationContext, repository, adElementParams, adFormListener, eventCallback, detector)
            }
        }
    }

    // Builds one measurer per entry, skipping entries whose creation fails
    fun createHtmlMeasurer(measurerFactory: MeasurerFactory?, params: List<RequestParams>?): HtmlMeasurer? {
        if (measurerFactory == null || params.isNullOrEmpty()) {
            return null
        }
        val measurerList = ArrayList<HtmlMeasurer>()
        for (requestParams in params) {
            val measurer = runCatching {
                measurerFactory.createHtmlMeasurer(applicationContext, requestParams.measurerName(), requestParams.measurerParams())
            }.getOrNull()
            if (measurer != null) {
                measurerList.add(measurer)
            }
        }
        return if (measurerList.isEmpty()) null else CompositeHtmlMeasurer(measurerList)
    }

    fun createVideoMeasurer(measurerFactory: MeasurerFactory?, params: List<RequestParams>?): VideoMeasurer? {
        if (measurerFactory == null || params.isNullOrEmpty()) {
            return null
        }
        val measurerList = ArrayList<VideoMeasurer>()
        for (requestParams in params) {
            val measurer = runCatching {
                measurerFactory.createVideoMeasurer(applicationContext, requestParams.measurerName(), requestParams.measurerParams())
            }.getOrNull()
            if (measurer != null) {
                measurerList.add(measurer)
            }
        }
        return if (measurerList.isEmpty()) null else CompositeVideoMeasurer(measurerList)
    }
}
