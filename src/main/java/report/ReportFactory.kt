/*
 * Builds a DzHiveReport for one business tag and upload URL. It first initializes the report
 * database with the given context, then triggers a sync of the stored data.
 */
package report

import android.content.Context
import com.dz.platform.hive.DzHiveReport
import com.dz.platform.hive.db.RepositoryDataBase
import com.dz.platform.hive.DownloadConfig as RequestConfig

object ReportFactory {
    /**
     * 初始化上报数据库，并按业务标识和上报地址创建上报实例
     * @param requestConfig 为空时使用默认的请求参数
     */
    internal fun createReport(businessSign: String, url: String, requestConfig: RequestConfig?, context: Context): DzHiveReport {
        RepositoryDataBase.initialize(context)
        // A passed-in config is modified in place, so the caller's object gets its tag and url
        // overwritten.
        val mRequestConfig = requestConfig ?: RequestConfig()
        mRequestConfig.tag = businessSign
        mRequestConfig.url = url
        val mDzReport = DzHiveReport(mRequestConfig)
        mDzReport.syncDBData()
        return mDzReport
    }
}
