/*
 * Returns the katakana of one row chosen by code: 0 gives a one-element array holding an empty
 * string, 1 to 10 give the rows from ア to ワ, and rows 2, 3, 4 and 6 list the voiced and then
 * semi-voiced forms after the plain ones. The arrays are created anew on each call, so a caller
 * may change the result without affecting later calls.
 */
package subroutine;

/*************************************************************
 * (class)GetKanalist
 * カナテーブル取得
 *************************************************************/
public class GetKanalist {
	public String[] getKanastring(int pkanacode){
		String[] kana00 = {""};
		String[] kana01 = {"ア","イ","ウ","エ","オ"};
		String[] kana02 = {"カ","キ","ク","ケ","コ","ガ","ギ","グ","ゲ","ゴ"};
		String[] kana03 = {"サ","シ","ス","セ","ソ","ザ","ジ","ズ","ゼ","ゾ"};
		String[] kana04 = {"タ","チ","ツ","テ","ト","ダ","ヂ","ヅ","デ","ド"};
		String[] kana05 = {"ナ","ニ","ヌ","ネ","ノ"};
		String[] kana06 = {"ハ","ヒ","フ","ヘ","ホ","バ","ビ","ブ","ベ","ボ","パ","ピ","プ","ペ","ポ"};
		String[] kana07 = {"マ","ミ","ム","メ","モ"};
		String[] kana08 = {"ヤ","ユ","ヨ"};
		String[] kana09 = {"ラ","リ","ル","レ","ロ"};
		String[] kana10 = {"ワ","ヲ","ン"};
		String rtncode[] = null;

		// A code outside 0..10 matches no case and the method returns null.
		switch(pkanacode) {
		case 0:
			rtncode = kana00;
			break;
		case 1:
			rtncode = kana01;
			break;
		case 2:
			rtncode = kana02;
			break;
		case 3:
			rtncode = kana03;
			break;
		case 4:
			rtncode = kana04;
			break;
		case 5:
			rtncode = kana05;
			break;
		case 6:
			rtncode = kana06;
			break;
		case 7:
			rtncode = kana07;
			break;
		case 8:
			rtncode = kana08;
			break;
		case 9:
			rtncode = kana09;
			break;
		case 10:
			rtncode = kana10;
			break;
		}
		return(rtncode);
	}
}
