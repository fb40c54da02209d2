/*
 * Shows a modal list of users whose use period covers today and who are not marked deleted,
 * filtered by the first kana of their reading through eleven toggle buttons. The constructor
 * builds the panel, then setItem adds the components, selects the first button and calls
 * setInitial. setInitial empties both table models and reloads them row by row from usertbl,
 * calling getCancel twice per user to fill the 追加 and 休み columns. A hidden second table keeps each
 * user id at the same row index as the visible table. Clicking a visible row opens Pickup1111 for
 * that id and then reloads the list with the remembered kana filter.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetKanalist;
import subroutine.LogWrite;

public class Pickup1110 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "Pickup1110";
	/**
	 * Holds this dialog so the anonymous mouse listener can pass it as the owner of Pickup1111.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	/**
	 * Index i matches arykana[i]. Index 0 (全) turns the kana filter off.
	 */
	private final JToggleButton[] tglkana = new JToggleButton[11];
	private ButtonGroup group = null;
	private int rowNo = 0;
	private int row = 0;
	/**
	 * Last kana index chosen, reused when the list is reloaded after Pickup1111 returns.
	 */
	private int savkana = 0;
	DefaultTableModel model1;       // データ項目
	String[] cname1 = {"氏名", "ｶﾅ氏名", "追加", "休み", "日", "月", "火", "水", "木", "金", "土"};
	/**
	 * Placeholder row only; setInitial removes every row before the first load.
	 */
	String[][] rowData1 = {
			{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""} };
	DefaultTableModel model2;       // ID
	String[] cname2 = {"id"};
	String[][] rowData2 = {{""}};
	private String[] arykana = {"全","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"};
	private CnSQLite cnSQLite;
	private DbUser dbUser;
	private DbCancel dbCancel;
	private ResultSet rsUser;
	private ResultSet rsCancel;
	private LogWrite logWrite = new LogWrite();
	private GetKanalist getKanalist = new GetKanalist();

	public Pickup1110(JFrame f, String title, boolean model) {
		super(f, title, model);
		jDialog = this;
		if( CommonArea.osName.substring(0,3).equals("Win") ){
			setSize(540, 780);
		}else if( CommonArea.osName.substring(0,3).equals("Mac") ){
			setSize(530, 770);
		}else if( CommonArea.osName.substring(0,3).equals("Lin") ){
			setSize(530, 780);
		}
		setLocationRelativeTo(null);
		setTitle("利用追加・休み(Pickup1110)");
		// The panel must be created here before setItem, which adds components to the jPanel field
		// directly and would fail on a null panel.
		this.add(getJPanel(), null);
		//---------------------------
		setItem();
		//---------------------------
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(490, 730));
			// With a null layout, components appear only where their setBounds calls place them.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(430, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//-------------
					setVisible(false);
					//-------------
				}
			});
		}
		return btnend;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
					);
			jScrollPane1.setBounds(90, 50, 420, 670);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
			    // Cells are read-only. A press opens the detail dialog instead of editing.
			    public boolean isCellEditable(int row, int column) {
			        return false;
			    }
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			//----------------------------
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(30);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(30);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(10).setPreferredWidth(20);
			//----------------------------
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					//-------------------------
					int i = jTable1.getSelectedRow();
					// getSelectedRow returns -1 when no row is selected.
					if( i != -1 ){
						rowNo = jTable1.getSelectedRow();
						// テーブルID項目
						int tblid = (int)jTable2.getValueAt(rowNo, 0);
						//--------------------------------------------
						new Pickup1111(jDialog, "利用追加・休み(Pickup1111)", true, tblid);
						//--------------------------------------------
						rowNo = 0;
						// Reloads with the saved kana so the list keeps its filter after the
						// detail dialog.
						setInitial(savkana);
					}
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
					);
			jScrollPane2.setBounds(560, 50, 50, 670);
			jScrollPane2.setViewportView(getJTable2());
			// Hidden. It exists only to carry row-aligned ids for the click handler.
			jScrollPane2.setVisible(false);	//テーブルID
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
			    public boolean isCellEditable(int row, int column) {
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
			//----------------------------
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			//----------------------------
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	private JToggleButton getTglkana(int ix){
		if( tglkana[ix] == null ){
			tglkana[ix] = new JToggleButton();
			//---------------------------
			int posx = 20;
			// Stacks the buttons 25 px apart, e.g. ix = 3 gives y = 3*25+50 = 125.
			int posy = ix*25+50;
			tglkana[ix].setBounds(posx, posy, 50, 24);
			tglkana[ix].setText(arykana[ix]);
			tglkana[ix].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed (java.awt.event.MouseEvent e) {
					//---------------------
					savkana = ix;
					setInitial(savkana);
					//---------------------
				}
			});
		}
		return tglkana[ix];
	}

	private void setItem(){
		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		//----------------------------------
		group = new ButtonGroup();
		// Adding all eleven buttons to one ButtonGroup lets only one stay selected at a time.
		for (int i=0; i<11;i++){
			jPanel.add(getTglkana(i), null);
			//-----------------------------
			group.add(tglkana[i]);
		}
		// Selects 全 to match savkana = 0, so the first load shows every active user.
		tglkana[0].setSelected(true);
		savkana = 0;
		setInitial(savkana);
		
	}

	private void setInitial(int lnkkana){

		//--------------------
		Calendar nowDate = Calendar.getInstance();
		int wkyy = nowDate.get(Calendar.YEAR);
		int wkmm = nowDate.get(Calendar.MONTH) + 1;
		int wkdd = nowDate.get(Calendar.DATE);
		// Packs today into a year-month-day integer so numeric comparisons in SQL follow calendar
		// order. The month needs +1 because Calendar.MONTH counts from 0.
		int wkdate = wkyy * 10000 + wkmm * 100 + wkdd;

		//-----------------------------------
		for (int i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow( i );			//データ項目
		}
		for (int i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow( i );			//テーブルID
		}
		row = 0;
		// Kana strings of the chosen group, consulted only when lnkkana is not 0.
		String[] kanalist = getKanalist.getKanastring(lnkkana);
		//----------------------
		try {
			cnSQLite    = new CnSQLite();
			dbUser   = new DbUser();
			dbCancel   = new DbCancel();
			rsUser = null;
			rsCancel = null;
			sqlQuery = "";
			//----------
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2,usestart,useend,sun,mon,tue,wed,thu,fri,sat";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     deldate = ''";
			// A usestart or useend of 0 leaves that side of the use period open. Otherwise the
			// period must include today.
			sqlQuery = sqlQuery + " AND (usestart = 0 OR usestart <= " + wkdate + ")";
			sqlQuery = sqlQuery + " AND (useend = 0 OR useend >= " + wkdate + ")";
			sqlQuery = sqlQuery + " ORDER BY";
			// Ordered by reading, so the table lists users in kana order.
			sqlQuery = sqlQuery + " kana1,kana2"; 
			rsUser = dbUser.readSequential(sqlQuery, programname);
			// 読み込んだデータをテーブル項目に追加する
			while (rsUser != null) {
				String wkkana = rsUser.getString("kana1");
				boolean swexist = false;
				if( lnkkana != 0 ){
					for( int i=0; i<kanalist.length; i++){
						// Only the first character of kana1 is matched against the group list. An
						// empty kana1 throws here, and the catch below ends the load with the rows
						// added so far.
						if( wkkana.substring(0,1).equals(kanalist[i]) ){
							swexist = true;
							break;
						}
					}
				}else{
					swexist = true;
				}
				if( swexist ){
					//-----------------
					// テーブルID項目
					int chkid = rsUser.getInt("id");
					//------------------------
					// データ項目
					String chkname = rsUser.getString("name1") + " " + rsUser.getString("name2");
					String chkkana = rsUser.getString("kana1") + " " + rsUser.getString("kana2");
					String chksun = "";
					String chkmon = "";
					String chktue = "";
					String chkwed = "";
					String chkthu = "";
					String chkfri = "";
					String chksat = "";
					if( rsUser.getInt("sun") == 1 ){
						chksun = "○";
					}
					if( rsUser.getInt("mon") == 1 ){
						chkmon = "○";
					}
					if( rsUser.getInt("tue") == 1 ){
						chktue = "○";
					}
					if( rsUser.getInt("wed") == 1 ){
						chkwed = "○";
					}
					if( rsUser.getInt("thu") == 1 ){
						chkthu = "○";
					}
					if( rsUser.getInt("fri") == 1 ){
						chkfri = "○";
					}
					if( rsUser.getInt("sat") == 1 ){
						chksat = "○";
					}
					//-----------------------------------------------
					// 一時追加・休み情報の有無
					String chkok1 = getCancel(1, rsUser.getInt("id"), wkdate);			// 追加
					String chkok3 = getCancel(3, rsUser.getInt("id"), wkdate);			// 休み
					//----------------------------------------------------
					model1.addRow(new Object[]{
							chkname,chkkana,
							chkok1,chkok3,
							chksun,chkmon,chktue,chkwed,chkthu,chkfri,chksat
					});
					// テーブルID項目
					model2.addRow(new Object[]{chkid});
					//---------------------
					row++;
					//---------------------
				}
				rsUser = dbUser.readNext(programname);
			}
		}catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line names this program, the line of the top stack frame and the exception
			// message. The table keeps whatever rows were already added.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			// Closes both readers and the connection whether or not the load succeeded.
			dbUser.closeDB(programname);
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}
		//-----------------------------------------
		// テーブルのセルのデフォルトのデザインを作成
		//-----------------------------------------
		// 列ごとのカラムのレンダリングの設定
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	// カラムのレンダリングクラス
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Name columns are left-aligned and the others centered, with alternating row shading.
		 */
		@Override
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// 各列の項目位置
			switch( column ){
			case 0:
				setHorizontalAlignment(LEFT);
				break;
			case 1:
				setHorizontalAlignment(LEFT);
				break;
			default:
				setHorizontalAlignment(CENTER);
			}
			//---------------
			// 各行の背景色
			//---------------
			if( row %2 == 0 ){
				setBackground(new Color(255, 255, 255));
			}else{
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
	}
	// 一時追加・休み情報の有無
	private String getCancel(int lnkkind,int lnkuserid, int lnkdate){

		// Returns 有 when a matching entry exists, otherwise an empty string.
		String rtnok = "";
		// Overwrites the shared sqlQuery field. The user result set has already been opened by
		// readSequential, so the outer loop continues from it.
		sqlQuery = "";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " canceltbl AS cancel";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     deldate = ''";
		sqlQuery = sqlQuery + " AND userid = " + lnkuserid;
		sqlQuery = sqlQuery + " AND kind = " + lnkkind;
		// Any non-deleted entry dated today or later counts, not just today's.
		sqlQuery = sqlQuery + " AND date >= " + lnkdate;
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " kind,date";
		// Uses the dbCancel reader created in setInitial, so this method works only while a load
		// is in progress. A non-null result is treated as at least one matching row.
		rsCancel = dbCancel.readSequential(sqlQuery, programname);
		if( rsCancel != null ){
			rtnok = "有";
		}
		return rtnok;
	}

}
