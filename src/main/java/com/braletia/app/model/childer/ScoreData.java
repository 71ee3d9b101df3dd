/*
 * Holds counts keyed by a year and a month in six private wrapper-typed fields, each with a getter
 * and setter that pass the value through unchanged.
 */
package com.braletia.app.model.childer;

public class ScoreData {
    /**
     * Integer rather than int, so unboxing an unset month throws NullPointerException.
     */
    private Integer month;
    /**
     * Stored independently of yearcount; nothing here checks that the two counts agree.
     */
    private Long monthcount;
    private Long ordercount;
    private Long paycount;
    private Integer year;
    private Long yearcount;

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Long getMonthcount() {
        return monthcount;
    }

    public void setMonthcount(Long monthcount) {
        this.monthcount = monthcount;
    }

    public Long getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(Long ordercount) {
        this.ordercount = ordercount;
    }

    public Long getPaycount() {
        return paycount;
    }

    public void setPaycount(Long paycount) {
        this.paycount = paycount;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Long getYearcount() {
        return yearcount;
    }

    public void setYearcount(Long yearcount) {
        this.yearcount = yearcount;
    }
}
