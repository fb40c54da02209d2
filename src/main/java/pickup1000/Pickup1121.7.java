package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancelJoin;
import dbaccess.DbPickupHead;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import subroutine.LogWrite;
import subroutine.SetTime;

public class Pickup1121 extends JDialog {

	private String sqlQuery = ""; //"Select"用

//新車番リスト
	private ArrayList<Integer> tbl1stime = new ArrayList<Integer>(); //その日の各車の初回開始時間
	private ArrayList<Integer> tbl1etime = new ArrayList<Integer>(); //その日の各車の終了時間
	private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>(); //自動登録

//新開始時間保存用
	private int tbl3stime = 0;
	private int tbl3etime = 0;
	

//利用者リスト
	private JTable jTable5 = null;
	private DefaultTableModel model5;
	private ArrayList<Integer> tbl5userid = new ArrayList<Integer>(); //ＩＤ
	private ArrayList<String> tbl5username = new ArrayList<String>(); //氏名
	private ArrayList<String> tbl5useraddr = new ArrayList<String>(); //住所
	private ArrayList<String> tbl5level = new ArrayList<String>(); //介護度
	private ArrayList<Integer> tbl5servtime = new ArrayList<Integer>(); //サービス時間
	
	private JTable jTable6 = null;
	private DefaultTableModel model6;
	private ArrayList<Integer> tbl6userid = new ArrayList<Integer>(); //ＩＤ
	private ArrayList<String> tbl6username = new ArrayList<String>(); //氏名
	private ArrayList<String> tbl6userkana = new ArrayList<String>(); //カナ
	private ArrayList<String> tbl6usercity = new ArrayList<String>(); //市
	private ArrayList<String> tbl6useraddr = new ArrayList<String>(); //住所
	private ArrayList<String> tbl6level = new ArrayList<String>(); //介護度
	private ArrayList<Integer> tbl6servtime = new ArrayList<Integer>(); //サービス時間
	private DefaultTableModel model7;

	private JCheckBox chkinpflg = null; //迎え自動時

//その他
	private JLabel lblmsg = null; //メッセージ

	private int savdate = 0; //運航日キー
	private int savkind = 0; //便種
	private int sav1row = 0; //テーブル１ｃｕｒｒｒｅｎｔＩｄ
	private int servkbn = 0; //サービス区分
	private int time11 = 0; //送りターミナル
	private int time12 = 0; //送り中継地
	private int idle12 = 0; //送り中継地待機
	private int time13 = 0; //送り中継地
	private int idle13 = 0; //送り中継地待機
	private int time20 = 0; //迎えターミナル
	private int time21 = 0; //迎え中継地１１
	private int idle21 = 0; //迎え中継地１１待機
	private int time22 = 0; //迎え中継地１２
	private int idle22 = 0; //迎え中継地１２待機
	private int time23 = 0; //迎え中継地１３
	private int idle23 = 0; //迎え中継地１３待機
	private CnSQLite cnSQLite; //コネクション
	private DbPickupHead dbPickupHead; //運行ヘッド
	private DbUser dbUser; //利用者マスター
	private ResultSet rsPickupHead; //運行ヘッド
	private ResultSet rsCancelJoin; //キャンセル
	private ResultSet rsUser; //利用者マスター
	private LogWrite	logWrite = new LogWrite(); //ログ関係
	private SetTime		setTime = new SetTime(); //時間

	private static class MyRenderer5 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
			switch (column){
			case 0: //氏名
			case 2: //地区
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
			}
			// Even and odd rows get white and light gray backgrounds. The background is set before
			// calling super, which uses it when the row is not selected.
			if (row %2 == 0){ //偶数行と奇数行で背景色を変える
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
	}

	private static class MyRenderer6 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
			switch (column){
			case 0: //氏名
			case 2: //地区
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
			}
			if (row %2 == 0){ //偶数行と奇数行で背景色を変える
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
	}

