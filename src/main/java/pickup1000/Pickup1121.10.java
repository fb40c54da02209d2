package pickup1000;

import connect.CnSQLite;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import subroutine.LogWrite;

public class Pickup1121 extends JDialog {
	private String sqlQuery = "";
	private ArrayList<Integer> tbl1driverid = new ArrayList<>();
	private ArrayList<Integer> tbl1escortid = new ArrayList<>();
	private ArrayList<Integer> tbl1inpflg = new ArrayList<>();
	private int tbl3stime = 0;
	private int tbl3etime = 0;
	private ArrayList<Integer> tbl3time = new ArrayList<>();
	private ArrayList<Integer> tbl3userid = new ArrayList<>();
	private int savdate = 0;
	private int savkind = 0;
	private int sav1row = 0;
	private int savcarid = 0;
	private int savdelheadid = 0;
	private int savaddheadid = 0;
	private CnSQLite cnSQLite;
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private ResultSet rsPickupHead;
	private LogWrite logWrite = new LogWrite();

	// Replaces the head row of the selected car and pickup kind on the saved date
	private boolean updatePickupHead(String lnknow) throws SQLException {
		boolean rtncode = false;
		int wrkpickup = savkind;

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " AND pickup = " + wrkpickup;
		rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
		// savdelheadid keeps the old head id so that updatePickupBody can delete that head's body
		// rows. It stays 0 when no head row exists.
		savdelheadid = 0;
		if (rsPickupHead != null) {
			savdelheadid = rsPickupHead.getInt("id");
		} else {
			savdelheadid = 0;
		}

		sqlQuery = "";
		sqlQuery += " DELETE FROM pickupheadtbl";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " AND pickup = " + wrkpickup;
		rtncode = dbPickupHead.dataDelete(sqlQuery, "Pickup1120");
		if (rtncode == false) {
			return false;
		}

		// With no users, only the old head is removed and no new head is written. savaddheadid
		// keeps whatever value it had before.
		if (tbl3userid.size() == 0) {
			rtncode = true;
			return true;
		}

		dbPickupHead.id = 0;
		dbPickupHead.date = savdate;
		dbPickupHead.carid = savcarid;
		dbPickupHead.pickup = wrkpickup;
		// sav1row must be a valid index into all three table-1 lists. Those lists have to be kept
		// the same length.
		dbPickupHead.driverid = tbl1driverid.get(sav1row);
		dbPickupHead.escortid = tbl1escortid.get(sav1row);
		// cnt is the number of body rows that updatePickupBody will insert for this head.
		dbPickupHead.cnt = tbl3userid.size();
		dbPickupHead.inpflg = tbl1inpflg.get(sav1row);
		dbPickupHead.stime = tbl3stime;
		dbPickupHead.etime = tbl3etime;
		// Example: carid 12 with pickup kind 3 gives code 1203. Different cars and kinds only stay
		// distinct while the kind is below 100.
		dbPickupHead.code = savcarid * 100 + wrkpickup;
		dbPickupHead.startorder = 0;
		dbPickupHead.adddate = lnknow;
		dbPickupHead.uptdate = lnknow;
		dbPickupHead.deldate = "";
		rtncode = dbPickupHead.dataInsert("Pickup1120");
		if (rtncode == false) {
			return false;
		}

		// Fetch the id of the head row just inserted
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		// last_insert_rowid() belongs to the connection, so this must run on the same connection
		// as the insert above, with no other insert in between.
		sqlQuery += " ROWID = last_insert_rowid()";
		rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");
		savaddheadid = rsPickupHead.getInt("id");

		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupheadtbl";
		sqlQuery += " SET";
		// This resets startorder on every head of the date, not only on the head just written.
		sqlQuery += " startorder = 0";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		rtncode = dbPickupBody.dataUpdate(sqlQuery, "Pickup1120");
		if (rtncode == false) {
			return false;
		}

		return true;
	}

