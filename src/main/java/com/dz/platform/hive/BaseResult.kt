/*
 * Pairs a numeric result code with its message, compared by value.
 */
package com.dz.platform.hive

data class BaseResult(val code:Int,val msg:String)
