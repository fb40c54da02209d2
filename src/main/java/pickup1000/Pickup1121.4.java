package pickup1000;

import connect.CnSQLite;
import dbaccess.DbCarsJoin;
import dbaccess.DbPickupHeadJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.PickupErrorSet;
import subroutine.SetDate;
import subroutine.SetTime;

/**
 * Dialog for pickup assignments on one date and pickup kind. It lists every active car with that
 * day's head record, the driver and escort names, the count and the start and end times.
 */
public class Pickup1121 extends JDialog {
  private JPanel jPanel = null;

  private String sqlQuery = "";

  private JButton btnend = null;
  private JButton btnupt = null;
  private JButton btncan = null;
  private JButton btncopy = null;

  private ButtonGroup grppickup = null;

  private JTable jTable1 = null;
  private DefaultTableModel model1;
  /**
   * The tbl1 lists are parallel. Index i in each list describes row i of jTable1, so every add and
   * clear must touch all of them together.
   */
  private ArrayList<String> tbl1carname = new ArrayList<String>();
  private ArrayList<String> tbl1drivername = new ArrayList<String>();
  private ArrayList<String> tbl1escortname = new ArrayList<String>();
  private ArrayList<Integer> tbl1cnt = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1etime = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1carid = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1workgroup1 = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1workgroup2 = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1workgroup3 = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1workgroup4 = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1workgroup5 = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1driverid = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1escortid = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1escort = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>();

  /**
   * Holds the rows behind the second table. Its size is used as the upper bound when times are
   * recomputed after the fixed-time box is cleared.
   */
  private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>();

  private JTable jTable7 = null;
  private DefaultTableModel model7;

  private JTextField txtdate = null;
  private JTextField txtstime = null;
  private JTextField txtetime = null;
  private JCheckBox chkinpflg = null;

  private JToggleButton[] tglpickup;

  private JLabel lblstime = null;
  private JLabel lbletime = null;
  private JLabel lbladd = null;
  private JLabel lblcan = null;
  private JLabel lblmsg = null;

  private int savdate = 0;
  private int savweek = 0;
  private String fmtdate = "";
  private int savkind = 0;
  /**
   * Selected row of jTable1. The value -1 means no row is selected, and MyRenderer1 then
   * highlights nothing.
   */
  private int sav1row = 0;

  private ArrayList<String> savname = new ArrayList<String>();
  private ArrayList<Integer> savpickup = new ArrayList<Integer>();
  private int servkbn = 0;
  private int movement = 0;
  private int ftime = 0;
  private int time11 = 0;
  private int time12 = 0;
  private int idle12 = 0;
  private int time13 = 0;
  private int idle13 = 0;
  private int time20 = 0;
  private int time21 = 0;
  private int idle21 = 0;
  private int time22 = 0;
  private int idle22 = 0;
  private int time23 = 0;
  private int idle23 = 0;

  private int savcarid = 0;

  private CnSQLite cnSQLite;
  private DbCarsJoin dbCarsJoin;
  private DbPickupHeadJoin dbPickupHeadJoin;
  private ResultSet rsCarsJoin;
  private ResultSet rsPickupHeadJoin;

  private LogWrite logWrite = new LogWrite();
  private PickupErrorSet pickupErrorSet = new PickupErrorSet();
  private SetDate setDate = new SetDate();
  private SetTime setTime = new SetTime();

  /**
   * Aligns the three name columns to the left and centres the others. The row passed in at
   * construction is painted pink, and all other rows alternate between white and light grey.
   */
  private static class MyRenderer1 extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    private int savrow = 0;

