/*
 * Serializable holder for one set of eight readings named pcp, pdp, rate, glu, calories, spo, pi
 * and sleep. The four int fields take whole values and the four doubles take fractional ones, each
 * reached only through a plain getter and setter with no range checks.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 体检表Model
 */
public class JkHealthy implements Serializable {
	private static final long serialVersionUID = 1L;
	private int pcp;
    private int pdp;
    private int rate;
    private double glu;
    private double calories;
    private int spo;
    private double pi;
    private double sleep;
    
	/**
	 * All readings start at zero, so an unset reading cannot be told apart from a real zero.
	 */
	public JkHealthy() {
	}

	public int getPcp() {
		return pcp;
	}

	public void setPcp(int pcp) {
		this.pcp = pcp;
	}

	public int getPdp() {
		return pdp;
	}

	public void setPdp(int pdp) {
		this.pdp = pdp;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public double getGlu() {
		return glu;
	}

	public void setGlu(double glu) {
		this.glu = glu;
	}

	public double getCalories() {
		return calories;
	}

	public void setCalories(double calories) {
		this.calories = calories;
	}

	public int getSpo() {
		return spo;
	}

	public void setSpo(int spo) {
		this.spo = spo;
	}

	public double getPi() {
		return pi;
	}

	public void setPi(double pi) {
		this.pi = pi;
	}

	public double getSleep() {
		return sleep;
	}

	public void setSleep(double sleep) {
		this.sleep = sleep;
	}
}
