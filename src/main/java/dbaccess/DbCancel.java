/*
 * Maps rows of canceltbl onto public fields and builds INSERT, UPDATE and DELETE text from them.
 * Each write method is paired with an overload that runs caller-supplied SQL. Reads return the raw
 * ResultSet from readSequential and readNext on the class's own Statement; they do not fill the
 * fields. Text fields go through escapeSql and numeric fields are concatenated unquoted. Failures
 * are logged with the caller's lnkProgram tag and the SQL, shown in a dialog, and returned as
 * false or null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbCancel {

    private Statement stCancel = null;
    private ResultSet rsCancel = null;

	private LogWrite logWrite = new LogWrite();

	/**
	 * The caller sets these fields before dataInsert, dataUpdate or dataDelete; id is used only in
	 * the WHERE clause of the field-based update and delete.
	 */
	public int     id      = 0;
	public int     userid      = 0;
	public int     kind      = 0;
	public int     date      = 0;
	public int     datefrom      = 0;
	public int     dateto      = 0;
	public String  reason      = "";
	public String  adddate     = "";
	public String  uptdate     = "";
	public String  deldate     = "";


   public DbCancel (){
     
      
    // data cn
    
        try {
            stCancel = CnSQLite.connect.createStatement();
            stCancel.setQueryTimeout(10);
        } catch (SQLException e) {
            String strMsgDB = "データベース異常(DbCancel)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
   
        
   }

    // Doubles single quotes so a text value cannot break out of its SQL literal
    private static String escapeSql (String value) {
        // String.valueOf turns a null field into the text null instead of throwing, and "it's"
        // becomes "it''s" inside the quotes.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * The ResultSet comes back on its first row, or null when there is no row or the query fails.
     */
    public ResultSet readSequential (String query,String lnkProgram) {

        ResultSet data = null;

        try {

            rsCancel = stCancel.executeQuery(query);
            if (rsCancel.next()) {
                data = rsCancel;
            }            
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbCancel = readSequential)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return data;
    }
    /**
     * Advances the cursor from the last readSequential one row at a time and returns null at the
     * end.
     */
    public ResultSet readNext (String lnkProgram) {

        ResultSet data = null;

        try {

            if (rsCancel.next()) {
                data = rsCancel;
            }

        } catch (SQLException e) {
            String strMsgDB = "データベース異常(DbCancel = readNext)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return data;
    }
    /**
     * id is not in the column list. With userid 5, kind 1 and reason "x", the text begins "INSERT
     * INTO canceltbl (userid,kind,...) VALUES (5,1," and puts 'x' among the quoted values.
     */
    public boolean dataInsert (String lnkProgram) {

		String query = "";

        query = query + "INSERT INTO canceltbl (";
        query = query + "userid,kind,";
        query = query + "date,datefrom,dateto,reason,";
        query = query + "adddate,uptdate,deldate";
        query = query + ") VALUES (";
        query = query + userid + ",";
        query = query + kind + ",";
        query = query + date + ",";
        query = query + datefrom + ",";
        query = query + dateto + ",";
        query = query + "'" + escapeSql(reason) + "',";
        query = query + "'" + escapeSql(adddate) + "',";
        query = query + "'" + escapeSql(uptdate) + "',";
        query = query + "'" + escapeSql(deldate) + "' "; 
        query = query + ")";

        try {
            stCancel.executeUpdate(query);
            return true;
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() +"(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbCancel = dataInsert)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
   }
    /**
     * The raw-SQL overload clears rsCancel, which the raw update and delete overloads do not.
     */
    public boolean dataInsert (String query,String lnkProgram) {

        rsCancel = null;

        try {
            stCancel.executeUpdate(query);
            return true;
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() +"(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbCancel = dataInsert)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
   }    
    /**
     * Every column is overwritten, including adddate, so fields copied from the loaded row must be
     * set again or they are replaced with whatever the fields hold. With id left at 0 the WHERE
     * matches only a row whose id is 0.
     */
    public boolean dataUpdate (String lnkProgram) {

		String query = "";

        query = query + "UPDATE canceltbl SET ";
        query = query + "userid     = "  + userid +                                      ",";
        query = query + "kind       = "  + kind +                                        ",";
        query = query + "date       = "  + date +                                        ",";
        query = query + "datefrom   = "  + datefrom +                                    ",";
        query = query + "dateto     = "  + dateto +                                    ",";
        query = query + "reason     = '" + escapeSql(reason) +   "',";
        query = query + "adddate    = '" + escapeSql(adddate) +   "',";
        query = query + "uptdate    = '" + escapeSql(uptdate) +   "',";
        query = query + "deldate    = '" + escapeSql(deldate) +   "' ";        
        // The WHERE clause alone limits the update to one id.
        query = query + "WHERE id   = "  + id;

        try {
            stCancel.executeUpdate(query);
            return true;
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() +"(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbCancel = dataUpdate)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
   }
    /**
     * Runs the caller's SQL unchanged; the row fields are ignored.
     */
    public boolean dataUpdate (String query,String lnkProgram) {

        try {
            stCancel.executeUpdate(query);
            return true;
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() +"(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbCancel = dataUpdate)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
   }
    /**
     * Deletes by the id field alone, and a count of zero deleted rows still returns true.
     */
    public boolean dataDelete (String lnkProgram) {
        String query = "";

        query = query + "DELETE FROM canceltbl ";
        query = query + "WHERE id = " + id; 

        try {
            stCancel.executeUpdate(query);
            return true;
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() +"(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbCancel = dataDelete)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
   }

    /**
     * Runs caller-built DELETE text without touching rsCancel or the row fields.
     */
    public boolean dataDelete (String query,String lnkProgram) {

        try {
            stCancel.executeUpdate(query);
            return true;
        } catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() +"(" + query + ")";
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbCancel = dataDelete)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
   }
    
    /**
     * Closing the Statement also invalidates rsCancel; after this, a new DbCancel is needed for
     * further queries.
     */
    public void closeDB (String lnkProgram){
        try {
            stCancel.close();
        } catch (SQLException e) {
            String strLog = lnkProgram + "=DbCancel:" + e.getMessage();
            logWrite.logWrite(strLog);
            String strMsgDB = "データベース異常(DbCancel = closeDB)";
            JOptionPane.showMessageDialog(null, strMsgDB, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }  
}
