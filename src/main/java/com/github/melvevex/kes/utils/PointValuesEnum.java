/*
 * Maps each constant to four fixed integers that are set once by the constructor and only read
 * through getters.
 */
package com.github.melvevex.kes.utils;

public enum PointValuesEnum {
	
	/**
	 * In every constant the fourth value is the sum of the first three (290+250+260=800), but it
	 * is stored as given, not computed.
	 */
	OP(290,250,260,800),
	TTP(210,480,290,980),
	V(230,340,300,870),
	OS(230,350,300,880),
	RD(135,550,275,960),
	VP(115,345,315,775),
	MNV(45,590,340,975),
	N2000(165,770,460,1395),
	LH(225,670,460,1355),
	LO(185,740,460,1385),
	LIF(185,740,400,1325);
	
	private int bhp;
	private int bhr;
	private int bhk;
	private int bhall;
	
	private PointValuesEnum(int bhp, int bhr, int bhk, int bhall) {
		
		this.bhp = bhp;
		this.bhr = bhr;
		this.bhk = bhk;
		this.bhall = bhall;
		
	}

	public int getBhp() {
		return bhp;
	}

	public int getBhr() {
		return bhr;
	}

	public int getBhk() {
		return bhk;
	}

	public int getBhall() {
		return bhall;
	}

}
