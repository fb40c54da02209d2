/*
 * Executes caller-supplied SELECT statements over the shared SQLite connection through a single
 * Statement per instance and exposes the rows through that one cursor. readSequential runs the
 * query and positions on the first row; readNext moves along the cursor it saved. Nothing is
 * written back, and a failure shows a modal dialog and returns null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

//********************************************************************
//  DbPickupJoinテーブルアクセス
//********************************************************************
public class DbPickupJoin {
	/**
	 * Created in the constructor and reused by every query; a fresh executeQuery closes the
	 * previous cursor.
	 */
	private Statement stPickupJoin   = null;
	private ResultSet rsPickupJoin   = null;
	private LogWrite logWrite = new LogWrite();
	
	// *****************************************************************
	// *　コンストラクタ
	// *****************************************************************
	public DbPickupJoin(){
		try{
			stPickupJoin =
			 CnSQLite.connect.createStatement();
			stPickupJoin.setQueryTimeout(10);
		}catch(SQLException e){
			String msg = "データベース異常(DbPickupJoin)";
			JOptionPane.showMessageDialog(null,
			                              msg,
			                              "確認",
			                              JOptionPane.ERROR_MESSAGE);
           e.printStackTrace();
		}
	}//DbPickupJoin

	// *****************************************************************
	// *　読出し
	// *****************************************************************
	public ResultSet readSequential(String sqlQuery,String lnkProgram ){
		ResultSet data = null;
		try{
			// Replaces and closes any cursor from an earlier readSequential on this instance.
			rsPickupJoin = stPickupJoin.executeQuery(sqlQuery);
			// Returns the set positioned on row one, or null for an empty result or an error.
			if (rsPickupJoin.next()){
				data = rsPickupJoin;
			}
		}catch(SQLException e){
			 String strLog = lnkProgram+"="+
		                     e.getMessage() + "(" + sqlQuery + ")";
	          logWrite.logWrite(strLog);
	          String msg = "データベース異常(DbPickupJoin = readSequential)";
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
			// Requires a prior readSequential on this instance; gives the same ResultSet advanced
			// one row, or null when none remain.
			if (rsPickupJoin.next()){
				data = rsPickupJoin;
			}
		}catch(SQLException e){
			String msg = "データベース異常(DbPickupJoin = readNext)";
			JOptionPane.showMessageDialog(null,
			                              msg,
			                              "確認",
			                              JOptionPane.ERROR_MESSAGE);
          e.printStackTrace();
		}
		return data;
	}

    // *****************************************************************
	// *　DBクローズ
	// *****************************************************************
	public void closeDB(String lnkProgram){
		try{
			// Closing the Statement closes its open ResultSet as well, so rows returned earlier
			// can no longer be read.
			stPickupJoin.close();
		}catch(SQLException e){
			String strLog = lnkProgram+
			                "=DbPickupJoin:"+e.getMessage();
           logWrite.logWrite(strLog);
           String msg = "データベース異常(DbPickupJoin_User = closeDB)";
           JOptionPane.showMessageDialog(null,
                                         msg,
                                         "確認",
                                         JOptionPane.ERROR_MESSAGE);
           e.printStackTrace();
		}
	}//closeDB	
}
