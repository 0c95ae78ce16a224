package app.dialog

/**
 * 播放器回调集合
 */
interface PlayerCallback {

    /**
     * 关闭
     */
    fun onClose()

    /**
     * 播放分集
     *
     * @param index 分集
     */
    fun onIndexSelected(index: Int)

    /**
     * 播放设置
     */
    fun onPlaybackSettings() {}

    /**
     * 播放画质变更
     *
     * @param quality 选择的画质
     */
    fun onQualityChanged(quality: Int) {}

    /**
     * 错误反馈
     * @param code 错误码
     * @param msg 错误信息
     */
    fun onErrorReport(code: Int, msg: String)

    /**
     * 弹窗展示
     */
    fun onShow() {}

    /**
     * 稍后提醒
     *
     * @param type 当前评分
     */
    fun onRemindLater(type: Int) {}

    /**
     * 评分变化
     *
     * @param value 当前评分
     */
    fun onRatingChanged(value: Int) {}
}
