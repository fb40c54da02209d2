/*
 * Shows a dialog listing the message records kept in cntltbl. There is one row per code in
 * aryPrgname, holding a head part, two footer texts and a delete button column. setInitial reloads
 * both tables, and a hidden second table keeps each row's record id at the same row index, with 0
 * meaning no record yet. Clicking a row opens Pickup5B11 to add, modify or delete the record for
 * that row's code, and the list is reloaded after that constructor returns. When the dialog is
 * built modal, its own constructor blocks in setVisible until the back button hides it.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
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

public class Pickup5B10  extends JDialog{
	private static final long serialVersionUID = 1L;
	private final String programname = "Pickup5B10";
	private JDialog jDialog = null;
	private JPanel jPanel = null;    															//ＪPanel  
	private String sqlQuery = "";															//ＳＱＬ文字列
	private JButton btnend = null;     														//戻るボタン
	private JScrollPane jScrollPane1 = null;  												//メッセージ欄
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"No","ヘッド部","フッター１","フッター２",""};
	/**
	 * This single blank row is removed by setInitial before the loaded rows are added.
	 */
	private String[][] rowData1 = {{"","","","",""}};
	private JScrollPane jScrollPane2 = null;  												//id欄（非表示）
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	private String[][] rowData2 = {{""}};
	/**
	 * Codes looked up in cntltbl. Table row i belongs to aryPrgname[i], which is how dataSet and
	 * dataDel turn a clicked row back into a code.
	 */
	private String[] aryPrgname = {"message1","message2"};
	private int row=0;
	private int rowNo=0;
	private int colNo=0;
	private JLabel lblmsg = null; 					//メッセージボックス
	private int tblline = 0;
	private int tblid = 0;
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;				//共通クラス:データベースアクセス（コントロールファイル）   				
	private ResultSet rsCntl;			//コントロールファイルレードセット
	private LogWrite logWrite = new LogWrite();		//共通クラス:ログ書き込み
	/**
	 * The size is picked from the first three characters of CommonArea.osName, and no size is set
	 * for any other prefix. The panel is added before setItem because setItem places components
	 * into jPanel. With model true, setVisible(true) does not return until the dialog is hidden.
	 */
	public Pickup5B10(JFrame f, String title, boolean model) {
		super(f, title, model);
		jDialog = this;
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(770, 410);
		}
		else if(CommonArea.osName.substring(0,3).equals("Mac")){
			this.setSize(760, 400);
		}
		else if(CommonArea.osName.substring(0,3).equals("Lin")){
			this.setSize(760, 410);
		}
		this.setLocationRelativeTo(null);				//nullを指定すると画面の中心にくる。
        this.setTitle("翌週利用メッセージ(" + programname + ")");                   
		this.add(getJPanel(), null); 
		setItem();
		this.setVisible(true); 
	}
	private JPanel getJPanel(){
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,245,245));				//ＪPanelの背景色をバラ色にする
			jPanel.setPreferredSize(new Dimension(570, 370));
	        jPanel.setLayout(null);                   					//移動・サイズ変更ができるようにnullポリシーにする。レイアウト管理しない。
		} 
		return jPanel;
	}
	private JButton getBtnend(){      //戻るボタン                  
		if (btnend == null) {      
			btnend = new JButton();
			btnend.setBounds(660, 10, 80, 30);  
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){   //クリック
					// Hides the dialog rather than disposing it, which lets a modal setVisible
					// call in the constructor return.
					setVisible(false);
				}
			});
	    }     
	    return btnend;
	}
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are the JScrollPane as-needed policies for the vertical and horizontal
			// bars.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20, 50, 720, 300);     //メッセージ欄位置
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {  //テーブル１の設定 
		if (jTable1 == null) {  
			model1 = new DefaultTableModel(rowData1,cname1) 
			{		// セルを編集不可にする
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column){ 
					return false;
				}
			};
			jTable1 = new JTable(model1); 
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);			//テーブル１のカラム幅指定・自動調整なし
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(30);
			// The widths total 700 pixels (40 + 3 × 200 + 60), which fits inside the 720-pixel
			// scroll pane.
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(200);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(200);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
			// A renderer set on the column takes precedence over the default renderer installed in
			// setInitial, so column 4 keeps showing buttons.
			jTable1.getColumnModel().getColumn(4).setCellRenderer(new BtnCellRenderer("del")); //テーブル１のカラム４をボタンに設定 
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// With no selected row, getSelectedRow gives -1 and the press is ignored. A
					// press on column 4 deletes, and a press on any other column adds or modifies.
					int i = jTable1.getSelectedRow();
					if(i != -1) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						if(colNo != 4) {		//テーブル１のカラム４をボタン
							dataSet(rowNo);
						}
						if(colNo == 4) {		//テーブル１のカラム４をボタン
							dataDel(rowNo);
						}
						jTable1.clearSelection();
					}
				}
			});		
		}
		return jTable1;
	}
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			// Hidden and placed beyond the dialog's width; it only carries the ids.
			jScrollPane2.setBounds(1080, 50, 60, 300);     //id欄位置
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);

		}
		return jScrollPane2;
	}
	private JTable getJTable2() {  															//テーブル２の設定 
		if (jTable2 == null) {  
			model2 = new DefaultTableModel(rowData2,cname2) 
			{		// セルを編集不可にする
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column){ 
					return false;
				}
			};
			jTable2 = new JTable(model2); 
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);			//テーブル２のカラム幅指定・自動調整なし
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});		
		}
		return jTable2;
	}
