/*
 * Deletes log files from CommonArea.logPath that the user selects through SelectFile. The
 * constructor does all the work: if nothing is chosen the dialog is hidden, otherwise each file is
 * deleted under a wait cursor.
 */
package pickup8000;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.SelectFile;

public class Pickup8210 extends JDialog {

	private static final long serialVersionUID = 1L;

	public static JFrame frame;
	public static JDialog jDialog;

	private static File[] fileName = null;


	public Pickup8210(JFrame f, String title, boolean model) {

		super(f,title,model);

		String path = CommonArea.logPath;
		SelectFile selectFile = new SelectFile();
		fileName = null;
		// The static array is cleared first, so a result left over from an earlier run is never
		// reused.
		fileName = selectFile.deltFile(jDialog,path,"log");

		if (fileName == null) {
			setVisible(false);
		}else {

			// 処理中はカーソルを変更
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			delFile();

			// カーソルを戻す
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			String msg = "ログファイルを削除しました。";
			// メッセージ
			JOptionPane.showMessageDialog(
					null,
					msg,
					"確認",
					JOptionPane.INFORMATION_MESSAGE);
		}

	}

	// --------------------------------------------------------------------
	// ファイル削除
	// --------------------------------------------------------------------
	private void delFile() {
		// Shows one error per file it fails to delete, and still goes on with the remaining files.
		for(File file : fileName) {
			if (!file.delete()) {
				String msg = "ファイルの削除に失敗しました。";
				// メッセージ
				JOptionPane.showMessageDialog(
						null,
						msg,
						"確認",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
