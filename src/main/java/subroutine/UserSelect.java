/*
 * Dialog that lists users whose deldate is empty, filtered by the first katakana of kana1 through
 * eleven toggle buttons, and hands the chosen user back through static fields. The constructor
 * builds the panel and calls setItem, which creates the tables and buttons and loads the full list
 * through setInitial; each button press calls setInitial again. Names and ids live in two parallel
 * tables, the id table hidden, so a click on row i of the name table reads the id from row i of
 * the other. The click sets swok, savid and savname and hides the dialog.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class UserSelect extends JDialog
{
	// serialVersionUID
	private static final long serialVersionUID=1L;

	// このクラスのプログラム名を取得
	private final String programname="UserSelect";

	// メインフレーム変数
	public static JFrame frame=null;

	// JPanel用変数
	private JPanel jPanel=null;

	// ＳＱＬプログラム
	private String sqlQuery;

	// シーケンシャルレコードの行カウント用
	private int row=0;

	// 氏名表示テーブル用
	private JTable jTable1=null;
	private JScrollPane jScrollPane1=null;
	private DefaultTableModel model1;
	private String[] cname1={"氏名","カナ氏名"};
	private String[][] rowData1={
			{"",""}
			};

	// ユーザIDテーブル用
	private JTable jTable2=null;
	private JScrollPane jScrollPane2=null;
	private DefaultTableModel model2;
	private String[] cname2={"id"};
	/**
	 * Single placeholder row; setItem removes it before data arrives, which the Integer cast in
	 * the click handler relies on.
	 */
	private String[][] rowData2={{""}};

	// かな頭文字変数
	private final JToggleButton[] tglkana=new JToggleButton[11];
	private ButtonGroup group=null;

	/**
	 * Button labels; the index is the pkana value in setInitial, where 0 means no filter.
	 */
	private String[] arykana={"全","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"};

	// 選択戻り値
	public static int savid=0;				// IDを保存しておく
	public static String savname="";		// 名前を保存しておく
	private int savkana=0;					// かなを保存しておく
	/**
	 * These are static, so the result outlives the dialog and is shared by every instance. The
	 * constructor clears only swok, so savid and savname keep an earlier pick until a new row is
	 * clicked.
	 */
	public static boolean swok=false;		// 処理結果

	// インスタンス
	private CnSQLite cnSQLite;
	private DbUser dbUser;

	// クエリ結果用変数
	private ResultSet rsUser;

	// 共通関数
	private LogWrite logWrite=new LogWrite();

	/**
	 * ユーザ選択画面を作成して表示する
	 */
	public UserSelect(JDialog f,String title,boolean model,int lnkposx,int lnkposy)
	{
		// model is the JDialog modal flag; when true, setVisible(true) at the end blocks until a
		// row click hides the dialog, so the caller can read the statics right after construction.
		super(f,title,model);

		// 結果をクリア
		swok=false;

		// 画面の作成
		if (CommonArea.osName.substring(0,3).equals("Win"))
		{
			// windows 環境
			setSize(340,410);
		}
		else
		{
			// 非windows 環境
			setSize(330,400);
		}
		setLocation(lnkposx,lnkposy);

		add(getJPanel(),null);

		// 項目の設定
		setItem();

		// 画面表示
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel()
	{
		if (jPanel==null)
		{
			jPanel=new javax.swing.JPanel();
			jPanel.setBackground(new java.awt.Color(255,240,240));
			jPanel.setPreferredSize(new java.awt.Dimension(510,290));
			jPanel.setLayout(null);
		}
		// 戻り値
		return jPanel;
	}

	/**
	 * 氏名
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1()
	{
		if (jScrollPane1==null)
		{
			// 20 and 31 are the ScrollPaneConstants values for a vertical bar as needed and no
			// horizontal bar.
			jScrollPane1=new javax.swing.JScrollPane(20,31);
			jScrollPane1.setBounds(90,10,220,350);
			jScrollPane1.setViewportView(getJTable1());
		}

		// 戻り値
		return jScrollPane1;
	}

	/**
	 * 氏名
	 * This method initializes jTable
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1()
	{
		if (jTable1==null)
		{
			// テーブルの設定
			model1=new DefaultTableModel(rowData1,cname1)
			{
				private static final long serialVersionUID=1L;
				@Override
				public boolean isCellEditable(int row,int column)
				{
					// 編集不可とする
					return false;
				}
			};
			jTable1=new JTable(model1);

			// ヘッダー関連の設定
			JTableHeader jHeader=jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);			//ﾕｰｻﾞｰによる寸法変更禁止
			jHeader.setReorderingAllowed(false);		//ﾕｰｻﾞｰによる並べ替え禁止

			jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

			jTable1.setFocusable(false);				//フォーカスの移動禁止

			// 行の高さ
			jTable1.setRowHeight(25);

			// 各列の幅の設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);

			jTable1.setDefaultRenderer(Object.class,new UserSelect.MyRenderer());

			// 行を選択したら選択結果を保存して画面を隠す
			jTable1.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					// -1 means no row is selected, and the dialog then stays open.
					int i=jTable1.getSelectedRow();
					if (i!=-1)
					{
						// 選択完了
						swok=true;
						// Row i of jTable2 is the same user as row i of jTable1 because setInitial
						// fills both models together, adding ids as boxed Integers.
						savid=(Integer)jTable2.getValueAt(i,0);
						savname=(String)jTable1.getValueAt(i,0);

						// 画面を隠す
						setVisible(false);
					}
				}
			}
			);

		}

		// 戻り値
		return jTable1;
	}

	/**
	 * ユーザID
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2()
	{
		if (jScrollPane2==null)
		{
			jScrollPane2=new javax.swing.JScrollPane(20,31);
			// Placed beyond the dialog width and hidden; it only holds ids alongside jTable1.
			jScrollPane2.setBounds(510,10,50,350);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}

		// 戻り値
		return jScrollPane2;
	}

	/**
	 * ユーザID
	 * This method initializes jTable
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2()
	{
		if (jTable2==null)
		{
			// テーブルの設定
			model2=new DefaultTableModel(rowData2,cname2)
			{
				private static final long serialVersionUID=1L;
				@Override
				public boolean isCellEditable(int row,int column)
				{
					// 編集不可とする
					return false;
				}
			};
			jTable2=new JTable(model2);

			// ヘッダー関連の設定
			JTableHeader jHeader=jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);			//ﾕｰｻﾞｰによる寸法変更禁止
			jHeader.setReorderingAllowed(false);		//ﾕｰｻﾞｰによる並べ替え禁止

			jTable2.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

			jTable2.setFocusable(false);				//フォーカスの移動禁止

			// 行の高さ
			jTable2.setRowHeight(25);

			// 各列の幅の設定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

			jTable2.setDefaultRenderer(Object.class,new UserSelect.MyRenderer());

			// マウス操作では何もしない
			jTable2.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
				}
			}
			);

		}

		// 戻り値
		return jTable2;
	}

	/**
	 * かな頭文字選択
	 * This method initializes jToggleButton
	 *
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getTglkana(final int ix)
	{
		if (tglkana[ix]==null)
		{
			tglkana[ix]=new JToggleButton();
			int posx=20;
			// Buttons stack down the left side 25 pixels apart: index 10 sits at y 260, and the
			// height of 24 leaves a one-pixel gap.
			int posy=ix*25+10;
			tglkana[ix].setBounds(posx,posy,50,24);
			tglkana[ix].setText(arykana[ix]);

			// A press stores the index and reloads the list; the ButtonGroup from setItem keeps
			// only one button selected.
			tglkana[ix].addMouseListener(new MouseAdapter()
			{
				// ボタンを押した場合は該当する頭文字で一覧を再表示する
				@Override
				public void mousePressed(MouseEvent e)
				{
					// かな名を設定
					savkana=ix;

					// 再設定
					setInitial(savkana);
				}
			}
			);

		}
		// 戻り値
		return tglkana[ix];
	}

	/**
	 * 項目の設定を行う
	 */
	private void setItem()
	{
		// 氏名
		jPanel.add(getJScrollPane1(),null);
		// Rows are removed from the end so remaining indices stay valid; here this drops the
		// placeholder row.
		for (int i=model1.getRowCount()-1;i>=0;i--)
		{
			// 全て削除
			model1.removeRow(i);
		}

		// ユーザID
		jPanel.add(getJScrollPane2(),null);
		for (int i=model2.getRowCount()-1;i>=0;i--)
		{
			// 全て削除
			model2.removeRow(i);
		}

		// かな頭文字
		group=new ButtonGroup();
		for (int i=0;i<11;i++)
		{
			jPanel.add(getTglkana(i),null);
			group.add(tglkana[i]);
		}

		// 全をアクティブにする
		tglkana[0].setSelected(true);

		// 初期条件を設定する
		savkana=0;
		// Loads the unfiltered list, matching the 全 button selected above.
		setInitial(savkana);
	}

	/**
	 * 画面の初期設定
	 * @param pkana
	 */
	private void setInitial(int pkana)
	{
		// 前回の内容をクリア
		for (int i=model1.getRowCount()-1;i>=0;i--)
		{
			// 全て削除
			model1.removeRow(i);
		}
		for (int i=model2.getRowCount()-1;i>=0;i--)
		{
			// 全て削除
			model2.removeRow(i);
		}

		// シーケンシャル用変数の初期化
		// グリッド用の連番行カウント
		row=0;

		try
		{
			// インスタンス
			cnSQLite=new CnSQLite();
			dbUser=new DbUser();
			rsUser=null;

			// *********************************************************************
			// ユーザテーブル
			// *********************************************************************
			// SQL文の組み立て
			sqlQuery="";
			sqlQuery=sqlQuery+" SELECT";
			sqlQuery=sqlQuery+" id,name1,name2,kana1,kana2";
			sqlQuery=sqlQuery+" FROM";
			sqlQuery=sqlQuery+" usertbl AS user";		//テーブルの指定
			sqlQuery=sqlQuery+" WHERE";
			sqlQuery=sqlQuery+"     deldate = ''";
			// Each group includes voiced and semi-voiced forms where they exist; 0 and any value
			// outside 1 to 10 add no filter.
			switch (pkana)
			{
				case 1:
					// ア
					sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ア','イ','ウ','エ','オ')";
					break;
				case 2:
					// カ
					sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
					break;
				case 3:
					// サ
					sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
					break;
				case 4:
					// タ
					sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
					break;
				case 5:
					// ナ
					sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
					break;
				case 6:
					// ハ
					sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
					break;
				case 7:
					// マ
					sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('マ','ミ','ム','メ','モ')";
					break;
				case 8:
					// ヤ
					sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ヤ','ユ','ヨ')";
					break;
				case 9:
					// ラ
					sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ラ','リ','ル','レ','ロ')";
					break;
				case 10:
					// ワ
					sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ワ','ヲ','ン')";
					break;
				default:
					break;
			}
			sqlQuery=sqlQuery+" ORDER BY";
			sqlQuery=sqlQuery+" kana1,kana2";		//ソート条件

			// The loop treats a null result as no further rows.
			rsUser=dbUser.readSequential(sqlQuery,programname);

			// シーケンシャルレコード
			while (rsUser != null)
			{
				// データ取得
				int chkid=rsUser.getInt("id");
				String chkname=rsUser.getString("name1")+" "+rsUser.getString("name2");
				String chkkana=rsUser.getString("kana1")+" "+rsUser.getString("kana2");

				// 氏名とカナ氏名
				model1.addRow(new Object[]{chkname,chkkana});

				// データを追加
				model2.addRow(new Object[]{chkid});

				row=row+1;

				rsUser=dbUser.readNext(programname);
			}
		}
		catch(Exception e)
		{
			// エラー書き出し
			StackTraceElement[] st=e.getStackTrace();
			String strLog=programname+"="+st[0].getLineNumber()+" "
				+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);

			// スタックトレース
			e.printStackTrace();
		}
		finally
		{
			// 終了処理
			dbUser.closeDB(programname);
			// Closes the reader and connection even after an exception; rows added before the
			// exception stay in the tables.
			cnSQLite.closeCN();
		}

		// テーブルの内容を表示
		jTable1.setDefaultRenderer(Object.class,new UserSelect.MyRenderer());
	}

	/**
	 * 色付け
	 */
	private static class MyRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID=1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
		{
			// Even rows are white and odd rows light cyan. The colour is set before super, so
			// DefaultTableCellRenderer uses it as the unselected background while selected cells
			// still get the table's selection colours.
			if (row % 2 == 0)
			{
				setBackground(new Color(255,255,255));
			}
			else
			{
				setBackground(new Color(240,255,255));
			}
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
