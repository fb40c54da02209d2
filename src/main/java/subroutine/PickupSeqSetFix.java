/*
 * Sets the start order of each pickup head on one date whose pickup code is 21, 22 or 23. For each
 * such head it takes the latest atime among its body rows. It then sorts the heads and splits them
 * into runs of consecutive rows that share that time. Each head's startorder becomes the run
 * number times ten plus its place in the run, or plus zero when the run has only one row.
 * Auto-commit is turned off first, and a failed update rolls the transaction back, but a full pass
 * returns true without a commit of its own.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PickupSeqSetFix {

    /**
     * Label passed with every read and update call on the head access object.
     */
    private final String programname = "PickupSendSet";
    /**
     * Shared by timeUpdate and headUpdate, so each headUpdate call overwrites the SELECT text
     * built in timeUpdate.
     */
    private String sqlQuery = null;

    /**
     * The five lists run in parallel: index i in each one describes the same fetched row.
     */
    private ArrayList<Integer>  tblid    = new ArrayList<>();  // Table ID
    private ArrayList<Integer>  tblstime = new ArrayList<>();  // Start Time
    private ArrayList<Integer>  tbletime = new ArrayList<>();  // End Time
    private ArrayList<Integer>  tblorder = new ArrayList<>();  // Start Order
    private ArrayList<Integer>  tblseq   = new ArrayList<>();  // Sequence

    /**
     * Cursor for the current row; readSequential and readNext return null once no row is left.
     */
    private ResultSet rsPickupHead;

    /**
     * Only cnSQLite, dbPickupHead and pdate are used; the join and body access objects are
     * accepted but not read.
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
        
        // Auto-commit is off so that the rollback below can undo every startorder written before a
        // failure.
        cnSQLite.dataAutoCommit(false);

        // The lists are cleared so that a reused instance does not carry rows over from an earlier
        // date.
        tblid.clear();
        tblstime.clear();
        tbletime.clear();
        tblorder.clear();
        tblseq.clear();

        sqlQuery = "";
        // The CTE keeps one row per head, with the maximum body atime, for heads on pdate with
        // pickup 21, 22 or 23; heads with no body row drop out.
        sqlQuery = sqlQuery + "WITH";
        sqlQuery = sqlQuery + " pickupbody AS";
        sqlQuery = sqlQuery + " (";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " headid,MAX(atime) AS atime";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickupbodytbl";
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + "     headid IN";
        sqlQuery = sqlQuery + "  (";
        sqlQuery = sqlQuery + "  SELECT";
        sqlQuery = sqlQuery + "  id";
        sqlQuery = sqlQuery + "  FROM";
        sqlQuery = sqlQuery + "  pickupheadtbl";
        sqlQuery = sqlQuery + "  WHERE";
        sqlQuery = sqlQuery + "     date = " + pdate;
        sqlQuery = sqlQuery + "  AND pickup IN(21,22,23)";
        sqlQuery = sqlQuery + "  )";
        sqlQuery = sqlQuery + " GROUP BY";
        sqlQuery = sqlQuery + " headid";
        sqlQuery = sqlQuery + " )";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " pickupbody.headid AS headid,pickupbody.atime AS atime";
        sqlQuery = sqlQuery + ",pickuphead.carid AS carid,pickuphead.stime AS stime,pickuphead.etime AS etime";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickupbody";
        sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
        sqlQuery = sqlQuery + " ORDER BY";
        // Sorted by head stime first, so equal atime values form one run only when they end up
        // next to each other.
        sqlQuery = sqlQuery + " pickuphead.stime,pickupbody.atime,pickuphead.etime DESC,pickuphead.carid";

        rsPickupHead = dbPickupHead.readSequential (sqlQuery, programname);

        while (rsPickupHead != null) {

            tblid.add( rsPickupHead.getInt("headid") );
            // The list holds the body's latest atime, not the head's stime, so grouping below
            // follows atime.
            tblstime.add( rsPickupHead.getInt("atime") );
            tbletime.add( rsPickupHead.getInt("etime") );
            // Placeholders that the two passes below fill in.
            tblorder.add( 0 );
            tblseq.add( 0 );
                        
            rsPickupHead = dbPickupHead.readNext (programname);
        }

        int    oldstime = 0;
        int    ix1      = 0;
        int    ix2      = 0;
        
        // Group rows by start time: order per group, sequence within group
        for (int i = 0; i < tblid.size() ; i++) {

            // A time that differs from the previous row starts a new run with sequence 1; an equal
            // time extends the current run.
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

        // Scanning backwards, a row with sequence 1 whose following row has a different order is
        // the only row in its run; 99 stands in for "no following row" at the last index.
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
            // Example: times 800, 800, 900 give orders 1, 1, 2 and sequences 1, 2, 0, so the
            // stored values are 11, 12 and 20.
            int wkorder  = tblorder.get(i)*10 + tblseq.get(i);
                
            rtncode = headUpdate (dbPickupHead,wkid,wkstime,wketime,wkorder);
            if (!rtncode) {

                // Rolls back the updates already made in this pass and stops at the first failing
                // row.
                cnSQLite.dataRollback();
                return (false);
            }
        }

        return (true);
    }


    /**
     * Writes only startorder for the given head id; pstime and petime are accepted but not used in
     * the statement.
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
        sqlQuery = sqlQuery + " startorder = " + porder;
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + " id = " + pid;

        rtncode = dbPickupHead.dataUpdate (sqlQuery,programname);
        if (!rtncode) {
            return (false);
        }
        return (true);
    }
    
    
}
