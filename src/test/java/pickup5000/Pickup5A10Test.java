/*
 * Starts the whole application and drives its main menu tree to check the office-information save
 * and the service mode it sets. A first 更新 with empty names must be refused with no COP row
 * written. A second 更新, with both names, the fourth combo entry and 提供時間 chosen, must store one
 * COP row and set CommonArea.service. After that the menu's 便指定 leaf must open the 5A42 screen.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static testutil.Gui.*;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import brivonia.Brivonia;
import subroutine.CommonArea;

/** 5A10 事業所情報: the COP row and the service mode it sets, which the menu's 便指定 follows. */
class Pickup5A10Test {

	/** Selects a leaf of the main menu as a user's click would (the dialog it opens is modal). */
	static void select(JTree tree, String leaf) {
		// Walks every node depth first but compares only leaves, so a branch with the same label
		// is skipped and the first matching leaf wins.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (Object o : Collections.list(root.depthFirstEnumeration())) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) o;
			if (n.isLeaf() && leaf.equals(n.getUserObject())) {
				later(() -> tree.setSelectionPath(new TreePath(n.getPath())));
				return;
			}
		}
		// Reached only when no leaf matches, so a renamed menu entry fails the test here rather
		// than as a later timeout.
		throw new AssertionError("no menu leaf " + leaf);
	}

	@Test
	void firstSaveWithServiceTimeOpensServiceTimeDispatch() throws Exception {
		freshDb();
		Brivonia.main(new String[0]);
		Frame frame = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof Brivonia).findFirst().get();
		JTree tree = find(frame, JTree.class, t -> true);

		select(tree, "事業所情報");
		JDialog d = dialog("Pickup5A10");
		List<JTextField> f = all(d, JTextField.class);
		// the company name is required
		click(d, "更新");
		waitFor("refusal", () -> find(d, JLabel.class, l -> l.getText() != null && l.getText().contains("会社名")) != null);
		assertEquals("0", one("SELECT count(*) FROM cntltbl WHERE code='COP'"));

		type(f.get(0), "テスト福祉会");
		type(f.get(1), "テストデイサービス");
		now(() -> find(d, JComboBox.class, c -> true).setSelectedIndex(3));
		click(d, "提供時間");
		click(d, "更新");
		// The count is polled until the row appears, and a query that throws counts as not yet.
		waitFor("COP row", () -> {
			try {
				return one("SELECT count(*) FROM cntltbl WHERE code='COP'").equals("1");
			} catch (Exception e) {
				return false;
			}
		});
		assertEquals(List.of("テスト福祉会", "テストデイサービス", "2", "5"),
				rows("SELECT stritem01,stritem09,intitem02,intitem03 FROM cntltbl WHERE code='COP'").get(0));
		assertSame("time", CommonArea.service);
		click(d, "戻る");
		waitFor("5A10 closed", () -> !d.isShowing());

		// the menu's 便指定 now opens the 提供時間 screen
		select(tree, "便指定");
		JDialog t = dialog("Pickup5A42");
		click(t, "戻る");
		waitFor("5A42 closed", () -> !t.isShowing());
	}
}
