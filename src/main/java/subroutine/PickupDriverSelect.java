/*
 * Shows a modal list of staff who can be picked as the driver for one row of a pickup schedule and
 * returns the choice through static fields. The constructor stores the caller's current driver and
 * escort ids and five workgroup flags, builds two tables and fills them from stafftbl in a single
 * query. The visible table holds names and a hidden table holds the matching ids row for row, so a
 * click on row i reads the id at row i. Pressing a row sets swin, savid and savname and hides the
 * dialog, and the caller reads those fields afterwards.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * Rows are always added to model1 and model2 in pairs, so the two tables stay aligned by row
 * index.
 */
public class PickupDriverSelect extends JDialog {

  private static final long serialVersionUID = 1L;

  private final String programname = "PickupDriverSelect";

  public static JFrame frame = null;

  private JPanel jPanel = null;

  private String    sqlQuery;
  private JTable    jTable1 = null;
  private JScrollPane jScrollPane1 = null;
  private DefaultTableModel model1;
  private String[]    cname1 = {"運転手"};
  private String[][]  rowData1 = {{""}};

  private JTable    jTable2 = null;
  private JScrollPane jScrollPane2 = null;
  private DefaultTableModel model2;
  private String[]    cname2 = {"id"};
  private String[][]  rowData2 = {{""}};

  /**
   * The caller's driver id list, one entry per schedule row; an id of 0 marks a row with no driver
   * and is left out of the exclusion list.
   */
  private ArrayList<Integer> tbldriverid  = new ArrayList<>();
  private ArrayList<Integer> tblescortid  = new ArrayList<>();
  /**
   * Workgroup filters: a flag counts only when it is exactly 1, which adds that group number to
   * the workgroup IN list.
   */
  private int tblworkgroup1 = 0;
  private int tblworkgroup2 = 0;
  private int tblworkgroup3 = 0;
  private int tblworkgroup4 = 0;
  private int tblworkgroup5 = 0;
  /**
   * Index of the schedule row being edited; its own current driver is not excluded, so that driver
   * can be chosen again.
   */
  private int savrow;

  /**
   * Results are static, so the caller reads them from the class after the dialog closes; each new
   * dialog overwrites them.
   */
  public static int savid = 0;
  public static String savname = "";
  public static boolean swin = false;

  private CnSQLite cnSQLite;
  private DbStaff   dbStaff;
  private ResultSet rsStaff;

  private  LogWrite logWrite = new LogWrite();
  /**
   * Formats an Integer id as plain digits with no grouping separators (1234 becomes "1234"), so
   * ids can be joined into an SQL list.
   */
  private  DecimalFormat fmt = new DecimalFormat( "########0" );


  //  *****************
  //  *  コンストラクタ
  //  *****************
  public PickupDriverSelect(JDialog f, String title, boolean model,
                            int prow, ArrayList<Integer> pdriverid, 
                            ArrayList<Integer> pescortid, int pworkgroup1, int pworkgroup2, int pworkgroup3, 
                            int pworkgroup4, int pworkgroup5, int pposx, int pposy) {
    // The boolean goes to JDialog as its modal flag; when true, setVisible(true) at the end blocks
    // until a row press hides the dialog.
    super(f, title, model);   //  親をJDialogにするとき
    savrow = prow;
    tbldriverid = pdriverid;
    tblescortid = pescortid;
    tblworkgroup1 = pworkgroup1;
    tblworkgroup2 = pworkgroup2;
    tblworkgroup3 = pworkgroup3;
    tblworkgroup4 = pworkgroup4;
    tblworkgroup5 = pworkgroup5;
    // Reset so that a dialog closed without pressing a row leaves swin false for the caller.
    swin = false;
    // Chooses the dialog size from the first three letters of the OS name; "Win" gets the larger
    // size.
    if (CommonArea.osName.substring(0, 3).equals("Win"))
      setSize(170, 410);		//  Windows
    else
      setSize(160, 400);		//  UNIX
    setLocation(pposx, pposy);
    // The panel must be added before setItem, because setItem places the scroll panes on jPanel.
    add(getJPanel(), null);
    // Nulls the table fields so the lazy getters called from setItem build new components.
    initClear();            // save Pointer の Clear
    setItem();              // 画面に表示
    setVisible(true);
  }


//  ***************
//  * JPanelの生成
//  ***************
  private JPanel getJPanel() {
    if (jPanel==null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(255, 255, 240));	//薄象牙色
      // With a null layout the scroll panes are placed by setBounds, and the dialog size set above
      // decides what is visible.
      jPanel.setPreferredSize( new Dimension( 510, 290 ) );       //  大きさ
      jPanel.setLayout(null);
    }
    return jPanel;
  }


  //  *****************************
  //  *  JScrollPaneの生成
  //  *****************************
  private JScrollPane getJScrollPane1() {
    if (jScrollPane1 == null) {
      // In Swing's scroll-bar constants, 20 and 31 mean a vertical bar as needed and no horizontal
      // bar.
      jScrollPane1 = new JScrollPane(20, 31);
      jScrollPane1.setBounds(20, 10, 120, 350);
      jScrollPane1.setViewportView(getJTable1());
    }
    return jScrollPane1;
  }

