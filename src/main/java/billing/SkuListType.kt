/*
 * Gson type token that lets JSON deserialize to LinkedList<SkuModel>.
 */
package billing

import com.lib.recharge.bean.SkuModel

import java.util.LinkedList

import com.google.gson.reflect.TypeToken as TypeCapture

class SkuListType : TypeCapture<LinkedList<SkuModel>>()
