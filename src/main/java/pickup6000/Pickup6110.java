/*
 * Shows a modal Swing dialog that copies chosen tables of a SQLite database file into CSV files in
 * a chosen folder. Picking the database reads its table names and fills the combo box with an
 * all-tables entry followed by the names also listed in selTable. Pressing the create button runs
 * setOldDb, which collects each matching table's column names and types into arrays indexed by the
 * table's position in oldTable, then dataExport, which opens a connection and writes one Shift-JIS
 * file per selected table, header first and rows after. The connect, statement and rs fields are
 * shared by all database methods, so setOldDb must finish before dataExport reads those arrays,
 * and writeCsvBody relies on the statement that dataExport opened.
 */
package pickup6000;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

import subroutine.CommonArea;

public class Pickup6110 extends JDialog {

	private static final long serialVersionUID = 1L;
	public static JFrame frame	= null;

	//	インスタンス作成
	private JPanel jPanel;
	private JButton btnend			= null;				//  終了ボタン
	private JButton btnprc			= null;				//  作成ボタン
	private JButton btncan			= null;				//  取消ボタン
	private JButton btnold			= null;				//  古ＤＢボタン
	private JButton btnnew			= null;				//　出力先フォルダボタン
	private JTextField txtold		= null;				//  古ＤＢテキスト
	private JTextField txtnew		= null;				//  出力先フォルダテキスト
	private JComboBox<String> cmbtable		= null;				//	作成テーブル
	
	private JLabel lbltable			= null;				//	作成テーブル
	private JLabel lblmsg			= null;				//	処理メッセージ

	//	共通文字列
	private String quote   	= "\"" ;
	
	//  データベース
	private Connection       connect = null;		//	データーベース・コネクション
	/**
	 * Created in dataExport and used by writeCsvBody, so rows can only be read while dataExport's
	 * connection is open.
	 */
	private Statement        statement = null;		//	構文作成
	/**
	 * Reused by getTableName, getColumnName and writeCsvBody, so each call replaces the cursor
	 * left by the one before.
	 */
	private ResultSet        rs = null;				//	実行結果
	private DatabaseMetaData dmd = null;			//	データベースメタ情報
	/**
	 * Reset to false at the start of each dataExport and read by the create button afterwards to
	 * choose the message.
	 */
	private boolean          exportFailed = false;	//	出力エラー有無
	
	//  テーブル情報
	private String[]		 oldTable = new String[100];
	/**
	 * Set only by setOldDb; dataExport loops over this many entries of oldTable.
	 */
	private int				 oldTableCount = 0;
	/**
	 * The first index is the table's position in oldTable, not its position in selTable; only rows
	 * of tables named in selTable are filled, each with up to 100 columns.
	 */
	private final String[][] oldColumn = new String[100][100];
	private final String[][] oldType = new String[100][100];
	private final int[]      oldColCount = new int[100];
	
	//  作成対象テーブル
	private String[]         selTable = {"canceltbl","drinktbl","stafftbl","transfertbl","usertbl"} ;
	
