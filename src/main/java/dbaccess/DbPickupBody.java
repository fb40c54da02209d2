/*
 * Holds one pickup-body row in public fields and reads or writes that table over the shared SQLite
 * connection. The field-driven insert and update build SQL with the numbers written into the text
 * and the three date strings bound through a prepared statement; delete matches on id. Reads and
 * caller-supplied SQL share the one Statement made in the constructor: readSequential opens a
 * cursor on its first row and readNext walks on from it, so an instance keeps only one open
 * cursor. A failure shows a modal error dialog and makes the method return null or false, and most
 * methods also write the caller's name, the message and the SQL to the log.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

//********************************************************************
//  DbPickupテーブルアクセス
//********************************************************************
public class DbPickupBody {
	/**
	 * Made once per instance and reused for every read and every direct-SQL write; under JDBC,
	 * each new execute on it closes the cursor held in rsPickupBody.
	 */
	private Statement stPickupBody   = null;
	/**
	 * Cursor left by the last readSequential; readNext moves it on, and this same object is what
	 * both read methods return.
	 */
	private ResultSet rsPickupBody   = null;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Only the WHERE key for dataUpdate and dataDelete; dataInsert leaves it out of the column
	 * list.
	 */
	public int     id          = 0;       //ID
	public int     headid      = 0;       //ヘッダID
	public int     userid      = 0;       //利用者ID
	public int     time        = 0;       //送迎時間
	public int     atime       = 0;       //達成時間
	public int     serv        = 0;       //サービス区分
	public int     mode        = 0;       //送迎方法
	/**
	 * The three date strings are never written into the SQL text; executeWithDates binds them as
	 * parameters 1 to 3 in this order.
	 */
	public String  adddate     = "";      //登録日時
	public String  uptdate     = "";      //更新日時
	public String  deldate     = "";      //削除日時
	
	// *****************************************************************
	// *　コンストラクタ
	// *****************************************************************
	public DbPickupBody(){
		// If createStatement fails, the dialog is shown and construction still completes, and the
		// field stays null for the life of the instance.
		try{
			stPickupBody =
			 CnSQLite.connect.createStatement();
			// Limits each query run through this Statement to 10 seconds.
			stPickupBody.setQueryTimeout(10);
		}catch(SQLException e){
			String msg = "データベース異常(DbPickupBody)";
			JOptionPane.showMessageDialog(null,
			                              msg,
			                              "確認",
			                              JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
		}
	}//DbPickupBody

	// *****************************************************************
	// *　読出し
	// *****************************************************************
	public ResultSet readSequential(String sqlQuery,String lnkProgram ){
		ResultSet data = null;
		try{
			// Running a new query closes any cursor still open from an earlier readSequential on
			// this instance.
			rsPickupBody = stPickupBody.executeQuery(sqlQuery);
			// Moves onto the first row, so the caller reads row one straight from the returned set
			// and uses readNext only from row two on; an empty result returns null.
			if (rsPickupBody.next()){
				data = rsPickupBody;
			}
		}catch(SQLException e){
			 // The log line has the form caller=message(sql), keeping the failing SQL with the
			 // error; the method then returns null, the same value as an empty result.
			 String strLog = lnkProgram+"="+
		                     e.getMessage() + "(" + sqlQuery + ")";
	          logWrite.logWrite(strLog);
	          String msg = "データベース異常(DbPickupBody = readSequential)";
	          JOptionPane.showMessageDialog(null,
	                                        msg,
	                                        "確認",
	                                        JOptionPane.ERROR_MESSAGE);
	          e.printStackTrace();
		}
		return data;
	}//readSequential

	// *****************************************************************
	// *　次レコード読み出し
	// *****************************************************************
	public ResultSet readNext(String lnkProgram){
		ResultSet data = null;
		try{
			// Needs a readSequential on this instance with no direct-SQL write since; returns the
			// same ResultSet moved one row on, or null once the rows run out.
			if (rsPickupBody.next()){
				data = rsPickupBody;
			}
		}catch(SQLException e){
			// Unlike the other methods, this one writes no log line, only the dialog and the stack
			// trace.
			String msg = "データベース異常(DbPickupBody = readNext)";
			JOptionPane.showMessageDialog(null,
			                              msg,
			                              "確認",
			                              JOptionPane.ERROR_MESSAGE);
          e.printStackTrace();
		}
		return data;
	}

	// *****************************************************************
	// *　項目指定登録処理
	// *****************************************************************
	public boolean dataInsert(String lnkProgram){
		String sqlQuery = ""; //SQL登録
		sqlQuery += "INSERT INTO pickupbodytbl (";
		sqlQuery = sqlQuery + "headid,"; 
		sqlQuery = sqlQuery + "userid,"+"time,"+"atime,"+
		                      "serv,"+"mode,";
		sqlQuery = sqlQuery + "adddate,"+"uptdate,"+"deldate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Numbers go straight into the text: headid 5, userid 12, time 930, atime 945, serv 1,
		// mode 2 give VALUES (5,12,930,945,1,2,?,?,? ) before the dates are bound.
		sqlQuery = sqlQuery + headid + ","; 
		sqlQuery = sqlQuery + userid + ","+
		                      time   + ","+
		                      atime  + ","+
		                      serv   + ","+
		                      mode   + ",";
		// Exactly three placeholders, and they come last, because executeWithDates fills positions
		// 1 to 3 with adddate, uptdate and deldate.
		sqlQuery = sqlQuery + "?,"+
		                      "?,"+
		                      "? ";
		sqlQuery += ")";
		try{
			// Runs on a separate prepared statement, so a cursor that readSequential opened on
			// stPickupBody stays open.
			executeWithDates(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupBody = dataInsert)";
             JOptionPane.showMessageDialog(null,
                                           msg,
                                           "確認",
                                           JOptionPane.ERROR_MESSAGE);
             e.printStackTrace();
		}
		return false;
	}//dataInsert

	// *****************************************************************
	// *　直接指定登録処理
	// *****************************************************************
	public boolean dataInsert(String sqlQuery,String lnkProgram){
		// Drops the stored cursor before the write, so readNext needs a fresh readSequential
		// afterwards; executeUpdate on this Statement would close that cursor in any case.
		rsPickupBody = null;
		try{
			// The caller's SQL runs exactly as given; true means it ran without error, not that a
			// row was added.
			stPickupBody.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupBody = dataInsert)";
             JOptionPane.showMessageDialog(null,
                                           msg,
                                           "確認",
                                           JOptionPane.ERROR_MESSAGE);
             e.printStackTrace();
		}
		return false;
	}//dataInsert

	// *****************************************************************
	// *　項目指定更新処理
	// *****************************************************************
	public boolean dataUpdate(String lnkProgram){
		String sqlQuery = ""; //SQL登録
		sqlQuery += "UPDATE ";
		sqlQuery += "pickupbodytbl "+"SET ";
		// Every column is rewritten, adddate included, so the fields must first be loaded from the
		// stored row or those columns take the field defaults of 0 and empty strings.
		sqlQuery += "headid     = " + headid + ",";
		sqlQuery += "userid     = " + userid + ",";
		sqlQuery += "time       = " + time + ",";
		sqlQuery += "atime      = " + atime + ",";
		sqlQuery += "serv       = " + serv + ",";
		sqlQuery += "mode       = " + mode + ",";
		sqlQuery += "adddate    = ?,";
		sqlQuery += "uptdate    = ?,";
		sqlQuery += "deldate    = ? "; 
		// Only the row whose id equals the field changes; the update count is not checked, so an
		// id that matches nothing still returns true.
		sqlQuery += "WHERE id   = " + id;
		try{
			executeWithDates(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupBody = dataUpdate)";
             JOptionPane.showMessageDialog(null,
                                           msg,
                                           "確認",
                                           JOptionPane.ERROR_MESSAGE);
             e.printStackTrace();
		}
		return false;
	}//dataUpdate

    // *****************************************************************
	// *　直接指定更新処理
	// *****************************************************************
	public boolean dataUpdate(String sqlQuery,String lnkProgram){
		try{
			// Running this on the shared Statement closes any cursor opened by readSequential.
			stPickupBody.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupBody = dataUpdate)";
             JOptionPane.showMessageDialog(null,
                                           msg,
                                           "確認",
                                           JOptionPane.ERROR_MESSAGE);
             e.printStackTrace();
		}
		return false;
	}//dataUpdate

	// *****************************************************************
	// *　項目指定削除処理
	// *****************************************************************
	public boolean dataDelete(String lnkProgram){
		String sqlQuery = ""; //SQL登録
		sqlQuery += "DELETE "; 
		sqlQuery += "FROM "+"PickupBodytbl ";
		// Matches on the id field alone; true comes back even when no row had that id.
		sqlQuery += "WHERE id = " + id;
		try{
			stPickupBody.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupBody = dataDelete)";
             JOptionPane.showMessageDialog(null,
                                           msg,
                                           "確認",
                                           JOptionPane.ERROR_MESSAGE);
             e.printStackTrace();
		}
		return false;
	}//dataDelete

    // *****************************************************************
	// *　直接指定削除処理
	// *****************************************************************
	public boolean dataDelete(String sqlQuery,String lnkProgram){
		try{
			// As with the direct update, the text runs unchanged on the shared Statement and
			// closes its open cursor.
			stPickupBody.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupBody = dataDelete)";
             JOptionPane.showMessageDialog(null,
                                           msg,
                                           "確認",
                                           JOptionPane.ERROR_MESSAGE);
             e.printStackTrace();
		}
		return false;
	}//dataDelete

	// *****************************************************************
	// *　日時項目バインド実行
	// *****************************************************************
	private void executeWithDates(String sqlQuery) throws SQLException{
		// A new prepared statement for each call, apart from stPickupBody; the SQL must hold
		// exactly three placeholders, in adddate, uptdate, deldate order.
		PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery);
		try{
			ps.setQueryTimeout(10);
			ps.setString(1, adddate);
			ps.setString(2, uptdate);
			ps.setString(3, deldate);
			// Any SQLException reaches the caller, which logs it with the SQL; the finally closes
			// the statement after success and failure alike.
			ps.executeUpdate();
		}finally{
			ps.close();
		}
	}

    // *****************************************************************
	// *　DBクローズ
	// *****************************************************************
	public void closeDB(String lnkProgram){
		try{
			// Under JDBC, closing the Statement also closes its current ResultSet, so any set
			// returned by the read methods is unusable afterwards and the instance can run no more
			// statements.
			stPickupBody.close();
		}catch(SQLException e){
			String strLog = lnkProgram+
			                "=DbPickupBody:"+e.getMessage();
           logWrite.logWrite(strLog);
           String msg = "データベース異常(DbPickupBody = closeDB)";
           JOptionPane.showMessageDialog(null,
                                         msg,
                                         "確認",
                                         JOptionPane.ERROR_MESSAGE);
           e.printStackTrace();
		}
	}//closeDB
}
