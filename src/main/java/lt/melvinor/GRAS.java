/*
 * Resource helpers that swallow IOException: getResourceAsStream then returns null, and read may
 * leave buf partly filled.
 */
package lt.melvinor;

import com.cn.quademex.core.DeviceManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GRAS{

	public static InputStream getResourceAsStream(String name){
		InputStream is = null;
		try {
			is = DeviceManager.device.getResourceAsStream(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	
	public static void read(DataInputStream dis, byte[] buf) {
		try {
			dis.readFully(buf);
		} catch (IOException e) { }
	}
}
