/*
 * Checks the database restore. Cancelling the file chooser changes nothing and the program keeps
 * running. Choosing a .bak file replaces the live database and ends the program with status 0. A
 * SecurityManager turns that exit into a recorded status, so the test JVM keeps running.
 */
package pickup8000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.jupiter.api.Test;

/** 8020 復元: the chosen .bak replaces the database, then the program ends. */
class Pickup8020Test {

	@Test
	@SuppressWarnings("removal")
	void restoresChosenBakThenExits() throws Exception {
		freshDb();
		user("復元", "フクゲン");
		File bak = dir.resolve("folderSAVE/250101-0900.bak").toFile();
		bak.getParentFile().mkdirs();
		// The backup holds only the user 復元. The live database is then reduced to only 現在, so the
		// name read back shows which copy is in use.
		Files.copy(dir.resolve("folderDB/pickup.sqlite"), bak.toPath());
		exec("DELETE FROM usertbl");
		user("現在", "ゲンザイ");

		int[] exit = {-1};
		SecurityManager prev = System.getSecurityManager();
		// Every permission check passes. Only the exit check is changed: it records the status and
		// throws, so the JVM does not stop.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// cancel: nothing restored, the program goes on
			later(() -> new Pickup8020(null, "データベース復元(Pickup8020)", true));
			now(chooser()::cancelSelection);
			now(() -> { });
			// A status of -1 means no exit was attempted after the cancel.
			assertEquals(-1, exit[0]);
			assertEquals("現在", one("SELECT name1 FROM usertbl"));

			later(() -> new Pickup8020(null, "データベース復元(Pickup8020)", true));
			choose(bak);
			assertEquals("データベースの復元が終了しました。", ok());
			waitFor("exit", () -> exit[0] == 0);
			// group_concat returns just 復元, so the row for 現在 was replaced rather than kept
			// alongside it.
			assertEquals("復元", one("SELECT group_concat(name1) FROM usertbl"));
		} finally {
			// The previous manager is put back even when an assertion fails, so later tests can
			// still exit normally.
			System.setSecurityManager(prev);
		}
	}
}
