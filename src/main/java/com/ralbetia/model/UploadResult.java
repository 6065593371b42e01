/*
 * Mutable holder for the fields of one upload result: an afid, five boolean flags, a note, a raw
 * string and a long task_id. All nine fields are set by the full constructor or one at a time by
 * setters, and no field carries a @JSONField name.
 */
package com.ralbetia.model;

public class UploadResult {
    private String afid;
    /**
     * isExistsInAfs and isInAfs are separate flags with no logic linking them; the same holds for
     * isExistInRfs and isInRfs, so each one must be set on its own.
     */
    private boolean isExistsInAfs;
    private boolean isExistInRfs;
    private boolean isInAfs;
    private boolean isInRfs;
    private String note;
    private String raw;
    /**
     * Named with an underscore, so its accessors are getTask_id and setTask_id and the bean
     * property name is task_id.
     */
    private long task_id;
    /**
     * The accessors isExist and setExist give a bean property named exist, the same name
     * CommonQueryResult exposes.
     */
    private boolean isExist;

    public UploadResult() {
    }

    public UploadResult(String afid, boolean isExistsInAfs, boolean isExistInRfs, boolean isInAfs, boolean isInRfs, String note, String raw, long task_id, boolean isExist) {
        this.afid = afid;
        this.isExistsInAfs = isExistsInAfs;
        this.isExistInRfs = isExistInRfs;
        this.isInAfs = isInAfs;
        this.isInRfs = isInRfs;
        this.note = note;
        this.raw = raw;
        this.task_id = task_id;
        this.isExist = isExist;
    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public boolean isExistsInAfs() {
        return isExistsInAfs;
    }

    public void setExistsInAfs(boolean existsInAfs) {
        isExistsInAfs = existsInAfs;
    }

    public boolean isExistInRfs() {
        return isExistInRfs;
    }

    public void setExistInRfs(boolean existInRfs) {
        isExistInRfs = existInRfs;
    }

    public boolean isInAfs() {
        return isInAfs;
    }

    public void setInAfs(boolean inAfs) {
        isInAfs = inAfs;
    }

    public boolean isInRfs() {
        return isInRfs;
    }

    public void setInRfs(boolean inRfs) {
        isInRfs = inRfs;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public long getTask_id() {
        return task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }
}