	//　--------------------　以下初期処理 ----------------------
	/**
	 * ＜instanciate＞
	 * 
	 * @param f 親フレーム情報
	 * @param title	タイトル名称
	 * @param model	モーダル化
	 */
	public Pickup6110(JFrame f, String title, boolean model) {

		super(f, title, model);
		// The first three characters of the OS name pick the window size; when the name starts
		// with none of these, no size is set.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			//	ウィンドウ・サイズ定義（ＷＩＮＤＯＷＳ用）
			setSize(350, 290);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			//	ウィンドウ・サイズ定義（ＭＡＣ用）
			setSize(340, 280);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			//	ウィンドウ・サイズ定義（ＬＩＮＵＸ用）
			setSize(340, 290);
		}
		setLocationRelativeTo(null);
		// getJPanel must run before setItem, because setItem adds the labels and controls straight
		// to the jPanel field.
		add(getJPanel(), null);
		//  画面項目設定
		setItem();
		//	初期状態設定（追加時に実行権を与える）
		setGroup("add");
		// When the dialog is modal, this call returns only after the dialog is hidden again, so
		// the constructor blocks its caller until the end button is pressed.
		setVisible(true);
	}

	//	パネルの設定
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(255, 255, 240));
			jPanel.setPreferredSize(new java.awt.Dimension(340, 280));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//  終了ボタンの押下選択処理
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240, 10, 80, 30);
			btnend.setText("終　了");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The dialog is hidden rather than disposed, which ends a modal
					// setVisible(true) call in the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//  作成ボタンの押下選択処理
	private JButton getBtnprc() {
		if (btnprc == null) {
			btnprc = new JButton();
			int posx = 0;
			// On Windows the create button sits at x=160 and the cancel button at x=240; on other
			// systems the two positions are swapped.
			if (CommonArea.osName.substring(0,3).equals("Win")) {
				//	ウィンドウ・サイズ定義（ＷＩＮＤＯＷＳ用）
				posx = 160;
			} else {
				//	ウィンドウ・サイズ定義（ＬＩＮＵＸ・ＭＡＣ用）
				posx = 240;
			}
			btnprc.setBounds(posx, 210, 80, 30);
			btnprc.setText("作　成");
			btnprc.setFocusable(false);
			btnprc.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//	古ＤＢパスなければ処理しない
					if (txtold.getText().length() ==  0) {
						return;
					}
					//	古ＤＢのテーブル・カラム情報取得
					setOldDb();
					//	古ＤＢテーブルごとのデータをＣＳＶファイルとして出力
					dataExport();
					//	初期状態に戻す
					setGroup("add");
					if (exportFailed) {
						lblmsg.setText("移出に失敗しました。");
						return;
					}
					// The message names the selected combo entry, so with index 0 selected it
					// reads 「全テーブル」を移出しました。
					String wrktbl = cmbtable.getSelectedItem().toString();
					String strmsg = "「" + wrktbl + "」を移出しました。";
					lblmsg.setText(strmsg);
				}
			});
		}
		return btnprc;
	}

	//  取消ボタンの押下選択処理
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			int posx = 0;
			if (CommonArea.osName.substring(0,3).equals("Win")) {
				//	ウィンドウ・サイズ定義（ＷＩＮＤＯＷＳ用）
				posx = 240;
			} else {
				//	ウィンドウ・サイズ定義（ＬＩＮＵＸ・ＭＡＣ用）
				posx = 160;
			}
			btncan.setBounds(posx, 210, 80, 30);
			btncan.setText("取　消");
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only the database path, the table list and the message are cleared; the
					// output folder text is kept.
					txtold.setText("");
					cmbtable.removeAllItems();
					lblmsg.setText("");
				}
			});
		}
		return btncan;
	}

	//  古ＤＢ名称をテキストから取り込む
	private JTextField getTxtold() {
		if (txtold == null) {
			txtold = new JTextField();
			txtold.setBounds(20, 70, 300, 20);
			txtold.setFocusable(false);
			txtold.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtold.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtold.getInputContext().setCharacterSubsets(null);
					txtold.setBackground(new java.awt.Color(255, 255, 0));
				}
				public void focusLost(FocusEvent e) {
					txtold.setBackground(new java.awt.Color(255, 255, 255));
					lblmsg.setText("");
				}
			});
		}
		return txtold;
	}

	//  古ＤＢ選択の実行
	private JButton getBtnold() {
		if (btnold == null) {
			btnold = new JButton();
			btnold.setBounds(20, 50, 299, 19);
			btnold.setText("データベース");
			btnold.setFocusable(false);
			btnold.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					selOld();
					lblmsg.setText("");
				}
			});
		}
		return btnold;
	}

	//  出力先フォルダの処理
	private JTextField getTxtnew() {
		if (txtnew == null) {
			txtnew = new JTextField();
			txtnew.setBounds(20, 130, 300, 20);
			txtnew.setFocusable(false);
			txtnew.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtnew.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtnew.getInputContext().setCharacterSubsets(null);
					txtnew.setBackground(new java.awt.Color(255, 255, 0));
				}
				public void focusLost(FocusEvent e) {
					txtnew.setBackground(new java.awt.Color(255, 255, 255));
					lblmsg.setText("");
				}
			});
		}
		return txtnew;
	}

	//  出力先フォルダ選択の実行
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 110, 299, 19);
			btnnew.setText("出力先フォルダ");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					selNew();
					lblmsg.setText("");
				}
			});
		}
		return btnnew;
	}

	//  作成テーブルの選択処理
	private JComboBox<String> getCmbtable() {
		if (cmbtable == null) {
			cmbtable = new JComboBox<>();
			cmbtable.setBounds(20, 170, 299, 20);
			cmbtable.setBackground(java.awt.Color.white);
			cmbtable.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					lblmsg.setText("");
				}
			});
		}
		return cmbtable;
	}

	//  画面初期表示の設定
	private void setItem() {
		// Ｔｅｘｔ
		lbltable	= new JLabel();
		lbltable.setBounds(20, 150, 300, 19);
		lbltable.setHorizontalAlignment(SwingConstants.LEFT);
		lbltable.setForeground(java.awt.Color.black);
		lbltable.setText("出力テーブル");
		//	処理メッセージ表示
		lblmsg	= new JLabel();
		lblmsg.setBounds(20, 190, 300, 19);
		lblmsg.setHorizontalAlignment(SwingConstants.LEFT);
		lblmsg.setForeground(java.awt.Color.red);
		lblmsg.setText("");
		jPanel.add(lbltable);
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprc(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnold(), null);
		jPanel.add(getBtnnew(), null);
		jPanel.add(getTxtold(), null);
		jPanel.add(getTxtnew(), null);
		jPanel.add(getCmbtable(), null);
	}

	//  各コントロールの属性を「使用不可」にする
	private void lockAll() {
		// btnnew is left alone, so the output folder button stays enabled whatever group is set.
		btnend.setEnabled(false);				//　終了ボタンの使用可・使用不可設定
		btnprc.setEnabled(false);				//　作成ボタンの使用可・使用不可設定
		btncan.setEnabled(false);				//　取消ボタンの使用可・使用不可設定
		btnold.setEnabled(false);  				//　古ＤＢボタンの使用可・使用不可設定
		txtold.setFocusable(false);				//  古ＤＢテキスト
		cmbtable.setEnabled(false);				//	作成テーブル
	}

	//　グループ単位のボタン・コントロール属性の設定
	private void setGroup(String group) {
		//	全項目を非活性化
		lockAll();

		//	追加ボタン押下の場合
		if (group.equals("add")) {
			btnend.setEnabled(true);			//　終了ボタンの使用可・使用不可設定
			btncan.setEnabled(true);			//　取消ボタンの使用可・使用不可設定
			btnprc.setEnabled(true);			//　作成ボタンの使用可・使用不可設定
			btnold.setEnabled(true);  			//　古ＤＢボタンの使用可・使用不可設定
			cmbtable.setEnabled(true);	 		//　作成テーブル
			btnold.requestFocus(true);			//　カーソル位置
		}
		//	終了ボタン押下の場合
		if (group.equals("rtn")) {
			btnend.setEnabled(true);			//　終了ボタンの使用可・使用不可設定
			btncan.setEnabled(false);			//　取消ボタンの使用可・使用不可設定
			btnprc.setEnabled(false);			//　作成ボタンの使用可・使用不可設定
			btnold.setEnabled(false);  			//　古ＤＢボタンの使用可・使用不可設定
			cmbtable.setEnabled(false);			//	作成テーブル
		}
	}

	//　古ＤＢ名称選択処理
	private void selOld() {
		//	前回選択ファイル指定
		File fold = new File(txtold.getText());
		JFileChooser chooser = new JFileChooser(fold);
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		// The .sqlite filter is added next to the chooser's default filter, so the user can still
		// switch to all files.
		chooser.addChoosableFileFilter(new OnlyFilter9000());

		//	ファイル選択ダイアログ表示
		int returnVal = chooser.showDialog(null, "選択");

		//  データ集読込先ファイル名取込み
		try {
			// When the chooser is cancelled or closed, the path, the table list and the combo box
			// all keep their previous contents.
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				//	選択ボタン押下時処理
				File file = chooser.getSelectedFile();
				String name = file.toString();
				txtold.setText(name);

				//	最後に開いたディレクトリを記憶
				File dir = chooser.getCurrentDirectory();
				chooser.setCurrentDirectory(dir);
				
				//  データベースの指定
				String dbName = txtold.getText();
				
				//  テーブル情報取得
				Tablename dataTable = getTableName(dbName);
		        // oldTable is replaced here but oldTableCount is not; setOldDb reloads both when
		        // the create button is pressed.
		        oldTable = dataTable.tablename;
		        int tablecnt = dataTable.tablecnt;
		        
		        //  combo BOXにテーブル一覧クリア
		        cmbtable.removeAllItems();			
		        // The all-tables entry always takes index 0, which dataExport checks with
		        // getSelectedIndex() == 0. For example, a database holding usertbl, logtbl and
		        // drinktbl in that order gives the entries 全テーブル, usertbl, drinktbl.
		        cmbtable.addItem("全テーブル");        
		        //  作成対象テーブルを追加
		        for(int i = 0; i < tablecnt ; i++){
		            for (int j = 0; j < selTable.length; j++) {
						if (selTable[j].equals(oldTable[i])) {
							cmbtable.addItem(oldTable[i]);
						}
					}
		        }
			}
		} catch (Exception e) {
		}
	}
	
	//　出力先フォルダ選択処理
	private void selNew() {
		//	前回選択フォルダ指定
		File fnew = new File(txtnew.getText());
		JFileChooser chooser = new JFileChooser(fnew);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		//	フォルダ選択ダイアログ表示
		int returnVal = chooser.showDialog(null, "選択");

		//  出力先フォルダ名取込み
		try {
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				//	選択ボタン押下時処理
				File file = chooser.getSelectedFile();
				String name = file.toString();
				txtnew.setText(name);

				//	最後に開いたディレクトリを記憶
				File dir = chooser.getCurrentDirectory();
				chooser.setCurrentDirectory(dir);
			}
		} catch (Exception e) {
		}
	}
	
	//　古ＤＢのテーブル・カラム情報取得処理
	private void setOldDb() {
		//  データベースの指定
		String dbName = txtold.getText();
		//  テーブル情報取得
		Tablename dataTable = getTableName(dbName);
        // The table list is read again here, so the export reflects the database file as it is
        // when the button is pressed.
        this.oldTable = dataTable.tablename;
        this.oldTableCount = dataTable.tablecnt;

        for (int i = 0; i < oldTableCount; i++) {
            for (int j = 0; j < selTable.length; j++) {
				if (selTable[j].equals(oldTable[i])) {
					//  カラム情報取得
			        String tblName = oldTable[i];
			        // getColumnName opens and closes its own connection, once for each matching
			        // table.
			        Columnname dataColumn = getColumnName(dbName, tblName);
			        this.oldColumn[i] = dataColumn.getColumnname();
			        this.oldType[i] = dataColumn.getTypename();
			        this.oldColCount[i] = dataColumn.getColumncnt();
				}
			}
        }
	}
	
	//　ＣＳＶファイル出力処理
	private void dataExport() {
		String tblName = "";
		exportFailed = false;
		//  ファイル出力処理
		try {
			//  データベース指定
			String url = "jdbc:sqlite:" + txtold.getText();
			String user = "";
			String pass = "";
			//  データベース接続
			Class.forName("org.sqlite.JDBC");
			connect = DriverManager.getConnection(url, user, pass);
			//	構文作成
			statement = connect.createStatement();
	        for (int i = 0; i < oldTableCount; i++) {
            	// Reset on each pass, so any table that is not selected leaves the name empty and
            	// is skipped below.
            	tblName = "";
	            String strtable = cmbtable.getSelectedItem().toString();
	            // Index 0 exports every table that is also in selTable; any other index exports
	            // only the table whose name equals the chosen entry. For example, choosing
	            // drinktbl writes just drinktbl.csv.
	            if (cmbtable.getSelectedIndex() == 0) {
		            for (int j = 0; j < selTable.length; j++) {
		    			if (selTable[j].equals(oldTable[i])) {
			            	tblName = oldTable[i];
		    			}
		    		}
	            } else if (strtable.equals(oldTable[i])) {
	            	tblName = oldTable[i];
	            }

	            if (!tblName.equals("")) {
			        //  ファイル出力スタート
		            String filePath = txtnew.getText();
			        // The folder and table name are joined with "/". For example, folder /home/x
			        // and table usertbl give /home/x/usertbl.csv, and an existing file of that
			        // name is overwritten.
			        String fileName = filePath + "/" + tblName + ".csv";
					FileOutputStream fos     = new FileOutputStream(fileName);
					// Output is encoded in Shift-JIS, so characters outside that set cannot be
					// written as they are.
					OutputStreamWriter osw   = new OutputStreamWriter(fos, "Shift-JIS");
					//	ファイル出力スタート
					PrintWriter pw  = new PrintWriter(osw);
					// The header line is written before the body, and both use the same column
					// list, so the CSV columns line up with the header.
					writeCsvHead(oldColumn[i], oldColCount[i], pw);
					writeCsvBody(tblName, oldColumn[i], oldType[i], oldColCount[i], pw);
					// Closing the PrintWriter first flushes its buffered text through the writer
					// and the stream before those are closed.
					pw.close();
					osw.close();
					fos.close();
	            }
	        }
	        statement.close();
	        connect.close();
		} catch (FileNotFoundException | UnsupportedEncodingException e) {
			// On any failure the loop stops at that table; CSV files already written for earlier
			// tables are left in the folder.
			exportFailed = true;
		} catch (IOException | SQLException | ClassNotFoundException e) {
			exportFailed = true;
		}
	}

	/**
	 * Joins the column names with commas, skipping empty names and adding a comma only before the
	 * second and later names. For example, names id, name and "" with a count of 3 give the line
	 * id,name.
	 */
	private void writeCsvHead(String[] oldColumn, int oldColCount, PrintWriter pw) {
		String line = "";
		boolean first = false;
		for (int i = 0; i < oldColCount; i++) {
			if (!oldColumn[i].equals("")) {
				if (!first) {
					//  最初の項目
					first = true;
				} else {
					//  ２項目目以降は区切り文字を付加
					line += ",";
				}
				line += oldColumn[i];
			}
		}
		//  ライン出力
		pw.println(line);
	}

	/**
	 * Reads every row with SELECT * and looks each value up by column name, formatting it by its
	 * declared type. The type name must match exactly, case included; a column of any other type
	 * adds nothing, though its comma is still written.
	 */
	private void writeCsvBody(String tblName, String[] oldColumn, String[] oldType, int oldColCount, PrintWriter pw) throws SQLException {
		String sqlQuery = "SELECT * FROM " + tblName ;
		rs = statement.executeQuery(sqlQuery) ;
		while (rs.next()) {
			String line = "";
			boolean first = false;
			for (int i = 0; i < oldColCount; i++) {
				if (!oldColumn[i].equals("")) {
					if (!first) {
						//  最初の項目
						first = true;
					} else {
						//  ２項目目以降は区切り文字を付加
						line += ",";
					}
					if (oldType[i].equals("VARCHAR")) {
						// Text values are wrapped in double quotes, a quote inside is doubled, and
						// a NULL is written as an empty text.
						line += quote + csvText(rs.getString(oldColumn[i])) + quote;
					}
					if (oldType[i].equals("TEXT")) {
						line += quote + csvText(rs.getString(oldColumn[i])) + quote;
					}
					if (oldType[i].equals("INTEGER")) {
						// JDBC getInt returns 0 for an SQL NULL, so NULL integers appear as 0.
						line += rs.getInt(oldColumn[i]);
					}
					if (oldType[i].equals("REAL")) {
						// The double is appended in Java's decimal form. For example, 1.5 gives
						// 1.5 and a stored 100 gives 100.0.
						line += rs.getDouble(oldColumn[i]);
					}
				}
			}
			//  ライン出力
			pw.println(line);
		}
	}
	
	/**
	 * Called only for VARCHAR and TEXT columns; for example, the text say "hi" becomes say ""hi""
	 * before the outer quotes are added.
	 */
	private String csvText(String value) {
		return value == null ? "" : value.replace(quote, quote + quote);
	}

	//　--------------------  テーブル情報取得 --------------------
	private Tablename getTableName(String dbName) {

        // Opens its own connection and stores it in the shared connect field, overwriting any
        // reference held there before.
        String url = "jdbc:sqlite:" + dbName;
        String user = "";
        String pass = "";
        String[] table_name = new String[100];
        int cnt = 0;

        try {
            Class.forName("org.sqlite.JDBC");
            connect = DriverManager.getConnection(url, user, pass);
            dmd = connect.getMetaData();
            //  メタ情報からテーブル情報取得
            rs = dmd.getTables(null, null, "%", new String[] {"TABLE"});

            while (rs.next()) {
                String name = rs.getString("TABLE_NAME");
                table_name[cnt] = name;
                cnt++ ;
            }
            connect.close();
        } catch (ClassNotFoundException | SQLException e) {
        }

        // Reached even after an exception, so on failure the result holds only the names read so
        // far, possibly with a count of 0.
        Tablename data = new Tablename(table_name, cnt);
        return data;
    }

    /**
     * Carries a table-name array and its count from getTableName; the outer class reads the two
     * fields directly.
     */
    public class Tablename {
        //  コンストラクタ
        public Tablename(String[] tablename, int tablecnt) {
            this.tablename = tablename;
            this.tablecnt = tablecnt;
        }

        //  フィールド変数
        private String tablename[] = new String[100];
        private int tablecnt;

        //  フィールド変数を返す
        public String[] getTabl_name() {
            return tablename;
        }

        //  フィールド変数に引数の値を設定する
        public void setTable_name(String[] table_name) {
            this.tablename = table_name;
        }

        //  フィールド変数を返す
        public int gettable_cnt() {
            return tablecnt;
        }

        //  フィールド変数に引数の値を設定する
        public void setCntl_id(int table_cnt) {
            this.tablecnt = table_cnt;
        }
    }

	//　--------------------  カラム情報取得 --------------------
	private Columnname getColumnName(String dbName, String tableName) {

        // Follows the same steps as getTableName, but collects the name and type of every column
        // of one table.
        String url = "jdbc:sqlite:" + dbName;
        String user = "";
        String pass = "";

        //  定義変数初期化
        String[] columnName = new String[100];
        String[] typeName   = new String[100];
        int      columnCount    = 0;

        //  データベース接続
        try {
            Class.forName("org.sqlite.JDBC");
            connect = DriverManager.getConnection(url, user, pass);
            //  テーブルのメタ情報を取得
            dmd = connect.getMetaData();
            rs = dmd.getColumns(null, null, tableName, "%");

			//  カラム情報取得
            while (rs.next()) {
            	// Name and type are stored at the same index, so columnName[k] and typeName[k]
            	// always describe the same column.
            	String name = rs.getString("COLUMN_NAME");
            	String type = rs.getString("TYPE_NAME");
            	columnName[columnCount] = name;
            	typeName[columnCount] = type;
                columnCount++;
            }

            //  データベース切断
            connect.close();
        } catch (ClassNotFoundException | SQLException e) {
        }

        // As in getTableName, a failed read still returns whatever columns were collected,
        // possibly a count of 0.
        Columnname data = new Columnname(columnName, typeName, columnCount);
        return data;
    }

	
	//　データベースファイル選択用フィルタ
	private static class OnlyFilter9000 extends FileFilter {
		//	指定した拡張子のみを選択する
		public boolean accept(File f) {
			// Directories are always accepted so the user can move through folders in the chooser.
			if (f.isDirectory()) {
				return true;
			}
			String fileName = f.getName();
			int extIndex = fileName.lastIndexOf(".");
			// Only the text after the last dot is compared, and case counts: data.sqlite passes,
			// while data.SQLITE and data.sqlite.bak do not.
			if (extIndex >= 0 && fileName.substring(extIndex).equals(".sqlite")) {
				return true;
			}
			return false;
		}

		//	選択時のメッセージ文字列
		public String getDescription() {
			return "データベース(*.sqlite)";
		}
	}
	
	//  カラム情報取得用クラス
    public class Columnname {

        //  コンストラクタ
        public Columnname(String[] columnname, String[] typename, int columncnt) {
            this.columnname = columnname;
            this.typename	  = typename;
            this.columncnt  = columncnt;
        }

        //  フィールド変数
        private String[] columnname = new String[100];
        private String[] typename   = new String[100];
        private int      columncnt;

        //  フィールド変数を返す
        public String[] getColumnname() {
            return columnname;
        }

        //  フィールド変数に引数の値を設定する
        public void setColumnname(String[] columnname) {
            this.columnname = columnname;
        }

        //	フィールド変数を返す
        public String[] getTypename() {
            return typename;
        }

        //  フィールド変数に引数の値を設定する
        public void setTypename(String[] typename) {
            this.typename = typename;
        }

        //  フィールド変数を返す
        public int getColumncnt() {
            return columncnt;
        }

        //  フィールド変数に引数の値を設定する
        public void setColumncnt(int columncnt) {
            this.columncnt = columncnt;
        }
    }
}
