/*
 * Mutable download settings with defaults; most are nullable, while tag and url are not.
 */
package com.dz.platform.hive

class DownloadConfig {
    var timeout :Long? =60000;
    var retryCount:Int? =20;
    var longTimeout:Long? =120000;
    var cacheHours:Int? =72;
    var batchSize:Int? =1000;
    var type:String?="1";
    var tag:String="hive";
        var url:String="";
}