//************************************************************
//		配置するコンポーネントの設定
//************************************************************
	private void setItem() {			//配置するコンポーネントを設定する。
        lblmsg = new JLabel();              	   	            //メッセージのラベル
        lblmsg.setBounds(20, 375, 250, 19);                   	//位置
        lblmsg.setForeground(Color.red);            
        lblmsg.setText("");                  	//表示文字列
        jPanel.add(lblmsg);

        jPanel.add(getBtnend(), null);
        jPanel.add(getJScrollPane1(), null); 
        jPanel.add(getJScrollPane2(), null); 
		setInitial();
	}
//************************************************************
//		最初と更新、戻った時の表示
//************************************************************
	private void setInitial() {
		lblmsg.setText("");
	    // Rows are removed from the last index down, so each removal leaves the indices still to
	    // be removed unchanged.
	    for(int i=model1.getRowCount()-1;i>=0;i--){				//テーブル１のクリア
	    	model1.removeRow(i);
	    }
	    for(int i=model2.getRowCount()-1;i>=0;i--){				//テーブル２のクリア
	    	model2.removeRow(i);
	    }
	    row = 0;
	    try {
			cnSQLite = new CnSQLite();          							//接続済みクラスのインスタンス取得
    		dbCntl = new DbCntl();											//データベースアクセスクラスのインスタンス取得
	        rsCntl = null;													//コントロールレードセットを初期化
	        // Unless an exception stops the loop, each code gets one row even when no record is
	        // found. In that case the id stays 0 and the texts stay empty, which dataSet treats as
	        // add mode.
	        int cnt = aryPrgname.length;
    		for(int i = 0;i < cnt;i++) {
    	        int id = 0;
    	        int no = i + 1;
    			String head1 = "";
    			String foot1 = "";
    			String foot2 = "";
    	        sqlQuery = "";
    	        sqlQuery = sqlQuery + " SELECT";    
    	        sqlQuery = sqlQuery +   " id,stritem01,stritem02,stritem03";                             
    	        sqlQuery = sqlQuery + " FROM"; 
    	        sqlQuery = sqlQuery +   " cntltbl AS cntl";
    	        sqlQuery = sqlQuery + " WHERE";    
    	        // Only records with an empty deldate are listed.
    	        sqlQuery = sqlQuery +   "     deldate = ''";
    	        sqlQuery = sqlQuery +   " AND code = '" + aryPrgname[i] + "'";
    			rsCntl = dbCntl.readSequential( sqlQuery,programname);		//コントロールファイル読込処理（コントロールファイルVO）
    			// Only the current row of the result is read, so at most one record per code is
    			// shown.
    			if(rsCntl != null){
					id = rsCntl.getInt("id");
					no = i + 1;
					head1 = rsCntl.getString("stritem01");		//ヘッド部
					foot1 = rsCntl.getString("stritem02");		//フッター１
					foot2 = rsCntl.getString("stritem03");		//フッター２
    			}
    			// The fifth column gets no value; its cells are drawn as the delete button by
    			// BtnCellRenderer.
    			model1.addRow( new Object[]{no,head1,foot1,foot2});			//テーブル１のデータ設定
    			// Stored as an Integer, which the (int) casts in dataSet and dataDel unbox.
    			model2.addRow( new Object[]{id});       						//テーブル２のデータ設定                                     
    			row++;
    		}
   	    }  	
		catch (Exception e) {
			StackTraceElement[] st = e .getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " 
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);			//ログ出力
		    e.printStackTrace();     
		}           
		finally {
	        dbCntl.closeDB(programname);
	        cnSQLite.closeCN();
		}
        // Each reload installs a new MyRenderer as the default renderer.
        jTable1.setDefaultRenderer(Object.class, new MyRenderer());			// Rendererの設定
	}
