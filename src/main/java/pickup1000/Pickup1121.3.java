package pickup1000;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.SetTime;
import subroutine.TimePicker;
import subroutine.TransferUpdate;

public class Pickup1121 extends JDialog {

	// *******************************************************
	// コンポーネント変数の外部定義
	// *******************************************************
	private JDialog jDialog = null;
	
	// *******************************************************
	// テーブル変数の外部定義
	// *******************************************************
	// 便テーブル・ArrayList （検索）
	private ArrayList<Integer> tbl1stime
							= new ArrayList<Integer>();		// 出発時間
	private ArrayList<Integer> tbl1inpflg
							= new ArrayList<Integer>();		// 入力フラグ


	// 表1（推奨一覧）
	private JTable jTable3 = null;
	private DefaultTableModel model3;
	private String[] cname3 = {"時間", "利用者", "介護", "住所", "利用", "乗降", "時間", "上", "下", "移動"};
	private String[][] rowData3 = {{"","","","","","","","","",""}};
								// 0:推奨時間
								// 1:氏名
								// 2:要介護区分
								// 3:住所
								// 4:利用時間
								// 5:乗車時間
								// 6:降車時間
								// 7:上に移動
								// 8:下に移動
								// 9:削除又は移動ボタン
	private int		tbl3stime = 0;							// 出発時間
	private ArrayList<Integer> tbl3time
							= new ArrayList<Integer>();		// 変更用の時間
	private ArrayList<Integer> tbl3meetgetting
							= new ArrayList<Integer>();		// 乗降時間
	private ArrayList<Integer> tbl3sendgetting
							= new ArrayList<Integer>();		// 乗降時間
	private ArrayList<Integer> tbl3userid
							= new ArrayList<Integer>();		// 利用者ID

	// 表2（確定一覧）
	private JTable jTable4 = null;
	private JScrollPane jScrollPane4 = null;
	private DefaultTableModel model4;
	private String[] cname4 = {"移動", "利用者", "介護", "住所", "車輌", "便", "時間", "利用"};
	private String[][] rowData4 = {{"","","","","","","",""}};
								// 0:移動ボタン
								// 1:氏名
								// 2:要介護区分
								// 3:住所
								// 4:車輌種類
								// 5:便番号
								// 6:時間
								// 7:利用時間


	// 表3（車輌追加）
	private JTable jTable5 = null;
	private JScrollPane jScrollPane5 = null;
	private DefaultTableModel model5;
	private String[] cname5 = {"利用者", "介護", "住所", "利用"};
	private String[][] rowData5 = {{"","","",""}};
								// 0:氏名
								// 1:要介護区分
								// 2:住所
								// 3:利用時間

	// 表4（送り一覧）
	private JTable jTable6 = null;
	private JScrollPane jScrollPane6 = null;
	private DefaultTableModel model6;
	private String[] cname6 = {"利用者", "介護", "住所", "利用"};
	private String[][] rowData6 = {{"","","","",""}};
								// 0:氏名
								// 1:要介護区分
								// 2:住所
								// 3:利用時間

	// 表5（メッセージ一覧）
	private JTable jTable7 = null;
	private JScrollPane jScrollPane7 = null;
	private DefaultTableModel model7;
	private String[] cname7 = {"内容", "詳細"};
	private String[][] rowData7 = {{"",""}};
								// 0:内容
								// 1:詳細

	//表の列ポジション
	private int rowNo;			// 編集対象となる項目の行
	private int colNo;			// 編集対象となる項目の列

	private JTextField txtdate = null;	// 実施日付

	// 出発・帰宅地点
	private JTextField txtstime = null;	// 出発地点の時間
	private JTextField txtetime = null;	// 帰宅地点の時間

	private JCheckBox chkinpflg = null;	// 取込チェックボックス

	private JLabel lblmsg = null;		// メッセージ
	
	// 選択表示行のポインター
	private int     savkind = 0;		// 選択中の便の種別
	/**
	 * Index of the selected run in the run lists. -1 means no vehicle run is selected.
	 */
	private int		sav1row = 0;		// 決定一覧からTab選択後のキャレット合わせ
	private int		movement = 0;		// 移動区分
	
	//モジュールの共用
	private TransferUpdate transferUpdate = new TransferUpdate();
	private SetTime setTime = new SetTime();
	/**
	 * Two-digit zero-padded format for hours and minutes.
	 */
	private DecimalFormat fmt       = new DecimalFormat("00");

