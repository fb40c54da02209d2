/*
 * Recomputes the stored stop times and start/end times of vehicle routes for one weekday, using
 * the settings copied from CommonArea. timeUpdate walks every car row; for each enabled pickup
 * group (11, 12, 13) and drop-off group (21, 22, 23) it loads that car's route into parallel lists
 * with getRouteData. It then chains each stop's time from the group start time, per-user load and
 * wait times, and travel times from getTransfer. Finally it writes the head and body rows back
 * through headUpdate and bodyUpdate. The first failed write requests a rollback and ends the whole
 * run with false.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbRouteBody;
import dbaccess.DbRouteHead;
import dbaccess.DbRouteJoin;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All working data lives in instance fields that each group and helper overwrites, so two
 * timeUpdate calls must not run on one instance at the same time.
 */
public class RouteTimeSetFix
{
    //========================================================================================
    //  自己申立変数
    //========================================================================================
    private final String  programname = "RouteTimeSet";

    /**
     * Scratch buffer shared by every query builder; each builder resets it to an empty string
     * before appending, so its contents are only valid until the next helper call.
     */
    private String     sqlQuery    = null;

    //　路線ヘッダーテーブル値
    private int        tblheadid  = 0;    //   ヘッダーID
    /**
     * Filled from the first route row by getRouteData, then replaced by the group's configured
     * start time and the computed end time before headUpdate writes them.
     */
    private int        tblstime   = 0;    //   開始時間
    private int        tbletime   = 0;    //   終了時間

    //　路線ボデーテーブル値
    private ArrayList<Integer> tblbodyid   = new ArrayList<>();   //   Body ID
    /**
     * The body lists are parallel: index i in each list describes the same route body row, in the
     * order getRouteData read them (by stored time).
     */
    private ArrayList<Integer> tbluserid   = new ArrayList<>();   //   利用者 ID
    /**
     * After loading this holds the stored times; the group loops overwrite each entry with the
     * recomputed time, and bodyUpdate writes those values.
     */
    private ArrayList<Integer> tbltime     = new ArrayList<>();   //   到着時間
    private ArrayList<Integer> tblservtime = new ArrayList<>();   //   運転禁止時間
    private ArrayList<Integer> tblloadtime = new ArrayList<>();   //   乗車時間
    private ArrayList<Integer> tblmeetgetting = new ArrayList<>();   //   待合時間
    private ArrayList<Integer> tblsendgetting = new ArrayList<>();   //   送迎時間

    //  共通エリアの値
    private int  movement      = 0;    //   移動時間
    /**
     * Lower bound for the first stop's time, applied only in pickup group 11.
     */
    private int  ftime         = 0;    //   運行開始時刻

    //  出発時間グループ１１
    private int  chktime11    = 0;    //   チェック１
    /**
     * A group is processed only when its check value equals 1; the paired time is used as that
     * group's route start time.
     */
    private int  time11       = 0;    //   出発時刻１
    private int  chktime12    = 0;    //   チェック２
    private int  time12       = 0;    //   出発時刻２
    private int  chktime13    = 0;    //   チェック３
    private int  time13       = 0;    //   出発時刻３

    //  出発時間グループ２１
    private int  chktime21    = 0;    //   チェック１
    private int  time21       = 0;    //   出発時刻１
    private int  chktime22    = 0;    //   チェック２
    private int  time22       = 0;    //   出発時刻２
    private int  chktime23    = 0;    //   チェック３
    private int  time23       = 0;    //   出発時刻３

    /**
     * Scratch key for the user id of the current row in getArrivalTime.
     */
    private int  keyuser      = 0;

    /**
     * Shared by getArrivalTime and getRouteData; each resets it and reads it to the end, so the
     * two must not be interleaved.
     */
    private ResultSet  rsRouteJoin = null;
    /**
     * Cursor over the car rows; it moves only at the bottom of the outer loop, after all six
     * groups have run for the current car.
     */
    private ResultSet  rsCars;

    //  ハッシュマップカーズ時間
    private HashMap<Integer, Integer> hasCarsTime = new HashMap<>();
    //  ハッシュマップユーザー時間
    private HashMap<Integer, Integer> hasUserTime = new HashMap<>();
    //  ハッシュマップユーザーサービス時間
    private HashMap<Integer, Integer> hasUserServ = new HashMap<>();

    //  時間計算の変数
    private TimeCalc timeCalc = new TimeCalc();

