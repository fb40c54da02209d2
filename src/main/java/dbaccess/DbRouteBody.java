/*
 * Reads and writes rows of RouteBodytbl over the shared SQLite connection in CnSQLite.connect. The
 * constructor makes one Statement, used by readSequential, readNext, the raw-SQL overloads and
 * dataDelete; the field-based insert and update build their own PreparedStatement from the public
 * fields headid, userid, time, ptime and the three date strings, plus id for update. A query is
 * walked by calling readSequential, which returns the ResultSet on its first row, then readNext
 * until it returns null. Errors show a dialog and a stack trace, are logged under the caller's
 * lnkProgram tag except in the constructor and readNext, and surface only as null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbRouteBody {
    private Statement stRouteBody = null ;
    /**
     * Cursor shared by readSequential and readNext; under JDBC, any later execution on stRouteBody
     * or its closing closes it.
     */
    private ResultSet rsRouteBody = null;

    private LogWrite logWrite = new LogWrite() ;

	/**
	 * Row key, bound only by dataUpdate and appended by dataDelete; dataInsert leaves it out.
	 */
	public int id = 0 ;
    public int headid = 0 ;
    public int userid = 0 ;
    public int time = 0 ;
    public int ptime = 0 ;
	public String adddate = "" ;
	public String uptdate = "" ;
	public String deldate = "" ;

	public DbRouteBody() {
		try {
            // ステートメントオブジェクトの生成
            stRouteBody = CnSQLite.connect.createStatement() ;
            stRouteBody.setQueryTimeout(10);  // set timeout to 10 sec.
        }
        catch (SQLException e) {
            String msg = "データベース異常(DbRouteBody)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }
	}

	// ==========================================
	//     データ取得
	// ==========================================
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
        // Null unless at least one row comes back, so an empty result and a failure look the same
        // to the caller.
        ResultSet data = null ;

		try {
			rsRouteBody = stRouteBody.executeQuery(sqlQuery) ;
            // Leaves the cursor on the first row, so the caller reads it directly before any
            // readNext.
            if (rsRouteBody.next()) {
                data = rsRouteBody ;
            }
        }
        catch (SQLException e) {
            // Log form is tag=message(sql), e.g. tag "Route" with query "SELECT * FROM
            // RouteBodytbl" gives "Route=<message>(SELECT * FROM RouteBodytbl)".
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRouteBody = readSequential)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return data ;
    }

	/**
	 * Works only after readSequential has set rsRouteBody; returns the same ResultSet one row
	 * further on, or null past the last row.
	 */
	public ResultSet readNext(String lnkProgram) {
        ResultSet data = null ;

		try {
			if (rsRouteBody.next()) {
				data = rsRouteBody ;
			}
        }
        catch (SQLException e) {
            String msg = "データベース異常(DbRouteBody = readNext)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return data ;
    }

	// ==========================================
	//     データ挿入
	// ==========================================
	public boolean dataInsert(String lnkProgram) {
        String sqlQuery = "" ;

		// Seven columns and seven placeholders, bound below in this order: headid, userid, time,
		// ptime, adddate, uptdate, deldate.
		sqlQuery = sqlQuery + "INSERT INTO RouteBodytbl (" ;
        sqlQuery = sqlQuery + "headid," ;
        sqlQuery = sqlQuery + "userid,time,ptime," ;
		sqlQuery = sqlQuery + "adddate,uptdate,deldate" ;
		sqlQuery = sqlQuery + ") VALUES (" ;
        sqlQuery = sqlQuery + "?," ;
		sqlQuery = sqlQuery + "?," ;
		sqlQuery = sqlQuery + "?," ;
		sqlQuery = sqlQuery + "?," ;
		sqlQuery = sqlQuery + "?," ;
		sqlQuery = sqlQuery + "?," ;
		sqlQuery = sqlQuery + "? " ;
		sqlQuery = sqlQuery + ")" ;

		// A separate PreparedStatement closed by try-with-resources, so it does not disturb a
		// cursor open on stRouteBody.
		try (PreparedStatement psRouteBody = CnSQLite.connect.prepareStatement(sqlQuery)) {
			psRouteBody.setQueryTimeout(10);
			psRouteBody.setInt(1, headid) ;
			psRouteBody.setInt(2, userid) ;
			psRouteBody.setInt(3, time) ;
			psRouteBody.setInt(4, ptime) ;
			psRouteBody.setString(5, adddate) ;
			psRouteBody.setString(6, uptdate) ;
			psRouteBody.setString(7, deldate) ;
			// The affected-row count is ignored; true only means no exception was thrown.
			psRouteBody.executeUpdate() ;
			return true ;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRouteBody = dataInsert)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return false ;
    }

    public boolean dataInsert(String sqlQuery, String lnkProgram) {
        // Clears the cursor reference, so a new readSequential must come before any readNext.
        rsRouteBody = null;

        try {
            // The caller's SQL is run as given on the shared statement, which under JDBC closes
            // any cursor still open on it.
            stRouteBody.executeUpdate(sqlQuery) ;
            return true ;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRouteBody = dataInsert)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return false;
    }

	// ==========================================
	//     データ修正
	// ==========================================
	public boolean dataUpdate(String lnkProgram) {
        String sqlQuery = "" ;

		// Every column of the row is overwritten; placeholder 8 is the WHERE id, bound after the
		// seven data columns.
		sqlQuery = sqlQuery + "UPDATE RouteBodytbl SET " ;
        sqlQuery = sqlQuery + "headid     = ?," ;
        sqlQuery = sqlQuery + "userid     = ?," ;
		sqlQuery = sqlQuery + "time       = ?," ;
		sqlQuery = sqlQuery + "ptime      = ?," ;
		sqlQuery = sqlQuery + "adddate    = ?," ;
		sqlQuery = sqlQuery + "uptdate    = ?," ;
		sqlQuery = sqlQuery + "deldate    = ? " ;
		sqlQuery = sqlQuery + "WHERE id   = ?" ;

		try (PreparedStatement psRouteBody = CnSQLite.connect.prepareStatement(sqlQuery)) {
			psRouteBody.setQueryTimeout(10);
			psRouteBody.setInt(1, headid) ;
			psRouteBody.setInt(2, userid) ;
			psRouteBody.setInt(3, time) ;
			psRouteBody.setInt(4, ptime) ;
			psRouteBody.setString(5, adddate) ;
			psRouteBody.setString(6, uptdate) ;
			psRouteBody.setString(7, deldate) ;
			psRouteBody.setInt(8, id) ;
			// true even if no row matched id, as the update count is not looked at.
			psRouteBody.executeUpdate() ;
			return true ;
		}
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbRouteBody = dataUpdate)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return false ;
    }

    public boolean dataUpdate(String sqlQuery, String lnkProgram) {
        try {
            // Executing on stRouteBody closes an open readSequential cursor, though rsRouteBody
            // keeps its reference.
            stRouteBody.executeUpdate(sqlQuery) ;
            return true ;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbRouteBody = dataUpdate)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
		}

		return false ;
	}

	// ==========================================
	//     データ削除
	// ==========================================
	public boolean dataDelete(String lnkProgram) {
        String sqlQuery = "" ;

		sqlQuery = sqlQuery + "DELETE FROM RouteBodytbl " ;
		// id is appended as text, e.g. id 5 gives "DELETE FROM RouteBodytbl WHERE id = 5"; true is
		// returned whether or not a row was removed.
		sqlQuery = sqlQuery + "WHERE id = " + id ;

		try {
			// Uses the shared statement, so deleting mid-iteration ends the current readSequential
			// result.
			stRouteBody.executeUpdate(sqlQuery) ;
			return true ;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRouteBody = dataDelete)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return false ;
    }

    public boolean dataDelete(String sqlQuery, String lnkProgram) {
        try {
            stRouteBody.executeUpdate(sqlQuery) ;
            return true ;
		}
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRouteBody = dataDelete)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
		}

		return false ;
	}

	// ==========================================
	//     データベースオブジェクトクローズ
	// ==========================================
	public void closeDB(String lnkProgram) {
		try {
			// Closing also closes the statement's current ResultSet; only the field-based insert
			// and update still work afterwards, since they prepare their own statement.
			stRouteBody.close() ;
		}
        catch (SQLException e) {
            // The tag gets a "DbRouteBody:" prefix, and no SQL is appended here.
            String strLog = lnkProgram + "=DbRouteBody:" + e.getMessage() ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRouteBody = closeDB)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }
	}
}
