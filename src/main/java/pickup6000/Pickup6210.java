/*
 * Shows a modal dialog that loads CSV files from a chosen folder into a chosen SQLite database.
 * The user picks the folder and the database file with file choosers. Picking the database reads
 * its table names and fills the combo box with an all-tables entry, followed by those tables that
 * appear in the fixed whitelist. Pressing the import button refreshes table and column metadata,
 * then, in one transaction, empties each selected table and inserts one row per CSV data line; on
 * success it deletes the imported CSV files. The connection, statement, result set and metadata
 * fields are shared: the import and both metadata lookups each open a fresh connection into them.
 */
package pickup6000;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class Pickup6210 extends JDialog {
    private static final long serialVersionUID = 1L;


	public static JFrame frame = null;

	private JPanel jPanel;

	private JButton btnend = null;
	private JButton btnprc = null;
	private JButton btncan = null;
	private JButton btnold = null;
	private JButton btnnew = null;
	private JTextField txtold = null;
	private JTextField txtnew = null;
	private JComboBox<String> cmbtable = null;
	private JLabel lbltable = null;
	private JLabel lblmsg = null;

	/**
	 * The import replaces every occurrence of lit1 with lit2 in each CSV data line, so a line such
	 * as 1,"abc" reaches SQL as 1,'abc'.
	 */
	private String lit1 = "\"";
	private String lit2 = "'";

	private Connection connect = null;
	private Statement sm = null;
	private ResultSet rs = null;
	private DatabaseMetaData dmd = null;

	/**
	 * Holds table names by index, with newTableCount valid entries; the column arrays below use
	 * the same index i, and all are sized for at most 100 tables of 100 columns.
	 */
	private String[] newTable = new String[100];
	private int newTableCount = 0;
	private final String[][] newColumn = new String[100][100];
	private final String[][] newType = new String[100][100];
	private final int[] newColCount = new int[100];

	/**
	 * Whitelist of tables that can be imported; any other table in the database is never listed in
	 * the combo box or touched.
	 */
	private String[] selTable = {"canceltbl","drinktbl","stafftbl","transfertbl","usertbl"};

	private LogWrite logWrite = new LogWrite();

	/**
	 * The panel must exist before setItem adds controls to it, and setItem must run before
	 * setGroup, because setGroup enables the buttons that setItem creates through the getters.
	 */
	public Pickup6210(JFrame f, String title, boolean model) {
		super(f, title, model);
	    // Only the first three characters of the OS name select the size, so the name must have at
	    // least three characters; any other prefix leaves the dialog at its default size.
	    if( CommonArea.osName.substring(0, 3).equals( "Win" ) ){
	    	setSize(350,290);
	    }
	    else if( CommonArea.osName.substring(0, 3).equals( "Mac" ) ){
	    	setSize(340,280);
	    }
	    else if( CommonArea.osName.substring(0, 3).equals( "Lin" ) ){
	    	setSize(340,290);
	    }
		setLocationRelativeTo(null);
		add(getJPanel(), null);
		setItem();
		setGroup("add");
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(340, 280));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240, 10, 80, 30);
			btnend.setText("終　了");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnprc() {
		if (btnprc == null) {
			btnprc = new JButton();
			int posx = 0;
		    // On Windows the import button sits at x=160 and the cancel button at x=240; on other
		    // systems the two positions are swapped.
		    if( CommonArea.osName.substring(0, 3).equals( "Win" ) ){
		    	posx = 160;
		    }
		    else{
		    	posx = 240;
		    }
			btnprc.setBounds(posx, 210, 80, 30);
			btnprc.setText("移　入");
			btnprc.setFocusable(false);
			btnprc.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// With no database chosen there is nothing to import; the same check also
					// keeps the handler away from the combo box after cancel has emptied it.
					if(txtnew.getText().length() == 0){
						return;
					}
					// Rereads the table list from the database so that newTable and newTableCount
					// match what dataImport and workDelete iterate over.
					setNewDb();
					String wrktbl = cmbtable.getSelectedItem().toString();
					if(dataImport() == false){
						lblmsg.setText("「" + wrktbl + "」の移入に失敗しました。");
						return;
					}
					// The CSV files are removed only after the import has committed; a failed
					// import leaves them in place for a retry.
					workDelete();
					setGroup("add");
					String strmsg = "「" + wrktbl + "」を移入しました。";
					lblmsg.setText(strmsg);
					String msg = "マスタの便指定を確認してください。";
					JOptionPane.showMessageDialog(null,msg,"確認",javax.swing.JOptionPane.INFORMATION_MESSAGE);
				}
			});
		}
		return btnprc;
	}

	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			int posx = 0;
		    if( CommonArea.osName.substring(0, 3).equals( "Win" ) ){
		    	posx = 240;
		    }
		    else{
		    	posx = 160;
		    }
			btncan.setBounds(posx, 210, 80, 30);
			btncan.setText("取　消");
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Clearing the database path and the table list means that the next import
					// press returns at once until a database is chosen again.
					txtnew.setText("");
					cmbtable.removeAllItems();
					lblmsg.setText("");
				}
			});
		}
		return btncan;
	}

	private JTextField getTxtold() {
		if (txtold == null) {
			txtold = new JTextField();
			txtold.setBounds(20, 70, 300, 20);
			// The field cannot take focus, so its text only comes from the folder chooser.
			txtold.setFocusable(false);
			txtold.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtold.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(java.awt.event.FocusEvent e) {
					// Passing null to setCharacterSubsets lets the input method use all character
					// subsets.
					txtold.getInputContext().setCharacterSubsets(null);
					txtold.setBackground(new Color(255, 255, 0));
				}

				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					txtold.setBackground(new Color(255,255,255));
					lblmsg.setText("");
				}
			});
		}
		return txtold;
	}

	private JButton getBtnold() {
		if (btnold == null) {
			btnold = new JButton();
			btnold.setBounds(20, 50, 299, 19);
			btnold.setText("入力元フォルダ");
			btnold.setFocusable(false);
			btnold.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					selOld();
					lblmsg.setText("");
				}
			});
		}
		return btnold;
	}

	private JTextField getTxtnew() {
		if (txtnew == null) {
			txtnew = new JTextField();
			txtnew.setBounds(20, 130, 300, 20);
			// Not focusable, so the path is set only by the database chooser in selNew.
			txtnew.setFocusable(false);
			txtnew.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtnew.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(java.awt.event.FocusEvent e) {
					txtnew.getInputContext().setCharacterSubsets(null);
					txtnew.setBackground(new Color(255, 255, 0));
				}

				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					txtnew.setBackground(new Color(255,255,255));
					lblmsg.setText("");
				}
			});
		}
		return txtnew;
	}

	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 110, 299, 19);
			btnnew.setText("データベース");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					selNew();
					lblmsg.setText("");
				}
			});
		}
		return btnnew;
	}

	private JComboBox<String> getCmbtable() {
		if (cmbtable == null) {
			cmbtable = new JComboBox<String>();
			cmbtable.setBounds(20, 170, 299, 20);
			cmbtable.setBackground(Color.white);
			cmbtable.addActionListener( new java.awt.event.ActionListener(){
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					lblmsg.setText("");
				}
			});
		}
		return cmbtable;
	}

	private void setItem(){
		lbltable = new JLabel();
		lbltable.setBounds(20, 150, 300, 19);
		lbltable.setHorizontalAlignment(JLabel.LEFT);
		lbltable.setForeground(Color.black);
		lbltable.setText("入力テーブル");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 190, 300, 19);
		lblmsg.setHorizontalAlignment(JLabel.LEFT);
		lblmsg.setForeground(Color.red);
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

	/**
	 * Disables the controls that setGroup may re-enable; the folder button and folder field are
	 * not changed here.
	 */
	private void lockAll() {

		btnend.setEnabled(false);
		btnprc.setEnabled(false);
		btncan.setEnabled(false);
		btnnew.setEnabled(false);
		txtnew.setFocusable(false);
		cmbtable.setEnabled(false);
	}

	/*	ボタン制御　*/
	private void setGroup(String lnkgrp) {

		lockAll();
	//	入力
		if (lnkgrp.equals("add")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnprc.setEnabled(true);
			btnnew.setEnabled(true);
			cmbtable.setEnabled(true);
			btnnew.requestFocus(true);
		}
	//	戻る
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnprc.setEnabled(false);
			btnnew.setEnabled(false);
			cmbtable.setEnabled(false);
		}
	}

	/**
	 * Directory chooser that starts at the current folder text and, on approval, stores the chosen
	 * path; cancelling leaves the field unchanged.
	 */
	private void selOld() {
		File fold = new File(txtold.getText());
		JFileChooser chooser = new JFileChooser(fold);
		// 選択可能は、ディレクトリのみ
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// ダイアログボックスを表示
		int returnVal = chooser.showDialog(null,"選択");
		// オープンがクリックされたなら
		try{
			if (returnVal == JFileChooser.APPROVE_OPTION){
				File file = chooser.getSelectedFile();		//選択されたファイルを得る
				String name = file.toString();
				txtold.setText(name);
				// カレントディレクトリをファイルチューザに関連づける
				File dir = chooser.getCurrentDirectory();		//カレント・ディレクトリを得る
				chooser.setCurrentDirectory(dir);
			}
		}
		catch( Exception e ){

		};
	}

	/**
	 * On approval, stores the database path and rebuilds the combo box: index 0 is always the
	 * all-tables entry, followed by each whitelisted table in the order the database metadata
	 * returns it. Any exception is swallowed, which leaves the combo box as far as it was filled.
	 */
	private void selNew() {
		File fnew = new File(txtnew.getText());
		JFileChooser chooser = new JFileChooser(fnew);
		// 選択可能は、ファイルとディレクトリ
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		// フィルタオブジェクト：アプリケーションクラス内に定義
		chooser.addChoosableFileFilter(new OnlyFilter9000());
		// ダイアログボックスを表示
		int returnVal = chooser.showDialog(null,"選択");
		// オープンがクリックされたなら
		try{
			if (returnVal == JFileChooser.APPROVE_OPTION){
				File file = chooser.getSelectedFile();		//選択されたファイルを得る
				String name = file.toString();
				txtnew.setText(name);
				// カレントディレクトリをファイルチューザに関連づける
				File dir = chooser.getCurrentDirectory();		//カレント・ディレクトリを得る
				chooser.setCurrentDirectory(dir);

				String dbName = txtnew.getText();
				Tablename dataTable = getTableName(dbName);
				this.newTable = dataTable.tablename;
				int tablecnt = dataTable.tablecnt;

				cmbtable.removeAllItems();
				cmbtable.addItem("全テーブル");
				for(int i=0;i<tablecnt;i++){
					for(int j=0;j<selTable.length;j++){
						if(selTable[j].equals(newTable[i])){
							cmbtable.addItem(newTable[i]);
						}
					}
				}

			}
		}
		catch( Exception e ){

		};
	}


	/**
	 * Accepts directories so the user can navigate, plus files whose text after the last dot is
	 * exactly ".sqlite"; for example, data.sqlite passes, while data.SQLITE and a name without a
	 * dot are rejected.
	 */
	private static class OnlyFilter9000 extends FileFilter{
		@Override
		public boolean accept(File f){
			// ディレクトリが選択された場合
			if (f.isDirectory()){
				return true;
			}
			// 選択されたファイル名を調べる
			String fileName = f.getName();
			int    extIndex = fileName.lastIndexOf(".");
		//	拡張子がなし
			if (extIndex < 0){
				return false;
			}
		//	".sqlite"
			if (fileName.substring(extIndex).equals(".sqlite")){
				return true;
			}
			else {
				return false;
			}
		}
		@Override
		public String getDescription(){
			return "データベース(*.sqlite)";
		}
	}

	/**
	 * Looks up columns only for whitelisted tables, storing them at the same index i as the table
	 * name in newTable.
	 */
	private void setNewDb() {
		String dbName = txtnew.getText();
		Tablename dataTable = getTableName(dbName);
		this.newTable = dataTable.tablename;
		this.newTableCount = dataTable.tablecnt;

		for(int i=0;i<newTableCount;i++){
			for(int j=0;j<selTable.length;j++){
				if(selTable[j].equals(newTable[i])){
					String tblName = newTable[i];
					Columnname dataColumn = getColumnName(dbName, tblName);
					this.newColumn[i] = dataColumn.getColumnname();
					this.newType[i] = dataColumn.getTypename();
					this.newColCount[i] = dataColumn.getColumncnt();
				}
			}
		}
	}

	/**
	 * Returns true only when the single commit after all tables has run. A SQL failure rolls back,
	 * logs the message together with the failing query, and shows a dialog. File, encoding and
	 * driver failures return false without any commit or message. The finally block closes the
	 * statement and connection in every case.
	 */
	private boolean dataImport(){

		boolean rtncode = false;
		String sqlQuery = "";
		String tblName = "";
		try{
			String url = "jdbc:sqlite:" + txtnew.getText();
			String user = "";
			String pass = "";
			Class.forName("org.sqlite.JDBC");
			connect = DriverManager.getConnection(url, user, pass);
			connect.setAutoCommit(false);
			sm = connect.createStatement();

			// For each table, tblName stays empty unless the table is selected: with index 0,
			// every whitelisted table counts; otherwise only the name equal to the combo text
			// counts.
			for(int i=0;i<newTableCount;i++){
				tblName = "";
				String strtable = cmbtable.getSelectedItem().toString();
				if(cmbtable.getSelectedIndex() == 0){
					for(int j=0;j<selTable.length;j++){
						if(selTable[j].equals(newTable[i])){
							tblName = newTable[i];
						}
					}
				}
				else{
					if(strtable.equals(newTable[i])){
						tblName = newTable[i];
					}

				}

				if(tblName.equals("")){
					continue;
				}

				String filePath = txtold.getText();
				// Each table is read from the file <folder>/<table>.csv, decoded as Shift-JIS; a
				// missing file aborts the whole import through the FileNotFoundException handler.
				String fileName = filePath + "/" + tblName + ".csv";
				FileInputStream fis = new FileInputStream(fileName);
				InputStreamReader isr = new InputStreamReader(fis,"Shift-JIS");
				BufferedReader br = new BufferedReader(isr);

				sqlQuery = "";
				// Empties the table before inserting, so the CSV contents replace the table rows
				// rather than adding to them.
				sqlQuery = sqlQuery + " DELETE FROM " + tblName;
				sm.executeUpdate(sqlQuery);

				// 1行目は列名、2行目以降は値
				int ix = 0;
				String str = "";
				String savHead = "";
				String savBody = "";
				while((str = br.readLine()) != null){
					// The first line is kept as the column list for every following INSERT; each
					// later line becomes one row.
					if( ix == 0 ){
						savHead = str;
					}
					else{
						savBody = str.replace(lit1 , lit2);
						sqlQuery = setSQL(tblName,savHead,savBody);
						sm.executeUpdate(sqlQuery);
					}
					ix++;
				}
				br.close();
				isr.close();
				fis.close();
			}

			connect.commit();
			connect.setAutoCommit(true);
			rtncode = true;
		}
		catch( FileNotFoundException ex ){
		}
		catch( UnsupportedEncodingException ex ){}
		catch( IOException ex ){}
		catch( SQLException e ){
			try{
				connect.rollback();
				String strLog = "Pickup6210 ="+ e.getMessage() + "(" + sqlQuery +")";
				logWrite.logWrite(strLog);
				String msg = "データベース異常(DbStaff = dataInsert)";
				JOptionPane.showMessageDialog(null,msg,"確認",javax.swing.JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			catch( java.sql.SQLException e0 ){}
		}
		catch( ClassNotFoundException e ){}
		finally{
			try{
				sm.close();
				connect.close();
			}
			catch( java.sql.SQLException e ){}
		}
		return rtncode;
	}

	/**
	 * Builds the statement by plain concatenation; for example, usertbl with head id,name and body
	 * 1,'abc' yields " INSERT INTO usertbl (id,name)  VALUES  (1,'abc') ".
	 */
	private String setSQL(String tblname,String dataHead,String dataBody){
		String sqlQuery = "";
		sqlQuery = "";
		sqlQuery = sqlQuery + " INSERT INTO " + tblname;
		sqlQuery = sqlQuery + " (" + dataHead + ") ";
		sqlQuery = sqlQuery + " VALUES ";
		sqlQuery = sqlQuery + " (" + dataBody + ") ";
		return sqlQuery;
	}

	/**
	 * Uses the same table selection as dataImport, so it deletes exactly the CSV files that were
	 * imported; each file that cannot be deleted shows its own error dialog, and the loop goes on.
	 */
	private void workDelete(){
		String tblName = "";
		for(int i=0;i<newTableCount;i++){
			tblName = "";
			String strtable = cmbtable.getSelectedItem().toString();
			if(cmbtable.getSelectedIndex() == 0){
				for(int j=0;j<selTable.length;j++){
					if(selTable[j].equals(newTable[i])){
						tblName = newTable[i];
					}
				}
			}
			else{
				if(strtable.equals(newTable[i])){
					tblName = newTable[i];
				}
			}

			if(tblName.equals("")){
				continue;
			}
			String filePath = txtold.getText();
			String fileName = filePath + "/" + tblName + ".csv";

			File file = new File(fileName);
			if (!file.delete()) {
				String msg = "ファイルの削除に失敗しました。";
		        JOptionPane.showMessageDialog(null,msg,"確認",javax.swing.JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Carries the table names and their count from getTableName; the outer class reads the fields
	 * directly, and the initial 100-element array is replaced by the constructor argument.
	 */
	public class Tablename{
		private String[] tablename = new String[100];	/** テーブル名*/
		private int tablecnt;	/** テーブルカウント*/

		public Tablename(String[] tablename,int tablecnt){
			this.tablename = tablename;
			this.tablecnt = tablecnt;
		}

		public String[] getTabl_name(){
			return this.tablename;
		}

		public void setTable_name(String[] table_name){
			this.tablename = table_name;
		}

		public int gettable_cnt(){
			return this.tablecnt;
		}

		public void setCntl_id(int table_cnt){
			this.tablecnt = table_cnt;
		}
	}

	/**
	 * Carries parallel arrays of column names and type names, with columncnt valid entries, from
	 * getColumnName.
	 */
	public class Columnname{
		private String[] columnname = new String[100];
		private String[] typename = new String[100];
		private int columncnt;

		public Columnname(String[] columnname,String[] typename,int columncnt){
			this.columnname = columnname;
			this.typename = typename;
			this.columncnt = columncnt;
		}

		public String[] getColumnname(){
			return this.columnname;
		}

		public void setColumnname(String[] columnname){
			this.columnname = columnname;
		}

		public String[] getTypename(){
			return this.typename;
		}

		public void setTypename(String[] typename){
			this.typename = typename;
		}

		public int getColumncnt(){
			return this.columncnt;
		}

		public void setColumncnt(int columncnt){
			this.columncnt = columncnt;
		}
	}

	/**
	 * Lists the objects of type TABLE in the database, matching every name with "%". On a driver
	 * or SQL failure it returns the names collected so far, with a matching count, which may be
	 * zero.
	 */
	private Tablename getTableName(String dbName) {
		String url = "jdbc:sqlite:" + dbName;
		String user = "";
		String pass = "";
		String[] tablename = new String[100];
		int cnt = 0;

		try{
			Class.forName("org.sqlite.JDBC");
			connect = DriverManager.getConnection(url, user, pass);
			dmd = connect.getMetaData();
			rs = dmd.getTables(null, null, "%", new String[] { "TABLE" });

			while(rs.next()){
				String name = rs.getString("TABLE_NAME");
				tablename[cnt] = name;
				cnt++;
			}
			connect.close();
		}
		catch( ClassNotFoundException | SQLException e ){
		}

		Tablename data = new Tablename(tablename,cnt);
		return data;
	}

	/**
	 * Collects each column's name and type for one table into parallel arrays; on failure it
	 * returns whatever was read before the error.
	 */
	private Columnname getColumnName(String dbName, String tableName) {
		String url = "jdbc:sqlite:" + dbName;
		String user = "";
		String pass = "";
		String[] columnName = new String[100];
		String[] typeName = new String[100];
		int columnCount = 0;

		try{
			Class.forName("org.sqlite.JDBC");
			connect = DriverManager.getConnection(url, user, pass);
			dmd = connect.getMetaData();
			rs = dmd.getColumns(null, null, tableName, "%");

			while(rs.next()){
				String name = rs.getString("COLUMN_NAME");
				String type = rs.getString("TYPE_NAME");
				columnName[columnCount] = name;
				typeName[columnCount] = type;
				columnCount++;
			}
		}
		catch( ClassNotFoundException | SQLException e ){
		}

		Columnname data = new Columnname(columnName,typeName,columnCount);
		return data;
	}
}
