/*
 * Checks that choosing one .log file in folderLOG deletes only that file.
 */
package pickup8000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.io.File;

import org.junit.jupiter.api.Test;

/** 8210 ログファイル削除: the chosen .log files in folderLOG are deleted. */
class Pickup8210Test {

	@Test
	void deletesChosenLogs() throws Exception {
		freshDb();
		File a = Pickup8040Test.file("folderLOG", "a.log");
		File b = Pickup8040Test.file("folderLOG", "b.log");

		later(() -> new Pickup8210(null, "ログファイル削除(Pickup8210)", true));
		choose(a);
		// The completion message comes before the file checks.
		assertEquals("ログファイルを削除しました。", ok());
		assertFalse(a.exists());
		assertTrue(b.exists());
	}
}
