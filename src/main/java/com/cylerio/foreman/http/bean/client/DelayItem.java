/*
 * Holds one construction delay of a stage: its id, the number of days, the completion date after
 * the delay, and the reason.
 */
package com.cylerio.foreman.http.bean.client;

/**
 * One construction delay of a stage.
 */
public class DelayItem {

    private int id;// 延期ID
    /**
     * Defaults to 0 when the field is absent.
     */
    private int days;// 延期天数
    /**
     * A timestamp carried as a String, so it must be parsed, for example with Long.parseLong,
     * before any date math. A null or non-numeric value makes that parse throw.
     */
    private String completed_date;// 延期后完工日期时间戳
    private String cause;// 延期原因

    public DelayItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getCompleted_date() {
        return completed_date;
    }

    public void setCompleted_date(String completed_date) {
        this.completed_date = completed_date;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "DelayItem [id=" + id + ", days=" + days + ", completed_date=" + completed_date
                + ", cause=" + cause + "]";
    }
}
