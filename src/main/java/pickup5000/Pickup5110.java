/*
 * Shows a modal list of users whose deldate is empty, filtered by the first katakana of kana1
 * through a column of eleven toggle buttons, and opens Pickup5111 to add, change or delete one.
 * The constructor builds the panel, then setItem adds the parts and calls setInitial, which
 * empties both table models and refills them from usertbl in kana1, kana2 order. jTable1 shows
 * name, address and a delete-button column, while the hidden jTable2 holds the matching user id at
 * the same row index. dataMdy and dataDel read that id through rowno, which the mouse listener
 * saves; after Pickup5111 closes, moveDialog resets the filter to the first button and reloads.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;

public class Pickup5110 extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private final String programname = "Pickup5110";	// このプログラムのプログラム名をセット
	
	/**
	 * Set to this in the constructor and passed as the owner of Pickup5111 in moveDialog.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btnnew = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	/**
	 * rowno and colno hold the row and column of the last press on jTable1; dataMdy and dataDel
	 * read rowno, so the listener must save it before calling them.
	 */
	private int rowno = 0;
	private int colno = 0;
	/**
	 * Index of the selected kana button, 0 to 10, passed to setInitial as the filter.
	 */
	private int savkana = 0;
	/**
	 * One button per entry of arykana; each index matches a case number in setInitial's switch.
	 */
	private final JToggleButton tglkana[] = new JToggleButton[11];
	private ButtonGroup group = null;
	private JLabel lblmsg = null;
	/**
	 * tblline, tblmode and tblid carry the row, the mode ("add", "mdy" or "del") and the user id
	 * to Pickup5111; tblid is 0 for a new user.
	 */
	private int tblline = 0;
	private String tblmode = null;
	private int tblid = 0;

	/**
	 * Index 0 lists every user; index i from 1 to 10 labels the button whose filter is case i in
	 * setInitial.
	 */
	private String[] arykana = {"全","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"};

	private DefaultTableModel model1;	// Header情報・Data情報のフィールド
	private String[] cname1 = {"利用者","住所","削除"};	// Header情報のセット
	/**
	 * The single blank row gives the model its shape at creation; setItem removes it straight
	 * after the table is built.
	 */
	private String[][] rowData1 = 								//Data情報
			{{"","",""}};
	private DefaultTableModel model2;	// Header情報・Data情報のフィールド
	private String[] cname2 = {"id"};	// Header情報のセット
	private String[][] rowData2 = 								//Data情報
			{{""}};

	/**
	 * These three are replaced on each setInitial call and closed in its finally block.
	 */
	private CnSQLite cnSQLite;		// SQLiteコネクション
	private DbUser dbUser;			// DbUser
	private ResultSet rsUser;		// DbUser

	private LogWrite logWrite = new LogWrite();			// ログファイル出力クラス

//--------------------------------------------------------------------------------------
//  画面をつくる
//--------------------------------------------------------------------------------------
	public Pickup5110(JFrame f, String title, boolean modal ) {	// コンストラクタ

		super( f, title, modal );
		jDialog = this;
		// 画面サイズ設定
		if (CommonArea.osName.substring(0, 3).equals("Win")) {	// Windowsの場合
			this.setSize(470, 630);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {	// Macの場合
			this.setSize(460, 620);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {	// Linuxの場合
			this.setSize(460, 630);
		}
		// Follows setSize so the centring uses the final size.
		this.setLocationRelativeTo(null);				// 画面を中央に表示
		this.setTitle("利用者(" + programname + ")");	// タイトル設定
		this.add(getJPanel(), null);					// JDialogの上にJPanelを表示
		// setItem adds straight to the jPanel field, so getJPanel on the line above must have
		// created it first.
		setItem();		// パーツを設定
		// For a modal dialog this call blocks until the dialog is hidden, so the constructor
		// returns only then.
		this.setVisible(true);	// JDialogを表示
	}
//--------------------------------------------------------------------------------------
//  JPanel
//--------------------------------------------------------------------------------------
    private JPanel getJPanel() {
        // Built once; the null layout means every part places itself with setBounds.
        if (jPanel == null) {
            jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
            jPanel.setPreferredSize(new java.awt.Dimension(460, 620));
            jPanel.setLayout(null);
        }
        return jPanel;
    }
//--------------------------------------------------------------------------------------
//  キャンセルボタン
//--------------------------------------------------------------------------------------
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(360, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);	// フォーカスガードセット
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog, which releases the constructor's blocking
					// setVisible(true).
					setVisible(false);
				}
			});
		}
		return btnend;
	}
