package subroutine;

/**

	各項目チェック

*/
public class ItemCheck {

	//精査結果
	private boolean rtn_code;

	/**
	 * Empty when the check passed, because itemCheck always stores "" on success. It stays null
	 * only on an instance made with the no-argument constructor and never set.
	 */
	private String err_msg;

	//精査サブ・クラス
	private ItemBaseCheck itemBaseCheck = new ItemBaseCheck();
	
	//コンストラクタ - 新規オブジェクトにデータの初期化を指示します
	public ItemCheck (){
	}

	//コンストラクタ - 新規オブジェクトにデータの初期化を指示します
	public ItemCheck (boolean rtn_code,String err_msg){
		// This constructor is how itemCheck builds every result, so each check method returns a
		// new ItemCheck and leaves this instance's own rtn_code and err_msg untouched.
		this.rtn_code = rtn_code;
		this.err_msg  = err_msg;
	}

	/**
	 * 精査結果を返します。
	 * @return 精査結果(true:正常/false:エラー)
	 */
	public boolean getRtncode(){
		// True means the value passed. An instance from the no-argument constructor reports false
		// until it is set.
		return rtn_code;
	}

	/**
	 * 精査結果をセットします。
	 * @param rtn_code 精査結果(true:正常/false:エラー)
	 */
	public void setRtncode( boolean rtn_code ) {
		this.rtn_code = rtn_code;
	}

	/**
	 * エラーメッセージを返します。
	 * @return エラーメッセージ
	 */
	public String getErrmsg(){
		return err_msg;
	}

	/**
	 * エラーメッセージをセットします。
	 * @param err_msg エラーメッセージ
	 */
	public void setErrmsg( String err_msg ){
		this.err_msg = err_msg;
	}
	
	//---------------------------------------------------------------
	/**
	 * 精査結果をItemCheckに変換します
	 *
	 * @param lnkobj 　精査結果(ItemBaseCheckより)
	 * @return 精査結果
	 */
	private ItemCheck itemCheck(ItemBaseCheck lnkobj){
		// Converts the base checker's outcome into a new ItemCheck. The caller receives a separate
		// object, not this instance.
		ItemCheck itemcheck = null;
		boolean rtn = false;
		String errmsg = "";

		// Success is read from the argument, but the failure branch below reads the itemBaseCheck
		// field. The two agree only because every caller passes that same field, so any new caller
		// must do the same.
		if(lnkobj.getRtncode()){
			// On success the message is forced to "", whatever text the base checker held, so
			// callers can rely on an empty message meaning no error.
			errmsg = "";
			rtn    = true;
		}else{
			// The field was just replaced by the result of the check that ran, so this is that
			// check's message, not an earlier one.
			errmsg = itemBaseCheck.getErrmsg();
			// Copies the field's code instead of writing false. In this branch lnkobj reported
			// failure, and lnkobj is that same field.
			rtn    = itemBaseCheck.getRtncode();
		}
		itemcheck = new ItemCheck(rtn,errmsg);
		return itemcheck;
	}

