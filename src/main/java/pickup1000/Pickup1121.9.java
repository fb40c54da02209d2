package pickup1000;

import connect.CnSQLite;
import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickup;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbTransfer;
import java.sql.ResultSet;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import subroutine.LogWrite;
import subroutine.PickupTimeSetFix;
import subroutine.PickupTimeSetVar;
import subroutine.SetTime;

public class Pickup1121 extends javax.swing.JDialog {
 
    private String sqlQuery = "";
    
    private int savdate = 0;
    private int savkind = 0;
    private int servkbn = 0;
    
    private ResultSet rsPickupJoin;   
    private ResultSet rsPickupHead;
    private ResultSet rsPickup;
    
    private CnSQLite cnSQLite; 
    private DbCntl dbCntl;
    private DbPickupJoin dbPickupJoin;    
    private DbPickupHead dbPickupHead;
    private DbPickupBody dbPickupBody;
    private DbPickup dbPickup;
    private DbTransfer dbTransfer;
    private DbCars dbCars;
 
    private LogWrite logWrite = new LogWrite();
    private PickupTimeSetFix pickupTimeSetFix = new PickupTimeSetFix();
    private PickupTimeSetVar pickupTimeSetVar = new PickupTimeSetVar();
    private SetTime setTime = new SetTime();

