/*
 * Mutable result holder for one parameter lookup: two store flags, a note, the parameter's name
 * and value, and a raw string. Two fields carry fastjson @JSONField names so that snake_case JSON
 * keys map onto them. The all-fields constructor takes only five values and leaves isInGfs at
 * false, so callers set that flag separately through setInGfs.
 */
package com.ralbetia.model;

import com.alibaba.fastjson.annotation.JSONField;

public class DfsParameterResult {

    private boolean isInAfs;
    private String note;
    @JSONField(name = "parameter_name")
    private String parameterName;
    /**
     * The field itself is named getParameterValue, which is why its accessors are
     * getGetParameterValue and setGetParameterValue.
     */
    @JSONField(name = "parameter_value")
    private String getParameterValue;
    private String raw;

    private boolean isInGfs;

    public DfsParameterResult() {
    }

    public DfsParameterResult(boolean isInAfs, String note, String parameterName, String getParameterValue, String raw) {
        this.isInAfs = isInAfs;
        this.note = note;
        this.parameterName = parameterName;
        this.getParameterValue = getParameterValue;
        this.raw = raw;
    }

    public boolean isInAfs() {
        return isInAfs;
    }

    public void setInAfs(boolean inAfs) {
        isInAfs = inAfs;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getGetParameterValue() {
        return getParameterValue;
    }

    public void setGetParameterValue(String getParameterValue) {
        this.getParameterValue = getParameterValue;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public boolean isInGfs() {
        return isInGfs;
    }

    public void setInGfs(boolean inGfs) {
        isInGfs = inGfs;
    }
}