	//---------------------------------------------------------------
	//以下、アプリケーション用ファンクション
	//---------------------------------------------------------------
	/**
	 * ログインＩＤの妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkloginid( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidChar(lnkitem, lnkrequired, 50,"ログインＩＤ" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * パスワードの妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkpassword( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidChar(lnkitem, lnkrequired, 50,"パスワード" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 会社名の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkoffice( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 30,"会社名" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 施設名の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkplace( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 30,"施設名" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 郵便番号の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkzip( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidZip(lnkitem, lnkrequired, "郵便番号" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 市町村の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkcity( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 10,"市町村" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 住所の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkaddress( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidChar(lnkitem, lnkrequired, 25,"住所１" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 住所の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkbuilding( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidChar(lnkitem, lnkrequired, 25,"住所２" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 電話番号の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checktel( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidTel(lnkitem, lnkrequired, "電話番号" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 電話の相手の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checktelpartner( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 1,"電話相手" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * FAXの妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkfax( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidTel(lnkitem, lnkrequired, "ＦＡＸ番号" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * MAILの妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkmail( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidMail(lnkitem, lnkrequired, "Ｅｍａｉｌ" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 車輌名称の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkcarname( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 10,"車輌名" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 車輌略名の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkcarmark( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 3,"車輌略名" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 車種番号の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkcnt( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 10, 1, "車種番号");

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 時間（時）の妥当性チェック
	 *
	 * @param lnkitem   時間（hh）
	 * @param lnkrequired 必須(true:有り/false:無し)
	 * @return  妥当性チェック結果
	 */
	public ItemCheck checkclockhour( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 24, 0, "時間" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 時間（分）の妥当性チェック
	 *
	 * @param lnkitem   時間（mm）
	 * @param lnkrequired 必須(true:有り/false:無し)
	 * @return  妥当性チェック結果
	 */
	public ItemCheck checkclockminute( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 59, 0, "分" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 移動時間の妥当性チェック
	 *
	 * @param lnkitem   時間（分）
	 * @param lnkrequired 必須(true:有り/false:無し)
	 * @return  妥当性チェック結果
	 */
	public ItemCheck checkmove( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 60, 0, "移動時間" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 氏名の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkname( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 8,"氏名" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * カナ氏名の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkkana( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFWKana(lnkitem, lnkrequired, 15,"カナ氏名" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 和暦年の妥当性チェック
	 *
	 * @param lnkitem   年
	 * @param lnkrequired 必須(true:有り/false:無し)
	 * @return  妥当性チェック結果
	 */
	public ItemCheck checkwyear( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 99, 1, "年");

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 年の妥当性チェック
	 *
	 * @param lnkitem   年
	 * @param lnkrequired 必須(true:有り/false:無し)
	 * @return  妥当性チェック結果
	 */
	public ItemCheck checkyear( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 64, 1, "年");

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 月の妥当性チェック
	 *
	 * @param lnkitem   月
	 * @param lnkrequired 必須(true:有り/false:無し)
	 * @return  妥当性チェック結果
	 */
	public ItemCheck checkmonth( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 12, 1, "月");

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 日の妥当性チェック
	 *
	 * @param lnkitem   日
	 * @param lnkrequired 必須(true:有り/false:無し)
	 * @return  妥当性チェック結果
	 */
	public ItemCheck checkdate( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 31, 1, "日");

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 備考分類の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkkind( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidChar(lnkitem, lnkrequired, 6,"備考分類" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * メモの妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkmemo( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidChar(lnkitem, lnkrequired, 25,"メモ" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 備考の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkactivitymemo( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidChar(lnkitem, lnkrequired, 200,"備考" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 時間の妥当性チェック
	 *
	 * @param lnkitem   時間
	 * @param lnkrequired 必須(true:有り/false:無し)
	 * @return  妥当性チェック結果
	 */
	public ItemCheck checktime( String lnkitem, boolean lnkrequired ){

		//妥当性チェック
		if(lnkrequired==false){
			//必須チェック無の場合　常に正常
			itemBaseCheck =  new ItemBaseCheck(true,"");
			//精査をItemCheckに変換
			return itemCheck(itemBaseCheck);
		}

		//引き数が送られてくる「:」を分割
		if(lnkitem.indexOf(":") != -1){
			// The limit of -1 keeps trailing empty strings. "12:" becomes ["12", ""], so
			// wrktime[1] always exists and the empty minute part reaches the minute check instead
			// of causing an index error. Parts after a second colon, as in "1:2:3", are never
			// checked.
			String[] wrktime = lnkitem.split(":", -1);

			//時間
			itemBaseCheck =  itemBaseCheck.isValidInteger(wrktime[0], lnkrequired, 24, 0, "時間");
			// Stops at the first failing part, so an error in the hour hides any error in the
			// minute. The hour range is 0 to 24, the same as checkclockhour.
			if(!itemBaseCheck.getRtncode()){
				//精査をItemCheckに変換
				return itemCheck(itemBaseCheck);
			}

			//分
			itemBaseCheck =  itemBaseCheck.isValidInteger(wrktime[1], lnkrequired, 59, 0, "分");
			// This failure return and the return after it yield the same conversion. Either way
			// the result reflects the minute check, range 0 to 59.
			if(!itemBaseCheck.getRtncode()){
				//精査をItemCheckに変換
				return itemCheck(itemBaseCheck);
			}
			//精査をItemCheckに変換
			return itemCheck(itemBaseCheck);
		}
		//時間形式では無い
		boolean rtncode = false;

		// Reached only when required is true and the input has no colon at all. Plain "1230" is
		// therefore rejected here without any numeric check.
		String errmsg = "時間形式で入力してください。";

		// Replaces the shared field with a fresh failed result so that itemCheck, which reads the
		// field in its failure branch, picks up this message.
		itemBaseCheck = new ItemBaseCheck(rtncode,errmsg);

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 猶予時間の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkhesitation( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 15, 0, "猶予時間");

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 施設までの時間の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkloadtime( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 30, 5, "施設までの時間");

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 迎え乗降時間の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkmeetgetting( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 10, 0, "迎え乗降時間");

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 送り乗降時間の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checksendgetting( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 10, 0, "送り乗降時間");

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 表示順の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkseq( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidNumeric(lnkitem, lnkrequired, 999, 0, 1, "表示順");

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 号車の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkno( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 99, 1, "号車");

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 車両名称の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkcarsname( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidChar(lnkitem, lnkrequired, 10,"車両名称" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 登録番号の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checknumber( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidChar(lnkitem, lnkrequired, 20,"登録番号" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 移動時間の妥当性をチェックします。
	 *
	 * @param lnkitem   時間（分）
	 * @param lnkrequired 必須(true:有り/false:無し)
	 * @return  妥当性チェック結果
	 */
	public ItemCheck checktransfer( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 60, 0, "移動時間" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 略名の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkshortname( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 2,"略名" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * ルートの妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkroute( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharHF(lnkitem, lnkrequired, 10,"ルート" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * ドリンクの妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkdrink( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidChar(lnkitem, lnkrequired, 20,"ドリンク" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 理由の妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkreason( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 20,"理由" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * フォントサイズの妥当性をチェックします。
	 *
	 * @param  lnkitem	精査項目
	 * @param  lnkrequired	必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checksize( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 16, 9, "フォントサイズ" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * メッセージの妥当性をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkmsg( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 30,"メッセージ" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 食事量の妥当性をチェックします。
	 *
	 * @param  lnkitem	精査項目
	 * @param  lnkrequired	必須チェック(true:有り/false:無し)
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkmeal( String lnkitem, boolean lnkrequired ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 10, 0, "食事量" );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 入力した文字列を整数型としてチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkmax 最大値
	 * @param  lnkmin 最小値
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @param  lnkcontent 項目名称
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkinteger( String lnkitem, int lnkmax, int lnkmin, boolean lnkrequired , String lnkcontent ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidInteger(lnkitem, lnkrequired, lnkmax, lnkmin, lnkcontent);

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 入力した文字列を数値型としてチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkmax 最大値
	 * @param  lnkmin 最小値
	 * @param  lnkdec 小数点桁数
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @param  lnkcontent 項目名称
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checknumeric( String lnkitem, int lnkmax, int lnkmin ,int lnkdec, boolean lnkrequired , String lnkcontent ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidNumeric(lnkitem, lnkrequired, lnkmax, lnkmin, lnkdec, lnkcontent );

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 入力した文字列をチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkketa 項目長
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @param  lnkcontent 項目名称
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkstring( String lnkitem, int lnkketa, boolean lnkrequired , String lnkcontent ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidChar(lnkitem, lnkrequired, lnkketa, lnkcontent);

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 入力した文字列をチェックします(全角のみ許可)。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkketa 項目長
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @param  lnkcontent 項目名称
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkstringfw( String lnkitem, int lnkketa, boolean lnkrequired, String lnkcontent ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, lnkketa, lnkcontent);

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

	/**
	 * 入力した文字列を英数字型としてチェックします。
	 *
	 * @param  lnkitem 精査項目
	 * @param  lnkketa 項目長
	 * @param  lnkrequired 必須チェック(true:有り/false:無し)
	 * @param  lnkcontent	項目名称
	 * @return 妥当性チェック結果
	 */
	public ItemCheck checkalpha( String lnkitem, int lnkketa, boolean lnkrequired, String lnkcontent ){
		//妥当性チェック
		itemBaseCheck =  itemBaseCheck.isValidAlphaNumeric(lnkitem, lnkrequired, lnkketa, lnkcontent);

		//精査をItemCheckに変換
		return itemCheck(itemBaseCheck);
	}

}
