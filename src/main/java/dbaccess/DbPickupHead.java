/*
 * Keeps one pickup-head row in public fields and moves it to and from its table over the shared
 * SQLite connection. Insert and update write the eleven numeric fields into the SQL text and bind
 * adddate, uptdate and deldate as the last three parameters of a prepared statement; delete
 * matches on id alone. Reads and caller-written SQL go through the single Statement created by the
 * constructor, with readSequential opening a cursor on row one and readNext stepping from there.
 * Errors raise a modal dialog and give null or false, and all methods but the constructor and
 * readNext also log the caller, the message and the SQL.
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
public class DbPickupHead {
	/**
	 * One Statement per instance for reads and direct-SQL writes; under JDBC any new execute on it
	 * closes the cursor stored in rsPickupHead.
	 */
	private Statement stPickupHead   = null;
	/**
	 * Holds the cursor from the most recent readSequential; readNext advances it and returns the
	 * same object.
	 */
	private ResultSet rsPickupHead   = null;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Used only as the WHERE key for dataUpdate and dataDelete; dataInsert does not write it.
	 */
	public int     id           = 0;       //ID
	public int     date      	= 0;     //送迎日付
	public int     carid        = 0;       //車ID
	public int     pickup       = 0;       //送迎区分
	public int     driverid     = 0;       //乗務員ID
	public int     escortid     = 0;       //付き添い
	public int     cnt          = 0;       //送迎本数
	public int     inpflg       = 0;       //入力フラグ
	public int     stime    	= 0;     //開始時刻
	public int     etime    	= 0;     //終了時刻
	public int     code         = 0;       //コード
	public int     startorder   = 0;       //送迎順番
	/**
	 * These three are bound as parameters 1, 2 and 3 by executeWithDates, in this order, and never
	 * inlined.
	 */
	public String  adddate      = "";      //登録日時
	public String  uptdate      = "";      //更新日時
	public String  deldate      = "";
	// *****************************************************************
	// *　コンストラクタ
	// *****************************************************************
	public DbPickupHead(){
		// On failure the dialog appears, the constructor still returns, and stPickupHead remains
		// null for the instance's lifetime.
		try{
			stPickupHead =
			 CnSQLite.connect.createStatement();
			// Each query run through this Statement is given at most 10 seconds.
			stPickupHead.setQueryTimeout(10);
		}catch(SQLException e){
			String msg = "データベース異常(DbPickupHead)";
			JOptionPane.showMessageDialog(null,
			                              msg,
			                              "確認",
			                              JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
		}
	}//DbPickupHead

	// *****************************************************************
	// *　読出し
	// *****************************************************************
	public ResultSet readSequential(String sqlQuery,String lnkProgram ){
		ResultSet data = null;
		try{
			// Executing here closes any cursor left open by a previous readSequential on the same
			// instance.
			rsPickupHead = stPickupHead.executeQuery(sqlQuery);
			// Leaves the cursor on the first row, so the caller reads that row from the return
			// value before any readNext; no rows gives null.
			if (rsPickupHead.next()){
				data = rsPickupHead;
			}
		}catch(SQLException e){
			 // Logs caller=message(sql) and then returns null, which the caller cannot tell apart
			 // from an empty result.
			 String strLog = lnkProgram+"="+
		                     e.getMessage() + "(" + sqlQuery + ")";
	          logWrite.logWrite(strLog);
	          String msg = "データベース異常(DbPickupHead = readSequential)";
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
			// Valid only after a readSequential on this instance with no direct-SQL write in
			// between; gives back the same ResultSet one row on, or null past the last row.
			if (rsPickupHead.next()){
				data = rsPickupHead;
			}
		}catch(SQLException e){
			// No log line here, unlike the other methods; only the dialog and the stack trace.
			String msg = "データベース異常(DbPickupHead = readNext)";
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
		sqlQuery += "INSERT INTO pickupheadtbl (";
		sqlQuery += "date,";
		sqlQuery += "carid,"+"pickup,";
		sqlQuery += "driverid,"+"escortid,"+"cnt,";
		sqlQuery += "inpflg,"+"stime,"+"etime,";
		sqlQuery += "code,"+"startorder,";
		sqlQuery += "adddate,"+"uptdate,"+"deldate";
		sqlQuery += ") VALUES (";
		// Values are inlined in column order: date 100, carid 3, pickup 1, driverid 7, escortid 0,
		// cnt 2, inpflg 1, stime 800, etime 930, code 4, startorder 1 give VALUES
		// (100,3,1,7,0,2,1,800,930,4,1,?,?,? ).
		sqlQuery += date + ",";
		sqlQuery += carid + ","   +
                    pickup  + ",";
		sqlQuery += driverid + ","+
                    escortid + ","+
                    cnt + ",";
		sqlQuery += inpflg   + ","+
					stime   + ","+
					etime   + ",";
		sqlQuery += code + ","+
		                  startorder + ",";
		// Three placeholders placed last, matching the positions executeWithDates fills with
		// adddate, uptdate and deldate.
		sqlQuery += "?,"+
		                      "?,"+
		                      "? ";
		sqlQuery += ")";
		try{
			// Uses its own prepared statement, so an open readSequential cursor on stPickupHead is
			// not disturbed.
			executeWithDates(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupHead = dataInsert)";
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
		// Forgets the stored cursor before writing, so a readSequential must run again before
		// readNext; executeUpdate on this Statement would have closed it regardless.
		rsPickupHead = null;
		try{
			// Caller's SQL is executed verbatim; true only means no exception was thrown.
			stPickupHead.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupHead = dataInsert)";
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
		sqlQuery += "pickupheadtbl "+"SET ";
		// All columns are overwritten, adddate too, so every field must be loaded from the
		// existing row first or it is replaced by the field's default of 0 or an empty string.
		sqlQuery += "date       = " + date + ",";
		sqlQuery += "carid      = " + carid + ",";
		sqlQuery += "pickup     = " + pickup + ",";
		sqlQuery += "driverid   = " + driverid + ",";
		sqlQuery += "escortid   = " + escortid + ",";
		sqlQuery += "cnt        = " + cnt + ",";
		sqlQuery += "inpflg     = " + inpflg + ",";
		sqlQuery += "stime      = " + stime + ",";
		sqlQuery += "etime      = " + etime + ",";
		sqlQuery += "code       = " + code + ",";
		sqlQuery += "startorder = " + startorder + ",";
		sqlQuery += "adddate    = ?,";
		sqlQuery += "uptdate    = ?,";
		sqlQuery += "deldate    = ? "; 
		// Targets only the row whose id equals the field; the update count is ignored, so an
		// unmatched id still yields true.
		sqlQuery += "WHERE id   = " + id;
		try{
			executeWithDates(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupHead = dataUpdate)";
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
			// Executing on the shared Statement closes any cursor from readSequential.
			stPickupHead.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupHead = dataUpdate)";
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
		sqlQuery += "FROM "+"PickupHeadtbl ";
		// Deletes by the id field only; the result is true even if no row had that id.
		sqlQuery += "WHERE id = " + id;
		try{
			stPickupHead.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupHead = dataDelete)";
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
			// The given text is run unchanged on the shared Statement, closing its open cursor as
			// the direct update does.
			stPickupHead.executeUpdate(sqlQuery);
			return true;
		}catch(SQLException e){
			String strLog = lnkProgram+"="+
	                        e.getMessage() + "(" + sqlQuery + ")";
             logWrite.logWrite(strLog);
             String msg = "データベース異常(DbPickupHead = dataDelete)";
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
		// Opened fresh each call, separate from stPickupHead; the SQL must hold exactly three
		// placeholders, ordered adddate, uptdate, deldate.
		PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery);
		try{
			ps.setQueryTimeout(10);
			ps.setString(1, adddate);
			ps.setString(2, uptdate);
			ps.setString(3, deldate);
			// A failure propagates to the caller for logging with the SQL; the finally releases
			// the statement whether or not executeUpdate succeeded.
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
			// Under JDBC, closing the Statement also closes its current ResultSet, so sets handed
			// out by the read methods stop working and this instance cannot execute anything
			// further.
			stPickupHead.close();
		}catch(SQLException e){
			String strLog = lnkProgram+
			                "=DbPickupHead:"+e.getMessage();
           logWrite.logWrite(strLog);
           String msg = "データベース異常(DbPickupHead = closeDB)";
           JOptionPane.showMessageDialog(null,
                                         msg,
                                         "確認",
                                         JOptionPane.ERROR_MESSAGE);
           e.printStackTrace();
		}
	}//closeDB
}
