package com.cn.velnelin.chargelib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The charge types a phone can use. Codes: 0 PayPal, 1 Fortumo, 3 in-app billing; -1 none.
 */
public class ChargeRule implements Serializable {
	private ArrayList<Integer> netChargeList;
	private int noNetChargeType;

	public ChargeRule(ArrayList<Integer> netChargeList, int noNetChargeType) {
		this.netChargeList = netChargeList;
		this.noNetChargeType = noNetChargeType;
	}

	/** Types usable with network, in the order the charge list shows them. */
	public ArrayList<Integer> getNetChargeList() {
		return netChargeList;
	}

	/** The type used without network. */
	public int getNoNetChargeType() {
		return noNetChargeType;
	}
}
