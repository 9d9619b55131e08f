package ops

/** Runs its action; the number is kept as given. */
class ActionTask(private val action: Runnable, val number: Int) : Runnable {
    /**
     * Running ignores the number and only delegates to the action.
     */
    override fun run() = action.run()
}
