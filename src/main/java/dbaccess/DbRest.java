/*
 * Reads and writes rows of the resttbl table over the shared SQLite connection held in
 * CnSQLite.connect. One Statement, made in the constructor, serves readSequential, readNext, the
 * raw-SQL overloads and dataDelete, while the field-based insert and update each open and close
 * their own PreparedStatement. Callers fill the public fields before dataInsert, dataUpdate or
 * dataDelete, and walk a query with readSequential followed by repeated readNext on the same
 * ResultSet. Failures raise an error dialog and a stack trace, are logged under the caller's
 * lnkProgram tag except in the constructor and readNext, and reach the caller only as null or
 * false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbRest {
    /**
     * Shared by every call except the field-based insert and update; it stays null if the
     * constructor fails.
     */
    private Statement stRest = null ;
    /**
     * Cursor handed out by readSequential and advanced by readNext; under JDBC, running another
     * statement on stRest or closing stRest closes it.
     */
    private ResultSet rsRest = null;

    private LogWrite logWrite = new LogWrite() ;

    /**
     * Row key, used only in dataUpdate's WHERE clause and in dataDelete; dataInsert never writes
     * it.
     */
    public int id = 0 ;
    public int kind = 0 ;
    public int date = 0 ;
    public int week = 0 ;
    public String adddate = "" ;
    public String uptdate = "" ;
    public String deldate = "" ;

	public DbRest() {
		try {
            // ステートメントオブジェクトの生成
            stRest = CnSQLite.connect.createStatement() ;
            stRest.setQueryTimeout(10);  // set timeout to 10 sec.
        }
        catch (SQLException e) {
            String msg = "データベース異常(DbRest)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }
	}

	// ==========================================
	//     データ取得
	// ==========================================
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
        // Stays null unless the query yields at least one row, so null means either an empty
        // result or a failure.
        ResultSet data = null ;

		try {
			rsRest = stRest.executeQuery(sqlQuery) ;
            // Moves the cursor onto the first row before returning, so the caller reads that row
            // at once and calls readNext only for the second and later rows.
            if (rsRest.next()) {
                data = rsRest ;
            }
        }
        catch (SQLException e) {
            // Log line takes the form tag=message(sql), e.g. tag "Edit" and query "SELECT * FROM
            // resttbl" give "Edit=<message>(SELECT * FROM resttbl)".
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRest = readSequential)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return data ;
    }

	/**
	 * Needs an earlier readSequential on this instance to set rsRest; returns that same ResultSet
	 * moved one row on, or null once the rows run out.
	 */
	public ResultSet readNext(String lnkProgram) {
        ResultSet data = null ;

		try {
			if (rsRest.next()) {
				data = rsRest ;
			}
        }
        catch (SQLException e) {
            String msg = "データベース異常(DbRest = readNext)" ;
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

		// id is left out of the column list; the six placeholders are bound below in the same
		// order as these columns.
		sqlQuery = sqlQuery + "INSERT INTO resttbl (" ;
		sqlQuery = sqlQuery + "kind,date,week," ;
		sqlQuery = sqlQuery + "adddate,uptdate,deldate" ;
		sqlQuery = sqlQuery + ") VALUES (" ;
        sqlQuery = sqlQuery + "?," ;
        sqlQuery = sqlQuery + "?," ;
        sqlQuery = sqlQuery + "?," ;
        sqlQuery = sqlQuery + "?," ;
        sqlQuery = sqlQuery + "?," ;
        sqlQuery = sqlQuery + "?" ;
		sqlQuery = sqlQuery + ")" ;

		// Its own PreparedStatement, closed by try-with-resources, so a cursor still open on
		// stRest is left untouched.
		try (PreparedStatement psRest = CnSQLite.connect.prepareStatement(sqlQuery)) {
			psRest.setQueryTimeout(10);
			psRest.setInt(1, kind) ;
			psRest.setInt(2, date) ;
			psRest.setInt(3, week) ;
			psRest.setString(4, adddate) ;
			psRest.setString(5, uptdate) ;
			psRest.setString(6, deldate) ;
			// The affected-row count is dropped; true only means no exception was thrown.
			psRest.executeUpdate() ;
			return true ;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRest = dataInsert)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return false ;
    }

    public boolean dataInsert(String sqlQuery, String lnkProgram) {
        // Drops the cursor reference, so readNext must follow a fresh readSequential after this
        // call.
        rsRest = null;

        try {
            // Runs the caller's SQL text as given on stRest, which under JDBC also closes any
            // cursor still open from readSequential.
            stRest.executeUpdate(sqlQuery) ;
            return true ;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRest = dataInsert)" ;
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

		// Rewrites every column of the row picked by id; placeholder 7 is the WHERE id, bound
		// after the six data columns.
		sqlQuery = sqlQuery + "UPDATE resttbl SET " ;
		sqlQuery = sqlQuery + "kind       = ?," ;
		sqlQuery = sqlQuery + "date       = ?," ;
		sqlQuery = sqlQuery + "week       = ?," ;
		sqlQuery = sqlQuery + "adddate    = ?," ;
		sqlQuery = sqlQuery + "uptdate    = ?," ;
		sqlQuery = sqlQuery + "deldate    = ? " ;
		sqlQuery = sqlQuery + "WHERE id   = ?" ;

		try (PreparedStatement psRest = CnSQLite.connect.prepareStatement(sqlQuery)) {
			psRest.setQueryTimeout(10);
			psRest.setInt(1, kind) ;
			psRest.setInt(2, date) ;
			psRest.setInt(3, week) ;
			psRest.setString(4, adddate) ;
			psRest.setString(5, uptdate) ;
			psRest.setString(6, deldate) ;
			psRest.setInt(7, id) ;
			// Returns true even when no row has the given id, since the update count is not
			// checked.
			psRest.executeUpdate() ;
			return true ;
		}
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbRest = dataUpdate)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return false ;
    }

    public boolean dataUpdate(String sqlQuery, String lnkProgram) {
        try {
            stRest.executeUpdate(sqlQuery) ;
            return true ;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbRest = dataUpdate)" ;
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

		sqlQuery = sqlQuery + "DELETE FROM resttbl " ;
		// id is appended as text, e.g. id 12 gives "DELETE FROM resttbl WHERE id   = 12"; with the
		// default 0 the statement targets id 0.
		sqlQuery = sqlQuery + "WHERE id   = " + id ;

		try {
			// Runs on stRest, so deleting while walking a readSequential result closes that
			// result.
			stRest.executeUpdate(sqlQuery) ;
			return true ;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRest = dataDelete)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }

        return false ;
    }

    public boolean dataDelete(String sqlQuery, String lnkProgram) {
        try {
            stRest.executeUpdate(sqlQuery) ;
            return true ;
		}
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")" ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRest = dataDelete)" ;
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
			// Closing the statement also closes its current ResultSet; afterwards only the
			// field-based insert and update still work, as they prepare their own statement.
			stRest.close() ;
		}
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() ;
            logWrite.logWrite(strLog) ;
            String msg = "データベース異常(DbRest = closeDB)" ;
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE) ;
            e.printStackTrace();
        }
	}
}
