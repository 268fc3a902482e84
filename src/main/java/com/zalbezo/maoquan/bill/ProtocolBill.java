/*
 * Turns each server operation of the app into one call on a shared instance. A public method sets
 * the request code, the dialog flag, the Type the result is read into and its own name/value
 * pairs, then hands them to send, which adds the stored user's credentials and passes everything
 * to ProtocolTask.post. Nothing is returned; the answer reaches the caller only through the
 * ProcotolCallBack it passed in. The class keeps no state between calls, and codes come in two
 * forms: slash paths such as /login/passLogin.json and bare codes such as rq_get_home.
 */
package com.zalbezo.maoquan.bill;

import android.content.Context;

import com.zalbezo.maoquan.model.*;
import com.zalbezo.maoquan.util.OrderNoModel;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.ProcotolCallBack;
import com.zenmelia.teamlibrary.net.ProtocolTask;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.SPUtil;

import java.lang.reflect.Type;

/**
 * 作用：网络请求。每个方法把参数发到 ProjectConfig.serverUrl() + "/api/" + 请求码（名、值交替），带上当前用户的
 * userid 和 token；应答读成 BaseModel，result 的类型即调用者转换的类型，request_code 为请求码。
 * 名字不以 Nodia 结尾的方法在请求期间显示进度框。
 */
public class ProtocolBill {
    /**
     * Created once when the class loads; the class has no mutable fields, so this one instance
     * carries nothing from one call to the next.
     */
    private static final ProtocolBill INSTANCE = new ProtocolBill();
    private static final boolean D = true, N = false; // 显示 / 不显示进度框

    public static ProtocolBill getInstance() {
        return INSTANCE;
    }

    /**
     * Wraps item through ProtocolTask.listOf. It is used where the answer holds many items (lists,
     * comments, records), while single-object answers pass the class itself.
     */
    private static Type L(Class<?> item) {
        return ProtocolTask.listOf(item);
    }

    // 1 支付宝, 2 微信, 3 银联; 其他（余额）不读 result
    private static Type payType(String payway) {
        // For example, payway "2" gives OrderNoModel.class, while null or "4" matches none of the
        // three and gives null.
        return "1".equals(payway) ? OrderPayModel.class : "2".equals(payway) ? OrderNoModel.class : "3".equals(payway) ? YLPayModel.class : null;
    }

    /**
     * Used by every public method. It copies params into a longer array, appends the credential
     * pairs when a user is stored, builds the URL from the code and posts. Values may be Strings,
     * boxed ints such as page, or String arrays such as imgs. An array arrives in params as a
     * single element, so it sits as the value right after its name, and how it is encoded is left
     * to ProtocolTask.post.
     */
    private void send(ProcotolCallBack cb, Context act, boolean dialog, String code, Type type, Object... params) {
        // The user is read on every call rather than cached, so a login or logout stored under
        // key_userinfo applies to the very next request; the cast expects that key to hold a
        // UserModel.
        UserModel user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        // Pads the array with four null slots after the caller's pairs. For example, getCatDetail
        // passes 2 values, so all has 6 slots: catid and its value at 0-1, userid and its value at
        // 2-3, token and its value at 4-5.
        Object[] all = java.util.Arrays.copyOf(params, params.length + 4);
        // With no stored user, the four trailing slots stay null, so the array carries nulls in
        // place of the userid and token pairs.
        if (user != null) {
            all[params.length] = "userid";
            all[params.length + 1] = user.getUserid();
            all[params.length + 2] = "token";
            all[params.length + 3] = user.getToken();
        }
        // The leading slash is stripped only for the URL. /login/passLogin.json is posted to
        // serverUrl() + "/api/login/passLogin.json", while request_code stays
        // "/login/passLogin.json", so callbacks must match the slash form. Bare codes such as
        // rq_get_home pass unchanged to both.
        ProtocolTask.post(cb, act, dialog, ProjectConfig.serverUrl() + "/api/" + code.replaceFirst("^/", ""), code, type, all);
    }

    // 登录、账号
    public void login(ProcotolCallBack cb, Context act, String phone, String pswd, String thirdType, String thirdId) { send(cb, act, D, "/login/passLogin.json", UserModel.class, "phone", phone, "pswd", pswd, "thirdtype", thirdType, "thirdid", thirdId); }
    /**
     * Sends only thirdtype and thirdid, plus the credentials, and reads CheckThirdModel; login
     * above posts the same pair together with phone and password and reads UserModel.
     */
    public void checkThird(ProcotolCallBack cb, Context act, String thirdType, String thirdId) { send(cb, act, D, "rq_check_third", CheckThirdModel.class, "thirdtype", thirdType, "thirdid", thirdId); }
    /**
     * Passes a null Type, so no result class is named; purpose is sent exactly as the caller gives
     * it.
     */
    public void getCode(ProcotolCallBack cb, Context act, String phone, String purpose) { send(cb, act, D, "/login/sendValidCode.json", null, "phone", phone, "purpose", purpose); }
    /**
     * Sends nickname, phone, pswd, code and referrer, and reads the new account as a UserModel.
     */
    public void register(ProcotolCallBack cb, Context act, String nickname, String phone, String pswd, String code, String referrer, String unused1, String unused2) { send(cb, act, D, "rq_register", UserModel.class, "nickname", nickname, "phone", phone, "pswd", pswd, "code", code, "referrer", referrer); }
    /**
     * Sends phone, the new pswd and code, and, like register, reads a UserModel from the answer.
     */
    public void forgetPswd(ProcotolCallBack cb, Context act, String phone, String pswd, String code) { send(cb, act, D, "rq_forget_pwd", UserModel.class, "phone", phone, "pswd", pswd, "code", code); }
    /**
     * Sends eight pairs, including headimg and nickname, and reads UserModel like the other
     * account calls.
     */
    public void thirdRigster(ProcotolCallBack cb, Context act, String phone, String pswd, String thirdType, String thirdId, String code, String headimg, String nickname, String referrer) { send(cb, act, D, "rq_third_register", UserModel.class, "phone", phone, "pswd", pswd, "thirdtype", thirdType, "thirdid", thirdId, "code", code, "headimg", headimg, "nickname", nickname, "referrer", referrer); }
    /**
     * The token argument goes out as bindtoken, so it doesn't clash with the token pair that send
     * appends from the stored user.
     */
    public void binderPhone(ProcotolCallBack cb, Context act, String thirdType, String thirdId, String token) { send(cb, act, D, "rq_third_bingder", null, "thirdtype", thirdType, "thirdid", thirdId, "bindtoken", token); }
    /**
     * Both new values are sent, as newpwd and newpwd2; no comparison between them is made here.
     */
    public void updatePWD(ProcotolCallBack cb, Context act, String oldPwd, String newPwd, String newPwdAgain) { send(cb, act, D, "rq_update_pwd", null, "oldpwd", oldPwd, "newpwd", newPwd, "newpwd2", newPwdAgain); }
    /**
     * Unlike the other update calls in this group, it reads a PhoneModel from the answer.
     */
    public void updatePhone(ProcotolCallBack cb, Context act, String phone, String pswd, String code) { send(cb, act, D, "rq_update_phone", PhoneModel.class, "phone", phone, "pswd", pswd, "code", code); }
    public void updateMail(ProcotolCallBack cb, Context act, String email) { send(cb, act, D, "rq_update_mail", null, "email", email); }
    /**
     * img1 and img2 are sent as the caller's strings; nothing here uploads files.
     */
    public void sendVerified(ProcotolCallBack cb, Context act, String realName, String cardNo, String img1, String img2) { send(cb, act, D, "rq_send_verified", null, "realname", realName, "cardno", cardNo, "img1", img1, "img2", img2); }
    public void sendAccountType(ProcotolCallBack cb, Context act, String accountType, String img) { send(cb, act, D, "rq_send_account_type", null, "accounttype", accountType, "img", img); }

