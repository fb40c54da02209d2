package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * A read-only cursor over caller-built SELECTs, usually joins involving transfertbl. It has no row
 * fields, so values are read straight from the returned ResultSet.
 */
public class DbTransferJoin {

	private Statement 	stTransferJoin = null;	//Statement of transfertbl トランザクションからのstatement部品
	private ResultSet 	rsTransferJoin = null;	//ResultSet of transfertbl トランザクションからの結果セット部品
	private LogWrite	logWrite   = new LogWrite();	//ログ書き込みの部品

	//---------------------------------------------------------
	//  constructor クラスのコンストラクタ
	//---------------------------------------------------------
	public DbTransferJoin() {

		/*** (1) Connect Database データベースに接続する ***/
		try {
			// This uses the shared connection just as DbTransfer does. If it fails, stTransferJoin
			// is null and later calls throw a NullPointerException.
			this.stTransferJoin = CnSQLite.connect.createStatement();
			this.stTransferJoin.setQueryTimeout(10);
		} catch (SQLException e) {
			//---- SQL exception
			String msg = "データベース異常(DbTransferJoin)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	//---------------------------------------------------------
	//  transfertbl join by Sequential access 順次読み込み
	//---------------------------------------------------------
	public ResultSet readSequential(
		String sqlQuery,
		String lnkProgram //Link Program リンク先プログラム
	) {
		ResultSet data = null;

		/*** (1) SQL select with sequential processing 順次処理のための検索SQL ***/
		try {
			//--- Get Result Set (Cursor) 順次検索のための結果セットを取得 ---
			this.rsTransferJoin = this.stTransferJoin.executeQuery(sqlQuery);
			//--- Next Record 次のレコードを取得 ---
			if(this.rsTransferJoin.next()) {
				// The caller gets this object's live cursor on its first row, or null when there
				// are no rows or an error occurs. A second readSequential replaces the cursor and
				// ends the earlier one.
				data = this.rsTransferJoin;
			}
		} catch (SQLException e) {
			//---- SQL exception
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	    	this.logWrite.logWrite(strLog);

			String msg = "データベース異常(DbTransferJoin = readSequential)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return (data);
	}
	//---------------------------------------------------------
	//  Next record トランザクションの次のレコード読み込み
	//---------------------------------------------------------
	public ResultSet readNext(
		String lnkProgram //Link Program リンク先プログラム
	) {
		ResultSet data = null;

		/*** (1) SQL select with sequential processing ***/
		try {
			//--- Next Record ---
			if(this.rsTransferJoin.next()) {
				// This throws a NullPointerException if readSequential was never run. An error
				// here shows a dialog but is not logged.
				data = this.rsTransferJoin;
			}
		} catch (SQLException e) {
			//---- SQL exception
			String msg = "データベース異常(DbTransferJoin = readNext)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return (data);
	}
	//---------------------------------------------------------
	//  close connection トランザクションの終了作業
	//---------------------------------------------------------
	public void closeDB(
		String lnkProgram //link program リンク元プログラム
	) {

		try {
			// Any cursor still being read through readNext is closed along with the Statement.
			this.stTransferJoin.close();
		} catch (SQLException e) {
			String strLog = lnkProgram + "=DbTransferJoin:" + e.getMessage();
			this.logWrite.logWrite(strLog);

			String msg = "データベース異常(DbTransferJoin = closeDB)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
