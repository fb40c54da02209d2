package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import connect.CnSQLite;
import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbRouteBody;
import dbaccess.DbRouteHead;
import dbaccess.DbRouteJoin;
import dbaccess.DbTransfer;

/** The 固定時間 route times: fixed starts, travel times, getting on and off, and trip 23's own flag. */
class RouteTimeSetFixTest {

	/** A route head of one car on Monday with its riders in this order; returns the head id. */
	static int route(int car, int pickup, int... users) throws Exception {
		// week 2 is the Monday of the doc comment; code is car * 100 + pickup, e.g. 111.
		int head = exec("INSERT INTO routeheadtbl (week,pickup,carid,code,cnt) VALUES (2,?,?,?,?)",
				pickup, car, car * 100 + pickup, users.length);
		for (int i = 0; i < users.length; i++) {
			exec("INSERT INTO routebodytbl (headid,userid,time) VALUES (?,?,?)", head, users[i], i + 1);
		}
		return head;
	}

	/** Two riders (loadtime 5, meetgetting 3, sendgetting 4, servtime 300) and one car; u1 to u2 takes 12 minutes. */
	static int[] riders() throws Exception {
		// Each caller starts from an empty database.
		freshDb();
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'１号車')");
		int u1 = user("利用一", "あ");
		int u2 = user("利用二", "い");
		// No WHERE: both riders get the same times.
		exec("UPDATE usertbl SET loadtime=5, meetgetting=3, sendgetting=4, servtime=300");
		exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer) VALUES (?,?,1,12)", u1, u2);
		return new int[] {car, u1, u2};
	}

	static List<List<String>> times(int head) throws Exception {
		return rows("SELECT h.stime, h.etime, b.time FROM routeheadtbl h JOIN routebodytbl b ON b.headid = h.id"
				+ " WHERE h.id = ? ORDER BY b.id", head);
	}

	/**
	 * true runs RouteTimeSetFix, false RouteTimeSetVar, for week 2; it commits whatever comes back
	 * unless it throws.
	 */
	static boolean run(boolean fixed) throws Exception {
		CnSQLite cn = new CnSQLite();
		try {
			cn.dataAutoCommit(false);
			boolean ok = fixed
					? new RouteTimeSetFix().timeUpdate(cn, new DbCntl(), new DbRouteJoin(), new DbRouteHead(),
							new DbRouteBody(), new DbTransfer(), new DbCars(), 2)
					: new RouteTimeSetVar().timeUpdate(cn, new DbCntl(), new DbRouteJoin(), new DbRouteHead(),
							new DbRouteBody(), new DbTransfer(), new DbCars(), 2);
			cn.dataCommit();
			return ok;
		} finally {
			cn.closeCN();
		}
	}

	@Test
	void fixedStartsChainTravelAndGettingTimes() throws Exception {
		int[] r = riders();
		int meet = route(r[0], 11, r[1], r[2]);
		int send = route(r[0], 23, r[2], r[1]);
		// The settings are set straight on CommonArea rather than loaded from cntltbl.
		CommonArea.movement = 20;
		CommonArea.ftime = 0;
		CommonArea.chktime11 = 1;
		CommonArea.time11 = 500;
		CommonArea.chktime12 = 0;
		CommonArea.chktime13 = 0;
		CommonArea.chktime21 = 0;
		CommonArea.chktime22 = 0;
		CommonArea.chktime23 = 1;
		// Trip 23: 1000 + 5 = 1005; + 20 + sendgetting 4 = 1029; end 1029 + 5 + 4 = 1038.
		CommonArea.time23 = 1000;

		assertTrue(run(true));
		// pick-up: 500 + loadtime 5; + travel 12 + meetgetting 3; end + loadtime 5 + meetgetting 3
		assertEquals(List.of(List.of("500", "528", "505"), List.of("500", "528", "520")), times(meet));
		// trip 23 runs on its own flag although trip 13 is off; u2 to u1 has no travel row: movement 20
		assertEquals(List.of(List.of("1000", "1038", "1005"), List.of("1000", "1038", "1029")), times(send));

		// the first pick-up is never earlier than ftime
		CommonArea.ftime = 510;
		// The first pick-up moves from 505 to 510, u2 to 525 and the end to 533; stime stays 500.
		assertTrue(run(true));
		assertEquals(List.of(List.of("500", "533", "510"), List.of("500", "533", "525")), times(meet));
	}
}
