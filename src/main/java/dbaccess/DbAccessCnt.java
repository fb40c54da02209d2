/*
 * Read-only query cursor over its own Statement, taken from CnSQLite.connect with a 10-second
 * timeout. readSequential runs a query and hands back the ResultSet on its first row. readNext
 * advances that same ResultSet until it returns null, and closeDB releases the Statement. A query
 * failure is logged with the SQL and the caller tag. Errors show a dialog and yield null instead
 * of throwing.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAccessCnt {

    private Statement stAccessCnt = null;
    private ResultSet rsAccessCnt = null;

	private LogWrite logWrite = new LogWrite();

   public int     wkcnt      = 0;

   public DbAccessCnt (){
       
      
    // data cn
    
        try {
            stAccessCnt = CnSQLite.connect.createStatement();
            stAccessCnt.setQueryTimeout(10);
        } catch (SQLException e) {
            String strMsgDB = "データベース異常(DbAccessCnt)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
        }
   
        
   }

    /**
     * Null covers both an empty result and a failed query; otherwise the first row is already
     * current.
     */
    public ResultSet readSequential (String query,String lnkProgram) {

        ResultSet data = null;

        try {
            rsAccessCnt = stAccessCnt.executeQuery(query);
            if (rsAccessCnt.next()) {
                data = rsAccessCnt;
            }            
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbAccessCnt = readSequential)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
        }
        return data;
    }
    /**
     * Must follow a readSequential that created rsAccessCnt; each call moves one row forward.
     */
    public ResultSet readNext (String lnkProgram) {

        ResultSet data = null;

        try {

            if (rsAccessCnt.next()) {
                data = rsAccessCnt;
            }

        } catch (SQLException e) {
            String strMsgDB = "データベース異常(DbAccessCnt = readNext)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
        }
        return data;
    }

    /**
     * Closing the Statement also closes rsAccessCnt, so ResultSets handed out earlier become
     * unusable.
     */
    public void closeDB (String lnkProgram){
        try {
            stAccessCnt.close();
        } catch (SQLException e) {
            String strLog = lnkProgram + "=DbAccessCnt:" + e.getMessage();
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbAccessCnt = closeDB)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
        }
    }
}
