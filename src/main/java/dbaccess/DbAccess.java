/*
 * Runs arbitrary SQL text through one Statement taken from CnSQLite.connect, with a 10-second
 * query timeout. readSequential executes a query and leaves the result on its first row, and
 * readNext walks that same ResultSet. The insert, update, delete and DDL methods use the same
 * Statement. Under JDBC, running any other statement on it closes the cursor that readSequential
 * returned. Failures appear in a dialog and come back as null or false; readSequential and the
 * three update methods also log the caller's lnkProgram tag together with the SQL text.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAccess {
    private Statement stAccess = null;
    private ResultSet rsAccess = null;

	private LogWrite logWrite = new LogWrite();

    /**
     * CnSQLite.connect must already be open, because the Statement is created here once and reused
     * by every later call.
     */
    public DbAccess (){
    // data cn

        try {
            stAccess = CnSQLite.connect.createStatement();
            stAccess.setQueryTimeout(10);
        } catch (SQLException e) {
            String strMsgDB = "データベース異常(DbAccess)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
   }
    /**
     * The ResultSet is returned already positioned on the first row, so the caller reads columns
     * at once and then calls readNext. For example, with three matching rows: readSequential gives
     * row 1, readNext gives rows 2 and 3, then null. A null result can mean either no rows or an
     * error.
     */
    public ResultSet readSequential (String query,String lnkProgram) {

        rsAccess = null;

        try {
            rsAccess = stAccess.executeQuery(query);
            // This next() call consumes the move onto row 1, so a caller that calls next() again
            // before reading would skip the first row.
            boolean blnData = rsAccess.next();
            if (!blnData) {
                return null;
            }
            return rsAccess;
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() +"(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbAccess = readSequential)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Relies on rsAccess from an earlier readSequential on this object; it returns null once the
     * rows are exhausted.
     */
    public ResultSet readNext () {

        try {

            boolean blnData = rsAccess.next();
            if (!blnData) {
                return null;
            }
            return rsAccess;
        } catch (SQLException e) {
            String strMsgDB = "データベース異常(DbAccess = readNext)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The affected-row count from executeUpdate is discarded, so true means only that no
     * SQLException occurred, even when zero rows changed. This method also clears rsAccess.
     */
    public boolean dataInsert (String query,String lnkProgram) {

        rsAccess = null;

        try {
            stAccess.executeUpdate(query);
            return true;
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() +"(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbAccess = dataInsert)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
   }
    /**
     * Same contract as dataInsert, but the current cursor field is left untouched.
     */
    public boolean dataUpdate (String query,String lnkProgram) {

        try {
            stAccess.executeUpdate(query);
            return true;
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() +"(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbAccess = dataUpdate)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
   }
    /**
     * As with dataUpdate, true does not mean that any row was actually deleted.
     */
    public boolean dataDelete (String query,String lnkProgram) {

        try {
            stAccess.executeUpdate(query);
            return true;
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() +"(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbAccess = dataDelete)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
   }

    /**
     * Closing the Statement also closes any ResultSet it produced, while the shared connection
     * stays open.
     */
    public void closeDB (String lnkProgram){
        try {
            stAccess.close();
        } catch (SQLException e) {
            String strLog = lnkProgram + "=DbAccess:" + e.getMessage();
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbAccess = closeDB)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    /**
     * Uses execute rather than executeUpdate, and the log line carries the fixed tag DbAccess
     * instead of a caller tag.
     */
    public void createTB (String query){

        try {
            stAccess.execute(query);
        } catch (SQLException e) {
            String strLog = "DbAccess=" + e.getMessage();
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbAccess = createTB)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
