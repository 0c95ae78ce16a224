package app.download.task

/** Where a download context runs its work; DefaultDispatcher is the one in use. */
interface Dispatcher

object DefaultDispatcher : Dispatcher
