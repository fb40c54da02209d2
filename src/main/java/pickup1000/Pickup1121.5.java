package pickup1000;

import connect.CnSQLite;
import dbaccess.DbCars;
import dbaccess.DbPickupHeadJoin;
import dbaccess.DbPickupJoin;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import subroutine.LogWrite;
import subroutine.SetTime;

public class Pickup1121 extends JDialog {

	private CnSQLite cnSQLite;
	private DbCars dbCars;
	private DbPickupHeadJoin dbPickupHeadJoin;
	private DbPickupJoin dbPickupJoin;

	private ResultSet rsCars;
	private ResultSet rsPickupHeadJoin;
	private ResultSet rsPickupJoin;

	private String sqlQuery = "";

	private String datamode = "";

	//---テーブル１
	private ArrayList<String> tbl1drivername = new ArrayList<String>();		//運転手
	private ArrayList<String> tbl1escortname = new ArrayList<String>();		//添乗員
	private ArrayList<Integer> tbl1driverid = new ArrayList<Integer>();		//運転手ID
	private ArrayList<Integer> tbl1escortid = new ArrayList<Integer>();		//添乗員ID

	//---テーブル 2
	private JTable jTable2 = null;
	private DefaultTableModel model2;

	private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>();		//項番
	private ArrayList<String> tbl2drivername = new ArrayList<String>();		//運転手
	private ArrayList<String> tbl2escortname = new ArrayList<String>();		//添乗員
	private ArrayList<Integer> tbl2cnt = new ArrayList<Integer>();			//回数
	private ArrayList<Integer> tbl2stime = new ArrayList<Integer>();		//開始
	private ArrayList<Integer> tbl2etime = new ArrayList<Integer>();		//終了
	private ArrayList<Integer> tbl2driverid = new ArrayList<Integer>();		//運転手ID
	private ArrayList<Integer> tbl2escortid = new ArrayList<Integer>();		//添乗員ID

	//---テーブル３
	private JTable jTable3 = null;
	private DefaultTableModel model3;

	private int tbl3stime = 0;												//開始
	private int tbl3etime = 0;												//終了
	private ArrayList<Integer> tbl3time = new ArrayList<Integer>();			//入出庫時間
	private ArrayList<String> tbl3username = new ArrayList<String>();		//利用者名
	private ArrayList<String> tbl3userkana = new ArrayList<String>();		//利用者名かな
	private ArrayList<String> tbl3level = new ArrayList<String>();			//要介護
	private ArrayList<String> tbl3usercity = new ArrayList<String>();		//市
	private ArrayList<String> tbl3useraddr = new ArrayList<String>();		//住所
	private ArrayList<Integer> tbl3servtime = new ArrayList<Integer>();		//サービス時間
	private ArrayList<Integer> tbl3pickupcnt = new ArrayList<Integer>();	//迎回数
	private ArrayList<Integer> tbl3pickuptime = new ArrayList<Integer>();	//迎時間
	private ArrayList<Integer> tbl3loadtime = new ArrayList<Integer>();		//乗込時間
	private ArrayList<Integer> tbl3meetgetting = new ArrayList<Integer>();	//迎時乗降
	private ArrayList<Integer> tbl3sendgetting = new ArrayList<Integer>();	//送時乗降
	private ArrayList<String> tbl3carname = new ArrayList<String>();		//車名
	private ArrayList<Integer> tbl3userid = new ArrayList<Integer>();		//利用者ID

	//---テキスト
	private JTextField txtstime = null;										//開始
	private JTextField txtetime = null;										//終了

	//---ラベル
	private JLabel lblmsg = null;											//メッセージ

	private int savweek = 0;
	private int savkind = 0;
	private ArrayList<Integer> savpickup = new ArrayList<Integer>();		//迎項番リスト

	private LogWrite logWrite = new LogWrite();
	private SetTime setTime = new SetTime();