	// Replaces the body rows of the old head with rows for the new head
	private boolean updatePickupBody(String lnknow) {
		boolean rtncode = false;

		sqlQuery = "";
		sqlQuery += "DELETE FROM pickupbodytbl";
		sqlQuery += " WHERE";
		// Body rows are found through the old head id, because the old head row has already been
		// deleted by this point.
		sqlQuery += " headid = " + savdelheadid;
		rtncode = dbPickupBody.dataDelete(sqlQuery, "Pickup1120");
		if (rtncode == false) {
			return false;
		}

		int cnt = tbl3userid.size();
		// tbl3time must have at least as many entries as tbl3userid. Entry i of each list makes up
		// one body row.
		for (int i = 0; i < cnt; i++) {
			dbPickupBody.id = 0;
			dbPickupBody.headid = savaddheadid;
			dbPickupBody.userid = tbl3userid.get(i);
			dbPickupBody.time = tbl3time.get(i);
			dbPickupBody.atime = 0;
			dbPickupBody.serv = 0;
			dbPickupBody.mode = 0;
			dbPickupBody.adddate = lnknow;
			dbPickupBody.uptdate = lnknow;
			dbPickupBody.deldate = "";
			rtncode = dbPickupBody.dataInsert("Pickup1120");
			if (rtncode == false) {
				return false;
			}
		}

		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " SET";
		sqlQuery += " atime = 0";
		sqlQuery += " WHERE";
		// This clears atime on every body row of this car on the date, across all pickup kinds.
		sqlQuery += " headid IN";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " )";
		rtncode = dbPickupBody.dataUpdate(sqlQuery, "Pickup1120");
		if (rtncode == false) {
			return false;
		}

		return true;
	}

	// Deletes all pickup head and body rows of the saved date in one transaction
	private boolean dataDelete() {
		boolean rtncode = false;

		try {
			cnSQLite = new CnSQLite();
			dbPickupHead = new DbPickupHead();
			dbPickupBody = new DbPickupBody();

			// Autocommit is turned off so that both deletes commit together or are rolled back
			// together.
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid IN";
			sqlQuery += " (";
			sqlQuery += "  SELECT id FROM pickupheadtbl WHERE date = " + savdate;
			sqlQuery += " )";
			rtncode = dbPickupBody.dataDelete(sqlQuery, "Pickup1120");
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date = " + savdate;
			rtncode = dbPickupBody.dataDelete(sqlQuery, "Pickup1120");
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			cnSQLite.dataCommit();
			// Autocommit is switched back on only on success. The failure paths roll back and
			// close the connection without it.
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup1120" + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			e.printStackTrace();
			rtncode = false;
		} finally {
			dbPickupHead.closeDB("Pickup1120");
			dbPickupBody.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	// Highlights the given row; -1 highlights none
	private static class MyRenderer1 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private int savrow = 0;
		private MyRenderer1(int lnkrow) {
			savrow = lnkrow;
		}
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			switch (column) {
			case 0:
			case 1:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// The highlight colour takes precedence over the alternating row stripes.
			if (row == savrow && savrow != -1) {
				setBackground(new Color(255, 220, 220));
			} else {
				// Even rows are white and odd rows are light grey.
				if (row % 2 == 0) {
					setBackground(new Color(255, 255, 255));
				} else {
					setBackground(new Color(245, 245, 245));
				}
			}
			// The superclass call comes last, so the alignment and colours set above are in effect
			// when it builds the cell component.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	private static class MyRenderer2 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			switch (column) {
			case 0:
			case 1:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	private static class MyRenderer3 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			switch (column) {
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	private static class MyRenderer4 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			switch (column) {
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	private static class MyRenderer5 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			switch (column) {
			case 0:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	private static class MyRenderer6 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			switch (column) {
			case 0:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	private static class MyRenderer7 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Only the foreground is set, and only for columns 0 and 1. A single renderer instance
			// is reused across cells, so red can carry over into other columns unless they use a
			// different renderer.
			switch (column) {
			case 0:
			case 1:
				setForeground(Color.red);
				break;
			default:
				break;
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