//  *****************************
//  *  JTable設定
//  *****************************
  private JTable getJTable1() {
    if (jTable1==null) {
      model1 = new DefaultTableModel(rowData1,cname1) {
        private static final long serialVersionUID = 1L;
        @Override
        public boolean isCellEditable(int row,int column) {
          return false; //セルを編集不可とする。
        }
      };

      jTable1= new JTable(model1); //テーブルの作成
      JTableHeader jHeader =jTable1.getTableHeader();
      jHeader.setResizingAllowed(false); //列幅を変更されないようにする。
      jHeader.setReorderingAllowed(false);
      jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); //列の自動リサイズを無効に。
      jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 単一選択
      jTable1.setFocusable(false);    //フォーカス「無」（選択時の太い罫線が出なくなる）
      jTable1.setRowHeight(25);       //  行の高さ
      //列の幅指定
      for (int i=0; i<cname1.length; i++) {
        jTable1.getColumnModel().getColumn(i).setPreferredWidth(100);			
      }				

      // Applies the alternating row background to every cell type.
      jTable1.setDefaultRenderer(Object.class,new MyRenderer());
      
      jTable1.addMouseListener (
          new MouseAdapter() {
            // The hidden table supplies the id for the selected row. Row 0 is the 取消 entry, so
            // choosing it returns id 0.
            public void mousePressed (MouseEvent e) {
              int i = jTable1.getSelectedRow();
              if (i != -1) {
                swin = true;
                savid   = (int) jTable2.getValueAt(i, 0);
                savname = (String) jTable1.getValueAt(i, 0);
                // Hiding the dialog ends the modal wait in the constructor and returns control to
                // the caller.
                setVisible(false);      //  自画面をclose
              }
            }
          }
        );
    }
    return jTable1;
  }


  //  *****************************
  //  *  JScrollPaneの生成
  //  *****************************
  private JScrollPane getJScrollPane2() {
    if (jScrollPane2 == null) {
      jScrollPane2 = new JScrollPane(20, 31);
      jScrollPane2.setBounds(140, 10, 50, 350);
      jScrollPane2.setViewportView(getJTable2());
      // The id table only carries data for the click handler, so its pane is never shown.
      jScrollPane2.setVisible(false);
    }
    return jScrollPane2;
  }

//  *****************************
//  *  JTable設定
//  *****************************
  private JTable getJTable2() {
    if (jTable2==null) {
      model2 = new DefaultTableModel(rowData2,cname2) {
        private static final long serialVersionUID = 1L;
        @Override
        public boolean isCellEditable(int row,int column) {
          return false; //セルを編集不可とする。
        }
      };

      jTable2= new JTable(model2); //テーブルの作成
      JTableHeader jHeader =jTable2.getTableHeader();
      jHeader.setResizingAllowed(false); //列幅を変更されないようにする。
      jHeader.setReorderingAllowed(false);
      jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); //列の自動リサイズを無効に。
      jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 単一選択
      jTable2.setFocusable(false);    //フォーカス「無」（選択時の太い罫線が出なくなる）
      jTable2.setRowHeight(25);       //  行の高さ
      //列の幅指定
      for (int i=0; i<cname2.length; i++) {
        jTable2.getColumnModel().getColumn(i).setPreferredWidth(30);			
      }				

      jTable2.setDefaultRenderer(Object.class,new MyRenderer());
                 
      jTable2.addMouseListener (
            new MouseAdapter() {
              public void mousePressed (MouseEvent e) {
              }
            }
          );
    }
    return jTable2;
  }


//  *************
//  * 初期化
//  *************
    private void initClear()
    {
      jTable1 = null;
      jScrollPane1 = null;
      jTable2 = null;
      jScrollPane2 = null;
    }