//--------------------------------------------------------------------------------------
//  新規ボタン
//--------------------------------------------------------------------------------------
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			// Placed just under the left edge of the table, which ends at y = 50 + 500.
			btnnew.setBounds(90, 550, 60, 30);
			btnnew.setText("新規");
			btnnew.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnnew.setFocusable(false);	// フォーカスガードセット
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// dataNew opens Pickup5111 modally and reloads the list before clearSelection
					// runs.
					dataNew();	// 新規データ
					jTable1.clearSelection();	// 選択クリア
				}
			});
		}
		return btnnew;
	}
//--------------------------------------------------------------------------------------
//  デーブル
//--------------------------------------------------------------------------------------
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are the Swing constants for vertical and horizontal scroll bars shown as
			// needed.
			jScrollPane1 = new JScrollPane(20,30);
			// Width 350 holds the column widths 100 + 150 + 60 = 310 set below, so no horizontal
			// scroll bar is needed.
			jScrollPane1.setBounds(90, 50, 350, 500);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {									// DefaultTableModelでセルの編集禁止を設定
			// With no cell editable, a click only selects, letting the mouse listener read the
			// selected row and column.
			model1 = new DefaultTableModel(rowData1, cname1) {	// Header情報・Data情報セット
				private static final long serialVersionUID = 1L;	// JTableが直列化可能ならserialVersionUIDフィールドを追加
				public boolean isCellEditable(int row, int column) {
					return false;	// セルの編集禁止
				}
			};
			jTable1 = new JTable(model1);
			//ヘッダの設定
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);	//列幅の変更を不可に設定
			jHeader.setReorderingAllowed(false);//カラムの移動を不可に設定
			//カラムサイズの設定
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );	// 1行の選択モードをセット
			jTable1.setFocusable(false);	// フォーカスガードセット
			jTable1.setRowHeight(25);	//行の高さを指定
			//カラムの幅を指定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			// The renderer only paints a "del" button in every row of column 2; the press itself
			// is handled by the mouse listener below.
			jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("del"));
			//MouseListenerのセット
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					// getSelectedRow returns -1 when the press selects no row, for example below
					// the last one.
					int i = jTable1.getSelectedRow();
					if (i != -1) {	// 行が選択されている場合のみ処理
						rowno = jTable1.getSelectedRow();	// 行番号を保存
						colno = jTable1.getSelectedColumn();// 列番号を保存
						// Column 2 is the delete button drawn by BtnCellRenderer; a click on any
						// other column opens the same user for modification.
						if(colno != 2) dataMdy();	// データ変更
						if(colno == 2) dataDel();	// データ削除
						// Leaves no row highlighted once the list has been reloaded.
						jTable1.clearSelection();	// 選択クリア
					}
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			jScrollPane2.setBounds(390, 50, 30, 500);
			jScrollPane2.setViewportView(getJTable2());
			// dataMdy and dataDel read jTable2 through getValueAt, which works whether or not it
			// is shown.
			jScrollPane2.setVisible(false);	// データは読めるが見えないようにする
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {									// DefaultTableModelでセルの編集禁止を設定
			model2 = new DefaultTableModel(rowData2, cname2) {	// Header情報・Data情報セット
				private static final long serialVersionUID = 1L;	// JTableが直列化可能ならserialVersionUIDフィールドを追加
				public boolean isCellEditable(int row, int column) {
					return false;	// セルの編集禁止
				}
			};
			jTable2 = new JTable(model2);
			//ヘッダの設定
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);	//列幅の変更を不可に設定
			jHeader.setReorderingAllowed(false);//カラムの移動を不可に設定
			//カラムサイズの設定
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );	// 1行の選択モードをセット
			jTable2.setFocusable(false);	// フォーカスガードセット
			jTable2.setRowHeight(25);	//行の高さを指定
			//カラムの幅を指定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			//MouseListenerのセット
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
//--------------------------------------------------------------------------------------
//  ふりがなのトグルボタン
//--------------------------------------------------------------------------------------
	private JToggleButton getTglkana(int ix){
    	// Each button is made once; ix runs from 0 to 10.
    	if(tglkana[ix] == null){
    		tglkana[ix] = new JToggleButton();
			int posx = 20;
			// Each button is 24 high on a 25-pixel step: ix 0 sits at y 50 and ix 10 at y 300, a
			// 1-pixel gap between them.
			int posy = ix * 25 + 50;
    		tglkana[ix].setBounds(posx, posy, 50, 24);	//ボタンの場所(x座標,y座標,長さ,高さ)
			tglkana[ix].setText(arykana[ix]);
    		tglkana[ix].addMouseListener(new java.awt.event.MouseAdapter() {
    			public void mousePressed(java.awt.event.MouseEvent e) {
    				// Runs on press, so pressing the button that is already selected also reloads
    				// the list.
    				savkana = ix;
    				setInitial(savkana);
    			}
    		});
    	}
    	return tglkana[ix];
    }
