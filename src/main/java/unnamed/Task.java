package unnamed;

/**
 * A task on the task list. TaskQueue runs one at a time through TaskRunner; the work itself is
 * perform(). A task that returns false, throws or is cancelled ends stopped.
 */
public abstract class Task {
    protected boolean cancelled = false;
    protected boolean running = false;
    protected boolean finished = false;
    protected boolean stopped = false;
    protected int itemCount = 0;
    protected int doneCount = 0;
    protected String status = "";

    protected abstract boolean perform();

    /**
     * Called by TaskRunner, which has set running. finished is set before running is cleared, so
     * the queue never sees the task as waiting again.
     */
    void execute() {
        boolean ok = false;
        try {
            ok = perform();
        } catch (Throwable e) {
            Log.log(e.getMessage());
        }
        stopped = !ok || cancelled;
        finished = true;
        running = false;
    }

    /**
     * Lets the queue run the task again.
     */
    public void start() {
        cancelled = false;
        stopped = false;
        finished = false;
        itemCount = 0;
        doneCount = 0;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isDone() {
        return finished;
    }

    public boolean isStopped() {
        return stopped;
    }

    public String getName() {
        return getProgressText();
    }

    /**
     * The status lines shown in the task details, separated by "\n".
     */
    public String getDetail() {
        return getStatusText();
    }

    protected void setStatus(String s) {
        status = s;
    }

    public String getStatusText() {
        return new StringBuffer().append("状态:").append(status).append("\n").toString();
    }

    /**
     * Example: "3 联系人(完成)"; while running the state is the current status.
     */
    public String getProgressText() {
        String state = status;
        if (stopped) {
            state = "停止";
        } else if (finished) {
            state = "完成";
        } else if (!running) {
            state = "等待";
        }
        return new StringBuffer().append(describe()).append("(").append(state).append(")").toString();
    }

    protected String describe() {
        return "";
    }
}
