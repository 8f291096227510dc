/*
 * Bundles four strings for one upload request. The class has only the implicit constructor, so
 * each value arrives through its setter. Any setter the sender skips leaves that field null, and
 * nothing here checks that all four were set.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

/**
 * Event payload that starts a task upload: the task, the local file and its original name.
 */
public class UpTaskBean {
    private String task_id;
    private String task_name;
    private String path;
    private String locationVideoName;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocationVideoName() {
        return locationVideoName;
    }

    public void setLocationVideoName(String locationVideoName) {
        this.locationVideoName = locationVideoName;
    }
}
