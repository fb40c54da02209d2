/*
 * Read-only access over the shared SQLite connection: readSequential runs a caller-supplied query
 * on the one Statement made in the constructor and returns its ResultSet already on the first row,
 * readNext moves that same cursor on, and closeDB closes the Statement. No row and failure both
 * come back as null, the failure after an error dialog and a stack trace.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbRoute {
    private Statement stRoute = null ;
    /**
     * Set only by readSequential, so readNext needs readSequential to have run first.
     */
    private ResultSet rsRoute = null;

    private LogWrite logWrite = new LogWrite() ;

	public DbRoute() {
		try {
            // ステートメントオブジェクトの生成
            stRoute = CnSQLite.connect.createStatement() ;
            stRoute.setQueryTimeout(10);  // set timeout to 10 sec.
        }
        catch (SQLException e) {
            String msg = "データベース異常(DbRoute)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }
	}

	// ==========================================
	//     データ取得
	// ==========================================
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
        ResultSet data = null ;

		try {
			rsRoute = stRoute.executeQuery(sqlQuery) ;
            // Null return covers both an empty result and a failed query.
            if (rsRoute.next()) {
                data = rsRoute ;
            }
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRoute = readSequential)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return data ;
    }

	/**
	 * Unlike readSequential, a failure here is shown and printed but not logged.
	 */
	public ResultSet readNext(String lnkProgram) {
        ResultSet data = null ;

		try {
			if (rsRoute.next()) {
				data = rsRoute ;
			}
        }
        catch (SQLException e) {
            String msg = "データベース異常(DbRoute = readNext)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return data ;
    }

	// ==========================================
	//     データベースオブジェクトクローズ
	// ==========================================
	public void closeDB(String lnkProgram) {
		try {
			stRoute.close() ;
		}
        catch (SQLException e) {
            // The tag gets a "DbRoute:" prefix so the log line names this class.
            String strLog = lnkProgram + "=DbRoute:" + e.getMessage() ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRoute = closeDB)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }
	}
}
