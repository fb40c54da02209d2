/*
 * Switches Swing to the platform's system look and feel; on any exception it logs the class and
 * message instead of throwing.
 */
package subroutine;

import javax.swing.UIManager;

/****************************************************
 * ルック＆フィール設定
 *
 ***************************************************/
public class SetLook {

	private LogWrite logWrite = new LogWrite();

	//------------------------------------------------------------------------------------------------------------------

	public void setLook() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			logWrite.logWrite("SetLook=" + e.getClass().getName() + ": " + e.getMessage());
		}
	}
}
