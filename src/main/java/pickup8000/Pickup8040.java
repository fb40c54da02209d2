/*
 * Deletes backup files that the user picks through SelectFile from CommonArea.savePath, one file
 * at a time.
 */
package pickup8000;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.SelectFile;

public class Pickup8040 extends JDialog {
	private static final long serialVersionUID = 1L;
	public static JFrame frame;
	public static JDialog jDialog;

	private static File[] fileName = null;

	// コンストラクタ
	public Pickup8040(JFrame f, String title, boolean model) {
		super(f, title, model);

		String path = CommonArea.savePath;
		
		SelectFile selectFile = new SelectFile();
		
		fileName = null;
		// A null array hides the dialog with nothing deleted; otherwise delFile walks the array.
		fileName = selectFile.deltFile(jDialog, path, "bak");
		if (fileName == null) {
			setVisible(false);
			return;
		}
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		delFile();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	// ファイル削除
	private void delFile() {
		
		for (File file : fileName) {
			// A failed delete shows one error message for that file, and the loop goes on with the
			// remaining files.
			if (!file.delete()) {
				String msg = "ファイルの削除に失敗しました。";
				JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
