/*
 * Paints every cell of a column as a new JButton with black text and the label given to the
 * constructor; the cell's value, selection and focus are ignored, and the button only draws, since
 * a rendered component receives no clicks.
 */
package subroutine;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/****************************************************
 * テーブルの列ボタン描画
 *
 ***************************************************/
public class BtnCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	String btnname = "";

	// コンストラクタ(列ボタン名の取得)
	public BtnCellRenderer(String p_mode) {
		btnname = p_mode;
	}

	public Component getTableCellRendererComponent(JTable p_table, Object p_value, boolean p_isSelected,
			boolean p_hasFocus, int p_row, int p_column) {
		JButton btn = new JButton(); // JButton新規作成
		btn.setText(btnname); // 列ボタン名
		btn.setForeground(new Color(0, 0, 0)); // 列ボタンの色
		return btn;
	}
}
