/*
 * Shows the vehicles read from carstbl rows whose deldate is empty, ordered by no, and opens
 * Pickup5A31 to add, change or delete one. setInitial fills a visible table with display columns
 * and a hidden one-column table with each row's id in the same order, so a clicked row index in
 * the first table maps to an id in the second. A click in the delete column first runs
 * checkDelete, which refuses when an active route or a pickup dated today or later uses the car.
 * Any other click, or the new button, opens Pickup5A31 with a mode and id. After each Pickup5A31
 * call the list is reloaded, and the new button is hidden once ten or more cars are listed.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbPickupHead;
import dbaccess.DbRouteHead;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;

public class Pickup5A30 extends JDialog {

	//******************************************************************************
	//	定数初期化
	//******************************************************************************
	private static final long serialVersionUID = 1L;

	//******************************************************************************
	//	クラス初期化
	//******************************************************************************
	private final String programname = "Pickup5A30";

    //******************************************************************************
    //	変数初期化
    //******************************************************************************
	private JDialog jDialog = null;
    /**
     * Absolute-layout panel that holds every control, so each child is placed with setBounds.
     */
    private JPanel jPanel = null;
	/**
	 * Rebuilt from empty before each query in setInitial and checkDelete.
	 */
	private String sqlQuery = "";
    private JButton btnend = null;
    private JButton btnnew = null;
    private JScrollPane jScrollPane1 = null;
    private JTable jTable1 = null;
   	/**
   	 * Display rows; columns are number, name, short name, registration, inspection date and a
   	 * delete-button column.
   	 */
   	private DefaultTableModel model1;
   	private String[] cname1 = {"車番","車両名","略名","登録番号","車検日","削除"};
    /**
     * Single blank row that seeds the model; setInitial removes it on its first run.
     */
    private String[][] rowData1 = {
    		{"","","","","",""}
        };
    private JScrollPane jScrollPane2 = null;
    private JTable jTable2 = null;
   	/**
   	 * Hidden model whose row i holds the database id of the car shown in row i of model1.
   	 */
   	private DefaultTableModel model2;
   	private String[] cname2 = {"id"};
    private String[][] rowData2 = {
    		{""}
        };
    /**
     * Count of cars loaded by the last setInitial; ten or more hides the new button.
     */
    private int row = 0;
    /**
     * Row and column of the last press in jTable1, read by dataMdy and dataDel.
     */
    private int rowNo = 0;
    private int colNo = 0;
    private JLabel lblmsg = null;
    /**
     * Row index whose id is passed to Pickup5A31.
     */
    private int tblline = 0;
    /**
     * Mode passed to Pickup5A31: "add", "mdy" or "del".
     */
    private String tblmode = null;
    /**
     * Database id passed to Pickup5A31; 0 for a new car.
     */
    private int tblid = 0;
    private CnSQLite cnSQLite;
    private DbCars dbCars;
    private DbRouteHead dbRouteHead;
    private DbPickupHead dbPickupHead;
    private ResultSet rsCars;
    private ResultSet rsRouteHead;
    private ResultSet rsPickupHead;
	private LogWrite logWrite = new LogWrite();
    /**
     * Zero-padded formats used to print the inspection date parts as four and two digits.
     */
    private DecimalFormat fmtyy = new DecimalFormat("0000");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	private DecimalFormat fmtdd = new DecimalFormat("00");

	//******************************************************************************
	//	メインクラス
	//******************************************************************************
    public Pickup5A30(JFrame f, String title, boolean model) {
		super(f, title, model);
		jDialog = this;
		// Sizes the dialog by the first three characters of the OS name; if none of the three
		// prefixes match, setSize is not called and the default size stays.
		if (CommonArea.osName.substring(0,3).equals("Win")){
			setSize(640, 410);
		} else if (CommonArea.osName.substring(0,3).equals("Mac")){
			setSize(630, 400);
		} else if (CommonArea.osName.substring(0,3).equals("Lin")){
			setSize(630, 410);
		}
		setLocationRelativeTo(null);
		setTitle("車輌情報(Pickup5A30)");
    	this.add(getJPanel(), null);
    	// setItem builds the controls and loads the data before the dialog is shown.
    	setItem();
	    setVisible(true);
	}

	//******************************************************************************
	//	Frame用コンテナ設定
	//******************************************************************************
    private JPanel getJPanel() {
        if (jPanel == null) {
        	jPanel = new JPanel();
            jPanel.setBackground(new Color(255, 245, 245));
            jPanel.setPreferredSize(new Dimension(570, 370));
            jPanel.setLayout(null);
        }
        return jPanel;
    }

	//******************************************************************************
	//	終了ボタン
	//******************************************************************************
	private JButton getBtnend() {
        if (btnend == null) {
        	btnend = new JButton();
        	btnend.setBounds(530, 10, 80, 30);
        	btnend.setText("戻る");
        	btnend.setFont(new java.awt.Font("Monospaced",java.awt.Font.BOLD,12));
        	btnend.setFocusable(false);
        	btnend.addActionListener(new java.awt.event.ActionListener() {
        	    public void actionPerformed(java.awt.event.ActionEvent e) {
        	    	// Only hides the dialog; it is not disposed here.
        	    	Pickup5A30.this.setVisible(false);
        		}
        	});
        }
        return btnend;
    }

	//******************************************************************************
	//	新規ボタン
	//******************************************************************************
	private JButton getBtnnew() {
        if (btnnew == null) {
        	btnnew = new JButton();
        	btnnew.setBounds(20, 330, 70, 25);
        	btnnew.setText("新規");
        	btnnew.setFont(new java.awt.Font("Monospaced",java.awt.Font.BOLD,12));
        	btnnew.setFocusable(false);
        	btnnew.addActionListener(new java.awt.event.ActionListener() {
        	    public void actionPerformed(java.awt.event.ActionEvent e) {
        	    	dataNew();
        	    	// Selection is cleared so a later press on the same row is seen as a new
        	    	// selection.
        	    	jTable1.clearSelection();
        		}
        	});
        }
        return btnnew;
    }

	//******************************************************************************
	//	ScrollPaneの設定(車輌情報)
	//******************************************************************************
    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
        	// The two ints are the scroll bar policies passed to the JScrollPane constructor.
        	jScrollPane1 = new JScrollPane(20,30);
        	jScrollPane1.setBounds(20, 50, 590, 280);
        	jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    }

	//******************************************************************************
	//	車輌情報
	//******************************************************************************
    private JTable getJTable1() {
        if (jTable1 == null) {
	       	// Cells are read-only; clicks are handled by the mouse listener instead of editing.
	       	model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
					public boolean isCellEditable(int row, int column){
		                return false;
		            }
	        };
        	jTable1 = new JTable(model1);
        	jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable1.setFocusable(false);
        	jTable1.setRowHeight(25);
        	jTable1.getColumnModel().getColumn(0).setPreferredWidth( 40);
        	jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
        	jTable1.getColumnModel().getColumn(2).setPreferredWidth( 60);
        	jTable1.getColumnModel().getColumn(3).setPreferredWidth(170);
        	jTable1.getColumnModel().getColumn(4).setPreferredWidth(120);
        	jTable1.getColumnModel().getColumn(5).setPreferredWidth( 60);
    		// Column 5 holds no data (setInitial writes ""); it is drawn as a delete button by
    		// BtnCellRenderer.
    		jTable1.getColumnModel().getColumn(5).setCellRenderer(new BtnCellRenderer("del"));
        	jTable1.addMouseListener(new java.awt.event.MouseAdapter(){
    			public void mousePressed(java.awt.event.MouseEvent e) {
    				int i = jTable1.getSelectedRow();
    				// getSelectedRow returns -1 when no row is selected, so presses outside any
    				// row are ignored.
    				if (i != -1){
    					rowNo = jTable1.getSelectedRow();
    					colNo = jTable1.getSelectedColumn();
    					// Column 5 deletes, any other column opens the change dialog.
    					if (colNo != 5) {
    						dataMdy();
    					}
    					if (colNo == 5) {
    						dataDel();
    					}
		            	// Clearing the selection lets the same row be pressed again and still
		            	// trigger an action.
		            	jTable1.clearSelection();    					
    				}
    			}
    		});
        }
        return jTable1;
    }

	//******************************************************************************
	//	ScrollPaneの設定(車輌情報)
	//******************************************************************************
    private JScrollPane getJScrollPane2() {
        if (jScrollPane2 == null) {
        	jScrollPane2 = new JScrollPane(20,30);
        	jScrollPane2.setBounds(550, 50, 60, 150);
        	jScrollPane2.setViewportView(getJTable2());
        	// Kept hidden; it only serves as the id lookup for rows of jTable1.
        	jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    }

	//******************************************************************************
	//	テーブル(車輌情報)
	//******************************************************************************
    private JTable getJTable2() {
        if (jTable2 == null) {
	       	model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
					public boolean isCellEditable(int row, int column){
		                return false;
		            }
	        };
        	jTable2 = new JTable(model2);
        	jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable2.setFocusable(false);
        	jTable2.setRowHeight(25);
        	jTable2.getColumnModel().getColumn(0).setPreferredWidth( 40);
        	jTable2.addMouseListener(new java.awt.event.MouseAdapter(){
    			// Intentionally empty; the hidden table takes no user action.
    			public void mousePressed(java.awt.event.MouseEvent e) {
    			}
    		});
        }
        return jTable2;
    }

	//******************************************************************************
	//	アイテム
	//******************************************************************************
    private void setItem() {
        lblmsg = new JLabel();
        lblmsg.setBounds(20, 375, 250, 19);
        lblmsg.setForeground(Color.red);
        lblmsg.setText("");
        jPanel.add(lblmsg);
        jPanel.add(getBtnend(), null);
        jPanel.add(getBtnnew(), null);
        jPanel.add(getJScrollPane1(), null);
        jPanel.add(getJScrollPane2(), null);
        // Controls must be added before setInitial, which sets the new button's visibility and
        // jTable1's renderer.
        setInitial();
    }

	//******************************************************************************
	//	車輌情報の表示
	//******************************************************************************
    private void setInitial() {
    	lblmsg.setText("");
		// Rows are removed from the last index down so each removal does not shift the rows still
		// to be removed.
		for (int i = model1.getRowCount() - 1; i >=0; i--) {
			model1.removeRow(i);		
		}
		for (int i = model2.getRowCount() - 1; i >=0; i--) {
			model2.removeRow(i);		
		}
		row = 0;
		try{
			cnSQLite = new CnSQLite();
			dbCars = new DbCars();
			rsCars = null;
	        sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,no,name,mark,number,inspection";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " carstbl AS cars";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " deldate = ''";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " no";
			// readSequential yields the first row or null, and readNext the following row or null,
			// so the loop ends when null comes back, including when no car matches.
			rsCars = dbCars.readSequential(sqlQuery, programname);
			while (rsCars != null) {
				int id = rsCars.getInt("id");
				int no = rsCars.getInt("no");
				String name = rsCars.getString("name");
				String mark = rsCars.getString("mark");
				String number = rsCars.getString("number");
				String chkymd = "";
				// inspection is an int laid out as yyyyMMdd; 0 means no date and leaves the column
				// blank.
				int wrkdate = rsCars.getInt("inspection");
				if (wrkdate != 0) {
					// Division by 10000 keeps the year, (%10000)/100 the month and %100 the day,
					// then each part is zero-padded and joined with 年, 月 and 日.
					int wrkyy = wrkdate / 10000;
					int wrkmm = (wrkdate % 10000) / 100;
					int wrkdd = (wrkdate % 100);
					chkymd = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日";
				}
				model1.addRow(new Object[]{no, name, mark, number, chkymd, ""});
				// Added in the same iteration as the model1 row so the two tables stay
				// index-aligned.
				model2.addRow(new Object[]{id});
				row = row + 1;
				rsCars = dbCars.readNext(programname);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Logs the top stack frame's line number, the exception class and its message; rows
			// added before the failure stay in the table.
			String strLog = "Pickup5A30=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Closed in finally so the reader and connection are released even after an exception.
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}
		//登録は10台まで
		if (row >= 10) {
			btnnew.setVisible(false);
		} else {
			btnnew.setVisible(true);
		}
		//配置、背景色
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
    }

	//******************************************************************************
	//		新規処理
	//******************************************************************************
	private void dataNew() {
		lblmsg.setText("");
		tblmode = "add";
        // Id 0 marks a car that has no database row yet.
        tblid = 0;
		moveDialog();
	}

	//******************************************************************************
	//		更新処理
	//******************************************************************************
	private void dataMdy() {
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "mdy";
        // The id comes from the hidden table at the same row index as the pressed display row.
        tblid = (Integer)jTable2.getValueAt(tblline, 0);
		moveDialog();
	}

	//******************************************************************************
	//		削除処理
	//******************************************************************************
	private void dataDel() {
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "del";
        tblid = (Integer)jTable2.getValueAt(tblline, 0);
		// checkDelete returns true when the car is still in use; then it has already shown its
		// message and no dialog opens.
		if (checkDelete(tblid)) {
			return;
		}
		moveDialog();
	}

	//******************************************************************************
	//	ダイアログを呼び出す
	//******************************************************************************
	private void moveDialog() {
		// Pickup5A31 receives the parent dialog, the mode and the car id; after its constructor
		// returns, the list is reloaded from the database.
		new Pickup5A31(jDialog,"車輌情報(Pickup5A31)", true, tblmode, tblid);
		// rowNo is reset before the reload so the old index is not reused.
		rowNo = 0;
		setInitial();
	}

	//******************************************************************************
	//	削除チェック
	//******************************************************************************
	private boolean checkDelete(int pid) {
		Date date = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        // Today as an int in yyyyMMdd form so it compares directly with the date column.
        int nowdate = Integer.parseInt(fmt.format(date));
		boolean rtncode = false;
		//データベース接続
		cnSQLite = new CnSQLite();
		dbRouteHead = new DbRouteHead();
		dbPickupHead = new DbPickupHead();
        rsRouteHead = null;
        rsPickupHead = null;
		try {
			//送迎ルートの登録チェック
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " routeheadtbl AS routehead";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     carid = " + pid;
			sqlQuery = sqlQuery + " AND deldate = ''";
	        // A non-null result means at least one active route row uses this car, so deletion is
	        // blocked without running the pickup query.
	        rsRouteHead = dbRouteHead.readSequential(sqlQuery, programname);
	        if (rsRouteHead != null) {
	    		String msg = "送迎ルートが登録されているため削除できません。";
	    		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
	        	rtncode = true;
	    		return rtncode;
	        }
	        //本日以降の送迎データの登録チェック
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupheadtbl AS pickuphead";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     carid = " + pid;
			// Only pickups dated today or later block deletion; past records do not.
			sqlQuery = sqlQuery + " AND date >= " + nowdate;
			sqlQuery = sqlQuery + " AND deldate = ''";
	        rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);
	        if (rsPickupHead != null) {
	    		String msg = "送迎データが登録されているため削除できません。";
	    		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
	        	rtncode = true;
	    		return rtncode;
	        }
			return rtncode;
		} finally {
			//データベースクローズ
			dbRouteHead.closeDB(programname);
			dbPickupHead.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	//******************************************************************************
	//	配置、背景色の指定
	//******************************************************************************
	static private class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column){
			// Column 0 (number) right-aligned, column 1 (name) left-aligned, all other columns
			// centred.
			switch(column){
			case 0:
				setHorizontalAlignment(SwingConstants.RIGHT);
				break;
			case 1:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			// Even rows white and odd rows light gray; row 0 is white, row 1 gray, row 2 white.
			if(row % 2 == 0){
				setBackground(new Color(255, 255, 255));
			}else{
				setBackground(new Color(245, 245, 245));
			}
			// The background is set before the superclass call, which uses it for cells that are
			// not selected.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

}
