/*
 * Runs SELECT text written entirely by the caller on one Statement of the shared SQLite connection
 * and hands back the result a row at a time. readSequential executes the query and stops on row
 * one; readNext steps onward from the cursor that call stored. No row values are kept in fields,
 * and failures give a modal dialog and a null return.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

//********************************************************************
//  DbPickupHeadJoinテーブルアクセス
//********************************************************************
public class DbPickupHeadJoin {
	/**
	 * Made once in the constructor; under JDBC, running another query on it closes the cursor held
	 * in rsPickupHeadJoin.
	 */
	private Statement stPickupHeadJoin   = null;
	private ResultSet rsPickupHeadJoin   = null;
	private LogWrite logWrite = new LogWrite();

	// *****************************************************************
	// *　コンストラクタ
	// *****************************************************************
	public DbPickupHeadJoin(){
		try{
			stPickupHeadJoin =
			 CnSQLite.connect.createStatement();
			stPickupHeadJoin.setQueryTimeout(10);
		}catch(SQLException e){
			String msg = "データベース異常(DbPickupHeadJoinHead_Staff)";
			JOptionPane.showMessageDialog(null,
			                              msg,
			                              "確認",
			                              JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
		}
	}//DbPickupHeadJoin

	// *****************************************************************
	// *　読出し
	// *****************************************************************
	public ResultSet readSequential(String sqlQuery,String lnkProgram ){
		ResultSet data = null;
		try{
			// Each call closes any cursor left from an earlier call on this instance.
			rsPickupHeadJoin = stPickupHeadJoin.executeQuery(sqlQuery);
			// Returns the set already on row one, or null when the query yields no rows or fails.
			if (rsPickupHeadJoin.next()){
				data = rsPickupHeadJoin;
			}
		}catch(SQLException e){
			 String strLog = lnkProgram+"="+
		                     e.getMessage() +
		                     "(" + sqlQuery + ")";
	          logWrite.logWrite(strLog);
	          String msg = "データベース異常" + 
	                       "(DbPickupHeadJoinHead_Staff = readSequential)";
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
			// Works only after readSequential on this instance; returns the same ResultSet moved
			// forward, or null after the last row.
			if (rsPickupHeadJoin.next()){
				data = rsPickupHeadJoin;
			}
		}catch(SQLException e){
			String msg = "データベース異常" + 
			             "(DbPickupHeadJoinHead_Staff = readNext)";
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
			// Closing the Statement also closes its current ResultSet under JDBC, ending use of
			// any set returned earlier.
			stPickupHeadJoin.close();
		}catch(SQLException e){
			String strLog = lnkProgram+
			                "=DbPickupHeadJoinHead_Staff:"+e.getMessage();
           logWrite.logWrite(strLog);
           String msg = "データベース異常" + 
                        "(DbPickupHeadJoinHead_Staff = closeDB)";
           JOptionPane.showMessageDialog(null,
                                         msg,
                                         "確認",
                                         JOptionPane.ERROR_MESSAGE);
           e.printStackTrace();
		}
	}//closeDB	
}
