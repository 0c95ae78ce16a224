/*
 * Copies the caller's list-impression values into a ListImpParam and passes it to trackListImp on
 * the analytics object from sensorLog; no JSON is built here. Two values are decided locally. The
 * first is the first-play-source pair, taken either from the caller or from the book repository by
 * book_id. The second is reportDB, which defaults to true. The repository lookup runs on every
 * call, before useFirstSource picks which pair is used.
 */
package com.obvenor.drama.log

import api.ApiProvider
import locator.ServiceLocator
import app.analytics.ListImpParam

fun listImp(
    book_id: String,
    reportDB: Boolean?,
    sensorLog: SensorLog,
    isReportSensor: Boolean,
    from: String,
    feed_from: String,
    book_name: String,
    chapter_id: String,
    chapter_number: String,
    recall_id: String,
    is_chargeable: Boolean,
    on_shelf: Boolean,
    serial_status: String,
    beanHashCode: Int,
    origin: String,
    origin_name: String,
    channel_id: String,
    channel_name: String,
    channel_type: String,
    channel_pos: Int?,
    column_id: String,
    column_name: String,
    column_pos: Int,
    useFirstSource: Boolean,
    first_play_source: String,
    first_play_source_name: String,
    content_id: String,
    content_name: String,
    content_pos: Int?,
    log_id: String,
    scene_id: String,
    exp_id: String,
    strategy_id: String,
    strategy_name: String,
    is_bsone_book: Boolean,
    query: String,
    hint_type: String,
    hint_name: String,
    mark_type: String,
    mark_name: String,
    book_pos: Int?,
    data_from: String,
    rec_copy: String,
    rec_copy_type: String,
    card_type: String,
    currency_play_source: String,
    currency_play_source_name: String,
    algorithmRecomDot: String,
    book_status: String,
    categoryArea: String,
    categoryTransType: String,
    categoryPayType: String,
    categoryTag: String,
    categoryTagSensor: String,
    categorySortOrder: String,
    sub_channel_type: String,
    has_trailer: Boolean?,
    tagName: String,
    popName: String
) {
    // These stay empty when no book is found. The elvis operators below also turn a null field on
    // a found book into an empty string.
    var firstPlaySource = ""
    var firstPlaySourceName = ""
    // A null result at any point in this chain (no ApiProvider, no repository, unknown book_id)
    // leaves both local values empty.
    val book = ServiceLocator.getService(ApiProvider::class.java)?.getBookRepository()?.getBookById(book_id)
    if (book != null) {
        firstPlaySource = book.firstPlaySource ?: ""
        firstPlaySourceName = book.firstPlaySourceName ?: ""
    }
    val listImpParam = ListImpParam()
    // isReportSensor is only copied into reportSensor. This function does not branch on it.
    listImpParam.reportSensor = isReportSensor
    listImpParam.from = from
    listImpParam.feedFrom = feed_from
    listImpParam.bookId = book_id
    listImpParam.bookName = book_name
    listImpParam.chapterId = chapter_id
    listImpParam.chapterNumber = chapter_number
    listImpParam.recallId = recall_id
    listImpParam.isChargeable = is_chargeable
    listImpParam.onShelf = on_shelf
    listImpParam.serialStatus = serial_status
    listImpParam.beanHashCode = beanHashCode
    listImpParam.origin = origin
    listImpParam.originName = origin_name
    listImpParam.channelId = channel_id
    listImpParam.channelName = channel_name
    listImpParam.channelType = channel_type
    listImpParam.channelPos = channel_pos
    listImpParam.columnId = column_id
    listImpParam.columnName = column_name
    listImpParam.columnPos = column_pos
    // The choice applies to both fields together. With useFirstSource true and first_play_source
    // empty, the result is empty even if the book holds a value. With it false, the repository
    // value is used, or an empty string when the book or field is missing.
    listImpParam.firstPlaySource = if (useFirstSource) first_play_source else firstPlaySource
    listImpParam.firstPlaySourceName =
        if (useFirstSource) first_play_source_name else firstPlaySourceName
    listImpParam.contentId = content_id
    listImpParam.contentName = content_name
    listImpParam.contentPos = content_pos
    listImpParam.logId = log_id
    listImpParam.sceneId = scene_id
    listImpParam.expId = exp_id
    listImpParam.strategyId = strategy_id
    listImpParam.strategyName = strategy_name
    listImpParam.isBsoneBook = is_bsone_book
    listImpParam.query = query
    listImpParam.hintType = hint_type
    listImpParam.hintName = hint_name
    listImpParam.markType = mark_type
    listImpParam.markName = mark_name
    listImpParam.bookPos = book_pos
    listImpParam.dataFrom = data_from
    listImpParam.recCopy = rec_copy
    listImpParam.recCopyType = rec_copy_type
    listImpParam.cardType = card_type

    // The currency play-source pair is copied from the caller as given. Unlike the
    // first-play-source pair, it is never checked against the book.
    listImpParam.currencyPlaySource = currency_play_source
    listImpParam.currencyPlaySourceName = currency_play_source_name
    listImpParam.algorithmRecomDot = algorithmRecomDot
    listImpParam.book_status = book_status
    listImpParam.categoryArea = categoryArea
    listImpParam.categoryTransType = categoryTransType
    listImpParam.categoryPayType = categoryPayType
    listImpParam.categoryTag = categoryTag
    listImpParam.categoryTagSensor = categoryTagSensor
    listImpParam.categorySortOrder = categorySortOrder
    listImpParam.subChannelType = sub_channel_type
    // has_trailer is nullable and copied unchanged, so null reaches the param as null.
    listImpParam.has_trailer = has_trailer
    listImpParam.tag_name = tagName
    listImpParam.popName = popName

    // reportDB starts at true and is overwritten only by a non-null argument. Null gives true,
    // false gives false, and true gives true.
    listImpParam.reportDB = true
    if (reportDB != null) {
        listImpParam.reportDB = reportDB
    }
    // When getAnalytics() returns null, the filled param is discarded and no impression is
    // reported.
    sensorLog.getAnalytics()?.trackListImp(listImpParam)
}
