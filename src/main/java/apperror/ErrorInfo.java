/*
 * Holds one app error as plain mutable properties for the analytics appError event. Every String
 * field starts as "", so a field never set reads as empty text, not null; playTime and position
 * start at 0. The setters do no checking: they store what they are given, null included, which
 * then replaces the "" default.
 */
package apperror;

/**
 * An app error for the analytics "appError" event (third-party SDK, payment, login and playback
 * failures): what failed, where, and the book, chapter or order it concerns.
 */
public class ErrorInfo {
    /**
     * errorType, errorCode and errorDetail are free text, with no fixed set of values checked
     * here.
     */
    private String errorType = "";
    private String errorCode = "";
    private String errorDetail = "";
    /**
     * from and errorPosition are separate strings, so both can be set for one error.
     */
    private String from = "";
    private String url = "";
    /**
     * An error reported outside playback leaves playTime and position at 0.
     */
    private int playTime;
    /**
     * A float, unlike playTime, which is a whole int.
     */
    private float position;
    private String bookId = "";
    private String bookName = "";
    private String chapterId = "";
    /**
     * Kept as text, not a number, so any format the caller passes goes out unchanged.
     */
    private String chapterNumber = "";
    /**
     * params and paramsType are plain strings; nothing here parses or pairs them.
     */
    private String params = "";
    /**
     * productId, orderId, transactionId and originTransactionId let a payment error be matched to
     * its order; each stays "" when not set.
     */
    private String productId = "";
    private String errorPosition = "";
    private String orderId = "";
    private String transactionId = "";
    private String originTransactionId = "";
    private String paramsType = "";
    /**
     * sdkName stays "" for an error not raised by a third-party SDK.
     */
    private String sdkName = "";
    /**
     * quality and playAddress stay "" unless the caller fills them in, as for a playback failure.
     */
    private String quality = "";
    private String playAddress = "";

    public String getErrorType() {
        return errorType;
    }

    /**
     * Passing null stores null; getErrorType then returns null rather than "".
     */
    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlayTime() {
        return playTime;
    }

    /**
     * No range check, so a negative value is stored as given.
     */
    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public float getPosition() {
        return position;
    }

    /**
     * Any float is kept, NaN included.
     */
    public void setPosition(float position) {
        this.position = position;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getErrorPosition() {
        return errorPosition;
    }

    public void setErrorPosition(String errorPosition) {
        this.errorPosition = errorPosition;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOriginTransactionId() {
        return originTransactionId;
    }

    public void setOriginTransactionId(String originTransactionId) {
        this.originTransactionId = originTransactionId;
    }

    public String getParamsType() {
        return paramsType;
    }

    public void setParamsType(String paramsType) {
        this.paramsType = paramsType;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public void setPlayAddress(String playAddress) {
        this.playAddress = playAddress;
    }
}
