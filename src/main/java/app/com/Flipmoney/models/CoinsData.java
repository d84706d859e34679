/*
 * Serializable record of one coin task: whether it is done, its name and completion date, whether
 * the normal and special coins were clicked, both click counts as strings, and a list of strings.
 * Fields are package-private with plain getters and setters and no checks, so callers fill it
 * field by field and read back exactly what was set.
 */
package app.com.Flipmoney.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Being Serializable lets an instance travel whole, such as in a Bundle or Intent extra, and every
 * field type here (boolean, String, ArrayList) is itself serializable.
 */
public class CoinsData implements Serializable {
    boolean IsCompleteTask = false;
    String TaskName = null;
    boolean IsNormalCoinsClick = false;
    boolean IsSpecialCoinsClick = false;
    /**
     * Counts are kept as strings, so callers must parse them before doing arithmetic; null means
     * no count has been set.
     */
    String NormalCoinsClickNumber = null;
    String SpecialCoinsClickNumber = null;
    String TaskCompleteDate = null;

    public String getTaskCompleteDate() {
        return TaskCompleteDate;
    }

    public void setTaskCompleteDate(String taskCompleteDate) {
        TaskCompleteDate = taskCompleteDate;
    }

    public ArrayList<String> getIntegers() {
        return integers;
    }

    public void setIntegers(ArrayList<String> integers) {
        this.integers = integers;
    }

    ArrayList<String> integers;

    public String getNormalCoinsClickNumber() {
        return NormalCoinsClickNumber;
    }

    public void setNormalCoinsClickNumber(String normalCoinsClickNumber) {
        NormalCoinsClickNumber = normalCoinsClickNumber;
    }

    public String getSpecialCoinsClickNumber() {
        return SpecialCoinsClickNumber;
    }

    public void setSpecialCoinsClickNumber(String specialCoinsClickNumber) {
        SpecialCoinsClickNumber = specialCoinsClickNumber;
    }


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