    private MyRenderer1(int lnkrow) {
      this.savrow = lnkrow;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      switch (column) {
      case 0:
      case 1:
      case 2:
        this.setHorizontalAlignment(SwingConstants.LEFT);
        break;
      default:
        this.setHorizontalAlignment(SwingConstants.CENTER);
        break;
      }
      // The check against -1 keeps row -1 from matching, so a cleared selection gets no highlight.
      if (row == savrow && savrow != -1) {
        setBackground(new Color(255, 220, 220));
      } else {
        if (row % 2 == 0) {
          setBackground(new Color(255, 255, 255));
        } else {
          setBackground(new Color(245, 245, 245));
        }
      }
      return super.getTableCellRendererComponent(table, value, isSelected,
          hasFocus, row, column);
    }
  }

  /**
   * Paints the first two columns of the message table in red.
   */
  private static class MyRenderer7 extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      switch (column) {
      case 0:
      case 1:
        // The foreground is only set for columns 0 and 1, and the renderer instance is shared.
        // Because of that, later columns also render red once the colour has been set.
        this.setForeground(Color.red);
        break;
      default:
        break;
      }
      return super.getTableCellRendererComponent(table, value, isSelected,
          hasFocus, row, column);
    }
  }

  private JCheckBox getChkinpflg() {
    if (chkinpflg == null) {
      chkinpflg = new JCheckBox();
      chkinpflg.setBounds(610, 90, 59, 24);
      chkinpflg.setText("指定");
      chkinpflg.setBackground(new Color(240, 255, 240));
      chkinpflg.setHorizontalAlignment(SwingConstants.CENTER);
      chkinpflg.addKeyListener(new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
        }
      });
      // When the box is ticked, the start time can be typed in. When it is cleared, the row's
      // fixed-time flag is reset and its start time is recomputed from the car. The times of every
      // second-table row are then recalculated and shown again.
      chkinpflg.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (chkinpflg.isSelected()) {
            txtstime.setFocusable(true);
          } else {
            // sav1row must point to a real row here. With -1, the set call throws
            // IndexOutOfBoundsException. setItem disables the box while no row is selected.
            tbl1inpflg.set(sav1row, 0);
            txtstime.setFocusable(false);

            int idx1 = tbl1carid.get(sav1row);
            beginTimeSet(idx1);
            txtstime.setText(setTime.minutetotime(tbl1stime.get(sav1row)));

            int idx2 = tbl2pickup.size();
            setTime3(0, idx2);
            setTable3();
          }
        }
      });
    }
    return chkinpflg;
  }

  /**
   * Creates toggle button ix lazily, at 70-pixel steps from x=20. For example, ix=2 is placed at
   * x=160. Its label comes from savname and its pickup kind from savpickup at the same index.
   */
  private JToggleButton getTglpickup(final int ix) {
    if (tglpickup[ix] == null) {
      tglpickup[ix] = new JToggleButton();
      int posx = ix * 70 + 20;
      int posy = 55;
      tglpickup[ix].setBounds(posx, posy, 69, 25);
      tglpickup[ix].setText(savname.get(ix));
      tglpickup[ix].setFocusable(false);
      tglpickup[ix].addKeyListener(new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
          switch (e.getKeyCode()) {
          case KeyEvent.VK_ENTER:
            break;
          default:
            break;
          }
        }
      });
      tglpickup[ix].addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          // Switching the pickup kind drops the current selection and clears tables 2 and 3 and
          // both time fields. Tables 1 and 4 are then reloaded for the new kind.
          savkind = savpickup.get(ix);
          sav1row = 0;
          savcarid = 0;
          clrTable2();
          clrTable3();
          txtstime.setText("");
          txtetime.setText("");

          // This is set to -1 before getTable1, so the reloaded table is drawn with no highlighted
          // row.
          sav1row = -1;
          getTable1();
          getTable4();

          btnupt.setEnabled(false);
          btncan.setEnabled(true);
        }
      });
    }
    return tglpickup[ix];

  }

  /**
   * Builds the dialog. getCntl must run first, because the number of toggle buttons and their
   * labels come from savname.
   */
  private void setItem() {
    getCntl();

    lblstime = new JLabel();
    lblstime.setBounds(540, 90, 59, 24);
    lblstime.setHorizontalAlignment(SwingConstants.CENTER);
    lblstime.setBackground(new Color(240, 240, 240));
    lblstime.setOpaque(true);
    lblstime.setBorder(new LineBorder(Color.GRAY));
    lblstime.setText("出発時間");
    jPanel.add(lblstime);
    lbletime = new JLabel();
    lbletime.setBounds(540, 340, 59, 24);
    lbletime.setHorizontalAlignment(SwingConstants.CENTER);
    lbletime.setBackground(new Color(240, 240, 240));
    lbletime.setOpaque(true);
    lbletime.setBorder(new LineBorder(Color.GRAY));
    lbletime.setText("到着時間");
    jPanel.add(lbletime);
    lbladd = new JLabel();
    lbladd.setBounds(540, 610, 340, 24);
    lbladd.setFont(new java.awt.Font("Monospaced", Font.BOLD, 12));
    lbladd.setHorizontalAlignment(SwingConstants.CENTER);
    lbladd.setBackground(new Color(240, 240, 240));
    lbladd.setOpaque(true);
    lbladd.setBorder(new LineBorder(Color.GRAY));
    lbladd.setText("追　　加");
    jPanel.add(lbladd);
    lblcan = new JLabel();
    lblcan.setBounds(540, 375, 340, 24);
    lblcan.setFont(new java.awt.Font("Monospaced", Font.BOLD, 12));
    lblcan.setHorizontalAlignment(SwingConstants.CENTER);
    lblcan.setBackground(new Color(240, 240, 240));
    lblcan.setOpaque(true);
    lblcan.setBorder(new LineBorder(Color.GRAY));
    lblcan.setText("休　　み");
    jPanel.add(lblcan);

    lblmsg = new JLabel();
    lblmsg.setBounds(20, 810, 400, 19);
    lblmsg.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    lblmsg.setForeground(Color.red);
    lblmsg.setText("");
    jPanel.add(lblmsg);

    jPanel.add(getBtnend(), null);
    jPanel.add(getBtnupt(), null);
    jPanel.add(getBtncan(), null);
    jPanel.add(getBtndel(), null);
    jPanel.add(getBtndsp(), null);
    jPanel.add(getBtncopy(), null);
    jPanel.add(getTxtdate(), null);
    jPanel.add(getTxtstime(), null);
    jPanel.add(getTxtetime(), null);
    jPanel.add(getChkinpflg(), null);

    // One toggle button is made per pickup kind. The ButtonGroup keeps exactly one of them
    // selected.
    tglpickup = new JToggleButton[savname.size()];
    grppickup = new ButtonGroup();
    for (int i = 0; i < savname.size(); i++) {
      jPanel.add(getTglpickup(i), null);
      grppickup.add(tglpickup[i]);
    }

    jPanel.add(getJScrollPane1(), null);
    rmvTable1();
    jPanel.add(getJScrollPane2(), null);
    rmvTable2();
    jPanel.add(getJScrollPane3(), null);
    rmvTable3();
    jPanel.add(getJScrollPane4(), null);
    rmvTable4();
    jPanel.add(getJScrollPane5(), null);
    rmvTable5();
    jPanel.add(getJScrollPane6(), null);
    rmvTable6();
    jPanel.add(getJScrollPane7(), null);
    rmvTable7();

    // Index 0 assumes savname is not empty; otherwise this throws. The kind is then set to 11
    // directly rather than being read from savpickup.get(0).
    tglpickup[0].setSelected(true);
    savkind = 11;

    this.txtstime.setFocusable(false);
    this.chkinpflg.setEnabled(false);

    // fmtDate normalises savdate and publishes the result through static fields of SetDate. Those
    // fields must be read right after this call.
    setDate.fmtDate(savdate);
    savdate = SetDate.savdate;
    savweek = SetDate.savweek;
    fmtdate = SetDate.fmtymdw;

    txtdate.setText(fmtdate);

    sav1row = -1;
    getTable1();
    getTable4();

    // Each error entry is expected to be "text,text". An entry without a comma makes errmsg[1]
    // throw.
    String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
    for (int i = 0; i < errdetail.length; i++) {
      String[] errmsg = errdetail[i].split(",");
      model7.addRow(new Object[] { errmsg[0], errmsg[1] });
      jTable7.setDefaultRenderer(Object.class, new MyRenderer7());
    }

    btnend.setEnabled(true);
    btnupt.setEnabled(false);
    btncan.setEnabled(false);
    btncopy.setEnabled(true);

  }

  /**
   * Copies the shared settings, such as pickup names, kinds and the time and idle values, out of
   * CommonArea into fields.
   */
  private void getCntl() {
    savname = CommonArea.savname;
    savpickup = CommonArea.savpickup;
    servkbn = CommonArea.servkbn;
    movement = CommonArea.movement;
    ftime = CommonArea.ftime;
    time11 = CommonArea.time11;
    time12 = CommonArea.time12;
    idle12 = CommonArea.idle12;
    time13 = CommonArea.time13;
    idle13 = CommonArea.idle13;
    time20 = CommonArea.time20;
    time21 = CommonArea.time21;
    idle21 = CommonArea.idle21;
    time22 = CommonArea.time22;
    idle22 = CommonArea.idle22;
    time23 = CommonArea.time23;
    idle23 = CommonArea.idle23;
  }

  /**
   * Reloads table 1. Every car with an empty deldate is listed in car-number order. Its
   * pickupheadtbl record for savdate and savkind fills the driver, escort, count and times. A car
   * with no such record still gets a row, with blanks and zeros.
   */
  private void getTable1() {

    clrTable1();

    try {
      cnSQLite = new CnSQLite();
      dbCarsJoin = new DbCarsJoin();
      dbPickupHeadJoin = new DbPickupHeadJoin();

      rsCarsJoin = null;
      rsPickupHeadJoin = null;

      sqlQuery = "";
      sqlQuery = sqlQuery + "WITH";
      sqlQuery = sqlQuery + " cars AS";
      sqlQuery = sqlQuery + " (";
      sqlQuery = sqlQuery + " SELECT";
      sqlQuery = sqlQuery + " id,no,name,carkindid";
      sqlQuery = sqlQuery + " FROM";
      sqlQuery = sqlQuery + " carstbl";
      sqlQuery = sqlQuery + " WHERE";
      sqlQuery = sqlQuery + " deldate = ''";
      sqlQuery = sqlQuery + " )";
      sqlQuery = sqlQuery + " SELECT";
      sqlQuery = sqlQuery + " cars.id AS id,cars.name AS name";
      sqlQuery = sqlQuery
          + ",cntl.intitem02 AS workgroup1,cntl.intitem03 AS workgroup2,cntl.intitem04 AS workgroup3,cntl.intitem05 AS workgroup4,cntl.intitem06 AS workgroup5";
      sqlQuery = sqlQuery + ",cntl.intitem07 AS workescort";
      sqlQuery = sqlQuery + " FROM";
      sqlQuery = sqlQuery + " cars";
      // This is a LEFT JOIN, so a car with no CAR control row still appears. Its workgroup and
      // escort columns are then read through getInt as 0.
      sqlQuery = sqlQuery
          + " LEFT JOIN cntltbl AS cntl ON cntl.id = cars.carkindid AND cntl.code = 'CAR'";
      sqlQuery = sqlQuery + " ORDER BY";
      sqlQuery = sqlQuery + " cars.no";
      rsCarsJoin = dbCarsJoin.readSequential(sqlQuery, "Pickup1120");
      // readSequential and readNext return null at the end of the data, which ends the loop.
      while (rsCarsJoin != null) {
        String carname = rsCarsJoin.getString("name");
        String drivername = "";
        String escortname = "";
        int cnt = 0;
        int stime = 0;
        int etime = 0;
        int carid = rsCarsJoin.getInt("id");
        int workgroup1 = rsCarsJoin.getInt("workgroup1");
        int workgroup2 = rsCarsJoin.getInt("workgroup2");
        int workgroup3 = rsCarsJoin.getInt("workgroup3");
        int workgroup4 = rsCarsJoin.getInt("workgroup4");
        int workgroup5 = rsCarsJoin.getInt("workgroup5");
        int driverid = 0;
        int escortid = 0;
        int workescort = rsCarsJoin.getInt("workescort");
        int inpflg = 0;

        sqlQuery = "";
        sqlQuery = sqlQuery + "WITH";
        sqlQuery = sqlQuery + " pickuphead AS";
        sqlQuery = sqlQuery + " (";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery
            + " date,carid,pickup,driverid,escortid,cnt,inpflg,stime,etime";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickupheadtbl";
        sqlQuery = sqlQuery + " WHERE";
        // The values are concatenated directly into the SQL. They are all ints, so no quoting is
        // involved.
        sqlQuery = sqlQuery + "     date = " + savdate;
        sqlQuery = sqlQuery + " AND carid = " + rsCarsJoin.getInt("id");
        sqlQuery = sqlQuery + " AND pickup =" + savkind;
        sqlQuery = sqlQuery + " )";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery
            + " pickuphead.date AS date,pickuphead.carid AS carid";
        sqlQuery = sqlQuery
            + ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid,pickuphead.cnt AS cnt";
        sqlQuery = sqlQuery
            + ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
        sqlQuery = sqlQuery
            + ",IFNULL(staff1.name1,'') AS drivername1,IFNULL(staff1.name2,'') AS drivername2";
        sqlQuery = sqlQuery
            + ",IFNULL(staff2.name1,'') AS escortname1,IFNULL(staff2.name2,'') AS escortname2";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickuphead";
        sqlQuery = sqlQuery
            + " LEFT JOIN stafftbl AS staff1 ON staff1.id = pickuphead.driverid";
        sqlQuery = sqlQuery
            + " LEFT JOIN stafftbl AS staff2 ON staff2.id = pickuphead.escortid";

        rsPickupHeadJoin = dbPickupHeadJoin.readSequential(sqlQuery,
            "Pickup1120");
        // Only the first matching head record is used. The names become "name1 name2", which gives
        // a single space when both parts are empty.
        if (rsPickupHeadJoin != null) {
          escortname = rsPickupHeadJoin.getString("escortname1") + " "
              + rsPickupHeadJoin.getString("escortname2");
          drivername = rsPickupHeadJoin.getString("drivername1") + " "
              + rsPickupHeadJoin.getString("drivername2");
          cnt = rsPickupHeadJoin.getInt("cnt");
          stime = rsPickupHeadJoin.getInt("stime");
          etime = rsPickupHeadJoin.getInt("etime");
          driverid = rsPickupHeadJoin.getInt("driverid");
          escortid = rsPickupHeadJoin.getInt("escortid");
          inpflg = rsPickupHeadJoin.getInt("inpflg");
        }
        tbl1carname.add(carname);
        tbl1drivername.add(drivername);
        tbl1escortname.add(escortname);
        tbl1cnt.add(cnt);
        tbl1stime.add(stime);
        tbl1etime.add(etime);
        tbl1carid.add(carid);
        tbl1workgroup1.add(workgroup1);
        tbl1workgroup2.add(workgroup2);
        tbl1workgroup3.add(workgroup3);
        tbl1workgroup4.add(workgroup4);
        tbl1workgroup5.add(workgroup5);
        tbl1driverid.add(driverid);
        tbl1escortid.add(escortid);
        tbl1escort.add(workescort);
        tbl1inpflg.add(inpflg);

        rsCarsJoin = dbCarsJoin.readNext("Pickup1120");
      }

      setTable1();

    } catch (Exception e) {
      // Logs the first stack frame's line number with the exception. The connections are still
      // closed in finally, and table 1 keeps whatever rows were loaded before the failure.
      StackTraceElement[] st = e.getStackTrace();
      String strLog = "Pickup1120=" + st[0].getLineNumber() + " "
          + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    } finally {
      dbCarsJoin.closeDB("Pickup1120");
      dbPickupHeadJoin.closeDB("Pickup1120");
      cnSQLite.closeCN();
    }
  }

  private void clrTable1() {
    tbl1carname.clear();
    tbl1drivername.clear();
    tbl1escortname.clear();
    tbl1cnt.clear();
    tbl1stime.clear();
    tbl1etime.clear();
    tbl1carid.clear();
    tbl1workgroup1.clear();
    tbl1workgroup2.clear();
    tbl1workgroup3.clear();
    tbl1workgroup4.clear();
    tbl1workgroup5.clear();
    tbl1driverid.clear();
    tbl1escortid.clear();
    tbl1escort.clear();
    tbl1inpflg.clear();

    rmvTable1();
  }

  /**
   * Removes rows from the end, so the indexes of the rows still to be removed stay valid.
   */
  private void rmvTable1() {
    for (int i = model1.getRowCount() - 1; i >= 0; i--) {
      model1.removeRow(i);
    }
  }

  /**
   * Rebuilds jTable1 from the parallel lists. A count or time of 0 is shown as blank, and other
   * times are formatted by minutetotime.
   */
  private void setTable1() {

    rmvTable1();

    int ix = tbl1carid.size();
    for (int i = 0; i < ix; i++) {
      String carname = tbl1carname.get(i);
      String drivername = tbl1drivername.get(i);
      String escortname = tbl1escortname.get(i);
      String cnt = "";
      if (tbl1cnt.get(i) != 0) {
        cnt = Integer.toString(tbl1cnt.get(i));
      }
      String wrkshm = "";
      if (tbl1stime.get(i) != 0) {
        wrkshm = setTime.minutetotime(tbl1stime.get(i));
      }
      String wrkehm = "";
      if (tbl1etime.get(i) != 0) {
        wrkehm = setTime.minutetotime(tbl1etime.get(i));
      }
      model1.addRow(new Object[] { carname, drivername, escortname, cnt, wrkshm, wrkehm });
    }

    lblmsg.setText("");
    // A new renderer is installed so that the highlight follows the current sav1row.
    jTable1.setDefaultRenderer(Object.class, new MyRenderer1(sav1row));

  }
}
