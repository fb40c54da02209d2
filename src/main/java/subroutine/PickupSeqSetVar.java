/*
 * Sets the start order of the pickup heads for one date. It covers only heads whose pickup code is
 * 21, 22 or 23 and whose car has a carstbl no of 9 or less. Heads are sorted by stime, with later
 * etime first and then carid. They are split into runs of consecutive equal stime. Each head gets
 * startorder = run number × 10 + its place in the run, or + 0 for a run of one. Each update also
 * writes back the stime and etime just read. Auto-commit is turned off and a failed update rolls
 * back, while success returns true with no commit here.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PickupSeqSetVar {

    /**
     * Label passed to every read and update call on the head access object.
     */
    private final String programname = "PickupSendSet";
    /**
     * Reused by headUpdate, so its value after the loop is the last UPDATE statement.
     */
    private String sqlQuery = null;

    /**
     * Parallel lists indexed by fetched row; each row's entries sit at the same index in all five.
     */
    private ArrayList<Integer>  tblid    = new ArrayList<>();  // Table ID
    private ArrayList<Integer>  tblstime = new ArrayList<>();  // Start Time
    private ArrayList<Integer>  tbletime = new ArrayList<>();  // End Time
    private ArrayList<Integer>  tblorder = new ArrayList<>();  // Start Order
    private ArrayList<Integer>  tblseq   = new ArrayList<>();  // Sequence

    /**
     * Current row; a null return from readSequential or readNext ends the fetch loop.
     */
    private ResultSet rsPickupHead;

    /**
     * Of the access objects only cnSQLite and dbPickupHead are used; dbPickupJoin and dbPickupBody
     * are not read here.
     */
    public boolean timeUpdate (
            CnSQLite        cnSQLite,           // DB接続子
            DbPickupJoin    dbPickupJoin,       // 引取車両データベース接続子
            DbPickupHead    dbPickupHead,       // 引取車両データベース接続子
            DbPickupBody    dbPickupBody,
            int             pdate)
            throws SQLException {

        boolean   rtncode = false;

        rsPickupHead  = null;
        
        // With auto-commit off, the rollback on failure below undoes every row already updated in
        // this call.
        cnSQLite.dataAutoCommit(false);

        // Clearing keeps rows from an earlier call on the same instance out of this run.
        tblid.clear();
        tblstime.clear();
        tbletime.clear();
        tblorder.clear();
        tblseq.clear();

        sqlQuery = "";
        // The CTE narrows heads to pdate, pickup 21 to 23, and cars whose carstbl no is at most 9.
        sqlQuery = sqlQuery + "WITH";
        sqlQuery = sqlQuery + " pickuphead AS";
        sqlQuery = sqlQuery + " (";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " id,carid,stime,etime";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickupheadtbl";
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + "     date = " + pdate;
        sqlQuery = sqlQuery + " AND pickup IN(21,22,23)";
        sqlQuery = sqlQuery + " AND carid IN";
        sqlQuery = sqlQuery + "  (";
        sqlQuery = sqlQuery + "  SELECT";
        sqlQuery = sqlQuery + "  id";
        sqlQuery = sqlQuery + "  FROM";
        sqlQuery = sqlQuery + "  carstbl";
        sqlQuery = sqlQuery + "  WHERE";
        sqlQuery = sqlQuery + "      no <= 9";
        sqlQuery = sqlQuery + "  )";
        sqlQuery = sqlQuery + " )";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " pickuphead.id AS id,pickuphead.carid AS carid,pickuphead.stime AS stime,pickuphead.etime AS etime";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickuphead";
        sqlQuery = sqlQuery + " ORDER BY";
        // This sort order fixes the sequence inside a run: with equal stime, the later etime gets
        // the lower number, with carid breaking ties.
        sqlQuery = sqlQuery + " pickuphead.stime,pickuphead.etime DESC,pickuphead.carid";

        rsPickupHead = dbPickupHead.readSequential (sqlQuery, programname);

        while (rsPickupHead != null) {

            tblid.add( rsPickupHead.getInt("id") );
            // Unlike the body-time variant, grouping here uses the head's own stime.
            tblstime.add( rsPickupHead.getInt("stime") );
            tbletime.add( rsPickupHead.getInt("etime") );
            tblorder.add( 0 );
            tblseq.add( 0 );
                        
            rsPickupHead = dbPickupHead.readNext (programname);
        }

        int    oldstime = 0;
        int    ix1      = 0;
        int    ix2      = 0;
        
        // Group rows by start time: order per group, sequence within group
        for (int i = 0; i < tblid.size() ; i++) {

            // Rows with the same stime as the row before join its run and take the next sequence
            // number; any other stime opens a run at sequence 1.
            if (tblstime.get(i) != oldstime) {

                ix1 = ix1 + 1;
                tblorder.set(i, ix1); 
                ix2 = 1;
                tblseq.set(i, ix2);
            }
            else {

                tblorder.set(i, ix1); 
                ix2 = ix2 + 1;
                tblseq.set(i, ix2);
            }
            oldstime = tblstime.get(i);
        }

        // The reverse pass zeroes the sequence of any run with one row; 99 is compared against the
        // last row because there is no row after it.
        int   oldorder = 99;

        // Groups with a single row get sequence 0
        for (int i = tblid.size()-1; i >= 0; i--) {

            if (oldorder != tblorder.get(i) && tblseq.get(i) == 1) {
                tblseq.set(i, 0);
            }
            oldorder = tblorder.get(i);
        }
        

        for (int i = 0; i < tblid.size() ; i++) {

            int wkid     = tblid.get(i);
            int wkstime  = tblstime.get(i); 
            int wketime  = tbletime.get(i);
            // Example: stimes 800, 900, 900 give orders 1, 2, 2 and sequences 0, 1, 2, so
            // startorder is 10, 21 and 22.
            int wkorder  = tblorder.get(i)*10 + tblseq.get(i);
                
            rtncode = headUpdate (dbPickupHead,wkid,wkstime,wketime,wkorder);
            if (!rtncode) {

                // Undoes the startorder, stime and etime writes made before this failure.
                cnSQLite.dataRollback();
                return (false);
            }
        }

        return (true);
    }


    /**
     * Updates one head by id and reports whether dataUpdate succeeded.
     */
    private boolean headUpdate (
        DbPickupHead    dbPickupHead,
        int             pid,
        int             pstime,
        int             petime,
        int             porder
    ) {
        boolean     rtncode = false;

        sqlQuery = "";
        sqlQuery = sqlQuery + " UPDATE";
        sqlQuery = sqlQuery + " pickupheadtbl";
        sqlQuery = sqlQuery + " SET";
        // The stime and etime written are the values read for this head, so only startorder
        // changes in effect.
        sqlQuery = sqlQuery + " stime = " + pstime;
        sqlQuery = sqlQuery + ",etime = " + petime;
        sqlQuery = sqlQuery + ",startorder = " + porder;
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + " id = " + pid;

        rtncode = dbPickupHead.dataUpdate (sqlQuery,programname);
        if (!rtncode) {
            return (false);
        }
        return (true);
    }
    
    
}