    /**
     * Returns true when every car has been processed without a failed update, including when no
     * car rows exist. Returns false after requesting a rollback on the first failed head or body
     * update. pweek selects the weekday's route heads. SQLException from reading rows propagates
     * to the caller.
     */
    public boolean timeUpdate(CnSQLite cnSQLite, DbCntl dbCntl, DbRouteJoin dbRouteJoin, DbRouteHead dbRouteHead,
                              DbRouteBody dbRouteBody, DbTransfer dbTransfer, DbCars dbCars, int pweek) throws SQLException
    {
        // Reused for both the load result (does the group have rows) and each update result.
        boolean rtncode   = false;

        // Must run before the loop, because the check flags, start times, ftime and movement it
        // copies are read inside every group.
        getCntl();

        sqlQuery   = "";
        sqlQuery   = sqlQuery + "SELECT";
        sqlQuery   = sqlQuery + " *";
        sqlQuery   = sqlQuery + " FROM";
        sqlQuery   = sqlQuery + " carstbl AS cars";
        sqlQuery   = sqlQuery + " WHERE";
        sqlQuery   = sqlQuery + "     deldate = ''";
        sqlQuery   = sqlQuery + " ORDER BY";
        // Cars are visited in order of their no column; the id column of each row is what selects
        // that car's routes.
        sqlQuery   = sqlQuery + " no";
        rsCars = dbCars.readSequential(sqlQuery, programname);

        // The loop ends when readSequential or readNext returns null. For each car the order is
        // pickup groups 11, 12, 13, then the arrival lookup, then drop-off groups 21, 22, 23.
        while (rsCars != null)
        {
            //-------------------------------------------------------------------------------------
            //  時間の作成
            //-------------------------------------------------------------------------------------

            //  出発時間グループ１１
            if (chktime11 == 1) {
                //　データー格納の変数をクリアーする
                clearTable();
                //　ルートデーターを取得する
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("id"), 11);
                // A group with no route rows for this car and weekday is skipped entirely, so
                // nothing is written for it.
                if (rtncode) {
                    tblstime = time11;
                    int time =0;
                    int movetime =0;
                    int ix1 = 0;
                    int ix2 = 0;
                    // Example: time11 = 480, loadtime[0] = 5 gives 485 for the first stop; with
                    // ftime = 500 it becomes 500. For the second stop, a transfer of 10 and
                    // meetgetting[0] = 3 give 513.
                    for (int i=0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            time = tblstime + tblloadtime.get(i);
                            // Only group 11 raises the first stop to ftime; the other five groups
                            // keep start plus load time even if it is earlier.
                            if (time <= ftime) {
                                time = ftime;
                            }
                            ix1 = 0;
                            ix2 = 0;
                        }
                        else {
                            ix1 = i - 1;
                            ix2 = i;
                            // Travel time is looked up from the previous stop's user to the
                            // current one. If no stored value exists, the common-area default
                            // movement is used.
                            movetime = getTransfer(cnSQLite,dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            // The wait time added here belongs to the previous stop, not the
                            // current one.
                            time = time + movetime + tblmeetgetting.get(ix1);
                        }
                        // Setting by index relies on tbltime already holding one entry per body
                        // row from getRouteData.
                        tbltime.set(i,time);
                    }
                    // ix2 is the last stop's index, or 0 with a single stop. Continuing the
                    // example, with loadtime[1] = 4 and meetgetting[1] = 3: 513 + 4 + 3 = 520.
                    // With a single stop at 500 and meetgetting[0] = 3, the end is 500 + 5 + 3 =
                    // 508.
                    tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
                    //  更新処理 -----------------------------------------------------
                    //　ヘッドデーター更新
                    rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
                    // A failed head write stops everything: later groups and cars are not
                    // processed, and the caller receives false.
                    if (!rtncode) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    //　ボデーデーター更新
                    for (int i=0; i < tblbodyid.size(); i++) {
                        // Bodies are written in list order; if one fails, the remaining bodies of
                        // this group are not written before the rollback request.
                        rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
                        if (!rtncode) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }

            //  出発時間グループ１２
            if (chktime12 == 1) {
                //　データー格納の変数をクリアーする
                clearTable();
                //　ルートデーターを取得する
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("id"), 12);
                if (rtncode) {
                    tblstime = time12;
                    int time =0;
                    int movetime =0;
                    int ix1 = 0;
                    int ix2 = 0;
                    for (int i=0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            // time12 equals tblstime here. Unlike group 11, there is no ftime
                            // bound on the first stop.
                            time = time12 + tblloadtime.get(i);
                            ix1 = 0;
                            ix2 = 0;
                        }
                        else {
                            ix1 = i - 1;
                            ix2 = i;
                            movetime = getTransfer(cnSQLite,dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            time = time + movetime + tblmeetgetting.get(ix1);
                        }
                        tbltime.set(i,time);
                    }
                    // Same end-time rule as group 11: last stop time plus its own load time and
                    // meetgetting.
                    tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
                    //  更新処理 -----------------------------------------------------
                    //　ヘッドデーター更新
                    rtncode = headUpdate(dbRouteHead,tblheadid,tblstime,tbletime);
                    if (!rtncode) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    //　ボデーデーター更新
                    for (int i=0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
                        if (!rtncode) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }
            //  出発時間グループ１３
            if (chktime13 == 1) {
                //　データー格納の変数をクリアーする
                clearTable();
                //　ルートデーターを取得する
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("id"), 13);
                if (rtncode) {
                    tblstime = time13;
                    int time =0;
                    int movetime =0;
                    int ix1 = 0;
                    int ix2 = 0;
                    for (int i=0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            // Same calculation as group 12, starting from time13.
                            time = time13 + tblloadtime.get(i);
                            ix1 = 0;
                            ix2 = 0;
                        }
                        else {
                            ix1 = i - 1;
                            ix2 = i;
                            movetime = getTransfer(cnSQLite,dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            time = time + movetime + tblmeetgetting.get(ix1);
                        }
                        tbltime.set(i,time);
                    }
                    tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
                    //  更新処理 -----------------------------------------------------
                    //　ヘッドデーター更新
                    rtncode = headUpdate(dbRouteHead,tblheadid,tblstime,tbletime);
                    if (!rtncode) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    //　ボデーデーター更新
                    for (int i=0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
                        if (!rtncode) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }

            //-------------------------------------------------------------------------------------
            //  到着時間の作成
            //-------------------------------------------------------------------------------------
            //  ルートデーターからユーザー到着時間を取得
            // This runs once per car. It returns false when the weekday has no rows at all in
            // pickups 11, 12 or 13; that only means there is no arrival data, so the drop-off
            // groups are still processed.
            getArrivalTime(dbRouteJoin, pweek);

            //  出発時間グループ２１
            if (chktime21 == 1) {
                //　データー格納の変数をクリアーする
                clearTable();
                //　ルートデーターを取得する
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("id"), 21);
                // Drop-off groups use sendgetting where the pickup groups use meetgetting;
                // otherwise the chaining matches group 12.
                if (rtncode) {
                    tblstime = time21;
                    int time =0;
                    int movetime =0;
                    int ix1 = 0;
                    int ix2 = 0;
                    for (int i=0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            time = tblstime + tblloadtime.get(i);
                            ix1 = 0;
                            ix2 = 0;
                        }
                        else {
                            ix1 = i - 1;
                            ix2 = i;
                            movetime = getTransfer(cnSQLite,dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            // Adds the previous stop's sendgetting plus the travel time from the
                            // previous user to this one.
                            time = time + movetime + tblsendgetting.get(ix1);
                        }
                        tbltime.set(i,time);
                    }
                    // Example: last stop at 600 with loadtime 5 and sendgetting 2 gives an end
                    // time of 607.
                    tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
                    //  更新処理 -----------------------------------------------------
                    //　ヘッドデーター更新
                    rtncode = headUpdate(dbRouteHead,tblheadid,tblstime,tbletime);
                    if (!rtncode) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    //　ボデーデーター更新
                    for (int i=0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
                        if (!rtncode) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }

            //  出発時間グループ２２
            if (chktime22 == 1) {
                //　データー格納の変数をクリアーする
                clearTable();
                //　ルートデーターを取得する
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("id"), 22);
                if (rtncode) {
                    tblstime = time22;
                    int time =0;
                    int movetime =0;
                    int ix1 = 0;
                    int ix2 = 0;
                    for (int i=0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            time = tblstime + tblloadtime.get(i);
                            ix1 = 0;
                            ix2 = 0;
                        }
                        else {
                            ix1 = i - 1;
                            ix2 = i;
                            movetime = getTransfer(cnSQLite,dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            time = time + movetime + tblsendgetting.get(ix1);
                        }
                        tbltime.set(i,time);
                    }
                    // Computed the same way as in group 21, from the last stop's load time and
                    // sendgetting.
                    tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
                    //  更新処理 -----------------------------------------------------
                    //　ヘッドデーター更新
                    rtncode = headUpdate(dbRouteHead,tblheadid,tblstime,tbletime);
                    if (!rtncode) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    //　ボデーデーター更新
                    for (int i=0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
                        if (!rtncode) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }
            //  出発時間グループ２３
            if (chktime23 == 1) {
                //　データー格納の変数をクリアーする
                clearTable();
                //　ルートデーターを取得する
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("id"), 23);
                if (rtncode) {
                    tblstime = time23;
                    int time =0;
                    int movetime =0;
                    int ix1 = 0;
                    int ix2 = 0;
                    for (int i=0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            time = tblstime + tblloadtime.get(i);
                            ix1 = 0;
                            ix2 = 0;
                        }
                        else {
                            ix1 = i - 1;
                            ix2 = i;
                            movetime = getTransfer(cnSQLite,dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            time = time + movetime + tblsendgetting.get(ix1);
                        }
                        tbltime.set(i,time);
                    }
                    // Same end-time rule for group 23.
                    tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
                    //  更新処理 -----------------------------------------------------
                    //　ヘッドデーター更新
                    rtncode = headUpdate(dbRouteHead,tblheadid,tblstime,tbletime);
                    if (!rtncode) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    //　ボデーデーター更新
                    for (int i=0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
                        if (!rtncode) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }
            // Advancing only here means every group above reads the same car id.
            rsCars = dbCars.readNext(programname);
        }
        // Reached only when no update failed for any car and group.
        return true;
    }

    //  ==================================================
    //  共通エリアの値を取得
    //  ==================================================
    private void getCntl()
    {
        // A snapshot taken once per timeUpdate call; changes to CommonArea during the run are not
        // seen.
        movement = CommonArea.movement;
        ftime    = CommonArea.ftime;

        // Check values decide which groups run; any value other than 1 disables that group.
        chktime11 = CommonArea.chktime11;
        time11    = CommonArea.time11;
        chktime12 = CommonArea.chktime12;
        time12    = CommonArea.time12;
        chktime13 = CommonArea.chktime13;
        time13    = CommonArea.time13;

        chktime21 = CommonArea.chktime21;
        time21    = CommonArea.time21;
        chktime22 = CommonArea.chktime22;
        time22    = CommonArea.time22;
        chktime23 = CommonArea.chktime23;
        time23    = CommonArea.time23;
    }

    //  ==================================================
    //  フィルドの値をクリアーする
    //  ==================================================
    private void clearTable()
    {
        //　ヘッダーテーブルのデーター
        tblheadid   = 0;        //   ヘッダーID
        tblstime    = 0;        //   開始時間
        tbletime    = 0;        //   終了時間

        //　ボデーテーブルのデーター
        tblbodyid.clear();      //   BodyID
        // getRouteData only appends, so without clearing, the previous group's rows would stay in
        // front of the new ones and be recomputed and written again.
        tbluserid.clear();      //   利用者ID
        tbltime.clear();        //   発着時間
        tblservtime.clear();    //   運転禁止時間
        tblloadtime.clear();    //   乗車時間
        tblmeetgetting.clear(); //   待合時間
        tblsendgetting.clear(); //   送迎時間
    }

    //  ===============================================================
    //  転送の時間を取得する(クラスから取得）
    //  ===============================================================
    private int getTransfer(CnSQLite cnSQLite, DbTransfer dbTransfer, int lnkuser1id, int lnkuser2id)
    {
        // Delegates to TimeCalc.getMoveTime for the stored travel time between two users.
        TimeCalc.DtMoveTime dtMoveTime = null;
        int rtntime = 0;

        dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
        // A saved move of -1 means no value; e.g. with movement = 15 the result is 15. Any other
        // value, including 0, is returned as is.
        if (dtMoveTime.getSavmove() == -1) rtntime = movement;
        else rtntime = dtMoveTime.getSavmove();

        return rtntime;
    }

    //  ================================================================
    //  ルートヘッダーテーブルの更新処理
    //  ================================================================
    private boolean headUpdate(DbRouteHead dbRouteHead, int headid, int stime, int etime)
    {
        // Builds an UPDATE that sets the head's stime and etime by id; the int values are
        // concatenated into the SQL text.
        boolean rtncode = false;

        //　データーテーブル更新処理
        sqlQuery    = "";
        sqlQuery    = sqlQuery + " UPDATE";
        sqlQuery    = sqlQuery + " routeheadtbl";
        sqlQuery    = sqlQuery + " SET";
        sqlQuery    = sqlQuery + " stime = " + stime;
        sqlQuery    = sqlQuery + ",etime = " + etime;
        sqlQuery    = sqlQuery + " WHERE";
        sqlQuery    = sqlQuery + " id = " + headid;
        rtncode = dbRouteHead.dataUpdate(sqlQuery,programname);
        // Returns the result of dataUpdate; false makes the caller request a rollback.
        if (!rtncode) return false;
        return true;
    }

    //  ================================================================
    //  ルートボデーテーブルの更新処理
    //  ================================================================
    private boolean bodyUpdate(DbRouteBody dbRouteBody, int bodyid, int time)
    {
        // Builds an UPDATE that sets one body row's time by id, using the same int concatenation
        // as headUpdate.
        boolean rtncode = false;

        //　データーテーブル更新処理
        sqlQuery    = "";
        sqlQuery    = sqlQuery + " UPDATE";
        sqlQuery    = sqlQuery + " routebodytbl";
        sqlQuery    = sqlQuery + " SET";
        sqlQuery    = sqlQuery + " time = " + time;
        sqlQuery    = sqlQuery + " WHERE";
        sqlQuery    = sqlQuery + " id = " + bodyid;
        rtncode = dbRouteBody.dataUpdate(sqlQuery,programname);
        if (!rtncode) return false;
        return true;
    }

    //  =======================================================================================
    //  ユーザーの時間データーを取得とハッシュマップに退避
    //  =======================================================================================
    private boolean getArrivalTime(DbRouteJoin dbRouteJoin, int pweek) throws SQLException
    {
        // Loads, for every car, the body rows of this weekday's pickup groups 11, 12 and 13, and
        // keys per-user values by user id. Returns true when at least one row was read; timeUpdate
        // ignores the result.
        boolean rtncode = false;

        // Cleared first so values from a previous car's pass do not stay in the maps.
        hasCarsTime.clear();
        hasUserTime.clear();
        hasUserServ.clear();

        rsRouteJoin = null;
        //　データセットの読込処理 -----------------------------------------------------------------------
        sqlQuery    = "";
        sqlQuery    = sqlQuery + "WITH";
        sqlQuery    = sqlQuery + " routebody AS";
        sqlQuery    = sqlQuery + " (";
        sqlQuery    = sqlQuery + " SELECT";
        sqlQuery    = sqlQuery + " id,headid,userid,time";
        sqlQuery    = sqlQuery + " FROM";
        sqlQuery    = sqlQuery + " routebodytbl";
        sqlQuery    = sqlQuery + " WHERE";
        sqlQuery    = sqlQuery + "     headid IN";
        sqlQuery    = sqlQuery + "  (";
        sqlQuery    = sqlQuery + "  SELECT";
        sqlQuery    = sqlQuery + "  id";
        sqlQuery    = sqlQuery + "  FROM";
        sqlQuery    = sqlQuery + "  routeheadtbl";
        sqlQuery    = sqlQuery + "  WHERE";
        // Unlike getRouteData, there is no car filter, so each car's pass reads every car's pickup
        // routes for the weekday.
        sqlQuery    = sqlQuery + "      week = " + pweek;
        sqlQuery    = sqlQuery + "  AND pickup IN(11,12,13)";
        sqlQuery    = sqlQuery + "  )";
        sqlQuery    = sqlQuery + " )";
        sqlQuery    = sqlQuery + " SELECT";
        sqlQuery    = sqlQuery + " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
        sqlQuery    = sqlQuery + ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
        sqlQuery    = sqlQuery + ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
        sqlQuery    = sqlQuery + ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
        sqlQuery    = sqlQuery + " FROM";
        sqlQuery    = sqlQuery + " routebody";
        sqlQuery    = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
        sqlQuery    = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
        sqlQuery    = sqlQuery + " ORDER BY";
        // The order matters for the maps: rows are read by car, then pickup, then time, and a
        // later row for the same user replaces the earlier entry.
        sqlQuery    = sqlQuery + " routehead.carid,routehead.pickup,routebody.time";

        rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
        while (rsRouteJoin != null) {
            //　ユーザーテーブルのフィールド値格納
            keyuser = rsRouteJoin.getInt("userid");
            // Stores the route head's end time, not the stop's own time, as the user's value.
            hasUserTime.put(keyuser,rsRouteJoin.getInt("etime"));
            hasUserServ.put(keyuser,rsRouteJoin.getInt("servtime"));

             // Set on every row, so it is true when at least one row was read.
             rtncode = true;
             rsRouteJoin = dbRouteJoin.readNext(programname);
        }
        return rtncode;
    }

    //================================================================================
    //  対象ルートデーター取得
    //================================================================================
    private boolean getRouteData(DbRouteJoin dbRouteJoin, int pweek, int pcarid, int ppickup) throws SQLException
    {
        // Loads the body rows of the heads matching this weekday, car and pickup group, joined
        // with their head and user data. The result goes into the head fields and the parallel
        // body lists. Returns true only when at least one row was read; callers must run
        // clearTable first.
        boolean rtncode = false;
        // Marks the first row, the only one whose head fields are copied.
        boolean swfst = true;

        rsRouteJoin = null;
        //　データセットの読込処理 -----------------------------------------------------------------------
        sqlQuery    = "";
        sqlQuery    = sqlQuery + "WITH";
        sqlQuery    = sqlQuery + " routebody AS";
        sqlQuery    = sqlQuery + " (";
        sqlQuery    = sqlQuery + " SELECT";
        sqlQuery    = sqlQuery + " id,headid,userid,time";
        sqlQuery    = sqlQuery + " FROM";
        sqlQuery    = sqlQuery + " routebodytbl";
        sqlQuery    = sqlQuery + " WHERE";
        sqlQuery    = sqlQuery + "     headid IN";
        sqlQuery    = sqlQuery + "  (";
        sqlQuery    = sqlQuery + "  SELECT";
        sqlQuery    = sqlQuery + "  id";
        sqlQuery    = sqlQuery + "  FROM";
        sqlQuery    = sqlQuery + "  routeheadtbl";
        sqlQuery    = sqlQuery + "  WHERE";
        sqlQuery    = sqlQuery + "      week = " + pweek;
        // Car id and pickup group are ints concatenated into the SQL text, the same as the
        // weekday.
        sqlQuery    = sqlQuery + "  AND carid = " + pcarid;
        sqlQuery    = sqlQuery + "  AND pickup = " + ppickup;
        sqlQuery    = sqlQuery + "  )";
        sqlQuery    = sqlQuery + " )";
        sqlQuery    = sqlQuery + " SELECT";
        sqlQuery    = sqlQuery + " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
        sqlQuery    = sqlQuery + ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
        sqlQuery    = sqlQuery + ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
        sqlQuery    = sqlQuery + ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
        sqlQuery    = sqlQuery + " FROM";
        sqlQuery    = sqlQuery + " routebody";
        sqlQuery    = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
        sqlQuery    = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
        sqlQuery    = sqlQuery + " ORDER BY";
        // Rows come in stored time order; this order fixes the stop sequence used for chaining the
        // new times.
        sqlQuery    = sqlQuery + " routehead.pickup,routebody.time";

        rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
        while (rsRouteJoin != null) {
            //　ヘッダーテーブルのフィールド値格納
            if (swfst) {
                // If several heads match, all their rows go into one list, but only the first
                // row's head id is kept and updated.
                tblheadid = rsRouteJoin.getInt("headid");   //   ヘッダーID
                tblstime = rsRouteJoin.getInt("stime");     //   開始時間
                tbletime = rsRouteJoin.getInt("etime");     //   終了時間
                swfst = false;
            }

            //　ボデーテーブルのフィールド値格納
            tblbodyid.add(rsRouteJoin.getInt("id"));            //   BodyID
            // All seven appends run for every row, which keeps the lists the same length and
            // index-aligned.
            tbluserid.add(rsRouteJoin.getInt("userid"));        //    利用者ID
            tbltime.add(rsRouteJoin.getInt("time"));            //   発着時間
            // The user columns come from a LEFT JOIN; with no matching user, JDBC getInt returns 0
            // for these values.
            tblservtime.add(rsRouteJoin.getInt("servtime"));    //   運転禁止時間
            tblloadtime.add(rsRouteJoin.getInt("loadtime"));    //   乗車時間
            tblmeetgetting.add(rsRouteJoin.getInt("meetgetting"));    //   待合時間
            tblsendgetting.add(rsRouteJoin.getInt("sendgetting"));    //   送迎時間

            // Set on every row, so the result is true when at least one row was read.
            rtncode = true;
            rsRouteJoin = dbRouteJoin.readNext(programname);
        }
        // False means no rows were read and the lists stay empty, so the caller skips the group.
        return rtncode;
    }
}
