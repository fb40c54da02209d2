package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbTransfer {
	
	private Statement 	stTransfer = null;	//Statement of transfertbl ステートメント部品
	private ResultSet 	rsTransfer = null;	//ResultSet of transfertbl 結果セット部品
	private LogWrite	logWrite   = new LogWrite();

	public int 		id = 0;				//ID
	public int 		user1id = 0;		//User1のID
	public int 		user2id = 0;		//User2のID
	public int 		direction = 0;		//取引の方向性
	public int 		transfer = 0;		//取引金額
	public String 	adddate = null;		//Add Date/Time of data
	public String 	uptdate = null;		//Update Date/Time of data
	public String 	deldate = null;		//Delete Date/Time of data
	
	//---------------------------------------------------------
	//  constructor クラスのコンストラクタ
	//---------------------------------------------------------
	public DbTransfer() {

		/*** (1) Connect Database データベースに接続する ***/
		try {
			// All instances share the one CnSQLite.connect connection, each with its own
			// Statement.
			this.stTransfer = CnSQLite.connect.createStatement();
			// Queries that run past 10 seconds fail with an SQLException and end up in the catch
			// blocks below.
			this.stTransfer.setQueryTimeout(10);
		} catch (SQLException e) {
			//---- SQL exception ---
			String msg = "データベース異常(DbTransfer)";
        	// On failure stTransfer stays null, so every later call on this object throws a
        	// NullPointerException instead of showing a dialog.
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	//---------------------------------------------------------
	//  transfertbl by Sequential access 順次読み込み
	//---------------------------------------------------------
	public ResultSet readSequential(
		String sqlQuery,
		String lnkProgram //Link Program リンク先プログラム
	) {
		ResultSet data = null;

		/*** (1) SQL select with sequential processing 順次処理のための検索SQL ***/
		try {
			//--- Get Result Set (Cursor) 順次検索のための結果セットを取得 ---
			this.rsTransfer = this.stTransfer.executeQuery(sqlQuery);
			//--- Next Record 次のレコードを取得 ---
			if(this.rsTransfer.next()) {
				// The returned object is the shared cursor itself, already positioned on the first
				// row; callers read that row before calling readNext. An empty result and an SQL
				// error both give null.
				data = this.rsTransfer;
			}
		} catch (SQLException e) {
			//---- SQL exception
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	    	this.logWrite.logWrite(strLog);

			String msg = "データベース異常(DbTransfer = readSequential)";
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
			if(this.rsTransfer.next()) {
				// The next row is read from the cursor that readSequential opened. Calling this
				// before readSequential, or after dataInsert(sql, ...) cleared the field, throws a
				// NullPointerException, which is not caught here.
				data = this.rsTransfer;
			}
		} catch (SQLException e) {
			//---- SQL exception
			String msg = "データベース異常(DbTransfer = readNext)";
        	// Unlike the other methods, this error is not written to the log.
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return (data);
	}
	//---------------------------------------------------------
	//  DB Insert Data トランザクションの新規書き込み
	//---------------------------------------------------------
	public boolean dataInsert(
		String lnkProgram //Link Program リンク先プログラム
	) {
		String sqlQuery = "";

		/*** (1) Make SQL insert SQL挿入文の作成 ***/
		sqlQuery  = sqlQuery + "INSERT INTO transfertbl (";
		sqlQuery  = sqlQuery + "user1id,user2id,direction,transfer,";
		sqlQuery  = sqlQuery + "adddate,uptdate,deldate";						//挿入日　更新日　削除日
		sqlQuery  = sqlQuery + ") VALUES (";
		sqlQuery  = sqlQuery + this.user1id + ",";
		sqlQuery  = sqlQuery + this.user2id + ",";
		sqlQuery  = sqlQuery + this.direction + ",";
		sqlQuery  = sqlQuery + this.transfer + ",";
		sqlQuery  = sqlQuery + "'" + escapeSql(this.adddate) + "',";	//挿入日時
		sqlQuery  = sqlQuery + "'" + escapeSql(this.uptdate) + "',";	//更新日時
		sqlQuery  = sqlQuery + "'" + escapeSql(this.deldate) + "' ";	//削除日時
		sqlQuery  = sqlQuery + ")";

		/*** (2) SQL Insert SQL を実行 ***/
		try {
			// Running any update on stTransfer closes a result set that is still open on the same
			// Statement. Finish reading before writing with the same object.
			this.stTransfer.executeUpdate(sqlQuery);
			return(true);
		} catch (SQLException e) {
			//---- SQL exception
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	    	this.logWrite.logWrite(strLog);

			String msg = "データベース異常(DbTransfer = dataInsert)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return(false);
		}
	}
	//---------------------------------------------------------
	//  DB Insert Data トランザクションの挿入
	//---------------------------------------------------------
	public boolean dataInsert(
		String sqlQuery,  //Inserting SQL 挿入文
		String lnkProgram //Link Program リンク先プログラム
	) {
		// After the cursor field is dropped, readNext on this object fails until readSequential is
		// called again.
		this.rsTransfer = null;

		/*** (1) SQL Insert SQL を実行 ***/
		try {
			// The caller's SQL runs unchanged, so the caller must quote and escape its own values.
			this.stTransfer.executeUpdate(sqlQuery);
			return(true);
		} catch (SQLException e) {
			//---- SQL exception
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	    	this.logWrite.logWrite(strLog);

			String msg = "データベース異常(DbTransfer = dataInsert)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return(false);
		}
	}
	//---------------------------------------------------------
	//  DB Update Data DBの更新
	//---------------------------------------------------------
	public boolean dataUpdate(
		String lnkProgram //Link Program リンク先プログラム
	) {
		String sqlQuery = "";

		/*** (1) Make SQL update SQL 更新文の作成 ***/
		sqlQuery = sqlQuery + "UPDATE transfertbl SET ";
		sqlQuery = sqlQuery + "user1id    = " 	+ this.user1id     + ",";
		sqlQuery = sqlQuery + "user2id    = " 	+ this.user2id     + ",";
		sqlQuery = sqlQuery + "direction  = " 	+ this.direction   + ",";
		sqlQuery = sqlQuery + "transfer   = " 	+ this.transfer    + ",";
		sqlQuery = sqlQuery + "adddate    = '" 	+ escapeSql(this.adddate)     + "',";
		sqlQuery = sqlQuery + "uptdate    = '" 	+ escapeSql(this.uptdate)     + "',";
		sqlQuery = sqlQuery + "deldate    = '" 	+ escapeSql(this.deldate)     + "' ";
		// The update and the delete act on every row that matches this.id. When id is still 0 they
		// normally match nothing and still return true.
		sqlQuery = sqlQuery + "WHERE id   = " 	+ this.id;

		/*** (2) SQL update SQL を実行 ***/
		try {
			this.stTransfer.executeUpdate(sqlQuery);
			// True only means no exception was thrown; the affected-row count is not checked.
			return(true);
		} catch (SQLException e) {
			//---- SQL exception
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	    	this.logWrite.logWrite(strLog);

			String msg = "データベース異常(DbTransfer = dataUpdate)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return(false);
		}
	}
	//---------------------------------------------------------
	//  DB Update Data DBの更新
	//---------------------------------------------------------
	public boolean dataUpdate(
		String sqlQuery,  //Updating SQL 更新文
		String lnkProgram //Link Program リンク先プログラム
	) {
		/*** (1) SQL update SQL を実行 ***/
		try {
			this.stTransfer.executeUpdate(sqlQuery);
			return(true);
		} catch (SQLException e) {
			//---- SQL exception
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	    	this.logWrite.logWrite(strLog);

			String msg = "データベース異常(DbTransfer = dataUpdate)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return(false);
		}
	}
	//---------------------------------------------------------
	//  DB Delete Data DBから削除
	//---------------------------------------------------------
	public boolean dataDelete(
		String lnkProgram //Link Program リンク先プログラム
	) {
		String sqlQuery = "";

		/*** (1) Make SQL delete SQL 削除用SQL文の作成 ***/
		sqlQuery = sqlQuery + "DELETE FROM transfertbl ";
		sqlQuery = sqlQuery + "WHERE id = "	+ this.id;

		/*** (2) SQL deleteSQL を実行 ***/
		try {
			this.stTransfer.executeUpdate(sqlQuery);
			return(true);
		} catch (SQLException e) {
			//---- SQL exception
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	    	this.logWrite.logWrite(strLog);

			String msg = "データベース異常(DbTransfer = dataDelete)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return(false);
		}
	}
	//---------------------------------------------------------
	//  DB Delete Data DBから削除
	//---------------------------------------------------------
	public boolean dataDelete(
		String sqlQuery,  //Deleting SQL 削除用SQL
		String lnkProgram //Link Program リンク先プログラム
	) {
		/*** (1) SQL delete SQL を実行 ***/
		try {
			this.stTransfer.executeUpdate(sqlQuery);
			return(true);
		} catch (SQLException e) {
			//---- SQL exception
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	    	this.logWrite.logWrite(strLog);

			String msg = "データベース異常(DbTransfer = dataDelete)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return(false);
		}
	}
	//---------------------------------------------------------
	//  close connection トランザクションの終了作業
	//---------------------------------------------------------
	public void closeDB(
		String lnkProgram //link program リンク元プログラム
	) {

		try {
			// Closing the Statement also closes any open cursor, and later reads fail. The shared
			// connection stays open.
			this.stTransfer.close();
		} catch (SQLException e) {
			String strLog = lnkProgram + "=DbTransfer:" + e.getMessage();
			this.logWrite.logWrite(strLog);

			String msg = "データベース異常(DbTransfer = closeDB)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	//---------------------------------------------------------
	//  Escape quotes in SQL string literal 文字列リテラルのエスケープ
	//---------------------------------------------------------
	private static String escapeSql(String value) {
		// String.valueOf turns a null field into the four letters null, so an unset date is stored
		// as the text 'null', not SQL NULL. Each single quote is doubled, so O'Brien becomes
		// O''Brien and stays inside its literal.
		return String.valueOf(value).replace("'", "''");
	}
}