//--------------------------------------------------------------------------------------
//  パーツ
//--------------------------------------------------------------------------------------
	private void setItem() {
		//メッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 475, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		// setInitial, dataMdy and dataDel clear this label before their work.
		jPanel.add(lblmsg);
		//ボタン
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnnew(), null);
		//テーブル
		jPanel.add(getJScrollPane1(), null);	// テーブルを追加
		//テーブル1行削除（Headerのみにする）
		int cnt = model1.getRowCount(); 
		// Counting down keeps each index valid while removeRow shifts later rows up.
		for(int j = cnt - 1 ; j >= 0; j--){ 
			model1.removeRow(j); 
		}
		// Builds model2, so its row count can be read only after this call.
		jPanel.add(getJScrollPane2(), null);	// テーブルを追加
		//テーブル1行削除（Headerのみにする）
		cnt = model2.getRowCount(); 
		for(int j = cnt - 1 ; j >= 0; j--){ 
			model2.removeRow(j); 
		}
		//トグルボタン
		group = new ButtonGroup();
		// Putting all eleven buttons in one ButtonGroup keeps just one of them selected.
		for(int i = 0; i < 11; i++){
			jPanel.add(getTglkana(i),null);	// 1〜11
			group.add(tglkana[i]);
		}
		// setSelected does not fire the mouse listener, so setInitial is called directly to load
		// the unfiltered list.
		tglkana[0].setSelected(true);
		savkana = 0;
		
		setInitial(savkana);
	}
//--------------------------------------------------------------------------------------
//  画面に表示
//--------------------------------------------------------------------------------------
	private void setInitial(int lnkkana) {
		lblmsg.setText("");
		//テーブル1行削除（Headerのみにする）
		int cnt = model1.getRowCount();
		for(int j = cnt - 1 ; j >= 0; j--){ 
            model1.removeRow(j); 
		}
		cnt = model2.getRowCount();
		for(int j = cnt - 1 ; j >= 0; j--){ 
            model2.removeRow(j); 
		}
		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			rsUser = null;
			// SQL文編集
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,address";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			// Case numbers match the arykana indexes, and voiced kana join their row: lnkkana 2
			// lists names starting カ through ゴ, so ガ falls under カ. Lnkkana 0, or any value
			// outside 1 to 10, adds no condition.
			switch (lnkkana) {
			case 0:
				break;
			case 1:
				sqlQuery += " AND substr(kana1,1,1) in('ア','イ','ウ','エ','オ')";
				break;
			case 2:
				sqlQuery += " AND substr(kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
				break;
			case 3:
				sqlQuery += " AND substr(kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
				break;
			case 4:
				sqlQuery += " AND substr(kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
				break;
			case 5:
				sqlQuery += " AND substr(kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
				break;
			case 6:
				sqlQuery += " AND substr(kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
				break;
			case 7:
				sqlQuery += " AND substr(kana1,1,1) in('マ','ミ','ム','メ','モ')";
				break;
			case 8:
				sqlQuery += " AND substr(kana1,1,1) in('ヤ','ユ','ヨ')";
				break;
			case 9:
				sqlQuery += " AND substr(kana1,1,1) in('ラ','リ','ル','レ','ロ')";
				break;
			case 10:
				sqlQuery += " AND substr(kana1,1,1) in('ワ','ヲ','ン')";
				break;
			default:
				break;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			// A null from readSequential or readNext ends the loop, so an empty result leaves both
			// tables empty.
			rsUser = dbUser.readSequential(sqlQuery,programname);
			while(rsUser != null) {
				//利用者情報
				String wkid = Integer.toString(rsUser.getInt("id"));
				// name1 and name2 are joined with no separator.
				String wkname = rsUser.getString("name1") + rsUser.getString("name2");
				String wkaddr = rsUser.getString("address");
				// 画面に表示
				model1.addRow(new Object[]{wkname,
											  wkaddr,""});
				// model2 gets exactly one id per row added to model1, in the same order, so row N
				// of jTable1 maps to the user id at row N of the hidden jTable2.
				model2.addRow(new Object[]{wkid});

				rsUser = dbUser.readNext(programname);	// 次を読み込み
			}
		} catch(Exception e) {
			// Log出力
			StackTraceElement[] st = e.getStackTrace();
			// Records the program name, the line of the first stack frame, the exception class and
			// its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// DB切断
			dbUser.closeDB(programname);
			cnSQLite.closeCN();
		}
		// セルのカラーリングとアラインメントを適用
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}
//--------------------------------------------------------------------------------------
//  新規データ
//--------------------------------------------------------------------------------------
	private void dataNew() {
		// A new user has no row or id yet, so only the mode and a zero id are set.
		tblmode = "add";
		tblid = 0;
		moveDialog();
	}
