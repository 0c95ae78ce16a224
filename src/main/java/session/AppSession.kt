package session

/** Counters of the running app session (not stored). */
object AppSession {
    /** How many times the email prompt was shown in this session. */
    var count: Int = 0
}
