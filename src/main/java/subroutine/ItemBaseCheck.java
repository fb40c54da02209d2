/*
 * Validates string inputs against type, range, length and fixed-format rules, and reports each
 * outcome as a new ItemBaseCheck that carries a pass flag and a Japanese error message. Most
 * validators first call isAnyInput for the blank rule and return its failure unchanged. They skip
 * further checks when the string is empty and optional, then apply a format pattern before any
 * length or range limit, so the message names the first rule broken. The validators build and
 * return fresh result objects and never change the receiver's fields, so one instance can run many
 * checks in a row. isValidCharFW and isValidCharFWKana pass the input through trim first, and
 * isValidChar also uses isForbiddenChar.
 */
package subroutine;

import java.util.regex.Pattern;

/**
 * Serves both as the validator and as the result value; callers read a result through getRtncode
 * and getErrmsg.
 */
public class ItemBaseCheck {
	/**
	 * True when the checked value passed; false on the first failed rule. A no-argument instance
	 * starts false.
	 */
	private boolean rtn_code;
	/**
	 * Message for the failure, built as the item name plus a fixed suffix. It is an empty string
	 * on success, and null on a no-argument instance until set.
	 */
	private String err_msg;

	public ItemBaseCheck() {
	}

	/**
	 * Used by every validator to package its outcome; passing (true, "") marks success.
	 */
	public ItemBaseCheck(boolean rtn_code, String err_msg) {
		this.rtn_code = rtn_code;
		this.err_msg = err_msg;
	}

	public boolean getRtncode() {
		return rtn_code;
	}
	public void setRtncode(boolean rtn_code) {
		this.rtn_code = rtn_code;
	}

	public String getErrmsg() {
		return err_msg;
	}
	public void setErrmsg(String err_msg) {
		this.err_msg = err_msg;
	}

	/**
	 * 許可されていない文字かをチェック
	 * @param lnkSubject エラーチェック対象の文字列
	 */
	public boolean isForbiddenChar(String lnkSubject) {
		// 許可していない特殊文字リスト【 [ ^ < > ' " % ; ( ) & * , ] 】
		if (lnkSubject.indexOf("[") != -1) {
			// Each listed character is looked up in turn and the first hit returns false, so true
			// means none of the fourteen characters occurs anywhere. For example, "a(b" returns
			// false at the parenthesis test, while "abc" reaches the final true. An empty string
			// returns true.
			return false;
		}
		if (lnkSubject.indexOf("^") != -1) {
			return false;
		}
		if (lnkSubject.indexOf("<") != -1) {
			return false;
		}
		if (lnkSubject.indexOf(">") != -1) {
			return false;
		}
		if (lnkSubject.indexOf("'") != -1) {
			return false;
		}
		if (lnkSubject.indexOf("\"") != -1) {
			return false;
		}
		if (lnkSubject.indexOf("%") != -1) {
			return false;
		}
		if (lnkSubject.indexOf(";") != -1) {
			return false;
		}
		if (lnkSubject.indexOf("(") != -1) {
			return false;
		}
		if (lnkSubject.indexOf(")") != -1) {
			return false;
		}
		if (lnkSubject.indexOf("&") != -1) {
			return false;
		}
		if (lnkSubject.indexOf("*") != -1) {
			return false;
		}
		if (lnkSubject.indexOf(",") != -1) {
			return false;
		}
		if (lnkSubject.indexOf("]") != -1) {
			return false;
		}
		return true;
	}

