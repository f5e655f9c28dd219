package javax.wireless.messaging;

import java.util.Date;

/**
 * WMA message: an address ("sms://number[:port]") and a timestamp.
 */
public interface Message {
	String getAddress();

	void setAddress(String addr);

	Date getTimestamp();
}
