package app.download.task

/** Checks a finished download; DefaultValidator is the one in use (the md5 check is in DownloadTask). */
interface Validator

object DefaultValidator : Validator