	/**
	 * 未入力チェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力有無チェック
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isAnyInput(String lnkSubject, boolean lnkRequired, String lnkObjname) {
		// Only the exact empty string counts as blank, so " " or a full-width space is treated as
		// input. A null subject throws NullPointerException at equals, as in every validator that
		// calls this. When lnkRequired is false, an empty string passes with an empty message.
		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		if (lnkSubject.equals("") && lnkRequired) {
			rtn = false;
			errMsg = lnkObjname + "が未入力です。";
			return new ItemBaseCheck(rtn, errMsg);
		}

		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 未選択チェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力有無チェック
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isAnySelect(String lnkSubject, boolean lnkRequired, String lnkObjname) {
		// Same blank rule as isAnyInput; only the message differs, saying the item was not
		// selected rather than not entered.
		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		if (lnkSubject.equals("") && lnkRequired) {
			rtn = false;
			errMsg = lnkObjname + "が未選択です。";
			return new ItemBaseCheck(rtn, errMsg);
		}

		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 整数値のみ入力チェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力必須判断用の論理値
	 * @param lnkMax 入力値の最大値
	 * @param lnkMin 入力値の最小値
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidInteger(String lnkSubject, boolean lnkRequired, int lnkMax, int lnkMin, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		// A blank required value stops here with isAnyInput's own message, so callers see the same
		// text as from a direct isAnyInput call.
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		//未入力はスキップ
		if (!lnkSubject.equals("")) {

			/* 整数値チェック */
			if (!Pattern.matches("^[-]?[0-9]+$", lnkSubject)) {
				// The pattern allows one optional leading minus and at least one digit, so "+5",
				// "1.0", " 5" and "-" all end here.
				rtn = false;
				errMsg = lnkObjname + "は整数で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
			int wkSubject;
			try {
				// parseInt can only fail here on overflow, since the pattern already matched. The
				// sign picks the message: "99999999999" reports the lnkMax upper limit and
				// "-99999999999" the lnkMin lower limit.
				wkSubject = Integer.parseInt(lnkSubject);
			} catch (NumberFormatException e) {
				rtn = false;
				errMsg = lnkObjname + "は" + (lnkSubject.startsWith("-") ? lnkMin + "以上" : lnkMax + "以下") + "で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}

			/* 最大値以下チェック */
			if (wkSubject > lnkMax) {
				// Bounds are inclusive. With lnkMax 100 and lnkMin 0, "100" and "0" pass, "101"
				// fails here and "-1" fails at the minimum check.
				rtn = false;
				errMsg = lnkObjname + "は" + lnkMax + "以下で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}

			/* 最小値以上チェック */
			if (wkSubject < lnkMin) {
				rtn = false;
				errMsg = lnkObjname + "は" + lnkMin + "以上で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		// Reached both for a valid number and for an empty optional value, each with an empty
		// message.
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 数値のみ入力チェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力必須判断用の論理値
	 * @param lnkMax 入力値の最大値
	 * @param lnkMin 入力値の最小値
	 * @param lnkDec 入力値小数点以下の桁数
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidNumeric(String lnkSubject, boolean lnkRequired, int lnkMax, int lnkMin, int lnkDec, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		//未入力はスキップ
		if (!lnkSubject.equals("")) {

			/* 整数・小数値チェック */
			if (lnkSubject.indexOf(".") == -1) {

				// Without a dot, the input follows the same integer rules as isValidInteger, but
				// the messages speak of the integer part.
				if (!Pattern.matches("^[-]?[0-9]+$", lnkSubject)) {
					rtn = false;
					errMsg = lnkObjname + "は半角数値で入力。";
					return new ItemBaseCheck(rtn, errMsg);
				}

				int wkSubject;
				try {
					wkSubject = Integer.parseInt(lnkSubject);
				} catch (NumberFormatException e) {
					rtn = false;
					errMsg = lnkObjname + "は整数部" + (lnkSubject.startsWith("-") ? lnkMin + "以上" : lnkMax + "以下") + "で入力。";
					return new ItemBaseCheck(rtn, errMsg);
				}

				/* 最大値以下チェック */
				if (wkSubject > lnkMax) {
					rtn = false;
					errMsg = lnkObjname + "は整数部" + lnkMax + "以下で入力。";
					return new ItemBaseCheck(rtn, errMsg);
				}

				/* 最小値以上チェック */
				if (wkSubject < lnkMin) {
					rtn = false;
					errMsg = lnkObjname + "は整数部" + lnkMin + "以上で入力。";
					return new ItemBaseCheck(rtn, errMsg);
				}

			} else {

				// split takes a regex, so the dot is escaped. Trailing empty pieces are dropped,
				// so "12." yields one piece and is rejected below. ".5" yields an empty first
				// piece that fails the digit pattern, and "1.2.3" yields three pieces.
				String[] num = lnkSubject.split("\\.");

				// 整数部と小数部の2つに分かれない入力は不正
				if (num.length != 2 || !Pattern.matches("^[-]?[0-9]+$", num[0])) {
					rtn = false;
					errMsg = lnkObjname + "は半角数値で入力。";
					return new ItemBaseCheck(rtn, errMsg);
				}

				// The fraction part allows digits only, so a minus sign after the dot, as in
				// "1.-5", is rejected.
				if (!Pattern.matches("^[0-9]+$", num[1])) {
					rtn = false;
					errMsg = lnkObjname + "は半角数値で入力。";
					return new ItemBaseCheck(rtn, errMsg);
				}

				// Only the count of fraction digits is limited, not their value. With lnkDec 2,
				// "1.25" passes and "1.250" fails even though the trailing zero adds nothing.
				// lnkDec 0 rejects any input that has a dot.
				if (num[1].length() > lnkDec) {
					rtn = false;
					errMsg = lnkObjname + "は数値で小数点以下" + lnkDec + "桁以内で入力。";
					return new ItemBaseCheck(rtn, errMsg);
				}

				// Both parts are digit-only by now, so parseDouble does not throw. The whole
				// value, fraction included, is compared with the int bounds: lnkMax 10 rejects
				// "10.5" but accepts "10.0".
				double wkSubject = Double.parseDouble(lnkSubject);

				/* 最大値以下チェック */
				if (wkSubject > lnkMax) {
					rtn = false;
					errMsg = lnkObjname + "は整数部" + lnkMax + "以下で入力。";
					return new ItemBaseCheck(rtn, errMsg);
				}

				/* 最小値以上チェック */
				if (wkSubject < lnkMin) {
					rtn = false;
					errMsg = lnkObjname + "は整数部" + lnkMin + "以上で入力。";
					return new ItemBaseCheck(rtn, errMsg);
				}

			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 半角英数字チェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力必須判断用の論理値
	 * @param lnkLen 入力値の桁数
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidAlphaNumeric(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		//未入力はスキップ
		if (!lnkSubject.equals("")) {

			/* 全文字半角英数字チェック */
			if (!Pattern.matches("^[A-Za-z0-9]+$", lnkSubject)) {
				// Only ASCII letters and digits match, so full-width digits, hyphens or spaces
				// fail before the length check.
				rtn = false;
				errMsg = lnkObjname + "は半角英数字で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
			// Length is counted in UTF-16 code units by String.length, which equals the character
			// count once only ASCII is accepted. For example, lnkLen 8 accepts "abc12345" and
			// rejects "abc123456".
			int wkLen = lnkSubject.length();

			/* 桁数チェック */
			if (wkLen > lnkLen) {
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 数字チェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力必須判断用の論理値
	 * @param lnkLen 入力値の桁数
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isNumeric(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		//未入力はスキップ
		if (!lnkSubject.equals("")) {

			/* 全文字数値チェック */
			if (!Pattern.matches("^[0-9]+$", lnkSubject)) {
				// Digits only, with no sign or dot. Unlike isValidInteger, leading zeros are kept
				// and counted, so "007" has length 3.
				rtn = false;
				errMsg = lnkObjname + "は半角数字で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
			int wkLen = lnkSubject.length();

			/* 桁数チェック */
			if (wkLen > lnkLen) {
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 半角カタカナチェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力必須判断用の論理値
	 * @param lnkLen 入力値の桁数
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidHFkana(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		if (!lnkSubject.equals("")) {

			/* 全文字半角カタカナチェック */
			if (!Pattern.matches("^[｡-ﾟ+]+$", lnkSubject)) {
				// The character class covers the half-width katakana block, from the half-width
				// full stop to the semi-voiced mark, so full-width katakana and ASCII letters
				// fail.
				rtn = false;
				errMsg = lnkObjname + "は半角カタカナで入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
			// A voiced half-width kana is two characters, the base kana plus a separate voiced
			// mark, so each adds two to this length.
			int wkLen = lnkSubject.length();

			if (wkLen > lnkLen) {
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 特殊文字チェック（全角・半角）
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力必須判断用の論理値
	 * @param lnkLen 入力値の桁数
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidChar(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		//未入力はスキップ
		if (!lnkSubject.equals("")) {

			// The platform line separator is removed only for the blank and length checks, so line
			// breaks in the input do not count toward lnkLen. On a system whose separator is CRLF,
			// "ab" + CRLF + "cd" has length 4. A separator different from the platform's is not
			// removed and is counted.
			String br = System.getProperty("line.separator");
			String strVar = lnkSubject.replace(br, "");

			// A value made only of line breaks passes isAnyInput because it is not empty, so it is
			// caught here as not entered when required.
			if (strVar.length() == 0 && lnkRequired) {
				rtn = false;
				errMsg = lnkObjname + "が未入力です。";
				return new ItemBaseCheck(rtn, errMsg);
			}

			int wkLen = strVar.length();

			/* 桁数チェック */
			if (wkLen > lnkLen) {
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}

			/* 他格納禁止文字列チェック */
			if (!isForbiddenChar(lnkSubject)) {
				// The forbidden-character test runs on the original string and after the length
				// test. An over-long value therefore reports its length even if it also contains a
				// forbidden character.
				rtn = false;
				errMsg = lnkObjname + "に特殊記号が入力されています。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 半角ASCIIチェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力必須判断用の論理値
	 * @param lnkLen 入力値の桁数
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidCharHF(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		if (!lnkSubject.equals("")) {

			/* 全文字半角ASCIIコードチェック */
			if (!Pattern.matches("^[ -~｡-ﾟ]+$", lnkSubject)) {
				// Matches printable ASCII from space to tilde plus the half-width katakana block,
				// so a tab, a line break or any full-width character fails.
				rtn = false;
				errMsg = lnkObjname + "は半角で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
			int wkLen = lnkSubject.length();

			/* 桁数チェック */
			if (wkLen > lnkLen) {
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 全角文字チェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力必須判断用の論理値
	 * @param lnkLen 入力値の桁数
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidCharFW(String lnkSubject, boolean lnkRequired, int lnkLen, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";
		lnkSubject = trim(lnkSubject);

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		if (!lnkSubject.equals("")) {

			/* 文字種別：ascii以外 ＝ 全角チェック */
			if (!Pattern.matches("^[^ -~｡-ﾟ]+$", lnkSubject)) {
				// The negated class accepts any character outside printable ASCII and the
				// half-width katakana block, so kanji, hiragana and full-width letters pass. A
				// value made only of spaces became empty in trim and is handled as blank.
				rtn = false;
				errMsg = lnkObjname + "は全角で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
			// Length counts UTF-16 code units, so a character outside the Basic Multilingual Plane
			// adds two.
			int wkLen = lnkSubject.length();

			/* 桁数チェック */
			if (wkLen > lnkLen) {
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 全角カタカナチェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力必須判断用の論理値
	 * @param lnkLen 入力値の桁数
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidCharFWKana(String lnkSubject, boolean lnkRequired, int lnkLen,
			String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";
		lnkSubject = trim(lnkSubject);

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		if (!lnkSubject.equals("")) {

			/* 文字種別：全角カタカナチェック */
			if (!Pattern.matches("^[ァ-ヶ]+$", lnkSubject)) {
				rtn = false;
				errMsg = lnkObjname + "は全角カタカナで入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
			int wkLen = lnkSubject.length();

			/* 桁数チェック */
			if (wkLen > lnkLen) {
				rtn = false;
				errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 郵便番号チェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力必須判断用の論理値
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidZip(String lnkSubject, boolean lnkRequired, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		//未入力はスキップ
		if (!lnkSubject.equals("")) {

			//固定値チェック
			if (!Pattern.matches("^[0-9]{3}-[0-9]{4}+$", lnkSubject)) {
				// Requires exactly three digits, a hyphen and four digits, e.g. "123-4567";
				// "1234567" without the hyphen fails. There is no length parameter because the
				// pattern fixes the length.
				rtn = false;
				errMsg = lnkObjname + "の形式で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * 電話番号チェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力必須判断用の論理値
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidTel(String lnkSubject, boolean lnkRequired, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		//未入力はスキップ
		if (!lnkSubject.equals("")) {

			//固定値チェック
			if (!Pattern.matches("^[0-9]{1,4}-[0-9]{1,4}-[0-9]{4}+$", lnkSubject)) {
				// Accepts one to four digits, a hyphen, one to four digits, a hyphen and exactly
				// four digits. For example, "03-1234-5678" passes and "0312345678" fails.
				rtn = false;
				errMsg = lnkObjname + "は電話番号の形式で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * メールチェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力有無チェック
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidMail(String lnkSubject, boolean lnkRequired, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		//未入力はスキップ
		if (!lnkSubject.equals("")) {

			//固定値チェック
			if (!Pattern.matches(
					"^[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+(\\.[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+)*+(.*)@[a-zA-Z0-9][a-zA-Z0-9\\-]*(\\.[a-zA-Z0-9\\-]+)+$",
					lnkSubject)) {
				rtn = false;
				errMsg = lnkObjname + "はメールアドレスの形式で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}


	/**
	 * URLチェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力有無チェック
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidUrl(String lnkSubject, boolean lnkRequired, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		//未入力はスキップ
		if (!lnkSubject.equals("")) {

			//固定値チェック
			if (!Pattern.matches(
					"^https?://[a-zA-Z0-9!#$%&'()*+,\\-./:;=?@\\[\\]_~]+$",
					lnkSubject)) {
				rtn = false;
				errMsg = lnkObjname + "はURLの形式で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * smtpチェック
	 * @param lnkSubject エラーチェック対象の文字列
	 * @param lnkRequired 入力有無チェック
	 * @param lnkObjname エラーチェック対象の名称
	 */
	public ItemBaseCheck isValidSmtp(String lnkSubject, boolean lnkRequired, String lnkObjname) {

		boolean rtn = false;
		String errMsg = "";

		/* blankチェック */
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired, lnkObjname);
		if (!rtncode.getRtncode()) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new ItemBaseCheck(rtn, errMsg);
		}

		//未入力はスキップ
		if (!lnkSubject.equals("")) {

			//固定値チェック
			if (!Pattern.matches(
					"^[A-Za-z0-9.]+$",
					lnkSubject)) {
				// Letters, digits and dots only, so a host name such as "smtp.example.com" passes
				// while one containing a hyphen or a port like ":25" fails.
				rtn = false;
				errMsg = lnkObjname + "はメールアドレスの形式で入力してください。";
				return new ItemBaseCheck(rtn, errMsg);
			}
		}

		/* チェックOK */
		rtn = true;
		return new ItemBaseCheck(rtn, errMsg);
	}

	/**
	 * trim処理
	 * @param value trim対象
	 */
	public static String trim(String value) {
		// null and the empty string are returned unchanged, so in the callers a null still reaches
		// isAnyInput and throws there.
		if (value == null || value.length() == 0) {
			return value;
		}

		int len = value.length();
		String rtnval = "";

		for(int i=0; i<len; i++ ) {
			String val = value.substring(i,  i+1);
			if (!val.equals(" ") && !val.equals("　")) {
				rtnval += val;
			}
		}

		return rtnval ;
	}
}