//************************************************************
//	内部クラス Renderer
//************************************************************
	private static class MyRenderer extends DefaultTableCellRenderer  // 内部クラスとして作る。
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Column 0, the number, is right-aligned and the other columns left-aligned. Even rows are
		 * white and odd rows light gray, so row 1 is gray. The background is set before delegating
		 * because DefaultTableCellRenderer uses a color set through setBackground for unselected
		 * cells.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
	                  boolean isSelected, boolean hasFocus, int row, int column) {
			//セルの設定 
			switch (column) {
			case 0:
				setHorizontalAlignment(SwingConstants.RIGHT);      				//右寄せ
				break;	
			default:
				setHorizontalAlignment(SwingConstants.LEFT);      				//左寄せ
				break;
			}
			//背景色の設定 
			if (row % 2  == 0) {
				setBackground(new Color(255,255,255));				//白
			} else {
				setBackground(new Color(245,245,245));				//灰色
			}
	     	//表内容の設定 
			return super.getTableCellRendererComponent(table, value,
		                                       isSelected, hasFocus, row, column);
		}
	}
//************************************************************
//		追加、修正の処理
//************************************************************
	private void dataSet(int rowNo){		//追加、修正の処理
		String tblmode = "";
		String tblname = "";
		lblmsg.setText("");
		tblline = rowNo;
		// The clicked row index matches both the hidden id table and aryPrgname, so row 1 gives
		// code message2 and that row's id. An id of 0 means there is no record, which selects add
		// mode; any other id selects mdy.
		tblid = (int)jTable2.getValueAt(tblline, 0);  //idをテーブル２のデータからセット
		tblname = aryPrgname[tblline];
		if(tblid == 0){
			tblmode = "add";
		}
		else{
			tblmode = "mdy";
		}
		moveDialog(tblname,tblmode,tblid);
	}
//************************************************************
//		削除の処理
//************************************************************
	private void dataDel(int rowNo){
		String tblmode = "";
		String tblname = "";
		lblmsg.setText("");
		tblline = rowNo;
		tblid = (int)jTable2.getValueAt(tblline, 0);  //idをテーブル２のデータからセット
		tblname = aryPrgname[tblline];
		// Passes the row's id, which is 0 for a code that has no record.
		tblmode = "del";
		moveDialog(tblname,tblmode,tblid);
	}	
//************************************************************
//		ダイアログボックスへ飛ぶ処理
//************************************************************
	private void moveDialog(String tblname,String tblmode,int tblid){
 		// setInitial runs only after the Pickup5B11 constructor returns, and then reloads the list
 		// so that it shows any change made there.
 		new Pickup5B11(jDialog, "翌週利用者メッセージ(Pickup5B11)", true,tblname,tblmode,tblid);
		rowNo = 0;
		setInitial();
	}
}
