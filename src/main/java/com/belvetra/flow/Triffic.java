/*
 * Plain mutable holder for one usage reading: total usage, surplus usage and a percentage, all set
 * by the constructor and each readable or replaceable through its getter and setter.
 */
package com.belvetra.flow;

public class Triffic {
    private double total_usage;
    private double surplusUsage;
    /**
     * As TrifficReceiver fills it in, this is surplus as a percent of total, e.g. 30 of 120 gives
     * 25.0.
     */
    private float Percentage;

    public Triffic(double total_usage, double surplusUsage,
            float percentage) {
        super();
        this.total_usage = total_usage;
        this.surplusUsage = surplusUsage;
        this.Percentage = percentage;
    }
    
    public double getTotal_usage() {
        return total_usage;
    }
    public void setTotal_usage(double total_usage) {
        this.total_usage = total_usage;
    }
    public double getSurplusUsage() {
        return surplusUsage;
    }
    public void setSurplusUsage(double surplusUsage) {
        this.surplusUsage = surplusUsage;
    }
    public float getPercentage() {
        return Percentage;
    }
    public void setPercentage(float percentage) {
        Percentage = percentage;
    }

}
