package com.cn.quademex.plugin.gcf.util;

import java.util.Date;

import javax.wireless.messaging.TextMessage;

/**
 * Text message of an AndroidMessageConnection; its timestamp is the time it was made.
 */
public class AndroidTextMessage implements TextMessage {

	private String text;

	private String addr;

	private final Date timestamp = new Date();

	@Override
	public String getAddress() {
		return addr;
	}

	@Override
	public String getPayloadText() {
		return text;
	}

	@Override
	public Date getTimestamp() {
		return timestamp;
	}

	@Override
	public void setAddress(String addr) {
		this.addr = addr;
	}

	@Override
	public void setPayloadText(String text) {
		this.text = text;
	}

}