    /**
     * Moves row lnkrow of the tbl4 lists into the tbl3 lists. All thirteen tbl3 lists and all
     * thirteen tbl4 lists are parallel, so every list must gain or lose an entry at the same
     * index.
     */
    private void dataMove4to3(int lnkrow){
        //
        int wrkuserid = 0;
        int wrkkind = 0;
        int arrivaltime = 0;
        //
        if (tbl3userid.size() == 9) {
            String msg = "指定は８件までです！！";
            JOptionPane.showMessageDialog(null, msg, "確認"
                    , JOptionPane.ERROR_MESSAGE);
            return;
        }
        //
        tbl3time.add(0);
        tbl3username.add((String)tbl4username.get(lnkrow));
        tbl3userkana.add((String)tbl4userkana.get(lnkrow));
        tbl3level.add((String)tbl4level.get(lnkrow));
        tbl3usercity.add((String)tbl4usercity.get(lnkrow));
        tbl3useraddr.add((String)tbl4useraddr.get(lnkrow));
        tbl3servtime.add((int)tbl4servtime.get(lnkrow));
        tbl3pickupcnt.add((int)tbl4pickupcnt.get(lnkrow));
        tbl3pickuptime.add((int)tbl4pickuptime.get(lnkrow));
        tbl3loadtime.add((int)tbl4loadtime.get(lnkrow));
        tbl3meetgetting.add((int)tbl4meetgetting.get(lnkrow));
        tbl3sendgetting.add((int)tbl4sendgetting.get(lnkrow));
        tbl3carname.add((String)tbl4carname.get(lnkrow));
        tbl3userid.add((int)tbl4userid.get(lnkrow));
        //
        switch (savkind) {
            case 20:
                if (servkbn == 2) {
                    wrkuserid = (int)tbl4userid.get(lnkrow);
                    wrkkind = 0;
                    arrivaltime = getArrivalTime(wrkuserid,wrkkind);
                    // An arrival of 0 means no arrival was found, and tbl3stime is then left
                    // unchanged.
                    if (arrivaltime != 0) {
                        // The start is the arrival plus that user's service time. For example, an
                        // arrival of 540 with a service time of 30 gives 570.
                        arrivaltime += (int)tbl4servtime.get(lnkrow);
                        // Size 1 means this row is the first in tbl3, so its value replaces any
                        // start time left over. Later rows can only move the start later.
                        if (tbl3userid.size() == 1) {
                            tbl3stime = arrivaltime;
                        }
                        else {
                            if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                        }
                        // For kind 20 the start never falls below time20. For example, with time20
                        // at 600, a derived 570 becomes 600.
                        if (tbl3stime <= time20) {
                            tbl3stime = time20;
                        }
                    }
                }
                break;
            case 21:
                if (servkbn == 2) {
                    wrkuserid = (int)tbl4userid.get(lnkrow);
                    wrkkind = 11;
                    arrivaltime = getArrivalTime(wrkuserid,wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime += (int)tbl4servtime.get(lnkrow);
                        if (tbl3userid.size() == 1) {
                            tbl3stime = arrivaltime;
                        }
                        else {
                            if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                        }
                    }
                }
                break;
            case 22:
                if (servkbn == 2) {
                    wrkuserid = (int)tbl4userid.get(lnkrow);
                    wrkkind = 12;
                    arrivaltime = getArrivalTime(wrkuserid,wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime += (int)tbl4servtime.get(lnkrow);
                        // Kinds 22 and 23 do not reset the start time for the first row. They only
                        // ever raise the current tbl3stime.
                        if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }
                    }
                }
                break;
            case 23:
                if (servkbn == 2) {
                    wrkuserid = (int)tbl4userid.get(lnkrow);
                    wrkkind = 13;
                    arrivaltime = getArrivalTime(wrkuserid,wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime += (int)tbl4servtime.get(lnkrow);
                        if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }
                    }
                }
                break;
        }
        //    
        tbl4username.remove(lnkrow);
        tbl4userkana.remove(lnkrow);
        tbl4level.remove(lnkrow);
        tbl4usercity.remove(lnkrow);
        tbl4useraddr.remove(lnkrow);
        tbl4servtime.remove(lnkrow);
        tbl4pickupcnt.remove(lnkrow);
        tbl4pickuptime.remove(lnkrow);
        tbl4loadtime.remove(lnkrow);
        tbl4meetgetting.remove(lnkrow);
        tbl4sendgetting.remove(lnkrow);
        tbl4carname.remove(lnkrow);
        tbl4userid.remove(lnkrow);
        //
        int ix1 = 0;
        // Times are recalculated over the whole of tbl3, from index 0 to its size, before both
        // tables are redrawn.
        int ix2 = (int)tbl3userid.size();
        setTime3(ix1,ix2);
        setTable3();
        setTable4();
    }

    /**
     * Returns the etime of the first pickup head of kind 11, 12 or 13 on savdate that lists the
     * user. Returns 0 when no such head exists or the read fails. Which head counts as first when
     * several match is left to the query's unordered result.
     */
    private int getArrivalTime(int puserid,int pkind)  {
        //到着時間を求める
        int arrivaltime = 0;
        try {
            //データベースのオープン
            cnSQLite = new CnSQLite();
            dbPickup = new DbPickup();
            //SQLの設定
            rsPickup = null;
            //
            sqlQuery = "";
            sqlQuery += "WITH";
            sqlQuery += " pickupbody AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " headid,userid";
            sqlQuery += " FROM";
            sqlQuery += " pickupbodytbl";
            sqlQuery += " WHERE";
            //----------------------------------------------------------
            sqlQuery += "     userid = " + puserid;
            sqlQuery += " AND headid IN";
            sqlQuery += "  (";
            sqlQuery += "  SELECT";
            sqlQuery += "  id";
            sqlQuery += "  FROM";
            sqlQuery += "  pickupheadtbl";
            sqlQuery += "  WHERE";
            sqlQuery += "      date = " + savdate;
            sqlQuery += "  AND pickup IN(11,12,13)";
            sqlQuery += "  )";
            //----------------------------------------------------------
            sqlQuery += " )";
            sqlQuery += " SELECT";
            sqlQuery += " pickupbody.userid AS userid";
            //
            sqlQuery += ",pickuphead.date AS date,pickuphead.pickup AS pickup";
            sqlQuery += ",pickuphead.etime AS etime";
            //
            sqlQuery += " FROM";
            sqlQuery += " pickupbody";
            //
            sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
            //SQLの発行
            rsPickup = dbPickup.readSequential(sqlQuery, "Pickup1120");
            //対象データの存在チェック
            if (rsPickup == null) {
                String msg = "迎えのデータがありません！！";
                JOptionPane.showMessageDialog(null, msg, "確認"
                        , JOptionPane.ERROR_MESSAGE);
                return 0;
            }
            //到着時間の取得
            arrivaltime = rsPickup.getInt("etime");
        }
        catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
	}
        finally {
            dbPickup.closeDB("Pickup1120");
            cnSQLite.closeCN();
        }
        //
        return arrivaltime;
    }
    
    /**
     * True when any pickup body row belongs to a head on pdate, whatever its kind or car. False on
     * no rows and also when the read throws.
     */
    private boolean existsPickup(int pdate) {
        // 指定年月日の送迎情報が存在するかをチェックする
        boolean rtncode = false;
        try {
            //データベースのオープン
            cnSQLite = new CnSQLite();
            dbPickup = new DbPickup();
            //SQLの設定
            rsPickup = null;
            //
            sqlQuery = "";
            sqlQuery += "WITH";
            sqlQuery += " pickupbody AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " headid,userid";
            sqlQuery += " FROM";
            sqlQuery += " pickupbodytbl";
            sqlQuery += " WHERE";
            //----------------------------------------------------------
            sqlQuery += "     headid IN";
            sqlQuery += "  (";
            sqlQuery += "  SELECT";
            sqlQuery += "  id";
            sqlQuery += "  FROM";
            sqlQuery += "  pickupheadtbl";
            sqlQuery += "  WHERE";
            sqlQuery += "      date = " + pdate;
            sqlQuery += "  )";
            //----------------------------------------------------------
            sqlQuery += " )";
            sqlQuery += " SELECT";
            sqlQuery += " pickupbody.userid";
            //
            sqlQuery += ",pickuphead.date AS date";
            //
            sqlQuery += " FROM";
            sqlQuery += " pickupbody";
            //
            sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
            //SQLの発行
            rsPickup = dbPickup.readSequential(sqlQuery, "Pickup1120");
            //対象データの存在チェック
            if (rsPickup != null) {
                rtncode = true;
            }
        }
        catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
	}
        finally {
            dbPickup.closeDB("Pickup1120");
            cnSQLite.closeCN();
        }
        //
        return rtncode;
    }
    
    private int tbl3stime = 0;
    private ArrayList<Integer> tbl3time                 = new ArrayList<Integer>();
    private ArrayList<String> tbl3username              = new ArrayList<String>();
    private ArrayList<String> tbl3userkana              = new ArrayList<String>();
    private ArrayList<String> tbl3level                 = new ArrayList<String>();
    private ArrayList<String> tbl3usercity              = new ArrayList<String>();
    private ArrayList<String> tbl3useraddr              = new ArrayList<String>();
    private ArrayList<Integer> tbl3servtime             = new ArrayList<Integer>();
    private ArrayList<Integer> tbl3pickupcnt            = new ArrayList<Integer>();
    private ArrayList<Integer> tbl3pickuptime           = new ArrayList<Integer>();
    private ArrayList<Integer> tbl3loadtime             = new ArrayList<Integer>();
    private ArrayList<Integer> tbl3meetgetting          = new ArrayList<Integer>();
    private ArrayList<Integer> tbl3sendgetting          = new ArrayList<Integer>();
    private ArrayList<String> tbl3carname               = new ArrayList<String>();
    private ArrayList<Integer> tbl3userid               = new ArrayList<Integer>();
    
    private ArrayList<String> tbl4username              = new ArrayList<String>();
    private ArrayList<String> tbl4userkana              = new ArrayList<String>();
    private ArrayList<String> tbl4level                 = new ArrayList<String>();
    private ArrayList<String> tbl4usercity              = new ArrayList<String>();
    private ArrayList<String> tbl4useraddr              = new ArrayList<String>();
    private ArrayList<Integer> tbl4servtime             = new ArrayList<Integer>();
    private ArrayList<Integer> tbl4pickupcnt            = new ArrayList<Integer>();
    private ArrayList<Integer> tbl4pickuptime           = new ArrayList<Integer>();
    private ArrayList<Integer> tbl4loadtime             = new ArrayList<Integer>();
    private ArrayList<Integer> tbl4meetgetting          = new ArrayList<Integer>();
    private ArrayList<Integer> tbl4sendgetting          = new ArrayList<Integer>();
    private ArrayList<String> tbl4carname               = new ArrayList<String>();
    private ArrayList<Integer> tbl4userid               = new ArrayList<Integer>();
    
    private int time20 = 0;
    
    /**
     * Builds an "x,y" string from the dialog's screen position plus the table offset and the link
     * offset, with a 20-pixel nudge on each axis. For example, a dialog at 100,50, a table at
     * 10,10 and a link at 5,5 give "135,85".
     */
    private String getAbspos(int lnkposx,int lnkposy,int tblposx,int tblposy) {
        //
        String rtnpos = "";
        //
        java.awt.Point test = getLocation(); 
        int posx = (int)test.getX();
        int posy = (int)test.getY();
        int absposx = posx + tblposx + lnkposx + 20;
        int absposy = posy + tblposy + lnkposy + 20;
        rtnpos = "";
        rtnpos += Integer.toString(absposx);
        rtnpos += ",";
        rtnpos += Integer.toString(absposy);
        //
        return rtnpos;
    }
    
    private javax.swing.JPopupMenu popup = null;
    private javax.swing.JMenuItem[] viewitem = null;
    
    /**
     * Fills a new popup menu with one item per user on the given date, car and pickup, ordered by
     * time and then user id. Only rows whose body and user both have an empty deldate are listed.
     */
    private void viewPickup(int pymd,int pcarid,int ppickup) {
        // 指定の送迎の情報を表示する
        popup = new javax.swing.JPopupMenu();
        //
        int len = 0;
        try {
            //データベースのオープン
            cnSQLite = new CnSQLite();
            dbPickupJoin = new DbPickupJoin();
            //SQLの設定
            rsPickupJoin = null;
            //
            sqlQuery = "";
            sqlQuery += "WITH";
            sqlQuery += " pickupbody AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            //-----------------------------------------------------------
            sqlQuery += " headid,userid,time";
            //-----------------------------------------------------------
            sqlQuery += " FROM";
            sqlQuery += " pickupbodytbl";
            sqlQuery += " WHERE";
            //-----------------------------------------------------------
            sqlQuery += "     deldate = ''";
            sqlQuery += " AND headid IN";
            sqlQuery += "  (";
            sqlQuery += "  SELECT";
            sqlQuery += "  id";
            sqlQuery += "  FROM";
            sqlQuery += "  pickupheadtbl";
            sqlQuery += "  WHERE";
            sqlQuery += "      date = " + pymd;
            sqlQuery += "  AND carid = " + pcarid;
            sqlQuery += "  AND pickup = " + ppickup;
            sqlQuery += "  )";
            sqlQuery += " AND userid IN";
            sqlQuery += "  (";
            sqlQuery += "  SELECT";
            //-----------------------------------------------------------
            sqlQuery += "  id";
            //-----------------------------------------------------------
            sqlQuery += "  FROM";
            sqlQuery += "  usertbl";
            sqlQuery += "  WHERE";
            //-----------------------------------------------------------
            sqlQuery += "      deldate = ''";
            sqlQuery += "  )";
            //-----------------------------------------------------------
            sqlQuery += " )";
            //-----------------------------------------------------------
            sqlQuery += " SELECT";
            sqlQuery += " pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
            sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
            sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
            sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
            sqlQuery += ",user.kana1 AS kana1,user.kana2 AS kana2";
            sqlQuery += ",user.city AS city,user.address AS address";
            //-----------------------------------------------------------
            sqlQuery += " FROM";
            sqlQuery += " pickupbody";
            //------------------------------------------------------------------------------------------
            sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
            sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
            //------------------------------------------------------------------------------------------
            sqlQuery += " ORDER BY";
            sqlQuery += " pickupbody.time,pickupbody.userid";
            //SQLの発行
            rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,"Pickup1120");
            //メニュー表示項目のセット
            while(rsPickupJoin != null) {
                //
                viewitem = new javax.swing.JMenuItem[1];
                //
                String wrkhm = setTime.minutetotime(rsPickupJoin.getInt("time"));
                String wrkname = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
                // Names are padded with full-width spaces to 8 characters and addresses to 15 so
                // the menu columns line up. Longer values are left as they are.
                len = wrkname.length();
                for (int i = len;i < 8;i++) {
                    wrkname += "　";
                }
                String wrkaddr = rsPickupJoin.getString("city") + rsPickupJoin.getString("address");
                len = wrkaddr.length();
                for (int i = len;i < 15;i++) {
                    wrkaddr += "　";
                }
                String wrkview = wrkhm + " " + wrkname + " " + wrkaddr;
                //
                viewitem[0] = new javax.swing.JMenuItem(wrkview);
                //
                popup.add(viewitem[0]);
                //
                rsPickupJoin = dbPickupJoin.readNext("Pickup1120");
            }
        }
        catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
	}
        finally {
            dbPickupJoin.closeDB("Pickup1120");
            cnSQLite.closeCN();
        }
    }
    
    private javax.swing.JLabel lblmsg = null;
    
    /**
     * Writes the head and body changes in one transaction and then adjusts times through the fixed
     * or the variable routine, chosen by servkbn. If the head or body update fails, everything is
     * rolled back and false is returned.
     */
    private boolean pickupUpdate() {
        // 送迎情報の更新処理
        boolean rtncode = false;
        //
        //システム年月日（yyyyMMddHHmmssSSS）の取得
        java.util.Date date = new java.util.Date();
        //SimpleDateFormatクラスのインスタンスを生成
        java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS");
        //フォーマット変換
        String nowDate = fmt.format(date);
        //
        try {
            //データベースのオープン
            cnSQLite = new CnSQLite();
            dbCntl = new DbCntl();
            dbPickupHead = new DbPickupHead();  
            dbPickupBody = new DbPickupBody();
            dbPickupJoin = new DbPickupJoin();
            dbTransfer = new DbTransfer();
            dbCars = new DbCars();
            rsPickupHead = null;
            // 自動コミットの無効
            cnSQLite.dataAutoCommit(false);
            //送迎情報ヘッダを更新する
            rtncode = updatePickupHead(nowDate);
            //
            if (rtncode == false) {
                cnSQLite.dataRollback();
                rtncode = false;
                return rtncode;
            }
            //送迎情報明細を更新する
            rtncode = updatePickupBody(nowDate);
            //
            if (rtncode == false) {
                cnSQLite.dataRollback();
                rtncode = false;
                return rtncode;
            }
            //
            if (tbl3userid.size() != 0) {
                // servkbn 1 selects the fixed-time routine. Any other value selects the
                // variable-time routine.
                if (servkbn == 1) {
                    rtncode = pickupTimeSetFix.timeUpdate(cnSQLite
                            ,dbCntl,dbPickupJoin,dbPickupHead,dbPickupBody, 
                            dbTransfer,dbCars,savdate);
                    //
                    if (rtncode == false) {
                        // A failed time adjustment only sets the message. The commit below still
                        // runs and the method returns true.
                        lblmsg.setText("時間の調整に失敗しました。");
                    }
                    else {
                        lblmsg.setText("更新しました。");
                    }
                }
                else {
                    rtncode = pickupTimeSetVar.timeUpdate(cnSQLite
                            ,dbCntl,dbPickupJoin,dbPickupHead,dbPickupBody,
                            dbTransfer,dbCars,savdate);
                    if (rtncode == false) {
                        lblmsg.setText("時間の調整に失敗しました。");
                    }
                    else {
                        lblmsg.setText("更新しました。");
                    }
                }
            }
            // コミット
            cnSQLite.dataCommit();
            // 自動コミットの有効
            cnSQLite.dataAutoCommit(true);
            rtncode = true;
        }
        catch (Exception e) {
            // ロールバック処理
            cnSQLite.dataRollback();
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            rtncode = false;
	}
        finally {
            dbCntl.closeDB("Pickup1120");
            dbPickupHead.closeDB("Pickup1120");
            dbPickupBody.closeDB("Pickup1120");
            dbPickupJoin.closeDB("Pickup1120");
            dbTransfer.closeDB("Pickup1120");
            dbCars.closeDB("Pickup1120");
            cnSQLite.closeCN();
        }
        return rtncode;
    }
}
