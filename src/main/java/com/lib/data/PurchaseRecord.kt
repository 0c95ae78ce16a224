/*
 * One immutable purchase entry with book and chapter identity, coin and bonus amounts, type codes
 * and a Long ctime.
 */
package com.lib.data

data class PurchaseRecord(
  val bonus: Int,
  val bookCover: String,
  val bookId: String,
  val bookName: String,
  val chapterId: String,
  val chapterName: String,
  val coins: Int,
  val consumeType: Int,
  val ctime: Long,
  val isBatch: Int,
  val originalAmount: Int,
  val unit: String,
  val waitUnlock: Boolean,
  val unlockType: Int
)
