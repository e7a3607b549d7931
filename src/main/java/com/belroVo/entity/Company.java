/*
 * Plain holder for one company row, filled through its public fields or its setters. The accessor
 * names differ from the field names, which Gson uses.
 */
package com.belroVo.entity;

/**
 * A company row of the company lists; color is the random badge color given when the row is read.
 */
public class Company {

    public String company_id;
    public String company_name;
    /**
     * The count stays a string and has only a getter.
     */
    public String count;
    /**
     * An ARGB int that is 0 until setColor runs.
     */
    public int color;

    public String getcompanyId() { return company_id; }

    public void setcompanyId(String company_id) { this.company_id = company_id; }

    public String getcompanyName() { return company_name; }

    public void setcompanyName(String company_name) { this.company_name = company_name; }

    public String getCount() { return count; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }
}
