/*
 * Opens a JFileChooser at a given folder that lists only files with one extension, to pick one
 * file to open or several to delete. Each public method returns null when the chooser ends without
 * approval, for example on cancel.
 */
package subroutine;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/****************************************************
 * ファイル選択
 *
 * 指定フォルダの指定拡張子のファイルを選択する。取消は null
 ***************************************************/
public class SelectFile {

	//------------------------------------------------------------------------------------------------------------------

	// １ファイル選択
	public File openFile(JDialog lnkdialog, String lnkpath, String lnkext) {
		JFileChooser chooser = getChooser(lnkpath, lnkext);
		// Any result other than approval, including closing the window, returns null.
		if (chooser.showOpenDialog(lnkdialog) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

	//------------------------------------------------------------------------------------------------------------------

	// 複数ファイル選択（削除用）
	public File[] deltFile(JDialog lnkdialog, String lnkpath, String lnkext) {
		JFileChooser chooser = getChooser(lnkpath, lnkext);
		chooser.setMultiSelectionEnabled(true);
		// The approve button is labelled "削除", and pressing it gives APPROVE_OPTION.
		if (chooser.showDialog(lnkdialog, "削除") != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFiles();
	}

	//------------------------------------------------------------------------------------------------------------------

	private JFileChooser getChooser(String lnkpath, String lnkext) {
		JFileChooser chooser = new JFileChooser(lnkpath);
		// With the all-files choice turned off only the extension filter remains: lnkext "csv"
		// shows *.csv files, and folders stay listed for navigation.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(new FileNameExtensionFilter("*." + lnkext, lnkext));
		return chooser;
	}
}
