/*
 * Holds the signed-in user's state and keeps it in step with storage. Both init and initregister
 * read a server reply: on code "1" they set islogin, uid and username and call MSCTool.SAVEUSER;
 * on any other code they only clear islogin. EXITUSER clears uid and islogin and then calls
 * MSCTool.DEUSER. getuidurlmode turns the current uid into a post parameter for requests.
 */
package com.jalveria.mode;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCMode;
import com.ixranor.tool.MSCTool;
import com.ixranor.web.MSCPostUrlParam;

import net.tsz.afinal.annotation.sqlite.Id;

public class User extends MSCMode {

    private static final long serialVersionUID = -8002355057865953130L;
    public String is_viip = "";
    /**
     * The afinal sqlite annotation makes uid the id column when this object is stored.
     */
    @Id
    public String uid = "";//用户的身份ID

    public boolean islogin = false;

    //用户身份信息
    public String cookie_forString = "";//登录认证

    public String username = "";//用户姓名
    public String age = "";//用户年龄
    public String sex = "";//用户性别


    public String phone;
    public String head_image;


    /**
     * Only uid and islogin are reset here; username, cookie, phone and the other fields keep their
     * values.
     */
    public void EXITUSER(){
        uid = "";
        islogin = false;
        MSCTool.DEUSER();
    }




    private MSCPostUrlParam uidurlmode;
    /**
     * A new parameter is built on each call, so it always carries the uid at call time; the field
     * only remembers the last one built.
     */
    public MSCPostUrlParam getuidurlmode(){
        uidurlmode = new MSCPostUrlParam("uid",uid);
        return uidurlmode;
    }



    /**
     * On a failed reply uid and username keep their earlier values, and only a successful reply is
     * saved.
     */
    public boolean init(MSCJSONObject jsOb){
        if (jsOb.optString("code").equals("1")){
            islogin = true;
            uid = jsOb.optString("uid");
            username = jsOb.optString("username");
            MSCTool.SAVEUSER();
        }else {
            islogin = false;
        }
        return islogin;
    }
    /**
     * Handles a registration reply exactly as init handles a login reply.
     */
    public boolean initregister(MSCJSONObject jsOb){
        if (jsOb.optString("code").equals("1")){
            islogin = true;
            uid = jsOb.optString("uid");
            username = jsOb.optString("username");
            MSCTool.SAVEUSER();
        }else {
            islogin = false;
        }
        return islogin;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getPhone() {
        return phone;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isIslogin() {
        return islogin;
    }

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }



    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCookie_forString() {
        return cookie_forString;
    }

    public void setCookie_forString(String cookie_forString) {
        this.cookie_forString = cookie_forString;
    }


}
