/*
 * Opens one SQLite JDBC connection to pickup.sqlite under CommonArea.dtbsPath and publishes it in
 * the static field connect. The dbaccess classes read that field to create their statements, so a
 * CnSQLite must be constructed before any of them. The instance methods switch auto-commit,
 * commit, roll back and close that shared connection. SQL failures are reported in a modal error
 * dialog and are not rethrown.
 */
package connect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class CnSQLite {
	 /**
	  * Each constructor call reassigns this shared field, and a statement class binds to whichever
	  * connection is current when it is built.
	  */
	 public static Connection connect = null;

    /**
     * Built when the instance is initialised, so CommonArea.dtbsPath must already be set; with
     * dtbsPath "/data" this gives "jdbc:sqlite:/data/pickup.sqlite".
     */
    public final String url = "jdbc:sqlite:" + CommonArea.dtbsPath + "/pickup.sqlite";
    public final String user = "";
    public final String pass = "";

	private LogWrite logWrite = new LogWrite();

    public CnSQLite() {
        // data cn
        try {
            // Loads the SQLite driver class and throws ClassNotFoundException when the driver jar
            // is not on the classpath.
            Class.forName("org.sqlite.JDBC");
            connect = DriverManager.getConnection(url, user, pass);
        } catch (SQLException ex) {
            String strMsgDB = "";
            String strCRLF = System.getProperty("line.separator");
            strMsgDB = "データベースの設定がおかしい。"
                            + strCRLF + url;
			JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
        } catch (ClassNotFoundException exClass) {
            String strMsgDB = "";
            strMsgDB = strMsgDB + "データベースドライバが存在しません。";
			JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Passing false makes later statements wait for dataCommit or dataRollback, and passing true
     * returns to per-statement commits.
     */
    public void dataAutoCommit (boolean sw_comt) {
        try {
            connect.setAutoCommit(sw_comt);
        } catch (SQLException e) {
            String strLog = "データベース異常(dataAutoCommit)：" + e.getMessage();
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(dataAutoCommit)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
    public void dataCommit (){

            try {
            connect.commit();
        } catch (SQLException e) {
            String strLog = "データベース異常(dataCommit)：" + e.getMessage();
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(dataCommit)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
    public void dataRollback (){

            try {
            connect.rollback();
        } catch (SQLException e) {
            String strLog = "データベース異常(dataRollback)：" + e.getMessage();
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(dataRollback)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
    /**
     * Unlike the methods above, a close failure is only shown in a dialog and is not written to
     * the log.
     */
    public void closeCN (){
        try {
            connect.close();
        } catch (SQLException e) {
            String strMsgDB = "";
            strMsgDB = "データベース異常(closeCN)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
        }
    }
}
