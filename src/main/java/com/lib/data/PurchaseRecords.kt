/*
 * A page of purchase records plus current, pages, size and total counts.
 */
package com.lib.data

data class PurchaseRecords(
  val current: Int,
  val pages: Int,
  val records: List<PurchaseRecord>,
  val size: Int,
  val total: Int
)
