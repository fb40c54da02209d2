/*
 * Read-only cursor for query text supplied by the caller, running on its own Statement from
 * CnSQLite.connect with a 10-second timeout. readSequential executes the query and returns the
 * ResultSet on its first row, and readNext moves that same cursor forward. Neither method keeps
 * any row data on this object. A query failure is logged with the SQL and caller tag and shown in
 * a dialog. In every case the method returns null rather than throwing.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbCancelJoin {

    private Statement stCancelJoin = null;
    private ResultSet rsCancelJoin = null;

    private LogWrite logWrite = new LogWrite();

    public DbCancelJoin (){

    // data cn

        try {
            stCancelJoin = CnSQLite.connect.createStatement();
            stCancelJoin.setQueryTimeout(10);
        } catch (SQLException e) {
            String strMsgDB = "データベース異常(DbCancelJoin)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }


   }

    /**
     * Returns null for both an empty result and an error; otherwise the first row is current.
     */
    public ResultSet readSequential (String query,String lnkProgram) {

        ResultSet data = null;

        try {

            rsCancelJoin = stCancelJoin.executeQuery(query);
            if (rsCancelJoin.next()) {
                data = rsCancelJoin;
            }
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbCancelJoin = readSequential)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return data;
    }
    /**
     * Requires a prior readSequential on this instance and returns null past the last row.
     */
    public ResultSet readNext (String lnkProgram) {

        ResultSet data = null;

        try {

            if (rsCancelJoin.next()) {
                data = rsCancelJoin;
            }

        } catch (SQLException e) {
            String strMsgDB = "データベース異常(DbCancelJoin = readNext)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Releases the Statement and, with it, the open cursor; the shared connection is left open.
     */
    public void closeDB (String lnkProgram){
        try {
            stCancelJoin.close();
        } catch (SQLException e) {
            String strLog = lnkProgram + "=DbCancelJoin:" + e.getMessage();
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbCancelJoin = closeDB)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