	//***利用者リスト*************************************
		private void setTable5(){
			rmvTable5();
			int ix = tbl5userid.size();
			// The loop runs over tbl5userid's size and reads the other tbl5 lists by the same
			// index, so all of those lists must be at least as long.
			for (int i = 0; i < ix; i++){
				String wrkusername = tbl5username.get(i);
				String wrklevel = tbl5level.get(i);
				String wrkuseraddr = tbl5useraddr.get(i);
				String wrkservtime = setTime.minutetotime(tbl5servtime.get(i));
				model5.addRow(new Object[] {
					wrkusername
					,wrklevel
					,wrkuseraddr
					,wrkservtime
				});
			}
			lblmsg.setText("");
			// A new renderer is installed after each refill. It left-aligns columns 0 and 2, even
			// though column 2 here holds the address.
			jTable5.setDefaultRenderer(Object.class,new MyRenderer5());
		}

		//***キャンセルリスト*****************************
		private void getTable6(DbCancelJoin dbCancelJoin) throws SQLException {
			// The list arrays are cleared before reading. setTable6 relies on all seven lists
			// staying the same length, one entry per row.
			clrTable6();
			sqlQuery = ""; //CancelJoin参照
			sqlQuery  = sqlQuery + "WITH";
			sqlQuery  = sqlQuery + " cancel AS";
			sqlQuery  = sqlQuery + " (";
			// The two kinds match the date on different columns: kind 2 matches datefrom, and kind
			// 3 matches date. Both keep only rows whose deldate is empty. UNION ALL keeps
			// duplicates, so one user may appear more than once.
			sqlQuery  = sqlQuery + "  SELECT id,userid,kind,datefrom AS date,deldate FROM canceltbl WHERE deldate = '' AND kind = 2 AND datefrom = " + savdate;
			sqlQuery  = sqlQuery + "  UNION ALL";
			sqlQuery  = sqlQuery + "  SELECT id,userid,kind,date,deldate FROM canceltbl WHERE deldate = '' AND kind = 3 AND date = " + savdate;
			sqlQuery  = sqlQuery + " )";
			sqlQuery  = sqlQuery + " SELECT";
			sqlQuery  = sqlQuery + " cancel.userid AS userid";
			sqlQuery  = sqlQuery + ",user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery  = sqlQuery + ",user.city AS city,user.address AS address,user.servtime AS servtime";
			sqlQuery  = sqlQuery + ",cntl.stritem02 AS levelmark";
			sqlQuery  = sqlQuery + " FROM";
			sqlQuery  = sqlQuery + " cancel";
			// LEFT JOIN keeps cancel rows that have no matching user. In that case the name parts
			// come back null and the concatenation below produces "nullnull".
			sqlQuery  = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = cancel.userid";
			sqlQuery  = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			sqlQuery  = sqlQuery + " ORDER BY";
			sqlQuery  = sqlQuery + " user.kana1,user.kana2";
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, "Pickup1120");
			// readSequential and readNext return null once no row is left, so this loop also
			// covers an empty result with no rows.
			while (rsCancelJoin != null){ //キャンセルがある
				tbl6userid.add(rsCancelJoin.getInt("userid"));
				tbl6username.add(rsCancelJoin.getString("name1") + rsCancelJoin.getString("name2"));
				tbl6userkana.add(rsCancelJoin.getString("kana1") + rsCancelJoin.getString("kana2"));
				tbl6usercity.add(rsCancelJoin.getString("city"));
				tbl6useraddr.add(rsCancelJoin.getString("address"));
				tbl6level.add(rsCancelJoin.getString("levelmark"));
				tbl6servtime.add(rsCancelJoin.getInt("servtime"));
				rsCancelJoin = dbCancelJoin.readNext("Pickup1120");
			}
			setTable6();
		}

		//テーブルクリア
		private void clrTable6(){
			tbl6userid.clear();
			tbl6username.clear();
			tbl6userkana.clear();
			tbl6usercity.clear();
			tbl6useraddr.clear();
			tbl6level.clear();
			tbl6servtime.clear();
			rmvTable6();
		}

		//テーブル６の行を全部削除
		private void rmvTable6(){
			// Rows are removed from the last one backwards, so the indexes that are still to be
			// removed do not shift.
			for (int i = model6.getRowCount()-1; i >= 0; i--) {
			    model6.removeRow(i);
			}
		}

		//テーブル６へセット
		private void setTable6(){
			rmvTable6();
			int ix = tbl6userid.size();
			for (int i = 0; i < ix; i++){
				String wrkusername = tbl6username.get(i);
				String wrkuseraddr = tbl6useraddr.get(i);
				String wrklevel = tbl6level.get(i);
				String wrkservtime = setTime.minutetotime(tbl6servtime.get(i));
				model6.addRow(new Object[] {
					wrkusername
					,wrklevel
					,wrkuseraddr
					,wrkservtime
				});
			}
			lblmsg.setText("");
			jTable6.setDefaultRenderer(Object.class,new MyRenderer6());
		}

		//***新利用者*************************************
		//新登録をテーブルより削除する。
		private void rmvTable7(){
			for (int i = model7.getRowCount()-1; i >= 0; i--) {
				model7.removeRow(i);
			}
		}

		//***新頭***************************************
		//新規登録時
		private void setBeginTime(int pcarid){
			boolean rtncode = false;
			rtncode = getHeadExists(); //ヘッドの有無
			if (rtncode) { //ヘッドあり
				return;
			}
			beginTimeSet(pcarid); //開始時間を設定する
		}

		/**
		 * Reading tbl1stime at sav1row requires sav1row to be a valid index into the car lists. A
		 * start time of 0 marks a car with no head yet.
		 */
		private boolean getHeadExists(){
			boolean rtncode = false;
			if (tbl1stime.get(sav1row) == 0) {
				tbl3stime = 0;
				tbl3etime = 0;
				rtncode = false;
			} else {
				tbl3stime = tbl1stime.get(sav1row);
				tbl3etime = tbl1etime.get(sav1row);
				rtncode = true;
			}

			// Service division 1 disables the auto checkbox. Otherwise the checkbox mirrors the
			// saved auto flag for the current car, so this must run even when no head exists.
			if (servkbn == 1) {
				chkinpflg.setEnabled(false);
			} else {
				chkinpflg.setEnabled(true);
				if (tbl1inpflg.get(sav1row) == 0) { //自動を解除する
					chkinpflg.setSelected(false);
				} else {
					chkinpflg.setSelected(true);
				}
			}
			return rtncode;
		}

		/**
		 * This fills tbl3stime and tbl3etime for a new head of the given car, based on savkind. A
		 * savkind outside the listed cases leaves both values unchanged.
		 */
		private void beginTimeSet(int pcarid){
			switch(savkind) {
			case 11: //ターミナル送り
				tbl3stime = time11;
				// A new head starts with zero length, so its end time equals its start time. Every
				// branch below keeps this rule.
				tbl3etime = tbl3stime;
				break;
			case 12: //送り中継地
				// For service division 1 the fixed configured time is used and no database lookup
				// is made. The break leaves the switch early, before the try block.
				if (servkbn == 1) {
					tbl3stime = time12;
					tbl3etime = tbl3stime;
					break;
				}
				try {
					cnSQLite = new CnSQLite();
					dbPickupHead = new DbPickupHead();
					rsPickupHead = null;
					sqlQuery = "";
					sqlQuery  = sqlQuery + " SELECT";
					sqlQuery  = sqlQuery + " etime";
					sqlQuery  = sqlQuery + " FROM";
					sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
					sqlQuery  = sqlQuery + " WHERE";
					sqlQuery  = sqlQuery + "     date = " + savdate;
					sqlQuery  = sqlQuery + " AND pickup = 11"; //１１の終了時間
					sqlQuery  = sqlQuery + " AND carid = " + pcarid;
					rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
					// A null result set means no row matched. The caller treats null as "no head"
					// and does not call next.
					if (rsPickupHead == null) { //１１がない
						tbl3stime = time12;
						tbl3etime = tbl3stime;
					} else {
						// This is chained after the earlier drop-off leg of the same car and day:
						// its end time plus the idle time at this stop. If that leg is missing,
						// the fixed time12 is used instead.
						tbl3stime = rsPickupHead.getInt("etime") + idle12;
						tbl3etime = tbl3stime;
					}
				} catch (Exception e) {
					StackTraceElement st[] = e.getStackTrace();
					String strLog = "Pickup1120="
									+ st[0].getLineNumber() + " "
									+ e.getClass().getName()
									+ ": " + e.getMessage();
									logWrite.logWrite(strLog);
									e.printStackTrace();
				} finally {
					// The close calls run even when the query fails. The new CnSQLite and
					// DbPickupHead must be created first, because the finally block dereferences
					// these fields.
					dbPickupHead.closeDB("Pickup1120");
					cnSQLite.closeCN();
				}
				break;
			case 13: //送り中継地
				if (servkbn == 1) {
					tbl3stime = time13;
					tbl3etime = tbl3stime;
					break;
				}
				try {
					cnSQLite = new CnSQLite();
					dbPickupHead = new DbPickupHead();
					rsPickupHead = null;
					sqlQuery = "";
					sqlQuery  = sqlQuery + " SELECT";
					sqlQuery  = sqlQuery + " etime";
					sqlQuery  = sqlQuery + " FROM";
					sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
					sqlQuery  = sqlQuery + " WHERE";
					sqlQuery  = sqlQuery + "     date = " + savdate;
					sqlQuery  = sqlQuery + " AND pickup = 12"; //１２の終了時間
					sqlQuery  = sqlQuery + " AND carid = " + pcarid;
					rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
					if (rsPickupHead == null) { //１２がない
						tbl3stime = time13;
						tbl3etime = tbl3stime;
					} else {
						tbl3stime = rsPickupHead.getInt("etime") + idle13;
						tbl3etime = tbl3stime;
					}
				} catch (Exception e) {
					StackTraceElement st[] = e.getStackTrace();
					String strLog = "Pickup1120="
									+ st[0].getLineNumber() + " "
									+ e.getClass().getName()
									+ ": " + e.getMessage();
									logWrite.logWrite(strLog);
									e.printStackTrace();
				} finally {
					dbPickupHead.closeDB("Pickup1120");
					cnSQLite.closeCN();
				}
				break;
			case 20: //ターミナル迎え
				tbl3stime = time20;
				tbl3etime = tbl3stime;
				break;
			case 21: //迎え中継地
				if (servkbn == 1) {
					tbl3stime = time21;
					tbl3etime = tbl3stime;
					break;
				}
				try {
					cnSQLite = new CnSQLite();
					dbPickupHead = new DbPickupHead();
					dbUser = new DbUser();
					rsPickupHead = null;
					rsUser = null;
					sqlQuery = "";
					sqlQuery  = sqlQuery + " SELECT";
					sqlQuery  = sqlQuery + " etime";
					sqlQuery  = sqlQuery + " FROM";
					sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
					sqlQuery  = sqlQuery + " WHERE";
					sqlQuery  = sqlQuery + "     date = " + savdate;
					sqlQuery  = sqlQuery + " AND pickup = 20"; //２０の終了時間
					sqlQuery  = sqlQuery + " AND carid = " + pcarid;
					rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
					if (rsPickupHead == null) { //２０がない
						// With no earlier pick-up head on this car, the start depends only on the
						// drop-off leg 11, through getMaxServtime.
						tbl3stime = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,11);
						tbl3etime = tbl3stime;
					} else {
						// The later of two candidates wins: the previous leg's end time plus its
						// idle time, or the matching drop-off leg's end time plus its longest
						// service time. With 700+10=710 against 690, the start is 710.
						int wkstime1 = rsPickupHead.getInt("etime") + idle21; //２０の終了時間+１１の最大サービス時間との比較
						int wkstime2 = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,11);
						if (wkstime1 >= wkstime2) {
							tbl3stime = wkstime1;
						} else {
							tbl3stime = wkstime2;
						}
						tbl3etime = tbl3stime;
					}
				} catch (Exception e) {
					StackTraceElement st[] = e.getStackTrace();
					String strLog = "Pickup1120="
									+ st[0].getLineNumber() + " "
									+ e.getClass().getName()
									+ ": " + e.getMessage();
									logWrite.logWrite(strLog);
									e.printStackTrace();
				} finally {
					dbPickupHead.closeDB("Pickup1120");
					dbUser.closeDB("Pickup1120");
					cnSQLite.closeCN();
				}
				break;
			case 22: //迎え中継地１２
				if (servkbn == 1) {
					tbl3stime = time22;
					tbl3etime = tbl3stime;
					break;
				}
				try {
					cnSQLite = new CnSQLite();
					dbPickupHead = new DbPickupHead();
					dbUser = new DbUser();
					rsPickupHead = null;
					rsUser = null;
					sqlQuery = "";
					sqlQuery  = sqlQuery + " SELECT";
					sqlQuery  = sqlQuery + " etime";
					sqlQuery  = sqlQuery + " FROM";
					sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
					sqlQuery  = sqlQuery + " WHERE";
					sqlQuery  = sqlQuery + "     date = " + savdate;
					sqlQuery  = sqlQuery + " AND pickup = 21"; //２１の終了時間
					sqlQuery  = sqlQuery + " AND carid = " + pcarid;
					rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
					if (rsPickupHead == null) { //２１がない
						tbl3stime = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,12);
						tbl3etime = tbl3stime;
					} else {
						int wkstime1 = rsPickupHead.getInt("etime") + idle22; //２１の終了時間+１２の最大サービス時間との比較
						int wkstime2 = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,12);
						if (wkstime1 >= wkstime2) {
							tbl3stime = wkstime1;
						} else {
							tbl3stime = wkstime2;
						}
						tbl3etime = tbl3stime;
					}
				} catch (Exception e) {
					StackTraceElement st[] = e.getStackTrace();
					String strLog = "Pickup1120="
									+ st[0].getLineNumber() + " "
									+ e.getClass().getName()
									+ ": " + e.getMessage();
									logWrite.logWrite(strLog);
									e.printStackTrace();
				} finally {
					dbPickupHead.closeDB("Pickup1120");
					dbUser.closeDB("Pickup1120");
					cnSQLite.closeCN();
				}
				break;
			case 23: //迎え中継地１３
				if (servkbn == 1) {
					tbl3stime = time23;
					tbl3etime = tbl3stime;
					break;
				}
				try {
					cnSQLite = new CnSQLite();
					dbPickupHead = new DbPickupHead();
					dbUser = new DbUser();
					rsPickupHead = null;
					rsUser = null;
					sqlQuery = "";
					sqlQuery  = sqlQuery + " SELECT";
					sqlQuery  = sqlQuery + " etime";
					sqlQuery  = sqlQuery + " FROM";
					sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
					sqlQuery  = sqlQuery + " WHERE";
					sqlQuery  = sqlQuery + "     date = " + savdate;
					sqlQuery  = sqlQuery + " AND pickup = 22"; //２２の終了時間
					sqlQuery  = sqlQuery + " AND carid = " + pcarid;
					rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
					if (rsPickupHead == null) { //２２がない
						tbl3stime = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,13);
						tbl3etime = tbl3stime;
					} else {
						int wkstime1 = rsPickupHead.getInt("etime") + idle23; //２２の終了時間+１３の最大サービス時間との比較
						int wkstime2 = getMaxServtime(cnSQLite,dbPickupHead,dbUser,savdate,pcarid,13);
						if (wkstime1 >= wkstime2) {
							tbl3stime = wkstime1;
						} else {
							tbl3stime = wkstime2;
						}
						tbl3etime = tbl3stime;
					}
				} catch (Exception e) {
					StackTraceElement st[] = e.getStackTrace();
					String strLog = "Pickup1120="
									+ st[0].getLineNumber() + " "
									+ e.getClass().getName()
									+ ": " + e.getMessage();
									logWrite.logWrite(strLog);
									e.printStackTrace();
				} finally {
					dbPickupHead.closeDB("Pickup1120");
					dbUser.closeDB("Pickup1120");
					cnSQLite.closeCN();
				}
				break;
			}
		}

		//新開始時間
		private int getMaxServtime(CnSQLite cnSQLite,
								   DbPickupHead dbPickupHead,
								   DbUser dbUser,
								   int pdate,
								   int pcarid,
								   int ppickup) throws SQLException{
			//前頭が存在する場合の開始時間（＝終了時間+最大サービス時間）
			int rtntime = 0;
			int etime = 0;
			int maxservtime = 0;
			sqlQuery = "";
			sqlQuery  = sqlQuery + "SELECT";
			sqlQuery  = sqlQuery + " id,etime";
			sqlQuery  = sqlQuery + " FROM";
			sqlQuery  = sqlQuery + " pickupheadtbl AS pickuphead";
			sqlQuery  = sqlQuery + " WHERE";
			sqlQuery  = sqlQuery + "     date = " + pdate;
			sqlQuery  = sqlQuery + " AND pickup = " + ppickup;
			sqlQuery  = sqlQuery + " AND carid = " + pcarid;
			// This assigns the shared field rsPickupHead, so after a call the caller's cursor from
			// its own head query is replaced.
			rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
			if (rsPickupHead == null) { //ない
				// Only pickup codes 21, 22 and 23 have a fallback here. Callers pass 11, 12 or 13,
				// so when that head row is missing none of these cases match and the result stays
				// 0.
				switch (ppickup) {
				case 21:
					rtntime = time21;
					break;
				case 22:
					rtntime = time22;
					break;
				case 23:
					rtntime = time23;
					break;
				}
			} else {
				etime = rsPickupHead.getInt("etime");
				sqlQuery = "";
				sqlQuery  = sqlQuery + "SELECT";
				sqlQuery  = sqlQuery + " MAX(servtime) AS maxservtime";
				sqlQuery  = sqlQuery + " FROM";
				sqlQuery  = sqlQuery + " usertbl AS user";
				sqlQuery  = sqlQuery + " WHERE";
				sqlQuery  = sqlQuery + "     id IN";
				sqlQuery  = sqlQuery + " (";
				sqlQuery  = sqlQuery + " SELECT";
				sqlQuery  = sqlQuery + " userid";
				sqlQuery  = sqlQuery + " FROM";
				sqlQuery  = sqlQuery + " pickupbodytbl as pickupbody";
				sqlQuery  = sqlQuery + " WHERE";
				// This reads id from the same result set as etime above, so the readSequential
				// cursor must still be on that row. Any read between the two would break this.
				sqlQuery  = sqlQuery + "     headid = " + rsPickupHead.getInt("id");
				sqlQuery  = sqlQuery + " )";
				rsUser = dbUser.readSequential(sqlQuery, "Pickup1120");
				// If MAX returns a row whose value is SQL NULL (no matching users), getInt yields
				// 0, so only the end time is used.
				if (rsUser != null) {
					maxservtime = rsUser.getInt("maxservtime");
				}
				// The start time is the earlier head's end time plus the longest service time
				// among its riders. For example, an end time of 600 with a maximum service time of
				// 45 gives 645. With no riders, or no usertbl match, it adds 0.
				rtntime = etime + maxservtime;
			}
			return rtntime;
		}
}
