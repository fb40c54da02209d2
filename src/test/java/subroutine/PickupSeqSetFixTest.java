package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import connect.CnSQLite;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;

/** Fixed service: drop-off trips are ordered in groups of the same latest arrival, later end first. */
class PickupSeqSetFixTest {

	static final int DATE = 20240105;

	/**
	 * Every body is user 1; only the arrival times count here.
	 */
	static int head(int car, int pickup, int stime, int etime, int... atimes) throws Exception {
		int h = exec("INSERT INTO pickupheadtbl (date,carid,pickup,stime,etime) VALUES (?,?,?,?,?)", DATE, car, pickup, stime, etime);
		for (int a : atimes) {
			exec("INSERT INTO pickupbodytbl (headid,userid,atime) VALUES (?,1,?)", h, a);
		}
		return h;
	}

	@Test
	void startOrderGroupsByLatestArrival() throws Exception {
		freshDb();
		// Expected startorder is the group number times ten plus the place in the group: 11, 12,
		// then 20.
		int a = head(1, 21, 960, 990, 540, 550);
		// Same latest arrival as a but a later end, 1000, so it comes first in the group.
		int b = head(2, 21, 960, 1000, 550);
		int c = head(1, 22, 1020, 1050, 600);
		// Trip 11 is a pick-up and keeps startorder 0.
		int d = head(3, 11, 510, 540, 500);

		CnSQLite cn = new CnSQLite();
		assertTrue(new PickupSeqSetFix().timeUpdate(cn, new DbPickupJoin(), new DbPickupHead(), new DbPickupBody(), DATE));
		cn.dataCommit();
		cn.closeCN();

		// group 1 (latest arrival 550): car 2 ends later, so 11, then 12; group 2 alone: 20; trip 11 is not ordered
		assertEquals(List.of(List.of("12"), List.of("11"), List.of("20"), List.of("0")),
				rows("SELECT startorder FROM pickupheadtbl WHERE id IN (?,?,?,?) ORDER BY id", a, b, c, d));
	}
}
