/*
 * Holds the same task name, completion flag and two click flags as CoinsData, but without the
 * date, counts or list, and it is not Serializable.
 */
package app.com.Flipmoney.models;

public class CoinsDataDetails {
    /**
     * No initializers here, so a new instance starts with all three flags false and the name null.
     */
    boolean IsCompleteTask;
    String TaskName;
    boolean IsNormalCoinsClick;
    boolean IsSpecialCoinsClick;

    public boolean isCompleteTask() {
        return IsCompleteTask;
    }

    public void setCompleteTask(boolean completeTask) {
        IsCompleteTask = completeTask;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public boolean isNormalCoinsClick() {
        return IsNormalCoinsClick;
    }

    public void setNormalCoinsClick(boolean normalCoinsClick) {
        IsNormalCoinsClick = normalCoinsClick;
    }

    public boolean isSpecialCoinsClick() {
        return IsSpecialCoinsClick;
    }

    public void setSpecialCoinsClick(boolean specialCoinsClick) {
        IsSpecialCoinsClick = specialCoinsClick;
    }
}