//------>* セット
    private void setItem( ) {
      jPanel.add(getJScrollPane1(), null);	//  スクロールテーブル1
      // The model starts with the single empty row from rowData1; removing from the end keeps the
      // remaining indexes valid.
      for(int i=model1.getRowCount()-1; i>=0; i--) {
        model1.removeRow(i);
      }
      jPanel.add(getJScrollPane2(), null);	//  スクロールテーブル2
      for(int i=model2.getRowCount()-1; i>=0; i--) {
        model2.removeRow(i);
      }

      this.setTable();
    }

    //  *******************
    //  *  テーブル設定内容
    //  *******************
    private void  setTable() {
      int chkid;
      String chkname;
      String sqlcode1 = "";
      String sqlcode2 = "";

      sqlcode1 = getSqlString1();   //  取得するデータと条件
      sqlcode2 = getSqlString2();   //  取得するデータと条件

      // The first row is always the 取消 entry with id 0, added before the query, so it stays at the
      // top even if the query fails.
      model1.addRow(new Object[]{"取消"});
      model2.addRow(new Object[]{0});
      try {
        cnSQLite = new CnSQLite();
        dbStaff  = new DbStaff();
        rsStaff  = null;

        sqlQuery  = "";
        sqlQuery += " SELECT";
        sqlQuery += " id,name1,name2";
        sqlQuery += " FROM";
        sqlQuery += " stafftbl AS staff";
        sqlQuery += " WHERE";
        sqlQuery += "     deldate = ''";
        // Both branches require driver = 1. Only a non-empty id list adds NOT IN, because an empty
        // list would give "IN()".
        if (sqlcode1.equals("")) {
          sqlQuery += " AND driver = 1";    //  運転手
        } else {
          sqlQuery += " AND driver = 1";    //  運転手
          sqlQuery += " AND id NOT IN(" + sqlcode1 + ")";    //  運転手、介添者で選択されているドライバー
        }
        // Appends the workgroup filter from getSqlString2, which always begins with " AND
        // workgroup IN(".
        sqlQuery += sqlcode2;
        sqlQuery += " ORDER BY";
        sqlQuery += " kana1,kana2";

        // readSequential returns the first row and readNext each following one. The loop ends when
        // a null ResultSet comes back, so rows arrive in kana order.
        rsStaff = dbStaff.readSequential( sqlQuery, "PickupDriverSelect" );

        while (rsStaff != null) {
          chkid   = rsStaff.getInt("id");
          chkname = rsStaff.getString("name1") + " " + rsStaff.getString("name2");
          model1.addRow(new Object[]{chkname});
          model2.addRow(new Object[]{chkid});
          rsStaff = dbStaff.readNext( "PickupDriverSelect" );
        }
      }
      catch ( Exception e ) {
        StackTraceElement[] st = e.getStackTrace();
        // Logs the line number from the first stack frame together with the exception class and
        // message.
        String strLog = "PickupDriverSelect=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
        logWrite.logWrite( strLog );
        e.printStackTrace();
      }
      finally {
        // Runs on both success and failure, so the statement and connection are released after
        // every fill.
        dbStaff.closeDB("PickupDriverSelect");
        cnSQLite.closeCN();
      }
    }


    //  *******************
    //  *  SQL文字列の設定
    //  *******************
    private String getSqlString1() {
      // Joins the ids to exclude. For example, drivers [5,0,7] with savrow 2 and escorts [0,9]
      // give "5,9": the 0 is skipped, row 2 is the edited row and is skipped, and the escort 0 is
      // dropped.
      String sqlString = "";
      int ix = 0;
      for (int i = 0; i < tbldriverid.size(); i++) {
        if (i != savrow) {
          if (tbldriverid.get(i) != 0) {
            if (ix == 0) {
              sqlString += fmt.format(tbldriverid.get(i));
            } else {
              sqlString += "," + fmt.format(tbldriverid.get(i));        
            }
            ix++;
          }
        }
      }
      // Every non-zero escort id is excluded, with no row skipped, so staff already escorting
      // anywhere cannot become a driver.
      for (int i = 0; i < tblescortid.size(); i++) {
        if (tblescortid.get(i) != 0) {
          if (ix == 0) {
            sqlString += fmt.format(tblescortid.get(i));
          } else {
            sqlString += "," + fmt.format(tblescortid.get(i));        
          }
          ix++;
        }
      }
      return sqlString;
    }

    /**
     * Flags 1,0,1,0,0 give " AND workgroup IN(1,3)"; cnt decides whether a comma goes before each
     * number.
     */
    private String getSqlString2() {
      String sqlString = " AND workgroup IN(";
      int cnt = 0;

      if (tblworkgroup1 == 1) {
        if (cnt == 0) {
          sqlString += "1";
        } else {
          sqlString += ",1";          
        }
        cnt++;
      }
      if (tblworkgroup2 == 1) {
        if (cnt == 0) {
          sqlString += "2";
        } else {
          sqlString += ",2";          
        }
        cnt++;
      }
      if (tblworkgroup3 == 1) {
        if (cnt == 0) {
          sqlString += "3";
        } else {
          sqlString += ",3";          
        }
        cnt++;
      }
      if (tblworkgroup4 == 1) {
        if (cnt == 0) {
          sqlString += "4";
        } else {
          sqlString += ",4";          
        }
        cnt++;
      }
      if (tblworkgroup5 == 1) {
        if (cnt == 0) {
          sqlString += "5";
        } else {
          sqlString += ",5";          
        }
        cnt++;
      }
      // The list is closed here whatever the flags.
      sqlString += ")";
      return sqlString;
    }

  //  *************
  //  * セルの色指定
  //  *************
  private static class MyRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    public Component getTableCellRendererComponent(JTable table,
          Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // Even rows get white and odd rows light cyan. DefaultTableCellRenderer uses this colour
      // only for unselected cells, and selected cells take the table's selection colour.
      if (row%2 == 0) {
        setBackground(new Color(255, 255, 255));//白
      } else {
        setBackground(new Color(240, 255, 255));//水
      }
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

}
