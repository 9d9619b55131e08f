package async

import io.reactivex.rxjava3.core.Completable

/**
 * Nothing runs until subscription, and each new subscription runs the task again.
 */
object Tasks {
    /** A Completable that runs the task when subscribed. */
    @JvmStatic
    fun from(task: Runnable): Completable = Completable.fromRunnable(task)
}
