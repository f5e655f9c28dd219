/*
 * Holds an address and payload set by the caller and returns them as a wireless-messaging binary
 * message.
 */
package com.cn.quademex.plugin.gcf.util;

import java.util.Date;

import javax.wireless.messaging.BinaryMessage;

public class AndroidBinaryMessage implements BinaryMessage {
	
	private byte[] data;
	
	private String addr;
	
	@Override
	public String getAddress() {
		return addr;
	}

	@Override
	public byte[] getPayloadData() {
		return data;
	}

	/**
	 * Each call builds a new Date, so the timestamp is the time of the call.
	 */
	public Date getTimestamp() {
		return new Date();
	}
	
	public void setAddress(String addr){
		this.addr = addr;
	}
	
	public void setPayloadData(byte[] data){
		this.data = data;
	}

}
