package com.lib.recharge.bean;

/**
 * Extra status of a created order passed to the recharge callback: the lottery the order takes
 * part in (an empty url means none).
 */
public class StatusExtraParam {
    private String lotteryUrl;
    private String lotteryLayerId;
    private String lotteryId;
    private String lotteryGroupId;

    public String getLotteryUrl() { return lotteryUrl; }
    public void setLotteryUrl(String lotteryUrl) { this.lotteryUrl = lotteryUrl; }
    public String getLotteryLayerId() { return lotteryLayerId; }
    public void setLotteryLayerId(String lotteryLayerId) { this.lotteryLayerId = lotteryLayerId; }
    public String getLotteryId() { return lotteryId; }
    public void setLotteryId(String lotteryId) { this.lotteryId = lotteryId; }
    public String getLotteryGroupId() { return lotteryGroupId; }
    public void setLotteryGroupId(String lotteryGroupId) { this.lotteryGroupId = lotteryGroupId; }
}
