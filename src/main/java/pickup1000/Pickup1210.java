/*
 * Shows, read-only, the pick-up (迎え) and drop-off (送り) schedule for one date in a modal dialog
 * with two tables side by side. The constructor builds the panel and calls setItem. setItem adds
 * the labels, the back button and two scroll panes, whose getters create the tables and their
 * models, and finally calls setInitial. setInitial clears both models and fills them from three
 * head queries on pickupheadtbl: run codes 11–13 go to the left table, then 21–23 and code 20 go
 * to the right one, with a nested rider query on pickupbodytbl for each head. Each head adds a
 * header row when the car or run changes, one row per rider and a closing end-time row, and
 * MyRenderer then aligns and stripes the cells.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbPickupHeadJoin;
import dbaccess.DbPickupJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetTime;

//送迎表照会
public class Pickup1210 extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every database read and close call and used as the prefix of log lines, so errors
	 * can be traced to this dialog.
	 */
	private final String programname = "Pickup1210";

    private JPanel jPanel = null;

    /**
     * Shared by all queries in setInitial; each query resets it to empty before appending, so no
     * text carries over from the previous query.
     */
    private String sqlQuery;						//SQL文字列

    private JButton btnend = null;

    private JTable jTable1 = null;					//迎え用
    private JScrollPane jScrollPane1 = null;
    private DefaultTableModel model1;
    /**
     * Column 5 (住所) also holds the driver and escort names on a car's header row. The preferred
     * widths set in getJTable1 add up to 490 pixels, which fits the 510-pixel scroll pane.
     */
    private String cname1[] = {"車輌","便","時間","利用者","介護","住所"};
    /**
     * One blank placeholder row for the model constructor; setInitial removes it before loading
     * data.
     */
    private String rowData1[][] = {{"","","","","",""}};

    private JTable jTable2 = null;					//送り用
    private JScrollPane jScrollPane2 = null;
    private DefaultTableModel model2;
    private String cname2[] = {"車輌","便","時間","利用者","介護","住所"};
    private String rowData2[][] = {{"","","","","",""}};

    /**
     * Date passed in by the caller and compared directly with pickuphead.date in all three head
     * queries.
     */
    private int savdate = 0;						//LNKデータの年月日

    private JLabel lblmeet = null;
    private JLabel lblsend = null;

    private CnSQLite cnSQLite;
    private DbPickupHeadJoin dbPickupHeadJoin;
    private DbPickupJoin dbPickupJoin;
    /**
     * Cursors advanced by readNext; rsPickupHeadJoin is reused by all three head sections and
     * rsPickupJoin by every rider query.
     */
    private ResultSet rsPickupHeadJoin;
    private ResultSet rsPickupJoin;

    private LogWrite logWrite = new LogWrite();
    private SetTime setTime = new SetTime();

    /**
     * The caller's dialog becomes the owner and model sets modality. The dialog shows itself at
     * the end, so when modal the constructor returns only after the back button hides it.
     */
    public Pickup1210(JDialog d,String title,boolean model,int lnkdate) {

        super(d, title, model);

        savdate = lnkdate;

		// Window size depends on the first three characters of CommonArea.osName, which must be at
		// least three long or substring throws; any other prefix leaves the default size.
		if(CommonArea.osName.substring(0,3).equals("Win")){
			setSize(1090,830);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")){
			setSize(1080,820);
		}else if(CommonArea.osName.substring(0,3).equals("Lin")){
			setSize(1080,830);
		}
        setLocationRelativeTo(null);
        setTitle("送迎表照会(Pickup1210)");

        // The panel must exist before setItem runs, because setItem adds its components through
        // the jPanel field directly.
        this.add(getJPanel(), null);

        // setItem also loads the data, so the tables are filled before the dialog becomes visible.
        setItem();

        this.setVisible(true);
    }

    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setBackground(new Color(240,255,240));
            jPanel.setPreferredSize(new Dimension(870,730));
            // With a null layout, every child is placed only by its setBounds call.
            jPanel.setLayout(null);
        }
        return jPanel;
    }

    private JButton getBtnend() {
        if (btnend == null) {
            btnend = new JButton();
            btnend.setBounds(980, 10, 80, 30);
            btnend.setText("戻る");
            btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
            btnend.setFocusable(false);
            // Only hides the dialog, which ends the modal wait in the constructor; nothing is
            // saved.
            btnend.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	setVisible(false);
                }
            });
        }
        return btnend;
    }

    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
            // 20 and 31 are the ScrollPaneConstants for a vertical bar shown as needed and no
            // horizontal bar, so the fixed column widths must fit the 510-pixel width.
            jScrollPane1 = new JScrollPane(20,31);
            jScrollPane1.setBounds(20, 50, 510, 700);
            jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    }

    private JTable getJTable1() {

        if (jTable1 == null) {
        	// Overriding isCellEditable to return false makes every cell read-only, while rows can
        	// still be added and removed through the model.
        	model1 = new DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID = 1L;

					public boolean isCellEditable(int row,int column){
	    				return false;
        			}
     			};

            jTable1 = new JTable(model1);
            JTableHeader jHeader = jTable1.getTableHeader();
            jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
            // With auto-resize off, the preferred widths below are used as set. With header
            // resizing and reordering disabled, view column indexes stay equal to model indexes,
            // which the row arrays in setInitial and the column switch in MyRenderer depend on.
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        	jTable1.setFocusable(false);
        	jTable1.setRowHeight(25);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);
            jTable1.getColumnModel().getColumn(3).setPreferredWidth(80);
            jTable1.getColumnModel().getColumn(4).setPreferredWidth(40);
            jTable1.getColumnModel().getColumn(5).setPreferredWidth(150);
            jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            	public void mousePressed(java.awt.event.MouseEvent e) {
            	}
            });
        }
        return jTable1;
    }

    private JScrollPane getJScrollPane2() {
        if (jScrollPane2 == null) {
            jScrollPane2 = new JScrollPane(20,31);
            // Same scroll policies as the pick-up pane; this one sits at x 550, to the right of
            // it.
            jScrollPane2.setBounds(550, 50, 510, 700);
            jScrollPane2.setViewportView(getJTable2());
        }
        return jScrollPane2;
    }

    private JTable getJTable2() {

            if (jTable2 == null) {
            	// Built the same way as the pick-up table; it receives both the drop-off runs and
            	// the code 20 runs.
            	model2 = new DefaultTableModel(rowData2,cname2){
					private static final long serialVersionUID = 1L;
						public boolean isCellEditable(int row,int column){
		    				return false;
            			}
         			};

            jTable2 = new JTable(model2);
            JTableHeader jHeader = jTable2.getTableHeader();
            jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        	jTable2.setFocusable(false);
        	jTable2.setRowHeight(25);
            jTable2.getColumnModel().getColumn(0).setPreferredWidth(110);
            jTable2.getColumnModel().getColumn(1).setPreferredWidth(60);
            jTable2.getColumnModel().getColumn(2).setPreferredWidth(50);
            jTable2.getColumnModel().getColumn(3).setPreferredWidth(80);
            jTable2.getColumnModel().getColumn(4).setPreferredWidth(40);
            jTable2.getColumnModel().getColumn(5).setPreferredWidth(150);
            jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
            	public void mousePressed(java.awt.event.MouseEvent e) {
            	}
            });
        }
        return jTable2;
    }

    /**
     * Must run after getJPanel, since it adds to the jPanel field. It creates the tables through
     * the scroll-pane getters before setInitial uses model1 and model2.
     */
    private void setItem(){
        lblmeet = new JLabel();
        lblmeet.setBounds(20,25,80,24);
        lblmeet.setHorizontalAlignment(SwingConstants.CENTER);
        lblmeet.setBackground(new Color(240,240,240));
        lblmeet.setOpaque(true);
        lblmeet.setBorder(new LineBorder(new Color(100,100,100)));
        lblmeet.setText("迎え");
        jPanel.add(lblmeet);

        lblsend = new JLabel();
        lblsend.setBounds(550,25,80,24);
        lblsend.setHorizontalAlignment(SwingConstants.CENTER);
        lblsend.setBackground(new Color(240,240,240));
        lblsend.setOpaque(true);
        lblsend.setBorder(new LineBorder(new Color(100,100,100)));
        lblsend.setText("送り");
        jPanel.add(lblsend);

        jPanel.add(getBtnend(), null);
        jPanel.add(getJScrollPane1(), null);
        jPanel.add(getJScrollPane2(), null);

        // Called last because it needs model1 and model2, which exist only after the scroll panes
        // above have been built.
        setInitial();

    }

    /**
     * Removing rows from the last index down keeps the remaining indexes valid while deleting.
     * This clears the placeholder row or the rows of an earlier load.
     */
    private void setInitial(){

        //テーブルデータ初期化1
        for(int i = model1.getRowCount()-1 ; i >= 0 ; i--){
        	model1.removeRow(i);
        }

        //テーブルデータ初期化2
        for(int i = model2.getRowCount()-1 ; i >= 0 ; i--){
        	model2.removeRow(i);
        }

        // Hold the car number and run code of the previous head. Starting at 0 gives the first
        // head of each section a full header row, unless its car number is 0 or missing, since
        // getInt returns 0 for SQL NULL.
        int oldcarno = 0;							//前回読み込み車輌番号
        int oldpickup = 0;							//前回読み込み送迎区分

        try{
	        cnSQLite = new CnSQLite();
	        dbPickupHeadJoin = new DbPickupHeadJoin();
	        dbPickupJoin = new DbPickupJoin();

	        rsPickupHeadJoin = null;
	        rsPickupJoin = null;

	        oldcarno = 0;
	        oldpickup = 0;

	        // 迎え取得
	        sqlQuery = "";
	     	sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " pickuphead.id AS id";
			sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup,pickuphead.stime AS stime,pickuphead.etime AS etime";
			// IFNULL turns a missing driver or escort into an empty string, so the name
			// concatenation below never contains null.
			sqlQuery = sqlQuery + ",IFNULL(staff1.name1,'') AS drivername1,IFNULL(staff1.name2,'') AS drivername2";
			sqlQuery = sqlQuery + ",IFNULL(staff2.name1,'') AS escortname1,IFNULL(staff2.name2,'') AS escortname2";
			// The CASE turns run codes 11, 12 and 13 into the labels shown in the 便 column; the
			// WHERE clause below keeps only those codes.
			sqlQuery = sqlQuery + ",CASE pickuphead.pickup WHEN 11 THEN '１便' WHEN 12 THEN '２便' WHEN 13 THEN '３便' ELSE '' END AS pickupname";
			sqlQuery = sqlQuery + ",cars.no AS carno,cars.name AS carname";
	        sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupheadtbl AS pickuphead";
			sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff1 ON staff1.id = pickuphead.driverid";
			sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff2 ON staff2.id = pickuphead.escortid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     date = " + savdate;
			sqlQuery = sqlQuery + " AND pickup IN(11,12,13)";
			sqlQuery = sqlQuery + " ORDER BY";
			// Sorting by car number and then run code groups all runs of one car together, which
			// the change checks in the loop rely on.
			sqlQuery = sqlQuery + " cars.no,pickuphead.pickup";
			rsPickupHeadJoin = dbPickupHeadJoin.readSequential(sqlQuery,programname);
			// The loop ends only when readNext returns null, so that null is how the end of the
			// heads is signalled.
			while(rsPickupHeadJoin != null){
				String tblcarname = "";
				String tblpickupname = "";
				String tbldriver = "";
				String tblescort = "";
				String tblname = "";
				String tbltime = "";
				String tblusername = "";
				String tbllevelname = "";
				String tbladdress = "";

				// Worked example: heads for car 1 run 11, car 1 run 12 and car 2 run 11 give a
				// full header for car 1, a run-only row for run 12 and a full header for car 2. A
				// head that matches both the previous car and the previous run adds no header row.
				if(rsPickupHeadJoin.getInt("carno") != oldcarno){
					tblcarname = rsPickupHeadJoin.getString("carname");
					tblpickupname = rsPickupHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsPickupHeadJoin.getInt("stime"));
					tbldriver = rsPickupHeadJoin.getString("drivername1") + rsPickupHeadJoin.getString("drivername2");
					tblescort = rsPickupHeadJoin.getString("escortname1") + rsPickupHeadJoin.getString("escortname2");
					// Driver and escort share column 5 of the header row, joined by two spaces.
					tblname = tbldriver + "  " + tblescort;
					model1.addRow(new Object[]{tblcarname,tblpickupname,tbltime,"","",tblname});
				}else if(rsPickupHeadJoin.getInt("pickup") != oldpickup){
					tblpickupname = rsPickupHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsPickupHeadJoin.getInt("stime"));
					model1.addRow(new Object[]{tblcarname,tblpickupname,tbltime,"","",""});
				}

				//送迎データユーザー読込
				sqlQuery = "";
				sqlQuery = sqlQuery + "SELECT";
				sqlQuery = sqlQuery + " pickupbody.userid AS userid,pickupbody.time AS time";
				sqlQuery = sqlQuery + ",user.name1 AS name1,user.name2 AS name2";
				sqlQuery = sqlQuery + ",user.address AS address";
				sqlQuery = sqlQuery + ",cntl.stritem02 AS levelname";
		        sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbodytbl AS pickupbody";
				sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
				// The care-level label comes from the cntltbl row whose code is CARELEVEL and
				// whose no matches the user's level; when there is no match, the LEFT JOIN leaves
				// levelname null.
				sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.no = user.level AND cntl.code = 'CARELEVEL'";
				sqlQuery = sqlQuery + " WHERE";
				// Riders are fetched per head by its id and ordered by time, then by body id, so
				// riders with the same time stay in body-id order.
				sqlQuery = sqlQuery + "     headid = " + rsPickupHeadJoin.getInt("id");
				sqlQuery = sqlQuery + " ORDER BY";
				sqlQuery = sqlQuery + " pickupbody.time,pickupbody.id";
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);
				while(rsPickupJoin != null){
					tbltime = setTime.minutetotime(rsPickupJoin.getInt("time"));
					tblusername = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
					tbllevelname = rsPickupJoin.getString("levelname");
					tbladdress = rsPickupJoin.getString("address");

					// Rider rows leave the car and run columns blank, so each block reads under
					// its header row.
					model1.addRow(new Object[]{"","",tbltime,tblusername,tbllevelname,tbladdress});

					rsPickupJoin = dbPickupJoin.readNext(programname);
				}
				// Every head ends with a row carrying only its end time, even when it has no
				// riders.
				tbltime = setTime.minutetotime(rsPickupHeadJoin.getInt("etime"));
				model1.addRow(new Object[]{"","",tbltime,"","",""});

				// Saved after the riders are written, so the next head is compared against this
				// one.
				oldcarno = rsPickupHeadJoin.getInt("carno");
				oldpickup = rsPickupHeadJoin.getInt("pickup");

				rsPickupHeadJoin = dbPickupHeadJoin.readNext(programname);
			}

	       // Reset so the first drop-off head gets a full header even if its car matches the last
	       // pick-up head.
	       oldcarno = 0;
	       oldpickup = 0;

	        // 送り取得
	        sqlQuery = "";
	     	sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " pickuphead.id AS id";
			sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup,pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery = sqlQuery + ",IFNULL(staff1.name1,'') AS drivername1,IFNULL(staff1.name2,'') AS drivername2";
			sqlQuery = sqlQuery + ",IFNULL(staff2.name1,'') AS escortname1,IFNULL(staff2.name2,'') AS escortname2";
			// Same layout as the pick-up query, but codes 21, 22 and 23 map to the run labels, and
			// only those codes are read.
			sqlQuery = sqlQuery + ",CASE pickuphead.pickup WHEN 21 THEN '１便' WHEN 22 THEN '２便' WHEN 23 THEN '３便' ELSE '' END AS pickupname";
			sqlQuery = sqlQuery + ",cars.no AS carno,cars.name AS carname";
	        sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupheadtbl AS pickuphead";
			sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff1 ON staff1.id = pickuphead.driverid";
			sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff2 ON staff2.id = pickuphead.escortid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     date = " + savdate;
			sqlQuery = sqlQuery + " AND pickup IN(21,22,23)";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " cars.no,pickuphead.pickup";
			rsPickupHeadJoin = dbPickupHeadJoin.readSequential(sqlQuery,programname);
			// Works the same way as the pick-up loop, except that every row goes to model2.
			while(rsPickupHeadJoin != null){
				String tblcarname = "";
				String tblpickupname = "";
				String tbldriver = "";
				String tblescort = "";
				String tblname = "";
				String tbltime = "";
				String tblusername = "";
				String tbllevelname = "";
				String tbladdress = "";

				if(rsPickupHeadJoin.getInt("carno") != oldcarno){
					tblcarname = rsPickupHeadJoin.getString("carname");
					tblpickupname = rsPickupHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsPickupHeadJoin.getInt("stime"));
					tbldriver = rsPickupHeadJoin.getString("drivername1") + rsPickupHeadJoin.getString("drivername2");
					tblescort = rsPickupHeadJoin.getString("escortname1") + rsPickupHeadJoin.getString("escortname2");
					tblname = tbldriver + "  " + tblescort;
					model2.addRow(new Object[]{tblcarname,tblpickupname,tbltime,"","",tblname});
				}else if(rsPickupHeadJoin.getInt("pickup") != oldpickup){
					tblpickupname = rsPickupHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsPickupHeadJoin.getInt("stime"));
					model2.addRow(new Object[]{tblcarname,tblpickupname,tbltime,"","",""});
				}

				//送迎データユーザー読込
				sqlQuery = "";
				sqlQuery = sqlQuery + "SELECT";
				sqlQuery = sqlQuery + " pickupbody.userid AS userid,pickupbody.time AS time";
				sqlQuery = sqlQuery + ",user.name1 AS name1,user.name2 AS name2";
				sqlQuery = sqlQuery + ",user.address AS address";
				sqlQuery = sqlQuery + ",cntl.stritem02 AS levelname";
		        sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbodytbl AS pickupbody";
				sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
				sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.no = user.level AND cntl.code = 'CARELEVEL'";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     headid = " + rsPickupHeadJoin.getInt("id");
				sqlQuery = sqlQuery + " ORDER BY";
				sqlQuery = sqlQuery + " pickupbody.time,pickupbody.id";
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);
				while(rsPickupJoin != null){
					tbltime = setTime.minutetotime(rsPickupJoin.getInt("time"));
					tblusername = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
					tbllevelname = rsPickupJoin.getString("levelname");
					tbladdress = rsPickupJoin.getString("address");

					model2.addRow(new Object[]{"","",tbltime,tblusername,tbllevelname,tbladdress});

					rsPickupJoin = dbPickupJoin.readNext(programname);
				}
				tbltime = setTime.minutetotime(rsPickupHeadJoin.getInt("etime"));
				model2.addRow(new Object[]{"","",tbltime,"","",""});

				oldcarno = rsPickupHeadJoin.getInt("carno");
				oldpickup = rsPickupHeadJoin.getInt("pickup");

				rsPickupHeadJoin = dbPickupHeadJoin.readNext(programname);
			}

	        // Reset again so the support section starts with a full header even when its first car
	        // matches the last drop-off car.
	        oldcarno = 0;
	        oldpickup = 0;

	     	// 支援取得(送り側に表示)
	        sqlQuery = "";
	     	sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " pickuphead.id AS id";
			sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup,pickuphead.stime AS stime,pickuphead.etime AS etime";
			// Only code 20 is selected and labelled 支援. No staff tables are joined, so its header
			// rows leave column 5 empty.
			sqlQuery = sqlQuery + ",CASE pickuphead.pickup WHEN 20 THEN '支援' ELSE '' END AS pickupname";
			sqlQuery = sqlQuery + ",cars.no AS carno,cars.name AS carname";
	        sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupheadtbl AS pickuphead";
			sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     date = " + savdate;
			sqlQuery = sqlQuery + " AND pickup IN(20)";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " cars.no,pickuphead.pickup";
			rsPickupHeadJoin = dbPickupHeadJoin.readSequential(sqlQuery,programname);
			// Appends to model2 after the drop-off rows, using the same car and run change checks
			// and the same per-head rider query.
			while(rsPickupHeadJoin != null){
				String tblcarname = "";
				String tblpickupname = "";
				String tbltime = "";
				String tblusername = "";
				String tbllevelname = "";
				String tbladdress = "";

				if(rsPickupHeadJoin.getInt("carno") != oldcarno){
					tblcarname = rsPickupHeadJoin.getString("carname");
					tblpickupname = rsPickupHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsPickupHeadJoin.getInt("stime"));
					model2.addRow(new Object[]{tblcarname,tblpickupname,tbltime,"","",""});
				}else if(rsPickupHeadJoin.getInt("pickup") != oldpickup){
					tblpickupname = rsPickupHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsPickupHeadJoin.getInt("stime"));
					model2.addRow(new Object[]{tblcarname,tblpickupname,tbltime,"","",""});
				}

				//送迎データユーザー読込
				sqlQuery = "";
				sqlQuery = sqlQuery + "SELECT";
				sqlQuery = sqlQuery + " pickupbody.userid AS userid,pickupbody.time AS time";
				sqlQuery = sqlQuery + ",user.name1 AS name1,user.name2 AS name2";
				sqlQuery = sqlQuery + ",user.address AS address";
				sqlQuery = sqlQuery + ",cntl.stritem02 AS levelname";
		        sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbodytbl AS pickupbody";
				sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
				sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.no = user.level AND cntl.code = 'CARELEVEL'";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     headid = " + rsPickupHeadJoin.getInt("id");
				sqlQuery = sqlQuery + " ORDER BY";
				sqlQuery = sqlQuery + " pickupbody.time,pickupbody.id";
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);
				while(rsPickupJoin != null){
					tbltime = setTime.minutetotime(rsPickupJoin.getInt("time"));
					tblusername = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
					tbllevelname = rsPickupJoin.getString("levelname");
					tbladdress = rsPickupJoin.getString("address");

					model2.addRow(new Object[]{"","",tbltime,tblusername,tbllevelname,tbladdress});

					rsPickupJoin = dbPickupJoin.readNext(programname);
				}
				tbltime = setTime.minutetotime(rsPickupHeadJoin.getInt("etime"));
				model2.addRow(new Object[]{"","",tbltime,"","",""});

				oldcarno = rsPickupHeadJoin.getInt("carno");
				oldpickup = rsPickupHeadJoin.getInt("pickup");

				rsPickupHeadJoin = dbPickupHeadJoin.readNext(programname);
			}

	        // Renderers are set only after all three sections have loaded; if an exception stops
	        // loading earlier, both tables keep the default renderer.
	        jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	        jTable2.setDefaultRenderer(Object.class, new MyRenderer());

        }catch (Exception e) {
	 		StackTraceElement[] st = e.getStackTrace();
			// The log line records the program name, the source line of the top stack frame, the
			// exception class and its message, joined as name=line class: message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
        }
        finally {
			// Runs whether loading succeeded or failed, closing the rider reader and the SQLite
			// connection opened at the start of the try block.
			dbPickupJoin.closeDB(programname);
			cnSQLite.closeCN();
        }

    }

    /**
     * One instance serves as the component for every cell of its table, so alignment and
     * background must be set on each call before super fills in the value.
     */
    private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;

	//	テーブルセルの位置と色を変更する(位置...左:2 中央:0 右:4,色...交互に白と薄い灰色)
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// Vehicle, run, user and address columns are left-aligned, while time and care level
			// are centered.
			switch (column) {
				case 0:
				case 1:
				case 3:
				case 5:
					setHorizontalAlignment(2);
					break;
				default:
					setHorizontalAlignment(0);
					break;
			}
	        // Striping follows the view row index. DefaultTableCellRenderer keeps this color as
	        // its unselected background, so selected rows still show the table's selection color.
	        if ((row % 2)==0){
	            setBackground(new Color(0xff,0xff,0xff));
	        } else {
	            setBackground(new Color(0xf5,0xf5,0xf5));
	        }
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
   	}


}
