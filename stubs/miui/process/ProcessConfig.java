/*
 * Stand-in for miui.process.ProcessConfig (MIUI system service SDK): what ProcessManager is asked
 * to kill. Plain stand-in.
 */
package miui.process;

public class ProcessConfig {
    private final int mPolicy;
    private final String mKillingPackage;
    private final int mUserId;
    private final int mTaskId;
    private boolean mRemoveTaskNeeded;

    public ProcessConfig(int policy, String packageName, int userId, int taskId) {
        mPolicy = policy;
        mKillingPackage = packageName;
        mUserId = userId;
        mTaskId = taskId;
    }

    public void setRemoveTaskNeeded(boolean removeTaskNeeded) {
        mRemoveTaskNeeded = removeTaskNeeded;
    }

    @Override
    public String toString() {
        return "ProcessConfig{policy=" + mPolicy + ", pkg=" + mKillingPackage + ", user=" + mUserId
                + ", task=" + mTaskId + ", removeTask=" + mRemoveTaskNeeded + "}";
    }
}