	/**
	 * 推奨一覧
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable3() {
		// The table and its mouse handling are built only once. Later calls return the same
		// instance.
		if (jTable3 == null) {
			// 推奨一覧・表セット
			model3 = new DefaultTableModel(rowData3,cname3) {
					/** シリアルＩＤ
					 * 
					 */
					private static final long serialVersionUID = 1L;

					@Override
					public boolean isCellEditable(int row, int column) {
						// Only the time column reports itself as editable. Edits to it are made
						// through the TimePicker on mouse press, not by typing.
						if (column == 0) { return true; } else {return false;}
					}
			};
			jTable3 = new JTable(model3);
			JTableHeader jHeader = jTable3.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// With auto-resize off, the preferred widths below are the actual column widths and
			// the table scrolls horizontally rather than shrinking them.
			jTable3.setAutoResizeMode(jTable3.AUTO_RESIZE_OFF);
			// 0 is ListSelectionModel.SINGLE_SELECTION, so rowNo and colNo always refer to a
			// single cell.
			jTable3.setSelectionMode(0);
			jTable3.setFocusable(false);
			jTable3.setRowHeight(25);
			jTable3.getColumnModel().getColumn(0).setPreferredWidth( 50);
			jTable3.getColumnModel().getColumn(1).setPreferredWidth( 80);
			jTable3.getColumnModel().getColumn(2).setPreferredWidth( 40);
			jTable3.getColumnModel().getColumn(3).setPreferredWidth(150);
			jTable3.getColumnModel().getColumn(4).setPreferredWidth( 50);
			jTable3.getColumnModel().getColumn(5).setPreferredWidth( 50);
			jTable3.getColumnModel().getColumn(6).setPreferredWidth( 50);
			jTable3.getColumnModel().getColumn(7).setPreferredWidth( 40);
			jTable3.getColumnModel().getColumn(8).setPreferredWidth( 40);
			jTable3.getColumnModel().getColumn(9).setPreferredWidth( 40);

			jTable3.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
					// rowNo and colNo are shared by all tables, so they hold the cell of whichever
					// table was pressed last.
					rowNo = jTable3.getSelectedRow();
					colNo = jTable3.getSelectedColumn();
					// A press outside any cell returns -1 and is ignored.
					if (rowNo == -1 || colNo == -1) {
						return;
					}

					//********************************************************************************************************************
					// 時間入力
					//********************************************************************************************************************
					if (colNo==0) {
						// 時間をタイマーバーで設定
						int wrksettime = tbl3time.get(rowNo);
						// TimePicker is opened modally and its result is read back from its static
						// fields, so the answer is only valid right after this call and before any
						// other TimePicker is opened. The last argument 5 is passed as the
						// picker's step.
						new TimePicker(jDialog,"時間",true, wrksettime, 5);
						if (TimePicker.swTime) {
							int anshh = TimePicker.savhh;
							int ansmm	= TimePicker.savmm;
							// 変更時間チェック
							int wrktime = anshh*60 + ansmm;
							// The new time is stored before the check so the interval can be
							// computed, and is rolled back to the previous value if the check
							// fails.
							tbl3time.set(rowNo, wrktime);
							if (rowNo != 0) {
								// The gap to the previous row must be at least that row's boarding
								// time. For example, a previous row at 515 with a boarding time of
								// 10 means this row cannot be earlier than 525.
								int interval = wrktime - tbl3time.get(rowNo-1);
								int gettime = 0;
								// Kinds 11 to 13 take the boarding time from tbl3meetgetting;
								// every other kind uses tbl3sendgetting.
								if (savkind == 11 || savkind == 12 || savkind == 13) {
									gettime = tbl3meetgetting.get(rowNo-1);
								} else {
									gettime = tbl3sendgetting.get(rowNo-1);
								}
								if (interval < gettime) {
									tbl3time.set(rowNo, wrksettime);
									// メッセージ
									String msg = "乗降時間" + gettime + "分以上を指定してください。";
									JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
									return;
								}
							}
							// 移動時間の更新
							if (rowNo == 0) {
								// 先頭行は前の行が無いため更新無し
							}else {
								int ix1 = rowNo-1;
								int ix2 = rowNo;
								// The transfer minutes between the two adjacent users are written
								// to the database before the following rows are recalculated. If
								// the update fails, the table is left unrefreshed.
								int transfer = wrktime - tbl3time.get(ix1);

								// データベースの移動時間を更新
								boolean rtncode = transferUpdate.transferUpdate(tbl3userid.get(ix1),tbl3userid.get(ix2),transfer,movement);
								if (!rtncode) {
									lblmsg.setText("移動時間の更新に失敗しました。");
									return;
								}
							}
							// Only the rows after the edited one are re-proposed, so the edited
							// row keeps the time the user chose.
							setTime3(rowNo+1,tbl3time.size());	// 後続行の時間推奨値の書き替え
							setTable3();
						}
					}

					//********************************************************************************************************************
					// 上へ移動
					//********************************************************************************************************************
					if (colNo==7) {
						// The first row cannot move up, so the press is ignored and only the
						// selection is cleared.
						if (rowNo == 0) {
							jTable3.clearSelection();
							return;
						}else {
							dataUp3(rowNo);
						}
					}
					//********************************************************************************************************************
					// 下へ移動
					//********************************************************************************************************************
					if (colNo==8) {
						// The last row, at index size-1 of tbl3userid, cannot move down.
						int ix = tbl3userid.size()-1;
						if (rowNo == ix) {
							jTable3.clearSelection();
							return;
						}else {
							dataDown3(rowNo);
						}
					}
					//********************************************************************************************************************
					// 3 to 4
					//********************************************************************************************************************
					if (colNo==9) {
						dataMove3to4(rowNo);													// 3->4

					}
					// The selection is cleared after each action so the same cell can be pressed
					// again and fire another action.
					jTable3.clearSelection();
				}

				public void mouseReleased(MouseEvent e) {
					jTable3.clearSelection();
				}

			});
		}
		return jTable3;
	}

	/**
	 * 確定一覧
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane4() {
		if ( jScrollPane4 == null ) {
			// 20 and 31 are the ScrollPaneConstants values for a vertical bar as needed and no
			// horizontal bar.
			jScrollPane4 = new JScrollPane(20,31);
			jScrollPane4.setBounds(1120, 90, 590, 510);
			// 確定一覧・表セット
			jScrollPane4.setViewportView(getJTable4());
			// 確定一覧・ヘッダーセット
			jScrollPane4.setColumnHeader(new JViewport() {
				/** シリアルＩＤ
				 * 
				 */
				private static final long serialVersionUID = 1L;

				public Dimension getPreferredSize() {       
					Dimension d = super.getPreferredSize();     
					d.height = 25;       
					return d;
				}
			});
		}
		return jScrollPane4;
	}

	/**
	 * 確定一覧
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable4() {
		if (jTable4 == null) {
			// 確定一覧・表セット
			model4 = new DefaultTableModel(rowData4,cname4) {
					/** シリアルＩＤ
					 * 
					 */
					private static final long serialVersionUID = 1L;
					@Override
					public boolean isCellEditable(int row, int column) {
						// Column 1 is the only one reporting itself as editable. The move action
						// is triggered by a press on column 0.
						if (column == 1) { return true; } else {return false;}
					}
			};
			jTable4 = new JTable(model4);
			JTableHeader jHeader = jTable4.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable4.setAutoResizeMode(jTable4.AUTO_RESIZE_OFF);
			jTable4.setSelectionMode(0);
			jTable4.setFocusable(false);
			jTable4.setRowHeight(25);
			jTable4.getColumnModel().getColumn(0).setPreferredWidth( 40);
			jTable4.getColumnModel().getColumn(1).setPreferredWidth( 80);
			jTable4.getColumnModel().getColumn(2).setPreferredWidth( 40);
			jTable4.getColumnModel().getColumn(3).setPreferredWidth(150);
			jTable4.getColumnModel().getColumn(4).setPreferredWidth(110);
			jTable4.getColumnModel().getColumn(5).setPreferredWidth( 50);
			jTable4.getColumnModel().getColumn(6).setPreferredWidth( 50);
			jTable4.getColumnModel().getColumn(7).setPreferredWidth( 50);

			jTable4.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
					rowNo = jTable4.getSelectedRow();
					colNo = jTable4.getSelectedColumn();
					if (rowNo == -1 || colNo == -1) {
						return;
					}

					//********************************************************************************************************************
					// 4 to 3
					//********************************************************************************************************************
					if (colNo==0) {
						// 車輌を選択しているか？
						if (sav1row == -1) {
							// メッセージ
							String msg = "車輌を選択してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
							return;
						}
						dataMove4to3(rowNo);													// 4->3
					}
					jTable4.clearSelection();
				}
				public void mouseReleased(MouseEvent e) {
					jTable4.clearSelection();
				}
			});
		}
		return jTable4;
	}

	/**
	 * 車輌追加一覧
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane5() {
		if ( jScrollPane5 == null ) {
			jScrollPane5 = new JScrollPane(20,31);
			jScrollPane5.setBounds(540, 635, 340, 200);
			// 車輌追加一覧・表セット
			jScrollPane5.setViewportView(getJTable5());
			// 車輌追加一覧・ヘッダーセット
			jScrollPane5.setColumnHeader(new JViewport() {
				/** シリアルＩＤ
				 * 
				 */
				private static final long serialVersionUID = 1L;

				public Dimension getPreferredSize() {       
					Dimension d = super.getPreferredSize();     
					d.height = 25;       
					return d;
				}
			});
		}
		return jScrollPane5;
	}

	/**
	 * 車輌追加一覧
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable5() {
		if (jTable5 == null) {
			// 車輌追加一覧・表セット
			model5 = new DefaultTableModel(rowData5,cname5) {
					/** シリアルＩＤ
					 * 
					 */
					private static final long serialVersionUID = 1L;
					@Override
					public boolean isCellEditable(int row, int column) {
						// Column 1 is the only one reporting itself as editable.
						if (column == 1) { return true; } else {return false;}
					}
			};
			jTable5 = new JTable(model5);
			JTableHeader jHeader = jTable5.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable5.setAutoResizeMode(jTable5.AUTO_RESIZE_OFF);
			jTable5.setSelectionMode(0);
			jTable5.setFocusable(false);
			jTable5.setRowHeight(25);
			jTable5.getColumnModel().getColumn(0).setPreferredWidth( 80);
			jTable5.getColumnModel().getColumn(1).setPreferredWidth( 40);
			jTable5.getColumnModel().getColumn(2).setPreferredWidth(150);
			jTable5.getColumnModel().getColumn(3).setPreferredWidth( 50);

			jTable5.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
			}
			});
		}
		return jTable5;
	}

	/**
	 * 送り一覧
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane6() {
		if ( jScrollPane6 == null ) {
			jScrollPane6 = new JScrollPane(20,31);
			jScrollPane6.setBounds(540, 400, 340, 200);
			// 送り一覧・表セット
			jScrollPane6.setViewportView(getJTable6());
			// 送り一覧・ヘッダーセット
			jScrollPane6.setColumnHeader(new JViewport() {
				/** シリアルＩＤ
				 * 
				 */
				private static final long serialVersionUID = 1L;

				public Dimension getPreferredSize() {       
					Dimension d = super.getPreferredSize();     
					d.height = 25;       
					return d;
				}
			});
		}
		return jScrollPane6;
	}

	/**
	 * 送り一覧
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable6() {
		if (jTable6 == null) {
			// 送り一覧・表セット
			model6 = new DefaultTableModel(rowData6,cname6) {
					/** シリアルＩＤ
					 * 
					 */
					private static final long serialVersionUID = 1L;
					@Override
					public boolean isCellEditable(int row, int column) {
							// No cell in this list is editable.
							return false;
					}
			};
			jTable6 = new JTable(model6);
			JTableHeader jHeader = jTable6.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable6.setAutoResizeMode(jTable6.AUTO_RESIZE_OFF);
			jTable6.setSelectionMode(0);
			jTable6.setFocusable(false);
			jTable6.setRowHeight(25);
			jTable6.getColumnModel().getColumn(0).setPreferredWidth( 80);
			jTable6.getColumnModel().getColumn(1).setPreferredWidth( 40);
			jTable6.getColumnModel().getColumn(2).setPreferredWidth(150);
			jTable6.getColumnModel().getColumn(3).setPreferredWidth( 50);

			jTable6.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
			}
			});
		}
		return jTable6;
	}



	/**
	 * メッセージ一覧
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane7() {
		if ( jScrollPane7 == null ) {
			jScrollPane7 = new JScrollPane(20,31);
			jScrollPane7.setBounds(1120, 610, 590, 225);
			// メッセージ一覧・表セット
			jScrollPane7.setViewportView(getJTable7());
			// メッセージ一覧・ヘッダーセット
			jScrollPane7.setColumnHeader(new JViewport() {
				/** シリアルＩＤ
				 * 
				 */
				private static final long serialVersionUID = 1L;

				public Dimension getPreferredSize() {       
					Dimension d = super.getPreferredSize();     
					d.height = 25;       
					return d;
				}
			});
		}
		return jScrollPane7;
	}

	/**
	 * メッセージ一覧
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable7() {
		if (jTable7 == null) {
			// メッセージ一覧・表セット
			model7 = new DefaultTableModel(rowData7,cname7) {
					/** シリアルＩＤ
					 * 
					 */
					private static final long serialVersionUID = 1L;
					@Override
					public boolean isCellEditable(int row, int column) {
							// No cell in the message list is editable.
							return false;
					}
			};
			jTable7 = new JTable(model7);
			JTableHeader jHeader = jTable7.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable7.setAutoResizeMode(jTable7.AUTO_RESIZE_OFF);
			jTable7.setSelectionMode(0);
			jTable7.setFocusable(false);
			jTable7.setRowHeight(25);
			jTable7.getColumnModel().getColumn(0).setPreferredWidth( 80);
			// The two widths add up to 570, which fits within the 590-wide scroll pane.
			jTable7.getColumnModel().getColumn(1).setPreferredWidth(490);
		}
		return jTable7;
	}


	/**
	 * 実施日付け取得
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(20,15,139,24);
			txtdate.setFocusable(false);
			txtdate.setBackground(new Color(240,240,240));
			txtdate.setHorizontalAlignment(JTextField.CENTER);

			txtdate.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return txtdate;
	}

	/**
	 * 出発地点の時間修正
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstime() {
		if (txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(490, 90, 49, 24);
			txtstime.setFocusable(false);
			txtstime.setHorizontalAlignment(JTextField.CENTER);

			txtstime.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// The start time can only be changed while the import box is checked and the
					// recommended list has rows.
					if (! chkinpflg.isSelected()) {
						return;
					}

					if (jTable3.getRowCount() == 0) {
						return;
					}
					boolean rtncode = false;

					// 出発時間をタイマーバーで設定
					int wktime = 0;

					// An empty start field defaults the picker to 480 minutes, which is 8:00.
					if (txtstime.getText().equals("")) {
						wktime = 480;			// 8:00
					} else {
						wktime = setTime.timetominute(txtstime.getText());
					}
					new TimePicker(jDialog,"出発", true, wktime, 5);
					if (TimePicker.swTime) {
						int anshh = TimePicker.savhh;
						int ansmm	= TimePicker.savmm;
						// 変更時間チェック
						int wrkstime = anshh*60 + ansmm;

						int wketime = 0;

						// 前の便との時間間隔確認
						rtncode = chkBefInterval(savkind, sav1row, wrkstime);
						if (! rtncode) {
							// メッセージ
							String msg = "前の便との時間間隔がありません。！！" + CommonArea.crlf;
							msg = msg + "出発時間を調整してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
							return;
						}

						// The time is shown as zero-padded HH:MM, e.g. 8 and 5 become "08:05".
						String wrktime = fmt.format(anshh) + ":" + fmt.format(ansmm);
						txtstime.setText(wrktime);					// 出発時間の書換え
						// The run is marked as loaded and its start time is stored at sav1row,
						// keeping the run lists in step with the recommended list.
						tbl1inpflg.set(sav1row, 1);					// 便データロード済み
						tbl1stime.set(sav1row, wrkstime);			// 出発時間
						tbl3stime = wrkstime;						// 新出発時間
						// 推奨一覧再提案
						int ix = tbl3userid.size();
						// Every row is re-proposed from the new start time, starting at index 0.
						setTime3(0,ix);
						setTable3();

						// 帰宅時間の取得
						wketime = setTime.timetominute(txtetime.getText());

						// 次の便との時間間隔確認
						rtncode = chkAftInterval(savkind, sav1row, wketime);
						if (! rtncode) {
							// メッセージ
							String msg = "次の便との時間間隔がありません。！！" + CommonArea.crlf;
							msg = msg + "データ更新後、次の便の出発時間を調整してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
						}

					}
				}
			});
		}
		return txtstime;
	}

	/**
	 * 帰宅地点の時間修正
	 * 
	 * @return javax.swing.JTextField
	 */

	private JTextField getTxtetime() {
		if (txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(490, 340, 49, 24);
			txtetime.setFocusable(false);
			txtetime.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtetime;
	}

}
