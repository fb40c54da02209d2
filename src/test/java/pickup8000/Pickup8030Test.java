/*
 * Checks the database optimisation. It creates free pages in the database, runs the screen that
 * vacuums through a sqlite3 binary placed under sqlite/Linux, and waits until the file has shrunk,
 * with the data still there.
 */
package pickup8000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** 8030 最適化: sqlite/Linux/sqlite3 vacuums the database (the freed pages leave the file). */
class Pickup8030Test {

	@Test
	void vacuumsDatabase() throws Exception {
		freshDb();
		Path bin = Files.createDirectories(dir.resolve("sqlite/Linux"));
		// The link points the screen's expected binary location at the system's sqlite3.
		Files.createSymbolicLink(bin.resolve("sqlite3"), Path.of("/usr/bin/sqlite3"));
		exec("CREATE TABLE junk (b BLOB)");
		// About 4 MB of zeros are written and then dropped. The pages become free, but the file
		// keeps its size until it is vacuumed.
		exec("INSERT INTO junk VALUES (zeroblob(4000000))");
		exec("DROP TABLE junk");
		File db = dir.resolve("folderDB/pickup.sqlite").toFile();
		long before = db.length();

		later(() -> new Pickup8030(null, "データベース最適化(Pickup8030)", true));
		assertEquals("データベースの圧縮が終了しました。", ok());
		// The file must fall below a quarter of its earlier length.
		waitFor("vacuum", () -> db.length() < before / 4);
		assertEquals("0", one("SELECT count(*) FROM usertbl"));
	}
}