	private static class MyRenderer2 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Columns 0 to 2 (pickup name, driver, escort) are left-aligned; all other columns are
			// centred.
			switch (column) {
			case 0:
			case 1:
			case 2:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			default:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			}
			// Alternate rows are shaded so rows are easier to follow. The renderer instance is
			// reused for every cell, so the background has to be set on every call.
			if (row % 2 == 0)
				setBackground(new Color(255, 255, 255));
			else
				setBackground(new Color(245, 245, 245));
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	private static class MyRenderer3 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Columns 1 and 3 (name and address) are left-aligned; all other columns are centred.
			switch (column) {
			case 1:
			case 3:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			default:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			}
			if (row % 2 == 0)
				setBackground(new Color(255, 255, 255));
			else
				setBackground(new Color(245, 245, 245));
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	private void getTable2(int lnkymd, int lnkcarid, int prow) {

		clrTable2();

		try {
			cnSQLite = new CnSQLite();

			dbPickupHeadJoin = new DbPickupHeadJoin();
			rsPickupHeadJoin = null;

			// Builds exactly one table 2 row per entry of savpickup, in the same order, so index i
			// in every tbl2 list refers to savpickup.get(i).
			for (int i = 0; i < savpickup.size(); i++) {
				//データ抽出
				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " pickuphead AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " stime,etime,driverid,escortid,cnt";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupheadtbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     date = " + lnkymd;
				sqlQuery = sqlQuery + " AND carid = " + lnkcarid;
				sqlQuery = sqlQuery + " AND pickup = " + String.valueOf(savpickup.get(i));
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " pickuphead.stime AS stime,pickuphead.etime AS etime";
				sqlQuery = sqlQuery
						+ ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid,pickuphead.cnt AS cnt";
				sqlQuery = sqlQuery + ",IFNULL(staff1.name1,'') AS drivername1,IFNULL(staff1.name2,'') AS drivername2";
				sqlQuery = sqlQuery + ",IFNULL(staff2.name1,'') AS escortname1,IFNULL(staff2.name2,'') AS escortname2";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickuphead";
				sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff1 ON staff1.id = pickuphead.driverid";
				sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff2 ON staff2.id = pickuphead.escortid";

				// Only the first row of the result is read; a second head row for the same date,
				// car and pickup code is ignored. A null result means no head record exists, and
				// the else branch then adds a placeholder row so the tbl2 lists stay aligned with
				// savpickup.
				rsPickupHeadJoin = dbPickupHeadJoin.readSequential(sqlQuery, "Pickup1120");
				if (rsPickupHeadJoin != null) {
					tbl2pickup.add(savpickup.get(i));
					// A blank is always inserted between the two name parts, so a missing staff
					// member shows as a single space rather than an empty string.
					tbl2drivername.add(rsPickupHeadJoin.getString("drivername1") + " "
							+ rsPickupHeadJoin.getString("drivername2"));
					tbl2escortname.add(rsPickupHeadJoin.getString("escortname1") + " "
							+ rsPickupHeadJoin.getString("escortname2"));
					tbl2cnt.add(rsPickupHeadJoin.getInt("cnt"));
					tbl2stime.add(rsPickupHeadJoin.getInt("stime"));
					tbl2etime.add(rsPickupHeadJoin.getInt("etime"));
					tbl2driverid.add(rsPickupHeadJoin.getInt("driverid"));
					tbl2escortid.add(rsPickupHeadJoin.getInt("escortid"));
				} else {
					tbl2pickup.add(savpickup.get(i));
					tbl2drivername.add("");
					tbl2escortname.add("");
					tbl2cnt.add(0);
					tbl2stime.add(0);
					tbl2etime.add(0);
					tbl2driverid.add(0);
					tbl2escortid.add(0);
				}
			}
			setTable2();

			//割当回表示
			int ix = 0;
			for (int i = 0; i < savpickup.size(); i++) {
				// Selects the row whose pickup code equals savkind; if savkind is not in
				// savpickup, table 1 at prow is left unchanged. The loop bound is
				// savpickup.size(), which matches tbl2pickup because every pass of the fetch loop
				// above adds exactly one entry.
				if (tbl2pickup.get(i) == savkind) {
					if (i == 0) {
						//テーブル１
						tbl1drivername.set(prow, tbl2drivername.get(i));
						tbl1driverid.set(prow, tbl2driverid.get(i));
						tbl1escortname.set(prow, tbl2escortname.get(i));
						tbl1escortid.set(prow, tbl2escortid.get(i));
					} else {
						// For any row but the first, staff are copied from the preceding row, not
						// the matching one. With savpickup = [11, 12, 13] and savkind 12, row prow
						// of table 1 takes the driver and escort of row 0 (code 11). Only when the
						// match is row 0 does it copy its own staff.
						ix = i - 1;
						tbl1drivername.set(prow, tbl2drivername.get(ix));
						tbl1driverid.set(prow, tbl2driverid.get(ix));
						tbl1escortname.set(prow, tbl2escortname.get(ix));
						tbl1escortid.set(prow, tbl2escortid.get(ix));
					}
				}
			}
		} catch (Exception e) {
			// Only the line of the innermost stack frame is logged. The finally block still closes
			// the statement and the connection.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// The log tag "Pickup1120" is used for every call in this class.
			dbPickupHeadJoin.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
	}

	/**
	 * All eight tbl2 lists are cleared together so they keep equal lengths.
	 */
	private void clrTable2() {
		tbl2pickup.clear();
		tbl2drivername.clear();
		tbl2escortname.clear();
		tbl2cnt.clear();
		tbl2stime.clear();
		tbl2etime.clear();
		tbl2driverid.clear();
		tbl2escortid.clear();

		rmvTable2();
	}

	/**
	 * Rows are removed from the last index down, so removing a row never shifts the indices still
	 * to be visited.
	 */
	private void rmvTable2() {
		//テーブルクリア
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
	}

	private void setTable2() {

		rmvTable2();

		// A pickup code not listed below gets an empty name.
		int ix = tbl2pickup.size();

		for (int i = 0; i < ix; i++) {

			int wrkpickup = tbl2pickup.get(i);
			String wrkpickupname = "";
			switch (wrkpickup) {
			case 11: {
				wrkpickupname = "１便迎え";
				break;
			}
			case 12: {
				wrkpickupname = "２便迎え";
				break;
			}
			case 13: {
				wrkpickupname = "３便迎え";
				break;
			}
			case 20: {
				// The leading full-width space indents the drop-off rows under the pickup rows.
				wrkpickupname = "　支給送り";
				break;
			}
			case 21: {
				wrkpickupname = "　１便送り";
				break;
			}
			case 22: {
				wrkpickupname = "　２便送り";
				break;
			}
			case 23: {
				wrkpickupname = "　３便送り";
				break;
			}
			}

			String wrkdrivername = tbl2drivername.get(i);
			String wrkescortname = tbl2escortname.get(i);

			String wrkcnt = "";
			// Zero values for count, start and end are shown as blank cells, not "0" or a
			// formatted zero time.
			if (tbl2cnt.get(i) != 0)
				wrkcnt = Integer.toString(tbl2cnt.get(i));

			String wrkshm = "";
			if (tbl2stime.get(i) != 0)
				wrkshm = setTime.minutetotime(tbl2stime.get(i));

			String wrkehm = "";
			if (tbl2etime.get(i) != 0)
				wrkehm = setTime.minutetotime(tbl2etime.get(i));

			model2.addRow(new Object[] { wrkpickupname, wrkdrivername, wrkescortname, wrkcnt, wrkshm, wrkehm });
		}

		lblmsg.setText("");

		jTable2.setDefaultRenderer(Object.class, new MyRenderer2());
	}

	private void getTable3(int pymd, int pkind, int pcarid, int pstime, int petime) {

		clrTable3();

		try {
			cnSQLite = new CnSQLite();

			dbPickupJoin = new DbPickupJoin();
			dbCars = new DbCars();
			rsPickupJoin = null;
			rsCars = null;

			//出庫データ抽出
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " headid,userid,time,mode";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbodytbl";
			sqlQuery = sqlQuery + " WHERE";
			// Only body rows with an empty deldate are listed; rows carrying a deletion date are
			// left out.
			sqlQuery = sqlQuery + "     deldate = ''";
			sqlQuery = sqlQuery + " AND headid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  pickupheadtbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      date = " + pymd;
			sqlQuery = sqlQuery + "  AND carid = " + pcarid;
			sqlQuery = sqlQuery + "  AND pickup = " + pkind;
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery
					+ " pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time,pickupbody.mode AS mode";
			sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery = sqlQuery + ",pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery = sqlQuery + ",pickuphead.code AS code";
			sqlQuery = sqlQuery + ",user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery = sqlQuery + ",user.city AS city,user.address AS address,user.servtime AS servtime";
			sqlQuery = sqlQuery
					+ ",user.pickupcnt AS pickupcnt,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";

			// Pickup codes 11 to 13 take the scheduled time from the weekday column chosen by
			// savweek (1 = Sunday through 7 = Saturday). Every case aliases it as pickuptime,
			// because that is the name read below. A savweek outside 1 to 7 adds no pickuptime
			// column, and reading it later throws, which is caught and logged.
			if (savkind == 11 || savkind == 12 || savkind == 13) {
				switch (savweek) {
				case 1: {
					sqlQuery = sqlQuery + ",user.suntime AS pickuptime,user.suncarid AS suncarid";
					break;
				}
				case 2: {
					sqlQuery = sqlQuery + ",user.montime AS pickuptime,user.moncarid AS moncarid";
					break;
				}
				case 3: {
					sqlQuery = sqlQuery + ",user.tuetime AS pickuptime,user.tuecarid AS tuecarid";
					break;
				}
				case 4: {
					sqlQuery = sqlQuery + ",user.wedtime AS pickuptime,user.wedcarid AS wedcarid";
					break;
				}
				case 5: {
					sqlQuery = sqlQuery + ",user.thutime AS pickuptime,user.thucarid AS thucarid";
					break;
				}
				case 6: {
					sqlQuery = sqlQuery + ",user.fritime AS pickuptime,user.fricarid AS fricarid";
					break;
				}
				case 7: {
					sqlQuery = sqlQuery + ",user.sattime AS pickuptime,user.satcarid AS satcarid";
					break;
				}
				}
			} else {
				// Other codes select a constant 0 so the pickuptime column still exists for the
				// shared read below.
				sqlQuery = sqlQuery + ",0 AS pickuptime";
			}
			sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
			sqlQuery = sqlQuery + ",cars.name AS carname";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			sqlQuery = sqlQuery + " ORDER BY";
			// Rows come out ordered by pickup code and then by time, which fixes the display order
			// of table 3.
			sqlQuery = sqlQuery + " pickuphead.pickup,pickupbody.time";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, "Pickup1120");

			datamode = "add";

			// readSequential and readNext are treated as returning null once rows run out, so an
			// empty result leaves datamode as "add" and any row at all switches it to "mdy".
			while (rsPickupJoin != null) {
				datamode = "mdy";

				int time = rsPickupJoin.getInt("time");
				String username = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
				String userkana = rsPickupJoin.getString("kana1") + rsPickupJoin.getString("kana2");
				String level = rsPickupJoin.getString("levelmark");
				String usercity = rsPickupJoin.getString("city");
				String useraddr = rsPickupJoin.getString("address");
				int servtime = rsPickupJoin.getInt("servtime");
				int pickupcnt = rsPickupJoin.getInt("pickupcnt");
				int pickuptime = rsPickupJoin.getInt("pickuptime");
				int loadtime = rsPickupJoin.getInt("loadtime");
				int meetgetting = rsPickupJoin.getInt("meetgetting");
				int sendgetting = rsPickupJoin.getInt("sendgetting");
				String carname = getCarname(rsPickupJoin.getInt("carid"));
				int userid = rsPickupJoin.getInt("userid");
				int stime = rsPickupJoin.getInt("stime");
				int etime = rsPickupJoin.getInt("etime");

				tbl3time.add(time);
				tbl3username.add(username);
				tbl3userkana.add(userkana);
				tbl3level.add(level);
				tbl3usercity.add(usercity);
				tbl3useraddr.add(useraddr);
				tbl3servtime.add(servtime);
				tbl3pickupcnt.add(pickupcnt);
				tbl3pickuptime.add(pickuptime);
				tbl3loadtime.add(loadtime);
				tbl3meetgetting.add(meetgetting);
				tbl3sendgetting.add(sendgetting);
				tbl3carname.add(carname);
				tbl3userid.add(userid);
				// Head start and end times are overwritten on every row; all rows come from heads
				// with the same date, car and pickup code, and the values of the last row read are
				// kept.
				tbl3stime = stime;
				tbl3etime = etime;

				rsPickupJoin = dbPickupJoin.readNext("Pickup1120");
			}
			setTable3();

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbPickupJoin.closeDB("Pickup1120");
			dbCars.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
	}

	/**
	 * Clears the tbl3 lists and the start and end fields. tbl3stime and tbl3etime are not reset
	 * here, so an empty fetch still shows the previous times.
	 */
	private void clrTable3() {
		tbl3time.clear();
		tbl3username.clear();
		tbl3userkana.clear();
		tbl3level.clear();
		tbl3usercity.clear();
		tbl3useraddr.clear();
		tbl3servtime.clear();
		tbl3pickupcnt.clear();
		tbl3pickuptime.clear();
		tbl3loadtime.clear();
		tbl3meetgetting.clear();
		tbl3sendgetting.clear();
		tbl3carname.clear();
		tbl3userid.clear();

		txtstime.setText("");
		txtetime.setText("");

		rmvTable3();
	}

	private void rmvTable3() {
		//テーブルクリア
		for (int i = model3.getRowCount() - 1; i >= 0; i--) {
			model3.removeRow(i);
		}
	}

	private void setTable3() {

		rmvTable3();

		String wrkhm = "";
		if (tbl3stime != 0)
			wrkhm = setTime.minutetotime(tbl3stime);
		txtstime.setText(wrkhm);

		int ix = tbl3userid.size();

		for (int i = 0; i < ix; i++) {

			// A time of 0 is shown as a blank cell.
			if (tbl3time.get(i) == 0)
				wrkhm = "";
			else
				wrkhm = setTime.minutetotime(tbl3time.get(i));

			String wrkname = tbl3username.get(i);

			String wrklevel = tbl3level.get(i);

			String wrkaddr = tbl3useraddr.get(i);

			// Service time is always formatted, even when it is 0.
			String wrkservtime = setTime.minutetotime(tbl3servtime.get(i));

			String wrkgetting = "";
			// Codes 11 to 13 show the boarding figure for the pickup leg; any other code shows the
			// figure for the drop-off leg. A value of 0 is shown as blank.
			if (savkind == 11 || savkind == 12 || savkind == 13) {
				if (tbl3meetgetting.get(i) != 0)
					wrkgetting = Integer.toString(tbl3meetgetting.get(i));
			} else {
				if (tbl3sendgetting.get(i) != 0)
					wrkgetting = Integer.toString(tbl3sendgetting.get(i));
			}

			String wrkpickuptime = "";
			// For the pickup codes the stored weekday time is shown, blank when 0. For other codes
			// an arrival time is computed per user, and 0 is not blanked there.
			if (savkind == 11 || savkind == 12 || savkind == 13) {
				if (tbl3pickuptime.get(i) != 0)
					wrkpickuptime = setTime.minutetotime(tbl3pickuptime.get(i));
			} else {
				int arivaltime = getArrivalTime(tbl3userid.get(i), savkind);
				wrkpickuptime = setTime.minutetotime(arivaltime);
			}

			// The last three cells hold fixed glyphs, an up arrow, a down arrow and ">", and are
			// the same on every row.
			model3.addRow(new Object[] { wrkhm, wrkname, wrklevel, wrkaddr, wrkservtime, wrkgetting, wrkpickuptime,
					"\u2191", "\u2193", ">" });
		}

		wrkhm = "";
		if (tbl3etime != 0)
			wrkhm = setTime.minutetotime(tbl3etime);
		txtetime.setText(wrkhm);

		lblmsg.setText("");

		jTable3.setDefaultRenderer(Object.class, new MyRenderer3());

	}

}
