/*
 * Wraps the carstbl table behind one JDBC Statement taken from the shared CnSQLite connection.
 * Callers fill the public column fields and call dataInsert, dataUpdate or dataDelete, or they
 * pass their own SQL to the two-argument overloads. Reads go through readSequential and then
 * readNext on the one cursor kept in rsCars. Each failure is logged with the caller tag lnkProgram
 * and the SQL, shown in an error dialog and printed, and the write methods then return false.
 * closeDB ends the Statement, so it must come last.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbCars {

	/**
	 * Created once in the constructor and reused for every query; under JDBC, running any new
	 * statement on it closes the cursor held in rsCars.
	 */
	private Statement	 stCars  		= null;
	/**
	 * Cursor shared by readSequential and readNext, so only one read can be in progress per
	 * instance.
	 */
	private ResultSet	 rsCars			= null;
	private LogWrite  	 logWrite		= new LogWrite();
	
	/**
	 * Row key, used only in the WHERE clause of dataUpdate and dataDelete; dataInsert never writes
	 * it.
	 */
	public int 	id = 0;
	/**
	 * Column values for the field-based writes: int fields go into the SQL as bare numbers, and
	 * String fields are quoted after passing through escapeQuote.
	 */
	public int 	no = 0;
	public String name = "";
	public String mark = "";
	public String number = "";
	public int 	inspection = 0;
	public int  carkindid = 0;
	public String adddate = "";
	public String uptdate = "";
	public String deldate = "";
	

	
	//******************************************************************
	// コンストラクタ
	//******************************************************************
	public DbCars(){
		// CnSQLite.connect must already be open; if createStatement fails, the dialog is shown but
		// the object is still built, with stCars left null.
		try{
			stCars = CnSQLite.connect.createStatement();
  		    // Queries that run longer than 10 seconds are cancelled with an SQLException.
  		    stCars.setQueryTimeout(10);
		} catch (SQLException  e) {
			String msg  = "データベース異常(DbCars)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	
  	//****************************************************************
  	// 順次読み込み
  	//****************************************************************
  	public ResultSet readSequential(String sqlQuery,String lnkProgram){

		ResultSet data = null;

  		try{
  			rsCars = stCars.executeQuery(sqlQuery);
  			// Moves to the first row, so the set is returned already on row one and the caller
  			// reads that row before calling readNext; an empty result and an error both give null.
  			if (rsCars.next()){
  				data = rsCars;
  			}
  		} catch (SQLException   e) {
			String strLog = "";
			
			strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg  = "データベース異常(DbCars = readSequential)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
  		}
  		return data;
  	}

	//****************************************************************
	// 次のデータを読み込む
	//****************************************************************
	public ResultSet readNext(String lnkProgram){

		ResultSet data = null;
		try{
			// Continues the cursor from the last readSequential on this instance, with no write in
			// between, since a write closes it; null means the rows are used up. Unlike the other
			// methods, a failure here is not written to the log.
			if (rsCars.next()){
				data = rsCars;
			}
		} catch (SQLException e) {
			String msg  = "データベース異常(DbCars = readNext)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	//****************************************************************
	// 追加
	//****************************************************************
	public boolean dataInsert(String lnkProgram) {

		String sqlQuery = "";

		// Example: no=3, name="a'b", inspection=1, carkindid=2, with mark, number and the dates
		// empty, builds INSERT INTO carstbl (no,...,deldate) VALUES (3,'a''b','','',1,2,'','',''
		// ).
		sqlQuery += "INSERT INTO carstbl (";
		sqlQuery += "no,name,mark,number,";
		sqlQuery += "inspection,carkindid,";
		sqlQuery += "adddate,uptdate,deldate";
		sqlQuery += ") VALUES (";
		sqlQuery += no + ",";
		sqlQuery += "'" + escapeQuote(name) + "',";
		sqlQuery += "'" + escapeQuote(mark) + "',";
		sqlQuery += "'" + escapeQuote(number) + "',";
		sqlQuery += inspection + ",";
		sqlQuery += carkindid + ",";
		sqlQuery += "'" + escapeQuote(adddate) + "',";
		sqlQuery += "'" + escapeQuote(uptdate) + "',";
		sqlQuery += "'" + escapeQuote(deldate) + "' ";
		sqlQuery += ")";

		try {
			stCars.executeUpdate(sqlQuery);
	  	} catch (SQLException e) {
	  		
			String strLog = "";
	  		strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	  		logWrite.logWrite(strLog);
			String msg  = "データベース異常(DbCars = dataInsert)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	//****************************************************************
	// 追加
	//****************************************************************
	public boolean dataInsert(String sqlQuery,String lnkProgram) {

		// Drops the reference to any open cursor, so readNext cannot continue a read after this
		// call.
		rsCars = null;

		try {
			// The SQL runs exactly as given; no escaping is applied here.
			stCars.executeUpdate(sqlQuery);
	  	} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg  = "データベース異常(DbCars = dataInsert)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	//****************************************************************
	// 変更
	//****************************************************************
	public boolean dataUpdate(String lnkProgram) {

		String sqlQuery = "";
		
		sqlQuery += "UPDATE carstbl SET ";
		sqlQuery += "no         = " + no + ",";
		sqlQuery += "name       = '" + escapeQuote(name) + "',";
		sqlQuery += "mark       = '" + escapeQuote(mark) + "',";
		sqlQuery += "number     = '" + escapeQuote(number) + "',";
		sqlQuery += "inspection = " + inspection + ",";
		sqlQuery += "carkindid  = " + carkindid + ",";
		sqlQuery += "adddate    = '" + escapeQuote(adddate) + "',";
		sqlQuery += "uptdate    = '" + escapeQuote(uptdate) + "',";
		sqlQuery += "deldate    = '" + escapeQuote(deldate) + "' ";
		// Changes every row whose id matches the id field; with id left at 0, it targets id 0.
		sqlQuery += "WHERE id   = " + id;
		try {
			stCars.executeUpdate(sqlQuery);
	  	} catch (SQLException e) {

			String strLog = "";
			strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	  		logWrite.logWrite(strLog);
	  		String msg  = "データベース異常(DbCars = dataUpdate)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//****************************************************************
	// 変更
	//****************************************************************
	public boolean dataUpdate(String sqlQuery,String lnkProgram) {

		try {
			stCars.executeUpdate(sqlQuery);
	  	} catch (SQLException e) {

			String strLog = "";
			strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	  		logWrite.logWrite(strLog);
	  		String msg  = "データベース異常(DbCars = dataUpdate)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//****************************************************************
	// 削除
	//****************************************************************
	public boolean dataDelete(String lnkProgram) {

		String sqlQuery = "";
		
		sqlQuery += "DELETE FROM carstbl ";
		// Deletes by the id field alone, so id must be set before the call.
		sqlQuery += "WHERE id = " + id;

		try {
			stCars.executeUpdate(sqlQuery);
	  	} catch (SQLException e) {
	  		
	  		String strLog = "";
	  		strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
	  		logWrite.logWrite(strLog);
	  		String msg  = "データベース異常(DbCars = dataDelete)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//****************************************************************
	// 削除
	//****************************************************************
	public boolean dataDelete(String sqlQuery,String lnkProgram) {

		try {
			stCars.executeUpdate(sqlQuery);
	  	} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg  = "データベース異常(DbCars = dataDelete)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

		return true;
	}

  	//****************************************************************
  	// データベースを閉じる
  	//****************************************************************
  	public void closeDB(String lnkProgram){
  		
  		try{
  			// Closing the Statement also closes the cursor in rsCars; no method of this instance
  			// works afterwards.
  			stCars.close();
  		} catch (SQLException   e) {
			String strLog = "";
			strLog = lnkProgram + "=DbCars:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg  = "データベース異常(DbCars = closeDB)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
  		}
  	}

	//****************************************************************
	// SQL文字列リテラル用に単一引用符をエスケープ
	//****************************************************************
	private static String escapeQuote(String value) {
		// String.valueOf turns a null field into the text null instead of throwing, and each
		// single quote is doubled, so it's becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}

}
