package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import connect.CnSQLite;
import dbaccess.DbCntl;
import dbaccess.DbTransfer;

/** The pieces the send-order computation rests on: travel times (deleted ones left out) and the TIME settings. */
class TimeCalcTest {

	@Test
	void moveTimesAndTripFlags() throws Exception {
		freshDb();
		// direction 1 one way only, direction 2 both ways
		exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer) VALUES (1,2,1,12)");
		exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer) VALUES (2,3,2,20)");
		// a deleted travel time is not used
		exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer,deldate) VALUES (1,3,2,9,'20240101')");
		exec("UPDATE cntltbl SET stritem01='迎-３',intitem01=1,intitem02=600 WHERE code='TIME' AND no=13");
		exec("UPDATE cntltbl SET stritem01='送-３',intitem01=0,intitem02=1080 WHERE code='TIME' AND no=23");

		CnSQLite cn = new CnSQLite();
		DbTransfer tr = new DbTransfer();
		TimeCalc tc = new TimeCalc();
		assertEquals(12, tc.getMoveTime(cn, tr, 1, 2).getSavmove());
		// A direction 1 row holds only from user1id to user2id, so the reverse finds nothing and
		// gives -1.
		assertEquals(-1, tc.getMoveTime(cn, tr, 2, 1).getSavmove());
		assertEquals(20, tc.getMoveTime(cn, tr, 2, 3).getSavmove());
		assertEquals(20, tc.getMoveTime(cn, tr, 3, 2).getSavmove());
		// The deleted 1-3 row is left out as if absent, so this pair also gives -1.
		assertEquals(-1, tc.getMoveTime(cn, tr, 1, 3).getSavmove());

		// trips in use only, each by its own flag: 13 on, 23 off
		DbCntl cntl = new DbCntl();
		TimeCalc.rsCntlTime t = tc.getCntlTime(cn, cntl);
		assertEquals(List.of(11, 13, 21), t.getSavpickup());
		// Trip 23 is switched off, so its time reads 0 though its row holds 1080.
		assertEquals(List.of(1, 600, 0, 0), List.of(t.getChktime13(), t.getTime13(), t.getChktime23(), t.getTime23()));
		// Neither value is set by this test; both come from the fresh schema.
		assertEquals(List.of(2, 30), List.of(t.getServkbn(), t.getMovement()));
		cn.closeCN();
	}
}
