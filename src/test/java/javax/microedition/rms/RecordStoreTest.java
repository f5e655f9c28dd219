/*
 * Tests RecordStore persistence in the app's files directory: records written, replaced and added
 * before a close must read back after the app starts again. It also checks the exceptions for a
 * missing store, unknown ids and use after closing.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

/**
 * Job 13: records kept in the app's files survive a restart.
 */
@RunWith(MidpTestRunner.class)
public class RecordStoreTest {

	@Test
	public void recordsSurviveARestart() throws Exception {
		File dir = AppRun.start().getFilesDir();
		RecordStore rs = RecordStore.openRecordStore("save", true);
		// Only bytes 1 to 3 of the array are stored, and setRecord then replaces them with 4, 5.
		int id = rs.addRecord(new byte[] { 9, 1, 2, 3 }, 1, 3);
		rs.setRecord(id, new byte[] { 4, 5 }, 0, 2);
		rs.addRecord(new byte[] { 6 }, 0, 1);
		rs.closeRecordStore();
		// The store named save is kept as save.rms in the files directory.
		assertTrue(new File(dir, "save.rms").exists());
		AppRun.start();
		rs = RecordStore.openRecordStore("save", false);
		assertArrayEquals(new byte[] { 4, 5 }, rs.getRecord(id));
		assertArrayEquals(new byte[] { 6 }, rs.getRecord(id + 1));
		// Ids keep counting after a restart, and an empty record reads back as null.
		assertEquals(id + 2, rs.addRecord(new byte[0], 0, 0));
		assertNull(rs.getRecord(id + 2));
	}

	@Test
	public void missingStoreBadIdAndClosedStoreFail() throws Exception {
		AppRun.start();
		assertThrows(RecordStoreNotFoundException.class, () -> RecordStore.openRecordStore("none", false));
		RecordStore rs = RecordStore.openRecordStore("s", true);
		int id = rs.addRecord(new byte[] { 1 }, 0, 1);
		assertThrows(InvalidRecordIDException.class, () -> rs.getRecord(id + 1));
		// Both id 0 and an id one past the last one added are rejected.
		assertThrows(InvalidRecordIDException.class, () -> rs.setRecord(0, new byte[1], 0, 1));
		rs.closeRecordStore();
		// After closeRecordStore the same object refuses reads with RecordStoreNotOpenException.
		assertThrows(RecordStoreNotOpenException.class, () -> rs.getRecord(id));
	}
}
