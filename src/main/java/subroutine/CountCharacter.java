/*
 * Measures text for fixed-width layout by counting each char as half-width when it encodes to one
 * byte in the platform default charset, and full-width otherwise. getCharactercount supplies these
 * counts; checkCharacter uses them to cut a string from the end until it fits a width, and
 * getDivstring splits a string into width-limited pieces. The hfcnt and fwcnt fields hold only the
 * latest count and are reset on every call.
 */
package subroutine;

import java.util.ArrayList;

/********************************************************
 * 文字数整理
 *
 *******************************************************/
public class CountCharacter {

	private int hfcnt = 0;			// 半角文字数
	private int fwcnt = 0;			// 全角文字数

	// カウント取得
	public int[] getCharactercount(String pitem) {
		int[] wkcnt = new int[2];

		// 文字数カウンタ
		this.hfcnt = 0;
		this.fwcnt = 0;
		char[] c = pitem.toCharArray();
		for(int i=0; i<c.length; i++) {
			// The result depends on the default charset, since the byte length of the encoded
			// single char decides the class.
			if(String.valueOf(c[i]).getBytes().length <= 1) {
				// 半角文字
				this.hfcnt++;
			}else {
				// 全角文字
				this.fwcnt++;
			}
		}
		wkcnt[0] = this.hfcnt;
		wkcnt[1] = this.fwcnt;

		return(wkcnt);
	}

	// 文字数整理
	public String checkCharacter(String pitem, int pwidth, int ppoint) {

		String rtnitem = "";
		int[] hfcnt = null;
		int wkcnt = 0;
		int wkwidth = 0;

		rtnitem = pitem;
		hfcnt = getCharactercount(pitem);
		// Half-width chars count as half a unit, rounded up: 3 half-width and 2 full-width chars
		// at ppoint 10 give (2 + 2) * 10 = 40.
		if(hfcnt[0] % 2 == 0)
			wkcnt = hfcnt[0] / 2;
		else
			wkcnt = hfcnt[0] / 2 + 1;
		wkwidth = wkcnt * ppoint + hfcnt[1] * ppoint;

		// Drops the last char and remeasures until the width is at most pwidth; an empty string
		// measures 0.
		while(wkwidth > pwidth) {
			int strcnt = rtnitem.length();
			String wkitem = rtnitem.substring(0, strcnt - 1);
			rtnitem = wkitem;
			hfcnt = getCharactercount(rtnitem);
			if(hfcnt[0] % 2 == 0)
				wkcnt = hfcnt[0] / 2;
			else
				wkcnt = hfcnt[0] / 2 + 1;
			wkwidth = wkcnt * ppoint + hfcnt[1] * ppoint;
		}

		return(rtnitem);
	}

	// 文字列整理
	public String[] getDivstring(String pitem, int pwidth, int ppoint) {

		ArrayList<String> arystring = new ArrayList<String>();				// 出力データ
		String wkmemo = "";
		double wkwidth = 0.00;
		double savwidth = 0.00;

		char[] c = pitem.toCharArray();
		for(int i=0; i<c.length; i++) {
			if(String.valueOf(c[i]).getBytes().length <= 1) {
				// 半角文字
				wkwidth = wkwidth + ppoint / 2.00;
				savwidth = ppoint / 2.00;
			}else {
				// 全角文字
				wkwidth = wkwidth + ppoint;
				savwidth = ppoint;
			}
			// Reaching exactly pwidth already starts a new piece: three full-width chars at ppoint
			// 10 with pwidth 20 yield three one-char pieces.
			if(wkwidth >= pwidth) {
				// 指定長さ以上になった場合
				arystring.add(wkmemo);
				// The new piece starts with the width of the char that overflowed, because that
				// char opens it.
				wkwidth = savwidth;
				wkmemo = "";
				wkmemo = wkmemo + c[i];
			}else {
				wkmemo = wkmemo + c[i];
			}
		}
		// The last piece is always added, so empty input returns one empty string.
		arystring.add(wkmemo);

		String[] rtnmemo = new String[arystring.size()];
		for(int i=0; i<rtnmemo.length; i++)
			rtnmemo[i] = arystring.get(i);

		return(rtnmemo);
	}

}