//--------------------------------------------------------------------------------------
//  変更データ
//--------------------------------------------------------------------------------------
	private void dataMdy() {
		lblmsg.setText("");
		tblline = rowno;
		tblmode = "mdy";
		// Rows of jTable1 and jTable2 line up, so rowno picks the id of the pressed user;
		// setInitial stored it as a String, hence the cast and parse.
		tblid = Integer.parseInt((String)jTable2.getValueAt(tblline, 0));
		moveDialog();
	}
//--------------------------------------------------------------------------------------
//  削除データ
//--------------------------------------------------------------------------------------
	private void dataDel() {
		lblmsg.setText("");
		tblline = rowno;
		tblmode = "del";
		// Same lookup as dataMdy; only the mode differs.
		tblid = Integer.parseInt((String)jTable2.getValueAt(tblline, 0));
		moveDialog();
	}
//--------------------------------------------------------------------------------------
//  次のダイアログ
//--------------------------------------------------------------------------------------
	private void moveDialog() {
		// Pickup5111 is opened modal, so this call blocks until that dialog closes; it returns
		// nothing, so the list simply resets to 全 and reloads.
		new Pickup5111(jDialog, "利用者入力(Pickup5111)", true, tblmode, tblid);
//--------------------------------------------------------------------------------------
//  もとのダイアログへ
//--------------------------------------------------------------------------------------
		rowno = 0;
		// This only updates the button look; setInitial below does the reload.
		tglkana[0].setSelected(true);
		savkana = 0;
		setInitial(savkana);
	}
//--------------------------------------------------------------------------------------
// セルのカラーリングとアラインメント
//--------------------------------------------------------------------------------------
	private static class MyRenderer extends DefaultTableCellRenderer {
	 
		private static final long serialVersionUID = 1L;
	 
		@Override
		public Component getTableCellRendererComponent(
	            final JTable table, final Object value,
	            final boolean isSelected, final boolean hasFocus,
	            final int row, final int column) {
	            // The default branch keeps whatever alignment the previous cell left.
	            switch (column) {
	                case 0:
	                    setHorizontalAlignment(SwingConstants.LEFT);
	                    break;
	                case 1:
	                    setHorizontalAlignment(SwingConstants.LEFT);
	                    break;
	                case 2:
	                    setHorizontalAlignment(SwingConstants.CENTER);
	                    break;
	                default:
	                    break;
	            }
	            // Row 0, the first shown, is white and row 1 light gray, alternating; super then
	            // applies the table's selection colours to selected cells.
	            if (row % 2 == 0) {
	                // 奇数行
	                setBackground(new Color(255,255,255));
	            } else {
	                // 偶数行
	                setBackground(new Color(245,245,245));
	            }
	            return super.getTableCellRendererComponent(
	                    table, value, isSelected, hasFocus, row, column);
	        } 	   
	}
}
