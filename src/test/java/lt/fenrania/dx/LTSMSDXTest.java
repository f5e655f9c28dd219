/*
 * Checks that LTSMSDX's billing result follows the SMS stub's paid flag. It also checks that
 * getShowTime_ymd formats a day as year年month月day日 and, as a side effect, sets isshowactivity:
 * true on the days checked from April 19 to May 3, 2013, false on the others.
 */
package lt.fenrania.dx;

import static org.junit.Assert.*;

import cn.game189.sms.SMS;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Calendar;

/** Job 25: China Telecom SMS billing and the event days. */
@RunWith(MidpTestRunner.class)
public class LTSMSDXTest {

	@Test
	public void feeCheckSetsIsSUC() {
		AppRun.start();
		LTSMSDX.sendMessage("01", "c", "tip", "ok", null);
		assertEquals(0, LTSMSDX.getIsSUC());
		SMS.paid = true;
		try {
			LTSMSDX.sendMessage("01", "c", "tip", "ok", null, true);
			assertEquals(1, LTSMSDX.getIsSUC());
		} finally {
			// SMS.paid is static, so it is reset here so that later tests still see unpaid.
			SMS.paid = false;
		}
	}

	static boolean eventDay(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		// Calendar months count from zero, so April (m = 4) is passed as 3.
		c.set(y, m - 1, d, 12, 0);
		assertEquals(y + "年" + m + "月" + d + "日", LTSMSDX.getShowTime_ymd(c.getTimeInMillis()));
		// isshowactivity is only set by the getShowTime_ymd call above, so it must be read after
		// that call.
		return LTSMSDX.isshowactivity;
	}

	@Test
	public void showTimeMarksApril19ToMay3Of2013() {
		assertFalse(eventDay(2013, 4, 18));
		assertTrue(eventDay(2013, 4, 19));
		assertTrue(eventDay(2013, 5, 3));
		assertFalse(eventDay(2013, 5, 4));
		assertFalse(eventDay(2013, 6, 1));
		assertFalse(eventDay(2014, 4, 20));
	}
}
