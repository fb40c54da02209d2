/*
 * Shows the active staff as a table in a dialog and opens the staff entry dialog Pickup5121 to
 * add, modify or delete them. setInitial reads every stafftbl row whose deldate is empty into the
 * visible model1, and puts each row's id into the hidden model2 at the same row index. A mouse
 * press on a row sends its index to dataMdy or, in the delete column, to dataDel; both read the id
 * from jTable2 and go through moveDialog, which reloads the list afterwards. The return button
 * calls renumber, which rewrites seq as 1..n inside one transaction, and then hides the dialog.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbPickupHead;
import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;

/**
 * スタッフ情報登録
 *
 */
public class Pickup5120 extends javax.swing.JDialog 
{
	private static final long serialVersionUID = 1L;
	
	private final String programname = "Pickup5120";
	
	/**
	 * Kept so that the anonymous listeners and moveDialog can pass this dialog as the owner of
	 * Pickup5121.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel   = null;
	
	/**
	 * Shared by setInitial, checkDelete and renumber; each of them rebuilds it from an empty
	 * string before querying.
	 */
	private String sqlQuery    ;	// SQL

    private JButton btnend        = null;	// 終了
    private JButton btnnew        = null;	// 新規
    
    private JTable  jTable1        = null;
    private JScrollPane jScrollPane1 = null;//ペイン

	private DefaultTableModel model1 ;
	/**
	 * The seven column indexes are fixed: the renderer, the widths and the mouse listener all
	 * treat index 6 as the delete column.
	 */
	private String[] cname1 = {"NO","氏名","ｶﾅ氏名",
			                   "職種","運転","添乗","削除"};
	/**
	 * The single blank row is only a placeholder for building the model; setItem removes it before
	 * any data is loaded.
	 */
	private String[][] rowData1 = {{"","","","","","",""}};

    private JTable  jTable2        = null;
    private JScrollPane jScrollPane2 = null;//ペイン

	private DefaultTableModel model2 ;
	/**
	 * Hidden id column. Row i here belongs to row i of jTable1, so both models must always be
	 * cleared and filled together.
	 */
	private String[] cname2 = {"id"};
	private String[][] rowData2 = {{""}};

	/**
	 * rowNo and colNo are set by the jTable1 mouse listener, and dataMdy and dataDel read rowNo.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	private int row = 0;
	
    private JLabel lblmsg  = null;			// ラベル
    
    /**
     * tblmode and tblid are handed to Pickup5121; tblid stays 0 for "add", and for the other modes
     * it holds the stafftbl id of the clicked row.
     */
    private int     tblline = 0;			// 行
    private String  tblmode = null;			// 状態(add/mdy/del)
    private int 	tblid = 0;				// 登録ID
    
    /**
     * Each database method makes a new connection here and closes it in its own finally block, so
     * no connection outlives a single call.
     */
    private CnSQLite  cnSQLite;		
	private DbStaff dbStaff ;
	private DbPickupHead dbPickupHead ;
    private DbAccess dbAccess ;
	private ResultSet rsStaff = null;
	private ResultSet rsPickupHead = null;
	
    private LogWrite  logWrite = new LogWrite();
    /**
     * Formats seq with one decimal place, for example 3 becomes "3.0" and 12.5 stays "12.5".
     */
    private DecimalFormat fmt = new DecimalFormat("##0.0");	// フォーマット　小数点付き

	/**
	 * Creates and shows the staff list dialog
	 */
	public Pickup5120(JFrame frame,String title,boolean modal)
	{
		// Components are added before setVisible(true), because with modal true that call does not
		// return until the dialog is hidden.
		super(frame,title,modal);
		jDialog = this;
		// 高さを決める ＜暫定＞
		if(CommonArea.osName.substring(0,3).equals("Win")){
			setSize(530,630);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")){
			setSize(520,620);
		}else if(CommonArea.osName.substring(0,3).equals("Lin")){
			setSize(520,630);
		}
		setLocationRelativeTo(null);
		
		setTitle("スタッフ" + "(Pickup5120)");
		add(getJPanel(),null);
		setItem();
		setVisible(true);
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel()
	{
		if (jPanel == null) 
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,245,245));
			jPanel.setPreferredSize(new Dimension(500,620));
			// With a null layout, every child is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}


