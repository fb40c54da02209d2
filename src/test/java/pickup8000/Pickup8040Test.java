/*
 * Checks the deletion of backups. The file chooser accepts only .bak files. Cancelling deletes
 * nothing, and the files chosen are deleted while the others stay.
 */
package pickup8000;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;

/** 8040 退避データベース削除: the .bak files chosen in SelectFile.deltFile are deleted. */
class Pickup8040Test {

	/**
	 * This creates the folder if needed and writes the file's own name as its content.
	 * Pickup8210Test reuses it to make log files.
	 */
	static File file(String folder, String name) throws Exception {
		File f = dir.resolve(folder).resolve(name).toFile();
		Files.createDirectories(f.getParentFile().toPath());
		Files.writeString(f.toPath(), name);
		return f;
	}

	@Test
	void deletesChosenBackups() throws Exception {
		freshDb();
		File a = file("folderSAVE", "250101-0900.bak");
		File b = file("folderSAVE", "250102-0900.bak");
		File c = file("folderSAVE", "250103-0900.bak");

		// cancel: nothing deleted
		later(() -> new Pickup8040(null, "退避データベース削除(Pickup8040)", true));
		JFileChooser fc = chooser();
		// A .log file must be rejected by the chooser's filter.
		assertFalse(fc.getFileFilter().accept(new File("x.log")));
		now(fc::cancelSelection);
		now(() -> { });
		assertTrue(a.exists() && b.exists() && c.exists());

		later(() -> new Pickup8040(null, "退避データベース削除(Pickup8040)", true));
		// Only a and b are chosen, so c must survive.
		choose(a, b);
		waitFor("backups deleted", () -> !a.exists() && !b.exists());
		assertTrue(c.exists());
	}
}