    // 个人资料
    public void getUserInfo(ProcotolCallBack cb, Context act, String personId) { send(cb, act, D, "/employee/info.json", UserModel.class, "personid", personId); }
    /**
     * Same code and pairs as getUserInfo, but passes N, so no progress dialog shows.
     */
    public void getUserInfoNodia(ProcotolCallBack cb, Context act, String personId) { send(cb, act, N, "/employee/info.json", UserModel.class, "personid", personId); }
    /**
     * Among the profile update calls, this is the only one that names a result type
     * (HeadimgModel); the others pass null.
     */
    public void updateHeader(ProcotolCallBack cb, Context act, String img) { send(cb, act, D, "rq_update_head", HeadimgModel.class, "img", img); }
    public void updateNickname(ProcotolCallBack cb, Context act, String nickname) { send(cb, act, D, "rq_update_nickname", null, "nickname", nickname); }
    public void updateSignature(ProcotolCallBack cb, Context act, String signature) { send(cb, act, D, "rq_update_signature", null, "signature", signature); }
    public void updateSex(ProcotolCallBack cb, Context act, String gender) { send(cb, act, D, "rq_update_sex", null, "gender", gender); }
    /**
     * Sends three region ids, with the province id under the name proviceid, the same name every
     * other call here uses for it.
     */
    public void updateCity(ProcotolCallBack cb, Context act, String provinceId, String cityId, String areaId) { send(cb, act, D, "rq_update_city", null, "proviceid", provinceId, "cityid", cityId, "areaid", areaId); }
    public void updateReference(ProcotolCallBack cb, Context act, String referrer) { send(cb, act, D, "rq_update_tjr", null, "referrer", referrer); }
    public void updateAddress(ProcotolCallBack cb, Context act, String address) { send(cb, act, D, "rq_update_address", null, "address", address); }
    /**
     * Sends several profile fields in one request; unlike updateCity, it sends no areaid.
     */
    public void updateUserInfo(ProcotolCallBack cb, Context act, String nickname, String provinceId, String cityId, String gender, String email, String referrer, String address) { send(cb, act, D, "rq_update_user_info", null, "nickname", nickname, "proviceid", provinceId, "cityid", cityId, "gender", gender, "email", email, "referrer", referrer, "address", address); }
    /**
     * Sends no pairs of its own: params is empty, so the posted array holds just the four
     * credential slots. getHomeUserRank and getUserRole below work the same way.
     */
    public void getUserRank(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_user_rank", UserRankModel.class); }
    public void getHomeUserRank(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_home_user_rank", UserRankModel.class); }
    public void getUserRole(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_user_role", UserRoleModel.class); }
    /**
     * Sends hospitalid and phone with a null Type.
     */
    public void addNewDoctor(ProcotolCallBack cb, Context act, String hospitalId, String phone) { send(cb, act, D, "rq_add_new_doctor", null, "hospitalid", hospitalId, "phone", phone); }

    // 猫咪（表单：图片 key、名字、性别、绝育、品种、生日、……、简介、……、flag，驱虫日期与备注）
    public void getMycat(ProcotolCallBack cb, Context act, int page, String personId, String mode) { send(cb, act, D, "rq_get_my_cat", L(LoveCatModel.class), "page", page, "personid", personId, "mode", mode); }
    /**
     * Same request as getMycat, but without the progress dialog.
     */
    public void getMycatNodia(ProcotolCallBack cb, Context act, int page, String personId, String mode) { send(cb, act, N, "rq_get_my_cat", L(LoveCatModel.class), "page", page, "personid", personId, "mode", mode); }
    /**
     * Uses the same code, rq_get_my_cat, but sends tag and all="1" instead of mode.
     */
    public void getMyAllcat(ProcotolCallBack cb, Context act, int page, String personId, String tag) { send(cb, act, D, "rq_get_my_cat", L(LoveCatModel.class), "page", page, "personid", personId, "tag", tag, "all", "1"); }
    /**
     * Reads the variety list without sending any paging pair.
     */
    public void getCatType(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_cat_type", L(CatVarietyModel.class)); }
    public void getCatDetail(ProcotolCallBack cb, Context act, String catId) { send(cb, act, D, "rq_get_cat_detail", CatDetailModel.class, "catid", catId); }
    /**
     * Takes a page, yet reads a single CatDetailShowModel rather than an L list.
     */
    public void getCatDetailShow(ProcotolCallBack cb, Context act, int page, String catId) { send(cb, act, D, "rq_get_cat_detail_show", CatDetailShowModel.class, "page", page, "catid", catId); }
    /**
     * Sends the form without a dialog and with a null Type. dewormDates and remarks travel as two
     * String arrays, each as one element after its name.
     */
    public void addNewCatNodia(ProcotolCallBack cb, Context act, String img, String name, String sex, String iscz, String typeId, String birthday, String unused7, String unused8, String unused9, String unused10, String intro, String unused12, String unused13, String flag, String[] dewormDates, String[] remarks) { send(cb, act, N, "rq_add_new_cat", null, "img", img, "name", name, "sex", sex, "iscz", iscz, "typeid", typeId, "birthday", birthday, "intro", intro, "flag", flag, "dewormdate", dewormDates, "remarks", remarks); }
    /**
     * Differs from addNewCatNodia in its code (rg_sd_add_new_cat), the extra islink pair, the
     * progress dialog, and reading a CatIdModel from the answer.
     */
    public void sdAddNewCat(ProcotolCallBack cb, Context act, String img, String name, String sex, String iscz, String typeId, String birthday, String unused7, String unused8, String unused9, String unused10, String intro, String unused12, String unused13, String flag, String islink, String[] dewormDates, String[] remarks) { send(cb, act, D, "rg_sd_add_new_cat", CatIdModel.class, "img", img, "name", name, "sex", sex, "iscz", iscz, "typeid", typeId, "birthday", birthday, "intro", intro, "flag", flag, "islink", islink, "dewormdate", dewormDates, "remarks", remarks); }
    /**
     * Same pairs as addNewCatNodia with catid in front, no dialog and a null Type.
     */
    public void editCatNodia(ProcotolCallBack cb, Context act, String catId, String img, String name, String sex, String iscz, String typeId, String birthday, String unused7, String unused8, String unused9, String unused10, String intro, String unused12, String unused13, String flag, String[] dewormDates, String[] remarks) { send(cb, act, N, "rq_edit_cat", null, "catid", catId, "img", img, "name", name, "sex", sex, "iscz", iscz, "typeid", typeId, "birthday", birthday, "intro", intro, "flag", flag, "dewormdate", dewormDates, "remarks", remarks); }
    public void deleteMycat(ProcotolCallBack cb, Context act, String catId) { send(cb, act, D, "rq_delete_my_cat", null, "catid", catId); }
    public void updateBgphoto(ProcotolCallBack cb, Context act, String img) { send(cb, act, D, "rq_update_bg_photo", null, "img", img); }
    public void attentionCat(ProcotolCallBack cb, Context act, String catId) { send(cb, act, D, "rq_attention_cat", null, "catid", catId); }
    public void cancelAttentionCat(ProcotolCallBack cb, Context act, String catId) { send(cb, act, D, "rq_cancel_attention_cat", null, "catid", catId); }
    /**
     * Reads LoveCatModel items like getMycat, but sends a keyword pair instead of mode.
     */
    public void getMySmokeCat(ProcotolCallBack cb, Context act, int page, String personId, String keyword) { send(cb, act, D, "rq_get_my_smoke_cat", L(LoveCatModel.class), "page", page, "personid", personId, "keyword", keyword); }
    public void getRecord(ProcotolCallBack cb, Context act, String catId, int page) { send(cb, act, D, "rq_get_record", L(RecordModel.class), "catid", catId, "page", page); }
    /**
     * Sends one date and one remark as plain strings under dewormdate and remarks, the same names
     * the cat form uses for its arrays.
     */
    public void addRecord(ProcotolCallBack cb, Context act, String catId, String date, String remark) { send(cb, act, D, "rq_add_record", null, "catid", catId, "dewormdate", date, "remarks", remark); }
    public void delRecord(ProcotolCallBack cb, Context act, String recordId) { send(cb, act, D, "rq_del_record", null, "recordid", recordId); }
    public void getAdoptUrl(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_adopt_url", AdoptUrlObj.class); }
    /**
     * request_code in the callback is rq_do_adopat, exactly as written here.
     */
    public void doAdoptCat(ProcotolCallBack cb, Context act, String showId) { send(cb, act, D, "rq_do_adopat", null, "showid", showId); }
    /**
     * Three arrays go out, imgs, catids and catmain, each as one element after its name, alongside
     * the region ids.
     */
    public void releaseAdoptCat(ProcotolCallBack cb, Context act, String catTag, String title, String content, String provinceId, String cityId, String areaId, String[] imgs, String[] catIds, String[] catMain) { send(cb, act, D, "rg_release_adoption", null, "cattag", catTag, "title", title, "content", content, "proviceid", provinceId, "cityid", cityId, "areaid", areaId, "imgs", imgs, "catids", catIds, "catmain", catMain); }

    // 猫事（动态、广播）
    public void getHome(ProcotolCallBack cb, Context act, int page, String type) { send(cb, act, D, "rq_get_home", HomeModel.class, "page", page, "type", type); }
    /**
     * Sends page and keyword and reads CatTingsModel items, the same item type that
     * getTopCatThings and getMyLife read.
     */
    public void getCatThings(ProcotolCallBack cb, Context act, int page, String keyword) { send(cb, act, D, "rq_get_catthings", L(CatTingsModel.class), "page", page, "keyword", keyword); }
    public void getTopCatThings(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_top_catthings", L(CatTingsModel.class)); }
    public void getCatThingsDetail(ProcotolCallBack cb, Context act, String id) { send(cb, act, D, "rq_get_catthings_detail", CatThingsDetailModel.class, "catthingsid", id); }
    public void getMyLife(ProcotolCallBack cb, Context act, int page, String personId) { send(cb, act, D, "rq_get_my_catthings", L(CatTingsModel.class), "page", page, "personid", personId); }
    public void getCatThingsComment(ProcotolCallBack cb, Context act, String id, int page) { send(cb, act, D, "rq_get_catthings_comment", L(CommentModel.class), "catthingsid", id, "page", page); }
    /**
     * replyid and atids are single strings and msgtype is passed through; sendShowComment uses the
     * same five names, with showid in place of catthingsid.
     */
    public void sendCatThingsComment(ProcotolCallBack cb, Context act, String id, String content, String replyId, String atIds, String msgType) { send(cb, act, D, "rq_send_catthings_comment", null, "catthingsid", id, "content", content, "replyid", replyId, "atids", atIds, "msgtype", msgType); }
    public void sendCatZan(ProcotolCallBack cb, Context act, String id) { send(cb, act, D, "rq_send_zan", null, "catthingsid", id); }
    /**
     * Same request as sendCatZan without the dialog; cancelCatZanNodia below is its counterpart.
     */
    public void sendCatZanNodia(ProcotolCallBack cb, Context act, String id) { send(cb, act, N, "rq_send_zan", null, "catthingsid", id); }
    /**
     * request_code is rq_cancle_zan, exactly as written here.
     */
    public void cancelCatZan(ProcotolCallBack cb, Context act, String id) { send(cb, act, D, "rq_cancle_zan", null, "catthingsid", id); }
    public void cancelCatZanNodia(ProcotolCallBack cb, Context act, String id) { send(cb, act, N, "rq_cancle_zan", null, "catthingsid", id); }
    public void attentionCatThings(ProcotolCallBack cb, Context act, String id) { send(cb, act, D, "rq_attention_catthings", null, "catthingsid", id); }
    public void cancelAttentionCatThings(ProcotolCallBack cb, Context act, String id) { send(cb, act, D, "rq_cancel_attention_catthings", null, "catthingsid", id); }
    /**
     * Posts rq_delete_cat with catthingsid, whereas deleteMycat uses rq_delete_my_cat with catid.
     */
    public void delCatThing(ProcotolCallBack cb, Context act, String id) { send(cb, act, D, "rq_delete_cat", null, "catthingsid", id); }
    public void reportCatThings(ProcotolCallBack cb, Context act, String id, String reason) { send(cb, act, D, "rq_report_catthings", null, "catthingsid", id, "reason", reason); }
    /**
     * imgs is sent as one array element, while cover and goodsid are single strings sent beside
     * it.
     */
    public void releaseCatthings(ProcotolCallBack cb, Context act, String title, String content, String provinceId, String cityId, String areaId, String[] imgs, String cover, String goodsId) { send(cb, act, D, "rg_release_catthings", null, "title", title, "content", content, "proviceid", provinceId, "cityid", cityId, "areaid", areaId, "imgs", imgs, "cover", cover, "goodsid", goodsId); }
    /**
     * Same pairs as releaseCatthings with catthingsid first, under the code
     * rq_edit_release_catthings.
     */
    public void editReleaseCatthings(ProcotolCallBack cb, Context act, String id, String title, String content, String provinceId, String cityId, String areaId, String[] imgs, String cover, String goodsId) { send(cb, act, D, "rq_edit_release_catthings", null, "catthingsid", id, "title", title, "content", content, "proviceid", provinceId, "cityid", cityId, "areaid", areaId, "imgs", imgs, "cover", cover, "goodsid", goodsId); }
    public void releaseBroadcast(ProcotolCallBack cb, Context act, String title, String content, String url, String img) { send(cb, act, D, "rg_release_broadcast", null, "title", title, "content", content, "url", url, "img", img); }
    /**
     * The broadcast id is sent as catthingsid, the same name the other cat-things calls use.
     */
    public void editReleaseBroadcast(ProcotolCallBack cb, Context act, String id, String title, String content, String url, String img) { send(cb, act, D, "rg_edit_release_broadcast", null, "catthingsid", id, "title", title, "content", content, "url", url, "img", img); }

    // 晒猫
    public void getShowfield(ProcotolCallBack cb, Context act, int page, String typeId, String local, String adopt) { send(cb, act, D, "rq_get_showfiel", L(ShowFieldModel.class), "page", page, "typeid", typeId, "local", local, "adopt", adopt); }
    /**
     * Sends page and personid and reads ShowFieldModel items like getShowfield, whose code is
     * rq_get_showfiel as written.
     */
    public void getMyShowCat(ProcotolCallBack cb, Context act, int page, String personId) { send(cb, act, D, "rq_get_my_showfiel", L(ShowFieldModel.class), "page", page, "personid", personId); }
    public void getShowfieldInfo(ProcotolCallBack cb, Context act, String showId) { send(cb, act, D, "rq_get_showfiel_info", ShowfieldInfoModel.class, "showid", showId); }
    /**
     * Comments come back as CommentModel items, the same type that getCatThingsComment reads.
     */
    public void getShowComment(ProcotolCallBack cb, Context act, String showId, int page) { send(cb, act, D, "rq_get_comment_list", L(CommentModel.class), "showid", showId, "page", page); }
    public void sendShowComment(ProcotolCallBack cb, Context act, String showId, String content, String replyId, String atIds, String msgType) { send(cb, act, D, "rq_send_show_comment", null, "showid", showId, "content", content, "replyid", replyId, "atids", atIds, "msgtype", msgType); }
    public void sendShowfieldZan(ProcotolCallBack cb, Context act, String showId) { send(cb, act, D, "rq_show_zan", null, "showid", showId); }
    /**
     * This and cancelShowfieldZanNodia are the dialog-free forms of the two show-like calls.
     */
    public void sendShowfieldZanNodia(ProcotolCallBack cb, Context act, String showId) { send(cb, act, N, "rq_show_zan", null, "showid", showId); }
    public void cancelShowfieldZan(ProcotolCallBack cb, Context act, String showId) { send(cb, act, D, "rq_cancel_show_zan", null, "showid", showId); }
    public void cancelShowfieldZanNodia(ProcotolCallBack cb, Context act, String showId) { send(cb, act, N, "rq_cancel_show_zan", null, "showid", showId); }
    public void delShowfield(ProcotolCallBack cb, Context act, String showId) { send(cb, act, D, "rq_delete_show", null, "showid", showId); }
    public void reportShowfield(ProcotolCallBack cb, Context act, String showId, String reason) { send(cb, act, D, "rq_report_show", null, "showid", showId, "reason", reason); }
    /**
     * Sends authorid and ygcount as strings and reads a RewardModel; no show id is sent.
     */
    public void rewardShowfield(ProcotolCallBack cb, Context act, String authorId, String ygcount) { send(cb, act, D, "rq_reward_showfield", RewardModel.class, "authorid", authorId, "ygcount", ygcount); }
    /**
     * Reads JFModel from the answer. imgs, thumbs, catids and catmain are four separate array
     * elements, and push is a plain string.
     */
    public void releaseShowCat(ProcotolCallBack cb, Context act, String type, String content, String provinceId, String cityId, String areaId, String[] imgs, String[] thumbs, String[] catIds, String[] catMain, String push) { send(cb, act, D, "rg_release_showcat", JFModel.class, "type", type, "content", content, "proviceid", provinceId, "cityid", cityId, "areaid", areaId, "imgs", imgs, "thumbs", thumbs, "catids", catIds, "catmain", catMain, "push", push); }

    // 消息
    public void getHasMessage(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_is_have_message", HasMsgModel.class); }
    /**
     * Reads a single MessageModel, while getHasMessage above reads a HasMsgModel.
     */
    public void getMessage(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_message", MessageModel.class); }
    /**
     * Reads a single MessageListModel, whereas getMessageList reads a list of the same type; both
     * send page and pagesize.
     */
    public void getChatMessageWithGf(ProcotolCallBack cb, Context act, int page, int pageSize) { send(cb, act, D, "rq_get_gf_message", MessageListModel.class, "page", page, "pagesize", pageSize); }
    public void getMessageList(ProcotolCallBack cb, Context act, int page, int pageSize) { send(cb, act, D, "rq_get_message_list", L(MessageListModel.class), "page", page, "pagesize", pageSize); }
    public void deleteMsg(ProcotolCallBack cb, Context act, String otherId) { send(cb, act, D, "rq_delete_msg", null, "otherid", otherId); }
    /**
     * The at, comment and like message lists all read MessageZanModel items with a single page
     * pair.
     */
    public void getMessageAt(ProcotolCallBack cb, Context act, int page) { send(cb, act, D, "rq_get_message_at", L(MessageZanModel.class), "page", page); }
    public void getMessageComment(ProcotolCallBack cb, Context act, int page) { send(cb, act, D, "rq_get_message_comment", L(MessageZanModel.class), "page", page); }
    public void getMessageZan(ProcotolCallBack cb, Context act, int page) { send(cb, act, D, "rq_get_message_zan", L(MessageZanModel.class), "page", page); }
    public void getSysMessage(ProcotolCallBack cb, Context act, int page) { send(cb, act, D, "rq_get_message_sys", L(MessageSysModel.class), "page", page); }
    /**
     * The detail is read as IntegralModel, the same type the about-us, privacy and terms calls
     * use.
     */
    public void getSysMessageDetail(ProcotolCallBack cb, Context act, String msgId) { send(cb, act, D, "rq_get_message_sys_detail", IntegralModel.class, "msgid", msgId); }
    /**
     * Reads a single LeaveMessageModel for otherid at the given page.
     */
    public void getPersonMsg(ProcotolCallBack cb, Context act, int page, String otherId) { send(cb, act, D, "rq_get_person_msg", LeaveMessageModel.class, "page", page, "otherid", otherId); }
    public void sendMsg(ProcotolCallBack cb, Context act, String otherId, String content, String msgType) { send(cb, act, D, "rq_send_msg", null, "otherid", otherId, "content", content, "msgtype", msgType); }
    /**
     * Sends otherid, myid and agree as strings with a null Type.
     */
    public void sendInviteDocMsg(ProcotolCallBack cb, Context act, String otherId, String myId, String agree) { send(cb, act, D, "rq_send_msg_invite_doc", null, "otherid", otherId, "myid", myId, "agree", agree); }

    // 通讯录、关注
    public void getContacts(ProcotolCallBack cb, Context act, String page, String type) { send(cb, act, D, "rq_get_contacts", L(ContactsFriModel.class), "page", page, "type", type); }
    /**
     * Takes page as an int, while getContacts takes it as a String; both send the value as given,
     * so the posted value has a different type in each.
     */
    public void getContactsEx(ProcotolCallBack cb, Context act, int page, String type) { send(cb, act, D, "rq_get_contacts_ex", L(ContactsFriModel.class), "page", page, "type", type); }
    public void getAllUserList(ProcotolCallBack cb, Context act, int page, String nickname) { send(cb, act, D, "rq_get_alluser_list", L(ContactsFriModel.class), "page", page, "nickname", nickname); }
    public void getAllUserEx(ProcotolCallBack cb, Context act, int page, String keyword) { send(cb, act, D, "rq_get_alluser_list_ex", L(ContactsFriModel.class), "page", page, "keyword", keyword); }
    /**
     * Sends no page pair, only the keyword.
     */
    public void getAllUserMh(ProcotolCallBack cb, Context act, String keyword) { send(cb, act, D, "rq_get_alluser_list_mh", L(ContactsFriModel.class), "keyword", keyword); }
    public void getAllUserBlack(ProcotolCallBack cb, Context act, int page, String keyword) { send(cb, act, D, "rq_get_alluser_black", L(ContactsFriModel.class), "page", page, "keyword", keyword); }
    /**
     * userIds is a single string, not one of the String[] values used elsewhere.
     */
    public void addBlackList(ProcotolCallBack cb, Context act, String userIds) { send(cb, act, D, "rq_add_blacklist", null, "userids", userIds); }
    /**
     * Removal sends personid and a type, while addBlackList sends userids.
     */
    public void delBlackList(ProcotolCallBack cb, Context act, String personId, String type) { send(cb, act, D, "rq_del_blacklist", null, "personid", personId, "type", type); }
    public void attationUser(ProcotolCallBack cb, Context act, String personId) { send(cb, act, D, "rq_attation_user", null, "personid", personId); }
    public void cancelAttationUser(ProcotolCallBack cb, Context act, String personId) { send(cb, act, D, "rq_cancel_attation_user", null, "personid", personId); }

    // 商城：商品
    public void getMainGoods(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_main_goods", L(MainOfficeGoodsModel.class)); }
    /**
     * tag, owner and sort are ints, boxed and sent beside page.
     */
    public void getGoodsList(ProcotolCallBack cb, Context act, int page, int tag, int owner, int sort) { send(cb, act, D, "rq_get_goods_list", L(MyHomeSaleModel.class), "page", page, "tag", tag, "owner", owner, "sort", sort); }
    public void getGFGoodsList(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_gf_goods_list", L(MyHomeSaleModel.class)); }
    public void getGoodsDetail(ProcotolCallBack cb, Context act, String goodsId) { send(cb, act, D, "rq_get_goods_detail", GoodsDetailModel.class, "goodsid", goodsId); }
    public void getGoodsComment(ProcotolCallBack cb, Context act, String goodsId, int page) { send(cb, act, D, "rq_get_goods_comment", L(ProductCommentModel.class), "goodsid", goodsId, "page", page); }
    public void collectGoods(ProcotolCallBack cb, Context act, String goodsId) { send(cb, act, D, "rq_collect_goods", null, "goodsid", goodsId); }
    public void cancelCollectGoods(ProcotolCallBack cb, Context act, String goodsId) { send(cb, act, D, "rq_cancel_collect_goods", null, "goodsid", goodsId); }
    public void getMyCollect(ProcotolCallBack cb, Context act, int page) { send(cb, act, D, "rq_get_my_collect", L(MyCollectModel.class), "page", page); }
    public void reportGoods(ProcotolCallBack cb, Context act, String goodsId) { send(cb, act, D, "rq_report_goods", null, "goodsid", goodsId); }
    public void deleteGoods(ProcotolCallBack cb, Context act, String goodsId) { send(cb, act, D, "rq_delete_goods", null, "goodsid", goodsId); }
    /**
     * Uses the code rq_delete_my_goods, while deleteGoods uses rq_delete_goods; both send goodsid.
     */
    public void deleteCommodity(ProcotolCallBack cb, Context act, String goodsId) { send(cb, act, D, "rq_delete_my_goods", null, "goodsid", goodsId); }
    /**
     * The freight argument is sent under the name freightv; editGoods uses the same name.
     */
    public void releaseGoods(ProcotolCallBack cb, Context act, String commodity, String type, String price, String freight, String inventory, String intro, String provinceId, String cityId, String areaId, String[] imgs) { send(cb, act, D, "rg_release_goods", null, "commodity", commodity, "type", type, "price", price, "freightv", freight, "inventory", inventory, "intro", intro, "proviceid", provinceId, "cityid", cityId, "areaid", areaId, "imgs", imgs); }
    public void editGoods(ProcotolCallBack cb, Context act, String goodsId, String commodity, String type, String price, String freight, String inventory, String intro, String provinceId, String cityId, String areaId, String[] imgs) { send(cb, act, D, "rq_edit_goods", null, "goodsid", goodsId, "commodity", commodity, "type", type, "price", price, "freightv", freight, "inventory", inventory, "intro", intro, "proviceid", provinceId, "cityid", cityId, "areaid", areaId, "imgs", imgs); }
    public void getMySale(ProcotolCallBack cb, Context act, int page, String personId) { send(cb, act, D, "rq_get_my_saleing", L(MyHomeSaleModel.class), "page", page, "personid", personId); }
    /**
     * Reads MyHomeSaleModel items under the code rg_release_get_good, exactly as written.
     */
    public void getUserGoodsList(ProcotolCallBack cb, Context act, int page, String personId) { send(cb, act, D, "rg_release_get_good", L(MyHomeSaleModel.class), "page", page, "personid", personId); }

    // 商城：购物车、结算
    public void addShoppingCar(ProcotolCallBack cb, Context act, String goodsId) { send(cb, act, D, "rq_add_shopping_car", ShoppingCarNumModel.class, "goodsid", goodsId); }
    /**
     * Overloaded: this form sends no page pair and the one below adds page; both read
     * ShopingCarDetailModel.
     */
    public void getShoppingCarList(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_shopping_car_list", ShopingCarDetailModel.class); }
    public void getShoppingCarList(ProcotolCallBack cb, Context act, int page) { send(cb, act, D, "rq_get_shopping_car_list", ShopingCarDetailModel.class, "page", page); }
    /**
     * count is sent as a String, so any number formatting is up to the caller.
     */
    public void changeShoppingCarGoods(ProcotolCallBack cb, Context act, String cartId, String count, String goodsId) { send(cb, act, D, "rq_change_shopping_car_goods", null, "cartid", cartId, "count", count, "goodsid", goodsId); }
    public void delShopingCarOrder(ProcotolCallBack cb, Context act, String[] cartIds, String[] goodsIds, String[] unused1, String[] unused2) { send(cb, act, D, "rq_del_shopping_car_order", null, "cartids", cartIds, "goodsids", goodsIds); }
    /**
     * Reads the settlement as ShopingCarDetailModel, the same type the cart list uses; the four
     * arrays go out as separate elements.
     */
    public void generateJieSuanOrders(ProcotolCallBack cb, Context act, String[] cartIds, String[] goodsIds, String[] couponIds, String[] remarks) { send(cb, act, D, "rg_generate_jiesuan_orders", ShopingCarDetailModel.class, "cartids", cartIds, "goodsids", goodsIds, "couponids", couponIds, "remarks", remarks); }
    /**
     * Sends the same arrays as generateJieSuanOrders with addressid first, and reads
     * CreateOrderModel.
     */
    public void commitOrder(ProcotolCallBack cb, Context act, String addressId, String[] cartIds, String[] goodsIds, String[] couponIds, String[] remarks) { send(cb, act, D, "rg_create_orders", CreateOrderModel.class, "addressid", addressId, "cartids", cartIds, "goodsids", goodsIds, "couponids", couponIds, "remarks", remarks); }
    /**
     * Here couponIds is a single string and remark goes under remarks, while goodsids and counts
     * are arrays.
     */
    public void createGfOrder(ProcotolCallBack cb, Context act, String addressId, String couponIds, String remark, String price, String[] goodsIds, String[] counts) { send(cb, act, D, "rg_create_gf_orders", GfBuyOrderModel.class, "addressid", addressId, "couponids", couponIds, "remarks", remark, "price", price, "goodsids", goodsIds, "counts", counts); }
    public void getGfCouponList(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_gf_couponlist", L(ShoppingCarCouponModel.class)); }

    // 商城：收货地址
    public void getManageAddress(ProcotolCallBack cb, Context act, int page) { send(cb, act, D, "rq_get_manage_addreess", L(ManageAddressModel.class), "page", page); }
    /**
     * Sends the region as province and city only, without areaid; editReceiveAddress adds
     * addressid in front.
     */
    public void addReceiveAddress(ProcotolCallBack cb, Context act, String recipients, String tel, String address, String provinceId, String cityId) { send(cb, act, D, "rq_add_receive_addreess", null, "recipients", recipients, "tel", tel, "address", address, "proviceid", provinceId, "cityid", cityId); }
    public void editReceiveAddress(ProcotolCallBack cb, Context act, String addressId, String recipients, String tel, String address, String provinceId, String cityId) { send(cb, act, D, "rq_edit_receive_addreess", null, "addressid", addressId, "recipients", recipients, "tel", tel, "address", address, "proviceid", provinceId, "cityid", cityId); }
    public void deleteAddress(ProcotolCallBack cb, Context act, String addressId) { send(cb, act, D, "rq_delete_address", null, "addressid", addressId); }
    public void setAddressDefault(ProcotolCallBack cb, Context act, String addressId) { send(cb, act, D, "rq_set_addreess_default", null, "addressid", addressId); }

    // 商城：订单、退款、物流（物流单号 logistictno，快递公司 logistictcode，kind 1 快递 2 其他）
    public void getBuyerOrder(ProcotolCallBack cb, Context act, int page, int tab) { send(cb, act, D, "rq_get_my_buyer_order", L(OrderModel.class), "page", page, "tab", tab); }
    /**
     * Same paging and OrderModel items as getBuyerOrder; only the code differs.
     */
    public void getSalerOrder(ProcotolCallBack cb, Context act, int page, int tab) { send(cb, act, D, "rq_get_my_saler_order", L(OrderModel.class), "page", page, "tab", tab); }
    public void getOrderDetail(ProcotolCallBack cb, Context act, String orderId) { send(cb, act, D, "rq_get_order_detail", OrderDetailModel.class, "orderid", orderId); }
    public void cancelOrder(ProcotolCallBack cb, Context act, String orderId) { send(cb, act, D, "rq_cancel_order", null, "orderid", orderId); }
    /**
     * The buyer confirmation reads GfGoodBuyModel, while confirmGoodsSeller passes a null Type.
     */
    public void confirmGoods(ProcotolCallBack cb, Context act, String orderId) { send(cb, act, D, "rq_confirm_goods", GfGoodBuyModel.class, "orderid", orderId); }
    public void confirmGoodsSeller(ProcotolCallBack cb, Context act, String orderId) { send(cb, act, D, "rq_confirm_goods_seller", null, "orderid", orderId); }
    /**
     * goodsids, scores and contents are three arrays, each sent as one element after its name.
     */
    public void evaluaOrder(ProcotolCallBack cb, Context act, String orderId, String[] goodsIds, String[] scores, String[] contents) { send(cb, act, D, "rq_evalua_order", null, "orderid", orderId, "goodsids", goodsIds, "scores", scores, "contents", contents); }
    public void applyRefund(ProcotolCallBack cb, Context act, String orderId, String reason) { send(cb, act, D, "rq_apply_refund", null, "orderid", orderId, "reason", reason); }
    public void refuseRefund(ProcotolCallBack cb, Context act, String orderId, String reason) { send(cb, act, D, "rq_refuse_refund", null, "orderid", orderId, "reason", reason); }
    public void getRefundDetail(ProcotolCallBack cb, Context act, String orderId) { send(cb, act, D, "rq_get_refund_detail", RefundDetailModel.class, "orderid", orderId); }
    /**
     * The buyer and seller forms send the same orderid, reason and phone under different codes.
     */
    public void applyWuQuanBuyer(ProcotolCallBack cb, Context act, String orderId, String reason, String phone) { send(cb, act, D, "rq_apply_wuquan_buyer", null, "orderid", orderId, "reason", reason, "phone", phone); }
    public void applyWuQuanSeller(ProcotolCallBack cb, Context act, String orderId, String reason, String phone) { send(cb, act, D, "rq_apply_wuquan_seller", null, "orderid", orderId, "reason", reason, "phone", phone); }
    public void getKdCompanyList(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_kd_company", L(KdCompanyModel.class)); }
    /**
     * code and no are sent as logistictcode and logistictno, and kind is passed through.
     */
    public void sendGoodsSeller(ProcotolCallBack cb, Context act, String orderId, String code, String no, String remarks, String kind) { send(cb, act, D, "rq_send_goods_seller", null, "orderid", orderId, "logistictcode", code, "logistictno", no, "logistictremarks", remarks, "kind", kind); }
    /**
     * Same pairs as sendGoodsSeller, under the code rq_update_orderlogistics.
     */
    public void changeWuliu(ProcotolCallBack cb, Context act, String orderId, String code, String no, String remarks, String kind) { send(cb, act, D, "rq_update_orderlogistics", null, "orderid", orderId, "logistictcode", code, "logistictno", no, "logistictremarks", remarks, "kind", kind); }
    public void sendWuLiuBuyer(ProcotolCallBack cb, Context act, String orderId, String code, String no, String remarks, String kind) { send(cb, act, D, "rq_send_wuliu_buyer", null, "orderid", orderId, "logistictcode", code, "logistictno", no, "logistictremarks", remarks, "kind", kind); }
    /**
     * Posts rq_commit_address_seller, sending an address string and addressid together.
     */
    public void sendWuLiuSeller(ProcotolCallBack cb, Context act, String orderId, String address, String addressId) { send(cb, act, D, "rq_commit_address_seller", null, "orderid", orderId, "address", address, "addressid", addressId); }
    /**
     * The arguments come in the order (no, code) and the pairs go out as logistictno then
     * logistictcode; reads LogisticModel items.
     */
    public void getLogistics(ProcotolCallBack cb, Context act, String no, String code) { send(cb, act, D, "rq_get_my_logistics", L(LogisticModel.class), "logistictno", no, "logistictcode", code); }

    // 线下门店
    public void getOfflineStore(ProcotolCallBack cb, Context act, String kind, int page, String local) { send(cb, act, D, "rq_get_offline_store", L(OfflineStoreModel.class), "kind", kind, "page", page, "local", local); }
    /**
     * Reads CouponModel items, the same type that getMyCoupon reads.
     */
    public void getOfflineStoreCoupon(ProcotolCallBack cb, Context act, String storeId) { send(cb, act, D, "rq_get_offline_store_coupon", L(CouponModel.class), "storeid", storeId); }
    /**
     * money, couponid and storeid are sent as strings, and the answer is read as
     * OfflineCouponModel.
     */
    public void offlineBalance(ProcotolCallBack cb, Context act, String money, String couponId, String storeId) { send(cb, act, D, "rq_offline_balance", OfflineCouponModel.class, "money", money, "couponid", couponId, "storeid", storeId); }

    // 钱包、积分、优惠券、支付
    public void getYuer(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_yuer", YuErModel.class); }
    /**
     * Sends money and reads ChongZhiYGModel from the answer.
     */
    public void rechargeMoney(ProcotolCallBack cb, Context act, String money) { send(cb, act, D, "rq_recharge_money", ChongZhiYGModel.class, "money", money); }
    /**
     * Sends five string pairs with a null Type.
     */
    public void withdrawMoney(ProcotolCallBack cb, Context act, String money, String hanghao, String realName, String account, String kind) { send(cb, act, D, "rq_withdraw_money", null, "money", money, "hanghao", hanghao, "realname", realName, "account", account, "kind", kind); }
    public void getYHList(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_yh_list", L(YHModel.class)); }
    public void getWalletRecord(ProcotolCallBack cb, Context act, int page) { send(cb, act, D, "rq_get_wallet_record", L(WalletRecordModel.class), "page", page); }
    /**
     * The null binds to type and leaves params empty, so only the credential slots are posted.
     */
    public void scoretoYg(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_scoretoyg", null); }
    public void getScoreProportion(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_score_proportion", ProportionModel.class); }
    public void getMyCoupon(ProcotolCallBack cb, Context act, int page, String type) { send(cb, act, D, "rq_get_my_coupon", L(CouponModel.class), "page", page, "type", type); }
    /**
     * Reads a single CouponModel, whereas getMyCoupon reads a list of them.
     */
    public void addMyCoupon(ProcotolCallBack cb, Context act, String couponCode) { send(cb, act, D, "rq_add_my_coupon", CouponModel.class, "couponcode", couponCode); }
    /**
     * payway is sent as a pair and also picks the result type, so a payway of "3" makes the
     * callback receive a YLPayModel.
     */
    public void getPayNo(ProcotolCallBack cb, Context act, String orderIds, String payway) { send(cb, act, D, "rq_get_pay_no", payType(payway), "orderids", orderIds, "payway", payway); }
    /**
     * The cash argument goes under cj, and the score and yg amounts under userscore and useryg;
     * payway again picks the result type through payType.
     */
    public void getPayNoByOrderCodeWithYg(ProcotolCallBack cb, Context act, String orderIds, String useScore, String score, String useYg, String yg, String flag, String payPrice, String payway, String cash) { send(cb, act, D, "rq_pay_by_ye", payType(payway), "orderids", orderIds, "isusescore", useScore, "userscore", score, "isuseyg", useYg, "useryg", yg, "flag", flag, "payprice", payPrice, "payway", payway, "cj", cash); }
    /**
     * Sends payno and reads YLStateModel.
     */
    public void getYLState(ProcotolCallBack cb, Context act, String payNo) { send(cb, act, D, "rq_get_yl_state", YLStateModel.class, "payno", payNo); }

    // 其他（上传地址：result 第 0 项是 GetPictureUtil.put 的地址）
    public void sendHeader(ProcotolCallBack cb, Context act, String key) { send(cb, act, D, "rq_send_file_head", L(String.class), "key", key); }
    /**
     * The about-us, privacy and terms calls all read IntegralModel and send no pairs of their own.
     */
    public void getAboutUs(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_about_us", IntegralModel.class); }
    public void getPrivacy(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_privacy", IntegralModel.class); }
    public void getTerms(ProcotolCallBack cb, Context act) { send(cb, act, D, "rq_get_terms", IntegralModel.class); }
    /**
     * Sends content and orderid as given, with a null Type.
     */
    public void sendFaceback(ProcotolCallBack cb, Context act, String content, String orderId) { send(cb, act, D, "rq_send_faceback", null, "content", content, "orderid", orderId); }
}