    /*----------------------------------------------------*/
    /* 終了    											 */
    /*----------------------------------------------------*/
	private JButton getBtnend() 
	{
		if (btnend == null) 
		{
			btnend = new JButton();
			btnend.setBounds(420, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					// Renumbering runs before the dialog hides, so the stored seq values are
					// closed up to 1..n each time the list is left.
					renumber();
					setVisible(false);
				}
			});
		}
		return btnend;
	}


    /*----------------------------------------------------*/
    /* 新規    											 */
    /*----------------------------------------------------*/
	private JButton getBtnnew() 
	{
		if (btnnew == null) 
		{
			btnnew = new JButton();
			btnnew.setBounds(20, 550, 60, 25);
			btnnew.setText("新規");
			btnnew.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					// The selection is cleared after the entry dialog returns, so no row stays
					// highlighted after the reload.
					dataNew();
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}


    /*----------------------------------------------------*/
    /* ペイン    											 */
    /*----------------------------------------------------*/
	private JScrollPane getJScrollPane1() 
	{
		if (jScrollPane1 == null) 
		{
			// 20 and 30 are the Swing constants VERTICAL_SCROLLBAR_AS_NEEDED and
			// HORIZONTAL_SCROLLBAR_AS_NEEDED.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20, 50, 480, 500);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	
	
    /*----------------------------------------------------*/
    /* テーブル    										 */
    /*----------------------------------------------------*/
	private JTable getJTable1()
	{
		if(jTable1 == null)
		{
			// Every cell is read-only, so a click is handled only by the mouse listener and never
			// starts an editor.
			model1 = new DefaultTableModel(rowData1,cname1)
			{
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column)
				{
					return false;					//すべて修正不可にする
				}
			};
			jTable1 = new JTable(model1);

			// ヘッダー設定	
			JTableHeader JH = jTable1.getTableHeader();
			JH.setResizingAllowed(false);	//列サイズ固定
			JH.setReorderingAllowed(false);	//列移動なし
			// With auto-resize off, the fixed preferred widths set below are used as they are, and
			// the header cannot be dragged to change them.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 自動調整しない
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 単数選択
			jTable1.setFocusable(false);	// フォーカスなし
			jTable1.setRowHeight(25);		// 行の高さ

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(60);

			// 各カラムのレンダラ−を設定
			jTable1.getColumnModel().getColumn(6).setCellRenderer(new BtnCellRenderer("del"));

			// マウスリスナー
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() 
			{
			    public void mousePressed(java.awt.event.MouseEvent e)
			    {
			    	// A press outside any row leaves the selection at -1, and nothing happens.
			    	int i = jTable1.getSelectedRow();
			    	if (i != -1)
			    	{
				    	rowNo = jTable1.getSelectedRow();
				    	colNo = jTable1.getSelectedColumn();
				    	// Column 6 shows the delete button from BtnCellRenderer; a press on any
				    	// other column opens the row for modification.
				    	if(colNo != 6)
				    	{
				    		dataMdy();
				    	}
				    	if(colNo == 6)
				    	{
				    		dataDel();
				    	}
						// The row has already been reloaded by moveDialog at this point; clearing
						// the selection stops an old highlight from staying on whatever row now
						// sits at this index.
						jTable1.clearSelection();	// 選択解除
			    	}
				}
			});
		}
		return jTable1;
	}


    /*----------------------------------------------------*/
    /* ペイン    											 */
    /*----------------------------------------------------*/
	private JScrollPane getJScrollPane2() 
	{
		if (jScrollPane2 == null) 
		{
			jScrollPane2 = new JScrollPane(20,30);
			// Placed inside the area of the first pane but kept invisible; it exists only to keep
			// the ids in line with the visible rows.
			jScrollPane2.setBounds(380, 50, 50, 500);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	
	
    /*----------------------------------------------------*/
    /* テーブル    										 */
    /*----------------------------------------------------*/
	private JTable getJTable2()
	{
		if(jTable2 == null)
		{
			model2 = new DefaultTableModel(rowData2,cname2)
			{
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column)
				{
					return false;					//すべて修正不可にする
				}
			};
			jTable2 = new JTable(model2);

			// ヘッダー設定	
			JTableHeader JH = jTable2.getTableHeader();
			JH.setResizingAllowed(false);	//列サイズ固定
			JH.setReorderingAllowed(false);	//列移動なし
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 自動調整しない
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 単数選択
			jTable2.setFocusable(false); // フォーカスなし
			jTable2.setRowHeight(25);	// 行の高さ

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

			// マウスリスナー
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() 
			{
			    public void mousePressed(java.awt.event.MouseEvent e)
			    {
			    	// なし
				}
			});
		}
		return jTable2;
	}


	/***********************************************************/
	/* アイテム設定 											*/
	/***********************************************************/
	private void setItem()
	{
		// ラベル
		lblmsg = new JLabel();
		lblmsg.setBounds(20,675,250,19);		// 位置・大きさ
		lblmsg.setForeground(Color.red);		// 前景色
		lblmsg.setText("");						// 初期値
		jPanel.add(lblmsg);
		
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnnew(),null);
		
		jPanel.add(getJScrollPane1(),null);
		
		// Removes the placeholder row from rowData1 by deleting from the last index down, so the
		// indexes still to be removed do not shift.
		for(int i = (model1.getRowCount() - 1); i >= 0 ; i--)
		{
			model1.removeRow(i);
		}

		jPanel.add(getJScrollPane2(),null);
		
		for(int i = (model2.getRowCount() - 1); i >= 0 ; i--)
		{
			model2.removeRow(i);
		}

		setInitial();
	}


	/***********************************************************/
	/* 初期表示 												*/
	/***********************************************************/
	private void setInitial()
	{
		lblmsg.setText("");

		// Both models are emptied before every reload, so that the ids in model2 stay at the same
		// row index as the staff rows in model1.
		for(int i = (model1.getRowCount() - 1); i >= 0 ; i--)
		{
			model1.removeRow(i);
		}

		for(int i = (model2.getRowCount() - 1); i >= 0 ; i--)
		{
			model2.removeRow(i);
		}
		
		row = 0;
		
		try
		{
			// Each query in this class opens its own CnSQLite; the finally block below closes it
			// even when a read throws.
			cnSQLite = new CnSQLite();	// 使用DBを設定
			dbStaff = new DbStaff();
			rsStaff = null;
			
			sqlQuery = "";    // テーブル検索
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " stafftbl AS staff";
			sqlQuery += " WHERE";
			sqlQuery += " deldate = ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq,kana1,kana2";
			rsStaff = dbStaff.readSequential(sqlQuery,programname);	// 参照
			// readSequential and readNext return null when no more rows are left, so the loop ends
			// there, and an empty table just leaves both models empty.
			while(rsStaff != null)
			{
				int chkid = rsStaff.getInt("id");
				// The NO column shows seq, formatted with one decimal, rather than the row
				// position.
				String chkseq = fmt.format(rsStaff.getDouble("seq"));
				String chkname = rsStaff.getString("name1") + rsStaff.getString("name2");
				String chkkana = rsStaff.getString("kana1") + rsStaff.getString("kana2");
				String chkwork = "";
				// workgroup values 1 to 5 become job-type labels; any other value leaves the
				// column blank.
				if(rsStaff.getInt("workgroup") == 1)
				{
					chkwork = "相談員";
				}
				else if(rsStaff.getInt("workgroup") == 2)
				{
					chkwork = "介護職";
				}
				else if(rsStaff.getInt("workgroup") == 3)
				{
					chkwork = "看護職";
				}
				else if(rsStaff.getInt("workgroup") == 4)
				{
					chkwork = "療法士";
				}
				else if(rsStaff.getInt("workgroup") == 5)
				{
					chkwork = "運転手";
				}
				String  chkdriver = "";
				// Only the value 1 shows the mark; 0 or any other value shows an empty cell. The
				// escort column below follows the same rule.
				if(rsStaff.getInt("driver") == 1)
				{
					chkdriver = "○";
				}
				else
				{
					chkdriver = "";
				}
				String  chkescort = "";
				if(rsStaff.getInt("escort") == 1)
				{
					chkescort = "○";
				}
				else
				{
					chkescort = "";
				}
				model1.addRow(new Object[]{chkseq,chkname,chkkana,
						                   chkwork,	chkdriver,chkescort,""});

				// chkid is autoboxed to Integer, which is what the (int) casts in dataMdy and
				// dataDel rely on.
				model2.addRow(new Object[]{chkid});
				row++;

				rsStaff = dbStaff.readNext(programname);
			}
		}
		catch (Exception e)
		{
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally
		{
			// A failure while reading is only logged, so the table keeps the rows added up to that
			// point.
			dbStaff.closeDB(programname);
			cnSQLite.closeCN();
		}

		// テーブルセンタリング用
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}


	/***********************************************************/
	/* テーブルセンタリング用									*/
	/***********************************************************/
	private static class MyRenderer extends DefaultTableCellRenderer 
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) 
		{
			// Sets the alignment for each column before the call to super, because the same
			// renderer instance is reused for every cell.
			switch (column) 
			{
			case 0:
				setHorizontalAlignment(SwingConstants.RIGHT); // 0列目のみ右詰
				break;
			case 1:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER); // 他は中央揃え
			}
			// Row indexes 0, 2, 4 and so on are white, and 1, 3, 5 and so on are light grey. The
			// column-6 button renderer ignores this, because a column's own renderer is chosen
			// before the table's default.
			if (row % 2 == 0) 
			{
				setBackground(new Color(255, 255, 255)); // 奇数行の色設定
			}
			else
			{
				setBackground(new Color(245, 245, 245)); // 偶数行の色設定
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}


	/***********************************************************/
	/* データ追加 												*/
	/***********************************************************/
	private void dataNew()
	{
		lblmsg.setText("");
		// New entries get id 0, because no stafftbl row exists for them yet.
		tblmode = "add";
		tblid = 0;
		moveDialog();
	}


	/***********************************************************/
	/* データ修正 												*/
	/***********************************************************/
	private void dataMdy()
	{
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "mdy";
		// Reads the id from the hidden table at the same index as the clicked row in jTable1.
		tblid = (int)jTable2.getValueAt(tblline,0);	// ベースID
		moveDialog();
	}


	/***********************************************************/
	/* データ削除 												*/
	/***********************************************************/
	private void dataDel()
	{
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "del";
		tblid = (int)jTable2.getValueAt(tblline,0);	// ベースID

		// 削除チェックＯＫの場合実行
		if(checkDelete(tblid) == true)
		{
			// checkDelete returns true when the staff member is still assigned to a pickup, and in
			// that case the entry dialog is never opened.
			return;
		}
		moveDialog();
	}


	/***********************************************************/
	/* モーダルダイアログ呼出									*/
	/***********************************************************/
	private void moveDialog()
	{
		// The mode and id decide what Pickup5121 does; after its constructor returns, the list is
		// rebuilt from the database.
		new Pickup5121(jDialog,"スタッフ入力(Pickup5121)",true
				              ,tblmode,tblid);

		// rowNo is reset so that a stale index cannot carry over into the reloaded table.
		rowNo = 0;
		
		setInitial();
	}


	/***********************************************************/
	/* 削除チェック 											*/
	/***********************************************************/
	private boolean checkDelete(int pid)
	{
		// 当日以降送迎データ
		java.util.Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// The current date becomes an eight-digit yyyyMMdd integer, so "date >= nowdate" compares
		// dates as plain numbers.
		int nowdate = Integer.parseInt(fmt.format(date));
		
		boolean rtncode = false;

		try
		{
			cnSQLite = new CnSQLite();	// 使用DBを設定
			dbPickupHead = new DbPickupHead();

			rsPickupHead = null;

			sqlQuery = "";    // テーブル検索
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl AS pickuphead";
			sqlQuery += " WHERE";
			sqlQuery += " (";
			// Matches pickups where the staff member is either the driver or the escort; both
			// conditions are in parentheses so the date and deldate filters apply to both.
			sqlQuery += "     driverid = " + pid;
			sqlQuery += " OR  escortid = " + pid;
			sqlQuery += " )";
			sqlQuery += " AND date >= " + nowdate;
			sqlQuery += " AND deldate = ''";
			rsPickupHead = dbPickupHead.readSequential(sqlQuery,programname);	// 参照
			// When readSequential returns null, no current or future pickup uses this staff
			// member, and the result is false.
			if(rsPickupHead == null)
			{
				return rtncode;
			}

			// When at least one row is found, the error dialog is shown and the result is true.
			String msg = "送迎データが登録されているため削除できません。";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			rtncode = true;
			return rtncode;
		}
	    finally
	    {
	    	dbPickupHead.closeDB(programname);
	    	cnSQLite.closeCN();
	    }
	}

	
	/***********************************************************/
	/* 並び直し 												*/
	/***********************************************************/
	private boolean renumber()
	{
		ArrayList<Integer> idList = new ArrayList<Integer>();

		try
		{
			cnSQLite = new CnSQLite();	// 使用DBを設定
			dbStaff = new DbStaff();
			dbAccess = new DbAccess();
			rsStaff = null;

			// Auto-commit is turned off so that all seq updates are committed together, or rolled
			// back if any one of them fails.
			cnSQLite.dataAutoCommit(false);
			
			sqlQuery = "";    // テーブル検索
			sqlQuery += " SELECT";
			sqlQuery += " id,seq";
			sqlQuery += " FROM";
			sqlQuery += " stafftbl AS staff";
			sqlQuery += " WHERE";
			sqlQuery += " deldate = ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";
			rsStaff = dbStaff.readSequential(sqlQuery,programname);	// 参照
			// Collects the ids in their current seq order; that order becomes the new numbering.
			while(rsStaff != null)
			{
				int staffid = rsStaff.getInt("id");

				idList.add(staffid);
				rsStaff = dbStaff.readNext(programname);
			}
			
			// Numbers the rows from 1 in list order; for example, seq values 1.0, 2.5 and 7.0
			// become 1, 2 and 3.
			int idx = 0;
			for(int i = 0;i < idList.size();i++)
			{
				idx++;
				String sqlString = "";
				sqlString += " UPDATE";
				sqlString += " stafftbl";
				sqlString += " SET";
				sqlString += " seq = " + idx;
				sqlString += " WHERE";
				sqlString += " id = " + idList.get(i);
				// If any update fails, everything done in this pass is rolled back and false is
				// returned.
				boolean rtncode = dbAccess.dataUpdate(sqlString,programname);
				if(rtncode == false)
				{
					cnSQLite.dataRollback();
					return false;
				}
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			
			return true;
		}
		catch (Exception e)
		{
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// After an exception, false is returned, and the finally block still closes both
			// database helpers and the connection.
			return false;
		}
		finally
		{
			dbStaff.closeDB(programname);
			dbAccess.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

}
