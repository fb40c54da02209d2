/*
 * Shows a modal dialog that lists the vehicle types stored as 'CAR' rows of cntltbl and opens the
 * Pickup5A21 editor to add, change or delete one. setInitial reloads two parallel tables: the
 * visible jTable1 holds the name, capacity and flag columns, and the hidden jTable2 holds each
 * row's id at the same row index. A click on jTable1 looks up the id in jTable2 by row and sets
 * tblmode and tblid. Delete clicks first call checkDelete against carstbl. moveDialog passes
 * tblmode and tblid to the editor and reloads the list once the editor call returns.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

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
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;

public class Pickup5A20 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String  programname = "Pickup5A20";
    private JDialog     jDialog = null;
    private JPanel      jPanel  = null;

    private String  sqlQuery = "";

    private JButton btnend;
    private JButton btnnew;

    private JScrollPane jScrollPane1 = null;
    private JTable      jTable1      = null;
    private DefaultTableModel    model1       = null;
    /**
     * Nine headers; index 8 is the delete column, which is drawn by BtnCellRenderer and routes
     * clicks to dataDel.
     */
    private String[]    cname1 = {"車種","定員","相談","介護","看護","療法","運転","添乗","削除"};
    private String[][]  rowData1 = {{"","","","","","",""}};

    private JScrollPane jScrollPane2 = null;
    private JTable      jTable2      = null;
    private DefaultTableModel    model2       = null;
    /**
     * The single id column of the hidden table; row i here belongs to row i of jTable1.
     */
    private String[]    cname2 = {"id"};
    private String[][]  rowData2 = {{""}};

    /**
     * Row and column of the last click on jTable1; dataMdy and dataDel read rowNo.
     */
    private int         rowNo = 0;
    private int         colNo = 0;
    private JLabel      lblmsg;

    /**
     * Mode ("add", "mdy" or "del") and id handed to Pickup5A21; tblid stays 0 for a new entry.
     */
    private int         tblline = 0;
    private String      tblmode = null;
    private int         tblid   = 0;

	private CnSQLite   cnSQLite;

	private DbCntl     dbCntl;
	private DbCars     dbCars;
	private ResultSet  rsCntl;
	private ResultSet  rsCars;

	private LogWrite logWrite = new LogWrite();


	public Pickup5A20(JFrame f, String title, boolean model) {

		// [コンストラクター]

		super(f, title, model);

		jDialog = this;

	    //-----------------------------------------------------
		// 画面初期化
		//-----------------------------------------------------
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			// The size depends on the first three letters of CommonArea.osName; any other prefix
			// keeps the default dialog size.
			this.setSize(530,310);
		}
		else if  (CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(520,300);
		}
		else if  (CommonArea.osName.substring(0,3).equals("Lin")) {
			this.setSize(520,310);
		}

		this.setLocationRelativeTo(null);

		setTitle("車種情報(Pickup5A20)");
		// setItem needs the panel from getJPanel to exist, because it adds every component to
		// jPanel directly.
		add(getJPanel(), null);
		setItem();

		setVisible(true);

	}

    private JPanel getJPanel() {

    	//-----------------------------------------------------
    	// JPanel
    	//-----------------------------------------------------
    	if(jPanel == null) {
    		jPanel = new JPanel();
    		jPanel.setBackground(new Color(255, 245, 245));
    		jPanel.setPreferredSize(new Dimension(440,270));
    		// Null layout: every child is placed by its own setBounds rectangle.
    		jPanel.setLayout(null);
    	}
    	return jPanel;
    }

    //---------------------------------------------------------------
    // 戻るボタン
    //---------------------------------------------------------------
    private JButton getBtnend() {

    	if(btnend == null){
    		btnend = new JButton();
    		btnend.setBounds(new Rectangle(420, 10, 80, 30));
    		btnend.setText("戻る");
    		btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
    		btnend.setFocusable(false);
    	    //----------------------
    	    // イベント処理
    	    //----------------------
    		btnend.addActionListener(new ActionListener() {

    			public void actionPerformed(ActionEvent e) {

    				// Only hides the dialog; the object is not disposed here.
    				setVisible(false);

    			}
    		});
    	}
        return btnend;
    }

    //---------------------------------------------------------------
    // 新規ボタン
    //---------------------------------------------------------------
    private JButton getBtnnew() {

    	if(btnnew == null) {
    		btnnew = new JButton();
    		btnnew.setBounds(new Rectangle(20, 230, 60, 25));
    		btnnew.setText("新規");
    		btnnew.setFont(new Font("Monospaced", Font.BOLD, 12));
    		btnnew.setFocusable(false);
    		//----------------------
    		// イベント処理
    		//----------------------
    		btnnew.addActionListener(new ActionListener() {

    			public void actionPerformed(ActionEvent e) {

    				// dataNew opens the editor and reloads the list before the selection is
    				// cleared.
    				dataNew();				// 新規
					jTable1.clearSelection();

    			}
    		});
    	}
    return btnnew;
    }

    private JScrollPane getJScrollPane1() {
        if(jScrollPane1 == null) {
            jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            jScrollPane1.setBounds(new Rectangle(20, 50, 480, 180));
            jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    }

    private JTable getJTable1() {

        if(jTable1 == null) {

            // Each reload replaces all rows of this model, so the initial rowData1 never reaches
            // the screen.
            model1 = new DefaultTableModel(rowData1,cname1) {

    			//---------------------------------------------------
    			// 編集不可のセルを作成 編集可能な場合はこの部分は不要
    			//---------------------------------------------------
    			private static final long serialVersionUID = 1L;

    			// Cells are read-only, so a click only selects a row and fires the mouse listener
    			// below.
    			public  boolean isCellEditable(int row, int column) {
	                	return false;
	                }
	            };

			jTable1  = new JTable(model1);

	        //---------------------------------------------------
	        // テーブルのヘッダー設定
	        //---------------------------------------------------
            final JTableHeader jHeader = jTable1.getTableHeader();
            jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);

	        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        jTable1.setFocusable(false);
	        jTable1.setRowHeight(25);

	        jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
	        jTable1.getColumnModel().getColumn(1).setPreferredWidth(40);
	        jTable1.getColumnModel().getColumn(2).setPreferredWidth(40);
	        jTable1.getColumnModel().getColumn(3).setPreferredWidth(40);
	        jTable1.getColumnModel().getColumn(4).setPreferredWidth(40);
	        jTable1.getColumnModel().getColumn(5).setPreferredWidth(40);
	        jTable1.getColumnModel().getColumn(6).setPreferredWidth(40);
	        jTable1.getColumnModel().getColumn(7).setPreferredWidth(40);
	        jTable1.getColumnModel().getColumn(8).setPreferredWidth(60);
	        jTable1.getColumnModel().getColumn(8).setCellRenderer(new BtnCellRenderer("del"));

	        //-------------------------------------
        	// イベント処理
        	//-------------------------------------
            jTable1.addMouseListener(new MouseAdapter() {

            	public void mousePressed(MouseEvent e) {

            		// getSelectedRow returns -1 when no row is selected, so a click on an empty
            		// area does nothing.
            		int i = getJTable1().getSelectedRow();
				    if (i != -1) {

				    	rowNo = getJTable1().getSelectedRow();
						colNo = getJTable1().getSelectedColumn();

						// Any column other than 8 opens the editor in change mode; column 8 starts
						// the delete path.
						if (colNo != 8) {
							dataMdy();				// 変更
						}
						if (colNo == 8) {
		           			dataDel();				// 削除
		           		}

						// Leaves no row highlighted, because the handler has already acted on the
						// click.
						jTable1.clearSelection();

				    }
            	}
            });
        }
        return jTable1;
    }

    private JScrollPane getJScrollPane2() {

        if(jScrollPane2 == null) {
            jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            jScrollPane2.setBounds(new Rectangle(380, 50, 60, 150));
            jScrollPane2.setViewportView(getJTable2());
            // Never shown: it only keeps ids in step with jTable1 rows, so ids are not displayed.
            jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    }

    private JTable getJTable2() {

        if(jTable2 == null) {
        	model2 = new DefaultTableModel(rowData2,cname2) {

            //---------------------------------------------------
            // 編集不可のセルを作成 編集可能な場合はこの部分は不要
            //---------------------------------------------------
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };

            jTable2 = new JTable(model2);
            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable2.setFocusable(false);
            jTable2.setRowHeight(25);

            jTable2.getColumnModel().getColumn(0).setPreferredWidth(40);

            //-------------------------------------
        	// イベント処理
        	//-------------------------------------
            jTable2.addMouseListener(new MouseAdapter() {

            	// Empty handler: clicks on the hidden table do nothing.
            	public void mousePressed(MouseEvent e) {
            	}
            });
        }
        return jTable2;
    }

    private void setItem() {

        //-----------------------------------------------------
        // [ ]ラベル部分
        //-----------------------------------------------------
        lblmsg = new JLabel();
        lblmsg.setBounds(new Rectangle(20, 375, 250, 19));
        lblmsg.setForeground(Color.red);
        lblmsg.setText("");
        // The label is added before the buttons and tables; dataNew, dataMdy and dataDel reset its
        // text.
        jPanel.add(lblmsg);

        //-----------------------------------------------------
        // ボタン
        //-----------------------------------------------------
        jPanel.add(getBtnend(), null);				// 戻る
        jPanel.add(getBtnnew(), null);				// 新規

        //-----------------------------------------------------
        // [ ]テーブル
        //-----------------------------------------------------
        jPanel.add(getJScrollPane1(), null);

        //-----------------------------------------------------
        // [ ]配列取得用
        //-----------------------------------------------------
        jPanel.add(getJScrollPane2(), null);

        //-----------------------------------------------------
        // 自由部分の初期設定
        //-----------------------------------------------------
        setInitial();

    }

    private void setInitial() {

        //-----------------------------------------------------
        // （パラメータ）の初期設定
        //-----------------------------------------------------
    	lblmsg.setText("");

        //-----------------------------------------------------
        // テーブル内の全行をクリア
        //-----------------------------------------------------
        for(int i=model1.getRowCount()-1;i>=0;i--){
        	model1.removeRow(i);
        }
        for(int i=model2.getRowCount()-1;i>=0;i--){
        	model2.removeRow(i);
        }

		try {

			cnSQLite = new CnSQLite();

			dbCntl = new DbCntl();
			rsCntl = null;

		    //------------------------------------------------------------
			// cntltbl Read
		    //------------------------------------------------------------
		    sqlQuery = "";
 	        sqlQuery += " SELECT";
 	        sqlQuery += " id,stritem01,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07";
 	        sqlQuery += " FROM";
 	        sqlQuery += " cntltbl AS cntl";
 	        sqlQuery += " WHERE";
 	        // deldate = '' keeps only rows that are not marked deleted; ordering by no fixes the
 	        // display order.
 	        sqlQuery += "     deldate = ''";
 	        sqlQuery += " AND code = 'CAR'";
 	        sqlQuery += " ORDER BY";
 	        sqlQuery += " no";

 	        rsCntl = dbCntl.readSequential(sqlQuery, programname);

 			// The loop ends when readSequential or readNext yields null, so an empty result leaves
 			// both tables empty.
 			while (rsCntl != null) {

 		        int	   id     = rsCntl.getInt("id");							// ＩＤ

 		        String name   = rsCntl.getString("stritem01");
 		  		int    cnt    = rsCntl.getInt("intitem01");

 		  		String wrk1 = "";
				// A flag value of 1 shows as "○"; any other value leaves the cell blank. For
				// example, intitem02 = 1 and intitem03 = 0 give "○" and "".
				if (rsCntl.getInt("intitem02") == 1) {
			  		wrk1 = "○";
			  	}
				String wrk2 = "";
				if (rsCntl.getInt("intitem03") == 1) {
			  		wrk2 = "○";
			  	}
				String wrk3 = "";
				if (rsCntl.getInt("intitem04") == 1) {
			  		wrk3 = "○";
			  	}
				String wrk4 = "";
				if (rsCntl.getInt("intitem05") == 1) {
			  		wrk4 = "○";
			  	}
				String wrk5 = "";
				if (rsCntl.getInt("intitem06") == 1) {
			  		wrk5 = "○";
			  	}
				String wrk6 = "";
				// The last flag shows "有" instead of "○".
				if (rsCntl.getInt("intitem07") == 1) {
			  		wrk6 = "有";
			  	}

				// Both addRow calls must stay paired so that row i of model1 and row i of model2
				// describe the same record; the trailing "" fills the delete column.
				model1.addRow(new Object[]{name, cnt, wrk1, wrk2, wrk3, wrk4, wrk5, wrk6, ""});
				model2.addRow(new Object[]{id});

	 			rsCntl = dbCntl.readNext(programname);

 			}

		}
		catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line where the exception was thrown, the
			// exception class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " +  e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {

			// Runs even after an exception, so the reader and connection are closed on every path.
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}

        //------------------------------------------------------------------------
        // 文字の左寄せ、中央寄せテーブル位置合せ
        //------------------------------------------------------------------------
        jTable1.setDefaultRenderer(Object.class, new MyRenderer());

	}

    private void dataNew() {

    	lblmsg.setText("");

		// Add mode uses id 0 because no record exists yet.
		tblmode = "add";
		tblid   = 0;

		moveDialog();

	}

    private void dataMdy() {

   		lblmsg.setText("");

    	tblline = rowNo;
		tblmode = "mdy";
		// The row index from the click is read from the hidden id table; autoboxing stored the int
		// id as an Integer, so the cast matches.
		tblid   = (Integer) jTable2.getValueAt(tblline, 0);

		moveDialog();

    }

    private void dataDel() {

   		lblmsg.setText("");

    	tblline = rowNo;
		tblmode = "del";
		tblid   = (Integer) jTable2.getValueAt(tblline, 0);

		//-----------------------------------------------------------------------
		// 車輌チェック
		//-----------------------------------------------------------------------
		if (checkDelete(tblid)) {
			return;
		}

		moveDialog();

    }

    private void moveDialog() {

    	// The title and mode flag are fixed here; tblmode and tblid carry the action chosen by
    	// dataNew, dataMdy or dataDel.
    	new Pickup5A21(jDialog,"車種情報(Pickup5A21)",true,tblmode,tblid);

    	rowNo = 0;

    	// The list is re-read after the editor call returns, so additions, changes and deletions
    	// appear without reopening this dialog.
    	setInitial();

    }

	private boolean checkDelete(int pid) {

		// Stays false on an exception or when no car row is found, and in both cases dataDel goes
		// on to open the editor.
		boolean rtncode = false;

		try {
			cnSQLite = new CnSQLite();

			dbCars = new DbCars();
		   	rsCars = null;

		    //------------------------------------------------------------
		    // carstbl Read
		    //------------------------------------------------------------
		    sqlQuery = "";
	        sqlQuery += " SELECT";
	        sqlQuery += " id";
	        sqlQuery += " FROM";
	        sqlQuery += " carstbl AS cars";
	        sqlQuery += " WHERE";
	        // Counts cars linked to the type through carkindid; only cars whose deldate is empty
	        // block the delete.
	        sqlQuery += "     carkindid = " + pid;
	        sqlQuery += " AND deldate = ''";

	        rsCars = dbCars.readSequential(sqlQuery, programname);

			// Any returned row is enough: for example, one active car with carkindid 3 shows the
			// error and makes the method return true for type 3.
			if (rsCars != null) {
		   		String msg = "車輌が登録されているため削除できません。";
				JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
				rtncode = true;
		 	}

		}
		catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " +  e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {

			// Both closes run whether or not a car was found or an exception occurred.
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	//--------------------------------------------
	// カラムの位置合せ
	//--------------------------------------------
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table,Object value,
				boolean isSelected,boolean hasFocus,
				int row,int column) {

			// Only columns 0 to 2 set an alignment, and the renderer is one shared component.
			// Columns without a case keep whatever alignment it was last given.
			switch (column) {
			case 0:
				setHorizontalAlignment(SwingConstants.LEFT);				// 左寄せ
				break;
			case 1:
			case 2:
				setHorizontalAlignment(SwingConstants.CENTER);				// 中央寄せ
				break;
			}

			// Alternates backgrounds by row: row 0 is white, row 1 light grey, row 2 white again.
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}
}
