/*
 * Checks the database backup. Opening the screen copies folderDB/pickup.sqlite byte for byte to
 * folderSAVE, under a name made from the current minute. Opening it again within that same minute
 * asks before overwriting, and answering No leaves the first backup as it was.
 */
package pickup8000;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** 8010 退避: the database is copied to folderSAVE/yyMMdd-HHmm.bak; a second one in that minute asks first. */
class Pickup8010Test {

	@Test
	void copiesDatabaseToBak() throws Exception {
		freshDb();
		user("退避", "タイヒ");
		// Waiting until second 45 or earlier leaves time for the backup to run in the same minute.
		// Otherwise the name computed below could differ from the one the screen uses.
		while (LocalDateTime.now().getSecond() > 45) {
			Thread.sleep(1000);
		}
		// For example, 14:07 on the fifth of January 2025 gives 250105-1407.bak.
		String name = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMdd-HHmm")) + ".bak";
		Path db = dir.resolve("folderDB/pickup.sqlite");
		Path bak = dir.resolve("folderSAVE").resolve(name);

		later(() -> new Pickup8010(null, "データベース退避(Pickup8010)", true));
		assertEquals(name + " で退避します。", ok());
		assertEquals("データベースの退避が終了しました。", ok());
		// The current database bytes are kept so the later check can show the backup was not
		// rewritten.
		byte[] saved = Files.readAllBytes(db);
		assertArrayEquals(saved, Files.readAllBytes(bak));

		// the same minute again: いいえ keeps the earlier backup
		user("追加", "ツイカ");
		later(() -> new Pickup8010(null, "データベース退避(Pickup8010)", true));
		// The No button's label comes from the look and feel, so the test does not depend on the
		// locale.
		assertTrue(answer(UIManager.getString("OptionPane.noButtonText")).startsWith(name + "はすでに退避しています。"));
		ok();
		// The database changed when 追加 was added, so a rewritten backup would no longer match the
		// saved bytes.
		assertArrayEquals(saved, Files.readAllBytes(bak));
	}
}
