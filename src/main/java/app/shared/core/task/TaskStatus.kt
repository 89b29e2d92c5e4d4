package app.shared.core.task

/**
 * State of one start-up download: done once its replies are in, persist cleared when one of them
 * failed, so its marker is not stored and the next launch downloads again.
 */
class TaskStatus {
    var done = false
    /**
     * Starts true, so a download with no failed reply is persisted.
     */
    var persist = true
}
